/*
 * Loan-amount screen: a slider picks a whole amount capped by the user's remaining credit. Each
 * slider move recomputes interest, management fee, arrival amount and a handle fee from daily
 * rates fetched from the server, then shows the bank card. onCreate sends the config request and
 * then sets up the slider. Both the request's success callback and the slider listener call
 * refreshAmounts, which reads the shared fields loanAmount, interestDay and magFeeDay. Until the
 * config reply arrives, the two daily rates stay 0. The next button passes loanAmount times 100
 * and the last computed handleFee to the contract screen.
 */
package cn.brivenix.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;
import cn.brivenix.data.param.ConfigParam;
import cn.brivenix.data.vo.ConfigVo;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.https.NetReq;
import cn.brivenix.utils.CaculateMoney;
import cn.brivenix.utils.MoneyDecimal;
import cn.brivenix.view.SliderRuler;

public class LoanNextActivity extends BaseActivity {
    @Bind(R.id._title_left)
    ImageView TitleLeft;
    @Bind(R.id._title_et)
    TextView TitleEt;
    @Bind(R.id.interest_txt)
    TextView interestTxt;
    @Bind(R.id.magfee_txt)
    TextView magfeeTxt;
    @Bind(R.id.arrival_money)
    TextView arrivalMoney;
    @Bind(R.id.loanamount)
    TextView loanamount;
    @Bind(R.id.bank_card)
    TextView bankCard;
    @Bind(R.id.interest_tv)
    TextView interestTv;
    @Bind(R.id.magfee_tv)
    TextView magfeeTv;
    @Bind(R.id.magfee_btn)
    ImageView magfeeBtn;
    //滑块
    @Bind(R.id.weight_ruler)
    SliderRuler weightRuler;
    @Bind(R.id.loannext)
    Button loannext;
    @Bind(R.id.mannage_detial)
    RelativeLayout mannageDetial;
    /**
     * NetReq is built with this activity when the field is initialized, so it exists before
     * onCreate sends the config request.
     */
    private NetReq netReq = new NetReq(this);
    int interestDay, magFeeDay;//利率
    float interestRate, magFeeRate;//费率
    private int authedCredit, usedCredit, availableCredit;
    private Drawable gradationHigh, gradationShort, gradationHighlight;
    int loanAmount;//借款金额
    @Bind(R.id.textView)
    TextView textView;
    private int handleFee;
    private String bankName;
    private String cardNumber;
    MoneyDecimal moneyDecimal =new MoneyDecimal();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loannext);
        ButterKnife.bind(this);
        TitleEt.setText("我要借款");
        requestConfig();
        initCredit();
    }

    private void initCredit() {
        gradationHigh = getResources().getDrawable(
                R.drawable.gradations_high);
        gradationShort = getResources().getDrawable(
                R.drawable.gradations_short);
        gradationHighlight = getResources().getDrawable(
                R.drawable.gradations_highlight);
        // Integer division truncates: an authedCredit of 1,234,567 becomes 123, and
        // availableCredit is the difference of the two truncated values.
        authedCredit = BaseService.getInstance().userInfo.authedCredit / 10000;
        usedCredit = BaseService.getInstance().userInfo.usedCredit / 10000;
        availableCredit = authedCredit - usedCredit;
        setupRuler();
    }

    private void requestConfig() {
        final ConfigParam param = new ConfigParam();
        param.data = new ConfigVo();
        netReq.request(param, new NetReq.NetCall<ConfigParam>() {
            @Override
            public void onSuccess(ConfigParam baseParam) {
                // The raw daily rates are kept for the CaculateMoney and MoneyDecimal calls;
                // refreshAmounts runs here so the labels show the server's rates rather than the
                // initial zeros.
                ConfigVo.Body body = ((ConfigVo) baseParam.data).body;
                interestDay = body.interestDay;//按日利息率
                magFeeDay = body.magFeeDay;//按日管理费率
                interestRate = moneyDecimal.toRate(interestDay);
                interestTv.setText("借款利息");
                magFeeRate = moneyDecimal.toRate(magFeeDay);
                magfeeTv.setText("管理费");
                refreshAmounts();
            }
        });
    }


    /**
     * Recomputes every derived amount from the current loanAmount and daily rates. handleFee gets
     * the amount times 100, so a loanAmount of 5 is passed as 500, the same scaling used for
     * reqMoney.
     */
    final void refreshAmounts() {
        CaculateMoney caculateMoney = new CaculateMoney();
        interestTxt.setText(caculateMoney.format(caculateMoney.calculateInterest(loanAmount, interestDay)) + "元");
        magfeeTxt.setText(caculateMoney.format(caculateMoney.calculateMagFee(loanAmount, magFeeDay)) + "元");
        arrivalMoney.setText(caculateMoney.format(caculateMoney.calculateArrival(loanAmount, interestDay, magFeeDay)) + "元");
        handleFee=moneyDecimal.calculateHandleFee(loanAmount*100,interestDay,magFeeDay);
        //获取银行信息
        bankName=BaseService.getInstance().userInfo.bankName;
        cardNumber=BaseService.getInstance().userInfo.cardNumber;
        // Needs a non-null userInfo and a cardNumber of at least four characters, because
        // substring throws otherwise; only the last four characters are shown.
        String strsub = cardNumber.substring(cardNumber.length() - 4);
        bankCard.setText(bankName + " （" + strsub + "）");
    }

    private void setupRuler() {
        // The slider's first argument is availableCredit + 2, and its last argument is 15 when at
        // least 15 is available, else 1. For example, availableCredit 20 gives init(22, ..., 15),
        // and availableCredit 10 gives init(12, ..., 1).
        if (availableCredit >= 15) {
            weightRuler.init(availableCredit + 2, gradationHigh, gradationShort,
                    gradationHighlight, 50f, 9, 2, 15);
        } else {
            weightRuler.init(availableCredit + 2, gradationHigh, gradationShort,
                    gradationHighlight, 50f, 9, 2, 1);
        }
        weightRuler.setSliderChangedListener(new SliderRuler.OnSliderChangedListener() {
            @Override
            public void onSliderChanged(final int min, final int max) {
                // Only the slider's min value becomes the loan amount; max is not used here.
                loanAmount = min;
                refreshAmounts();
                loanamount.setText(String.valueOf(loanAmount));
            }
        });
    }

    @OnClick({R.id._title_left, R.id.magfee_btn, R.id.loannext})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id._title_left:
                onBackPressed();
                overridePendingTransition(R.anim.donot_move, R.anim.slide_out_from_right);
                break;
            case R.id.magfee_btn:
                Intent it1 = new Intent(this, RateInquiryActivity.class);
                startActivity(it1);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                break;
            case R.id.loannext:
                // Both extras are ints: reqMoney is the slider amount times 100, and handleFee is
                // what the last refreshAmounts computed, so it matches the amount currently shown.
                Intent it = new Intent(this, ContractActivity.class);
                //借款金额
                it.putExtra("reqMoney", loanAmount * 100);
                //服务费
                it.putExtra("handleFee",handleFee);
                startActivity(it);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                break;
        }
    }
}
