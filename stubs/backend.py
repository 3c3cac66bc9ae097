# Stand-in for the app's lending backend, which cannot be had here: one POST endpoint for every interId.
# Keeps users, SMS codes, session tokens, config, banners, loans and auth orders
# in memory, loaded from the data file at start. SMS delivery is a device, so the code is printed.
# Python 3 standard library only.
import argparse
import datetime
import json
import os
import random
import threading
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
IMG_DIR = os.path.join(HERE, 'img')
USER_FIELDS = ('phoneNo', 'custId', 'authedCredit', 'usedCredit', 'certificationStatus', 'cardBindStatus',
               'mobileStatus', 'zfbStatus', 'oldStatus', 'hasElinkman', 'bankName', 'cardNumber')


class ApiError(Exception):
    def __init__(self, code, msg):
        Exception.__init__(self, msg)
        self.code, self.msg = code, msg


class Backend:
    def __init__(self, data):
        self.lock = threading.Lock()
        self.config = data['config']
        self.banners = data['banners']
        self.users = {u['phoneNo']: u for u in data['users']}
        self.codes = {}      # phoneNo -> unused SMS code
        self.tokens = {}     # token -> phoneNo
        self.auth_orders = {}  # bizNo -> order
        self.port = 0

    def handle(self, req, token):
        inter_id = req.get('interId')
        fn = OPEN.get(inter_id) or NEEDS_TOKEN.get(inter_id)
        if fn is None:
            raise ApiError(404, '接口不存在')
        with self.lock:
            if inter_id in OPEN:
                return fn(self, req)
            user = self.users.get(self.tokens.get(token or ''))
            if user is None:
                raise ApiError(401, '登录已失效')
            return fn(self, req, user, token)

    def new_token(self, user):
        token = uuid.uuid4().hex
        self.tokens[token] = user['phoneNo']
        return token

    # --- cust ---
    def verification_code(self, req):
        phone = req.get('phoneNo')
        if str(req.get('type')) == '1' and phone in self.users:
            raise ApiError(1, '该手机号已注册')
        code = '%04d' % random.randint(0, 9999)
        self.codes[phone] = code
        print('SMS code for %s: %s' % (phone, code), flush=True)
        return None

    def register(self, req):
        phone = req.get('phoneNo')
        if phone in self.users:
            raise ApiError(1, '该手机号已注册')
        if phone not in self.codes or self.codes[phone] != str(req.get('verificationCode')):
            raise ApiError(1, '验证码错误')
        del self.codes[phone]  # used
        cust_id = max([u['custId'] for u in self.users.values()] + [1000]) + 1
        user = dict(phoneNo=phone, password=req.get('password'), custId=cust_id, authedCredit=0, usedCredit=0,
                    certificationStatus=0, cardBindStatus=0, mobileStatus=0, zfbStatus=0, oldStatus=0,
                    hasElinkman=0, bankName='', cardNumber='', loans=[])
        self.users[phone] = user
        return user_body(user, self.new_token(user))

    def login(self, req):
        user = self.users.get(req.get('phoneNo'))
        if user is None or user['password'] != req.get('password'):
            raise ApiError(1, '手机号或密码错误')
        return user_body(user, self.new_token(user))

    def cust_info_by_token(self, req, user, token):
        return user_body(user, token)

    # --- toa (auth orders) ---
    def create_auth_order(self, req, user, token):
        biz_no = 'BIZ' + uuid.uuid4().hex[:12].upper()
        self.auth_orders[biz_no] = dict(bizNo=biz_no, custId=user['custId'], productCode=req.get('productCode'),
                                        orgCode=req.get('orgCode'), status='created', taskId=None)
        return {'bizNo': biz_no}

    def auth_order(self, req):
        order = self.auth_orders.get(req.get('bizNo'))
        if order is None:
            raise ApiError(1, '业务单号不存在')
        return order

    def process_biz_flow(self, req, user, token):
        order = self.auth_order(req)
        order['taskId'], order['status'] = req.get('taskId'), 'processing'
        return order_body(order)

    def auth_cust_info(self, req, user, token):
        order = self.auth_order(req)
        owner = next(u for u in self.users.values() if u['custId'] == order['custId'])
        return dict(order_body(order), phoneNo=owner['phoneNo'], custId=owner['custId'])

    def drop_auth_order(self, req, user, token):
        order = self.auth_order(req)
        operate = req.get('operate')
        if operate == 'drop':
            del self.auth_orders[order['bizNo']]
            return dict(order_body(order), status='dropped')
        if operate == 'update':
            order['taskId'], order['status'] = req.get('taskId'), 'updated'
        return order_body(order)

    # --- sys ---
    def sys_config(self, req):
        return {'interestDay': self.config['interestDay'], 'magFeeDay': self.config['magFeeDay']}

    def activity_imgs(self, req):
        base = 'http://127.0.0.1:%d/img/' % self.port
        return [dict(b, coverImg=base + b['coverImg']) for b in self.banners]

    # --- loan ---
    def loan_order(self, req, user, token):
        size = int(req.get('pageSize') or 10)
        start = (max(int(req.get('pageNum') or 1), 1) - 1) * size
        loans = sorted(user['loans'], key=lambda l: l['reqTime'], reverse=True)[start:start + size]
        keys = ('orderId', 'lenderId', 'platFormCode', 'reqMoney', 'reqTime', 'endTime', 'lateFlag', 'loanStatus')
        return [{k: l[k] for k in keys} for l in loans]

    def loan_detail(self, req, user, token):
        loan = next((l for l in user['loans'] if l['orderId'] == str(req.get('orderId'))), None)
        if loan is None:
            raise ApiError(1, '订单不存在')
        keys = ('loanId', 'reqMoney', 'handleFee', 'lateFee', 'lateFlag', 'loanStatus', 'reqTime', 'startTime',
                'endTime', 'latefees')
        return dict({k: loan[k] for k in keys}, orderNo=loan['orderId'])

    def need_pay_loans(self, req, user, token):
        today = datetime.date.today()
        due = [l for l in user['loans'] if l['loanStatus'] == 6]
        loans = []
        for l in due:
            end = datetime.datetime.strptime(l['endTime'], '%Y-%m-%d %H:%M:%S').date()
            loans.append(dict(loanId=l['loanId'], orderNo=l['orderId'], reqMoney=l['reqMoney'], lateFee=l['lateFee'],
                              lateFlag=l['lateFlag'], lateDays=max((today - end).days, 0) if l['lateFlag'] == 1 else 0,
                              remainDays=max((end - today).days, 0)))
        return dict(loans=loans, overDueNumber=sum(1 for l in due if l['lateFlag'] == 1), payBackNum=len(due),
                    recentPayDay=min(l['endTime'] for l in due)[:10] if due else None,
                    sumMoney=sum(l['reqMoney'] + l['lateFee'] for l in due))

    # --- pay ---
    def quick_pay_ment(self, req, user, token):
        loan_id = req.get('loanId')
        if not any(str(l['loanId']) == str(loan_id) for l in user['loans']):
            raise ApiError(1, '借款不存在')
        pay_money = int(req.get('payMoney') or 0)
        order_no = 'PAY' + uuid.uuid4().hex[:16].upper()
        total = pay_money / 100.0  # payMoney already holds the late fee
        info = 'out_trade_no=%s&total_amount=%.2f&subject=renew %s' % (order_no, total, loan_id)
        return dict(orderNo=order_no, payType=req.get('payType'), payMoney=pay_money, loanId=loan_id, orderInfo=info)


def user_body(user, token):
    body = {k: user[k] for k in USER_FIELDS}
    body['accessToken'] = body['token'] = token
    return body


def order_body(order):
    return {'bizNo': order['bizNo'], 'taskId': order['taskId'], 'status': order['status']}


OPEN = {'cust.verificationCode': Backend.verification_code, 'cust.registerAppCuster': Backend.register,
        'cust.loginByPhone': Backend.login, 'sys.config': Backend.sys_config, 'sys.activityImgs': Backend.activity_imgs}
NEEDS_TOKEN = {'cust.getCustInfoByToken': Backend.cust_info_by_token, 'toa.createAuthOrder': Backend.create_auth_order,
               'toa.processBizFlow': Backend.process_biz_flow, 'toa.getCustInfo': Backend.auth_cust_info,
               'toa.dropAuthOrder': Backend.drop_auth_order, 'loan.loanOrder': Backend.loan_order,
               'loan.getLoanDetail': Backend.loan_detail, 'loan.getNeedPayLoans': Backend.need_pay_loans,
               'pay.quickPayMent': Backend.quick_pay_ment}


class Handler(BaseHTTPRequestHandler):
    backend = None

    def do_POST(self):
        try:
            req = json.loads(self.rfile.read(int(self.headers.get('Content-Length') or 0)) or b'{}')
            answer = {'code': 0, 'msg': '成功', 'body': self.backend.handle(req, self.headers.get('token'))}
        except ApiError as e:
            answer = {'code': e.code, 'msg': e.msg, 'body': None}
        self.send(200, 'application/json; charset=utf-8', json.dumps(answer, ensure_ascii=False).encode('utf-8'))

    def do_GET(self):
        name = self.path.split('?')[0][len('/img/'):] if self.path.startswith('/img/') else ''
        path = os.path.join(IMG_DIR, name)
        if not os.path.isfile(path):
            return self.send(404, 'text/plain', b'not found')
        with open(path, 'rb') as f:
            self.send(200, 'image/png', f.read())

    def send(self, status, ctype, data):
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        pass


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('--port', type=int, default=8480)
    ap.add_argument('--data', default=os.path.join(HERE, 'backend-data.json'))
    args = ap.parse_args()
    with open(args.data, encoding='utf-8') as f:
        Handler.backend = Backend(json.load(f))
    server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    Handler.backend.port = server.server_address[1]
    print('backend listening on http://127.0.0.1:%d/' % Handler.backend.port, flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
