/*
 * Shows a loan renewal summary and pays it through one of two channels. onCreate fills the dates
 * and amounts from the intent, and loadConfig then fetches daily rates and computes the handling
 * fee and the total due into fields. The pay button sends a payment request, and its response is
 * handed to the AliPay or Lian2Pay flow. Each flow's handler opens the success screen with the
 * total when the returned code signals success. The two checkboxes act as a single choice, with
 * payAlipay selected at start.
 */
package cn.brivenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;
import cn.brivenix.data.param.ConfigParam;
import cn.brivenix.data.param.QuickPayMentParam;
import cn.brivenix.data.vo.ConfigVo;
import cn.brivenix.data.vo.QuickPayMentBody;
import cn.brivenix.data.vo.QuickPayMentVo;
import cn.brivenix.sdk.fastpay.AliPay;
import cn.brivenix.sdk.fastpay.AuthResult;
import cn.brivenix.sdk.fastpay.BasePay;
import cn.brivenix.sdk.fastpay.Lian2Pay;
import cn.brivenix.sdk.fastpay.PayResult;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.https.NetReq;
import cn.brivenix.utils.MoneyDecimal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class RenewActivity extends BaseActivity {

    @Bind(R.id._title_left)
    ImageView TitleLeft;
    @Bind(R.id._title_et)
    TextView TitleEt;

    @Bind(R.id.application_date)
    TextView applicationDate;
    @Bind(R.id.boorrow_date)
    TextView boorrowDate;
    @Bind(R.id.borrow_money)
    TextView borrowMoney;
    @Bind(R.id.handlefee)
    TextView handlefee;
    @Bind(R.id.payment_money)
    TextView paymentMoney;
    @Bind(R.id.should_money)
    TextView shouldMoney;
    @Bind(R.id.pay_lianlian)
    CheckBox payLianlian;
    @Bind(R.id.pay_lianlian_rl)
    RelativeLayout payLianlianRl;
    @Bind(R.id.pay_Alipay)
    CheckBox payAlipay;
    @Bind(R.id.pay_Alipay_rl)
    RelativeLayout payAlipayRl;
    @Bind(R.id.sure_repayment)
    RelativeLayout sureRepayment;
    /**
     * requestMoney, payMoney and lateFee hold formatted amount strings, not cents; payMoney stays
     * null until loadConfig succeeds.
     */
    String requestMoney;
    private String loanId;
    String payMoney;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew);
        ButterKnife.bind(this);
        TitleEt.setText("续借");
        initData();
    }




    private void initData() {
        SimpleDateFormat   formatter   =   new SimpleDateFormat("yyyy.MM.dd HH:mm");
        Date curDate = new    Date(System.currentTimeMillis());//获取当前时间
        String currentDate  =   formatter.format(curDate);
        applicationDate.setText(currentDate);

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dayFormatter = new SimpleDateFormat("yyyy.MM.dd");
         String startDate = dayFormatter.format(curDate);

        calendar.setTime(curDate);
        // Adding 6 days makes the range span seven calendar days counting today, for example day 1
        // to day 7.
        calendar.add(Calendar.DATE, 6);//把日期往后推6天
        String endDate= dayFormatter.format(calendar.getTime());
        boorrowDate.setText(startDate+"至"+endDate);
        Intent intent = getIntent();
        // The extras are integer cents and default to 0 when missing; formatCents turns them into
        // strings that loadConfig later parses again.
        requestMoney = MoneyDecimal.getInstance().formatCents(intent.getIntExtra("reqmoney", 0));
        borrowMoney.setText(requestMoney+"元");
        lateFee = MoneyDecimal.getInstance().formatCents(intent.getIntExtra("latefee", 0));
        loanId = intent.getStringExtra("loanid");
        // A late fee that formats as "0" is shown with two decimals instead.
        if(lateFee.equals("0")){
            paymentMoney.setText("0.00 元");
        }else {
            paymentMoney.setText(lateFee + " 元");
        }
        payAlipay.setChecked(true);

        // loadConfig must run after requestMoney and lateFee are set, since its callback parses
        // both.
        loadConfig();

    }


    /**
     * These are filled by loadConfig's callback. Both rates pass through toRate, and interest and
     * managementFeeTotal apply them to the whole-unit part of the requested amount.
     */
    float interestRate;
    float interest;
    float managementFeeRate;
    float managementFee;
    float managementFeeTotal;//管理费总值
    String lateFee;


    private void loadConfig() {
        NetReq netReq = new NetReq(this);
        ConfigParam param = new ConfigParam();
        param.data = new ConfigVo();
        netReq.request(param, new NetReq.NetCall<ConfigParam>() {
            @Override
            public void onSuccess(ConfigParam baseParam) {
                ConfigVo.Body body = ((ConfigVo)baseParam.data).body;
                //每天综合费率
                interestRate = MoneyDecimal.getInstance().toRate(body.interestDay);
                //续借(天)管理费
                managementFeeRate = body.magFeeDay;
                managementFee = MoneyDecimal.getInstance().toRate(managementFeeRate);
                //计算管理费
                String money = requestMoney.substring(0, requestMoney.indexOf("."));

                float latefees = Float.parseFloat(lateFee);
                interest = MoneyDecimal.getInstance().multiply(Integer.parseInt(money),interestRate);
                managementFeeTotal= MoneyDecimal.getInstance().multiply( Integer.parseInt(money),managementFee);
                // Each fee is rounded to cents separately before summing. Interest 1.5 and
                // managementFeeTotal 2.25 give 150 + 225 = 375 cents for the handling fee label.
                int ft = Math.round(managementFeeTotal * 100) + Math.round(interest * 100);
                String pay = MoneyDecimal.getInstance().formatCents(ft);
                handlefee.setText(pay + " 元");
                // Adding a late fee of 3.00 turns those 375 cents into 675, which becomes payMoney
                // and is later sent by submitRepayment.
                ft = ft + Math.round(latefees * 100);
                payMoney = MoneyDecimal.getInstance().formatCents(ft);
                shouldMoney.setText("="+payMoney + " 元");

            }
        });

    }

    @OnClick({R.id._title_left, R.id.pay_lianlian_rl, R.id.pay_lianlian, R.id.pay_Alipay_rl, R.id.pay_Alipay, R.id.sure_repayment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id._title_left:
                finish();
                break;
            case R.id.pay_lianlian_rl:
                switchPayChannel(payLianlian,payAlipay);
                break;
            case R.id.pay_lianlian:
                switchPayChannel(payLianlian,payAlipay);
                break;
            case R.id.pay_Alipay_rl:
                switchPayChannel(payAlipay,payLianlian);
                break;
            case R.id.pay_Alipay:
                switchPayChannel(payAlipay,payLianlian);
                break;
            case R.id.sure_repayment:
                // The handling fee label doubles as a readiness check: while it reads "0.00 元", a
                // toast is shown and nothing is sent. Otherwise, when a network is available, a
                // checked payLianlian picks channel 2 and anything else picks channel 1.
                if(handlefee.getText().toString().equals("0.00 元")){
                    showToast("数据请求失败，请检查网络");
                }else {
                    if (isNetworkAvailable()) {
                        if (payLianlian.isChecked()) {
                            submitRepayment(2);
                        } else {
                            submitRepayment(1);
                        }
                    }

                }
                break;
        }
    }

    /**
     * The box for the clicked control ends up checked and the other unchecked. A checkbox toggles
     * itself before this runs, so clicking an already checked box first unchecks it and the second
     * branch checks it again. A row click does not toggle, so the first branch just clears the
     * other box.
     */
    private void switchPayChannel(CheckBox selected,CheckBox other){
        if (selected.isChecked()) {
            other.setChecked(false);
        } else if (!selected.isChecked()) {
            selected.setChecked(true);
            other.setChecked(false);
        }

    }


    /**
     * type is always "1"; channel 1 maps to payType "1" and any other value maps to "2". The
     * amounts are converted with formatAmount from the strings computed earlier.
     */
    private void submitRepayment(final int channel) {
        NetReq netReq = new NetReq(this);
        QuickPayMentParam param = new QuickPayMentParam();
        param.data = new QuickPayMentVo();
        param.type = "1";
        if(channel == 1){
            param.payType = "1";
        }else {
            param.payType = "2";
        }
        param.customer_id = BaseService.getInstance().userInfo.custId;
        param.loanId = loanId;
        param.payMoney = MoneyDecimal.getInstance().formatAmount(payMoney);
        param.latefee = MoneyDecimal.getInstance().formatAmount(lateFee);

        netReq.request(param, new NetReq.NetCall<QuickPayMentParam>() {
            @Override
            public void onSuccess(QuickPayMentParam baseParam) {
                // The flow is chosen by the payType echoed in the response, not by the channel
                // argument: "1" opens AliPay and any other value opens Lian2Pay.
                if(baseParam.payType.equals("1")) {
                    payWithAlipay(((QuickPayMentVo)baseParam.data).body);
                }else{
                    payWithLian2(((QuickPayMentVo)baseParam.data).body);
                }
            }
        });
    }


    /**
     * Lian2Pay is given payHandler and AliPay is given aliPayHandler; the two handlers read
     * different result formats, so the pairing must not be swapped.
     */
    private void payWithLian2(QuickPayMentBody obj) {
        BasePay pay = new Lian2Pay();
        BasePay.PayInfo order = new BasePay.PayInfo();
        order.setActivity(this);
        order.setHandler(payHandler);
        order.setBody(obj);
        pay.pay(order);
    }


    final void payWithAlipay(QuickPayMentBody obj) {
        BasePay pay = new AliPay();
        BasePay.PayInfo order = new BasePay.PayInfo();
        order.setActivity(this);
        order.setHandler(aliPayHandler);
        order.setBody(obj);
        pay.pay(order);

    }


    /**
     * Both handlers are created along with the activity on the main thread and bind to its looper.
     * This one reads msg.obj as a JSON string holding ret_code and ret_msg.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String strRet = (String) msg.obj;
            switch (msg.what) {
                case 1: {
                    //连连支付
                    JSONObject objContent = JSON.parseObject(strRet);
                    String retCode = objContent.getString("ret_code");
                    String retMsg = objContent.getString("ret_msg");
                    if (!retCode.equals(200)) {
                        Toast.makeText(RenewActivity.this, retMsg, Toast.LENGTH_LONG).show();
                    }
                    // Only ret_code "0000" opens the success screen, passing the total due as
                    // paymoney and id "2".
                    if ("0000".equals(retCode)) {// 支付成功
                        Intent intent = new Intent(RenewActivity.this, RepaySuccessActivity.class);
                        intent.putExtra("paymoney",payMoney);
                        intent.putExtra("id","2");
                        startActivity(intent);

                    } else {
                        if ("2008".equals(retCode)) {
                        }
                    }
                }
            }
            super.handleMessage(msg);
        }
    };
    private Handler aliPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // 支付宝支付
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();

                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent1 = new Intent(RenewActivity.this, RepaySuccessActivity.class);
                        intent1.putExtra("paymoney",payMoney);
                        intent1.putExtra("id","2");
                        startActivity(intent1);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(RenewActivity.this, "用户中途取消支付操作", Toast.LENGTH_LONG).show();//取消支付
                    }
                }
                break;
                case 2: {
                    // 支付宝账户授权业务
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(),
                            "200")) {
                    }
                }
                break;
                default:
                    break;
            }
        }
    };
}
