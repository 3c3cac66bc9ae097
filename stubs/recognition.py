# Stand-in for the ID-card recognition service of the com.lorritor SDK, which cannot be had here.
# Uploads are kept for real in a temp folder and named by the answer; recognition requests must
# name kept files (and the back side a token it issued). Reading a card is beyond this stand-in:
# it answers the identity from the data file, with a fresh token and oid_authorder each time.
# Python 3 standard library only.
import argparse
import atexit
import json
import os
import re
import shutil
import signal
import sys
import tempfile
import threading
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
FILE_NAME = re.compile(r'^[0-9a-f]{32}\.jpg$')
TYPE_ORDERS = ('1007', '1008', '1012', '1022')


class Refused(Exception):
    def __init__(self, code, msg):
        Exception.__init__(self, msg)
        self.code, self.msg = code, msg


class Recognition:
    def __init__(self, data, folder):
        self.data, self.folder = data, folder
        self.lock = threading.Lock()
        self.tokens = {}  # token -> oid_authorder
        self.base = ''

    def kept(self, *names):
        for name in names:
            if not name or not FILE_NAME.match(name) or not os.path.isfile(os.path.join(self.folder, name)):
                raise Refused('700001', '文件不存在')

    def type_order(self, query):
        type_order = query.get('type_order', [''])[0]
        if type_order not in TYPE_ORDERS:
            raise Refused('700005', 'type_order无效')
        return type_order

    def front(self):
        token, oid = uuid.uuid4().hex, 'OID' + uuid.uuid4().hex[:16].upper()
        with self.lock:
            self.tokens[token] = oid
        return dict(self.data['front'], token=token, oid_authorder=oid)

    def back(self, name):
        return dict(self.data['back'], url_backcard=self.base + 'files/' + name)

    def handle(self, path, query, body):
        if path == '/upload':
            if not body:
                raise Refused('700004', '文件为空')
            name = uuid.uuid4().hex + '.jpg'
            with open(os.path.join(self.folder, name), 'wb') as f:
                f.write(body)
            return {'ret_msg': '上传成功', 'filename': name}
        req = json.loads(body or b'{}')
        if path == '/recognize/front':
            type_order = self.type_order(query)
            self.kept(req.get('front_card'), req.get('photo_get'))
            return dict(self.front(), ret_msg='识别成功', type_order=type_order)
        if path == '/recognize/back':
            type_order = self.type_order(query)
            self.kept(req.get('back_card'))
            self.check_token(req)
            return dict(self.back(req['back_card']), ret_msg='识别成功', type_order=type_order)
        if path == '/recognize/single':
            if req.get('side_card') == 'front':
                self.kept(req.get('photo_card'), req.get('photo_get'))
                return dict(self.front(), ret_msg='识别成功')
            self.kept(req.get('photo_card'))
            return dict(self.back(req['photo_card']), ret_msg='识别成功')
        if path == '/config':
            return dict(self.data['config'], ret_msg='成功', config_key=req.get('config_key'))
        if path == '/auth/simple':
            oid = self.check_token(req)
            return dict(self.data['front'], ret_msg='认证成功', oid_authorder=req.get('oid_authorder') or oid)
        raise Refused('404', '接口不存在')

    def check_token(self, req):
        with self.lock:
            oid = self.tokens.get(req.get('token') or '')
        if oid is None:
            raise Refused('700003', 'token无效')
        return oid


class Handler(BaseHTTPRequestHandler):
    service = None

    def do_POST(self):
        url = urlparse(self.path)
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        try:
            answer = dict(self.service.handle(url.path, parse_qs(url.query), body), ret_code='0000')
        except Refused as e:
            answer = {'ret_code': e.code, 'ret_msg': e.msg}
        self.send(200, 'application/json; charset=utf-8', json.dumps(answer, ensure_ascii=False).encode('utf-8'))

    def do_GET(self):
        name = urlparse(self.path).path[len('/files/'):]
        try:
            self.service.kept(name)
        except Refused:
            return self.send(404, 'text/plain', b'not found')
        with open(os.path.join(self.service.folder, name), 'rb') as f:
            self.send(200, 'image/jpeg', f.read())

    def send(self, status, ctype, data):
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        pass


def main():
    ap = argparse.ArgumentParser(description='Stand-in ID-card recognition service')
    ap.add_argument('--port', type=int, default=8481)
    ap.add_argument('--data', default=os.path.join(HERE, 'recognition-data.json'))
    args = ap.parse_args()
    with open(args.data, encoding='utf-8') as f:
        data = json.load(f)
    folder = tempfile.mkdtemp(prefix='recognition-uploads-')
    atexit.register(shutil.rmtree, folder, True)
    signal.signal(signal.SIGTERM, lambda *a: sys.exit(0))
    Handler.service = Recognition(data, folder)
    server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    Handler.service.base = 'http://127.0.0.1:%d/' % server.server_address[1]
    print('recognition listening on %s' % Handler.service.base, flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
