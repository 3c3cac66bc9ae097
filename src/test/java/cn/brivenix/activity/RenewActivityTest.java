/*
 * Exercises the due-loan list and RenewActivity: totals, renewal amounts and fee rounding,
 * switching payment channel, and paying. Every test signs the seed user in. The tests set the
 * static paid flags of PayTask and MobileSecurePayer to choose the payment answer, and @After
 * clears them so the next test starts unpaid. renew opens the renewal screen for loan 10 with
 * amounts in cents and waits until the amount due is shown.
 */
package cn.brivenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivenix.Backend;
import cn.brivenix.R;

import com.alipay.sdk.app.PayTask;
import com.yintong.secure.base.MobileSecurePayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Loans due, renewal and payment. Seed config: interestDay 98, magFeeDay 33. */
@RunWith(RobolectricTestRunner.class)
public class RenewActivityTest {
    @Before
    public void signIn() throws Exception {
        Backend.signIn();
    }

    @After
    public void unpaid() {
        PayTask.paid = false;
        MobileSecurePayer.paid = false;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** ButterKnife's click debounce re-arms through the main looper. */
    private static void click(RenewActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RenewActivity renew(int reqMoney, int lateFee) {
        // reqmoney and latefee are in cents, so 12399 shows as 123.99元.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RenewActivity.class).putExtra("loanid", "10")
                .putExtra("latefee", lateFee).putExtra("reqmoney", reqMoney);
        RenewActivity a = Robolectric.buildActivity(RenewActivity.class, i).setup().get();
        Backend.await(() -> text(a, R.id.should_money).length() > 0);
        return a;
    }

    @Test
    public void listsLoansDueAndRenewOpensRenewalForThatLoan() {
        RepaymentTotalActivity a = Robolectric.buildActivity(RepaymentTotalActivity.class).setup().get();
        LinearLayout list = a.findViewById(R.id.loan_list);
        // 505.00 is the sum over both rows; the first row has 200.00 borrowed and 5.00 overdue.
        Backend.await(() -> list.getChildCount() == 2);
        assertEquals("应还总额 505.00 元", text(a, R.id.sum_money));
        String row = ((TextView) list.getChildAt(0).findViewById(R.id.loan_info)).getText().toString();
        assertEquals("借款金额 200.00 元\n逾期费用 5.00 元\n订单号 LO2026112010", row);
        list.getChildAt(0).findViewById(R.id.loan_renew).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RenewActivity.class.getName(), next.getComponent().getClassName());
        // The row passes its amounts on in cents: 200.00 yuan as 20000 and 5.00 as 500.
        assertEquals(20000, next.getIntExtra("reqmoney", -1));
        assertEquals(500, next.getIntExtra("latefee", -1));
        assertEquals("10", next.getStringExtra("loanid"));
    }

    @Test
    public void renewalShowsPeriodAmountsAndFeesRoundedPerPart() {
        RenewActivity a = renew(12399, 250);
        Date now = new Date();
        SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd");
        assertTrue(text(a, R.id.application_date).startsWith(day.format(now)));
        // The period runs from today to six days later, 6 × 86 400 000 ms.
        assertEquals(day.format(now) + "至" + day.format(new Date(now.getTime() + 6 * 86400000L)),
                text(a, R.id.boorrow_date));
        assertEquals("123.99元", text(a, R.id.borrow_money));
        assertEquals("2.50 元", text(a, R.id.payment_money));
        // yuan cut to 123: interest 1.2054 -> 121 cents, management 0.4059 -> 41 cents (sum-then-round: 161)
        assertEquals("1.62 元", text(a, R.id.handlefee));
        // The amount due is the late fee plus the fee: 250 + 162 = 412 cents.
        assertEquals("=4.12 元", text(a, R.id.should_money));
    }

    @Test
    public void channelSwitchKeepsExactlyOneChecked() {
        RenewActivity a = renew(20000, 500);
        CheckBox ali = a.findViewById(R.id.pay_Alipay), lian = a.findViewById(R.id.pay_lianlian);
        // Each id is one channel's row or its box; after every click only the channel tapped is
        // checked, whichever of the two was used.
        for (int id : new int[]{R.id.pay_lianlian_rl, R.id.pay_lianlian, R.id.pay_Alipay, R.id.pay_Alipay_rl}) {
            click(a, id);
            boolean toLian = id == R.id.pay_lianlian_rl || id == R.id.pay_lianlian;
            assertTrue(lian.isChecked() == toLian && ali.isChecked() != toLian);
        }
    }

    @Test
    public void payingIsRefusedWhileFeeReadsZero() {
        // With zero amounts the fee reads 0.00, and paying shows the request-failure toast at
        // once, without any wait.
        RenewActivity a = renew(0, 0);
        assertEquals("0.00 元", text(a, R.id.handlefee));
        click(a, R.id.sure_repayment);
        assertEquals("数据请求失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachChannelAnswersUnpaidAndTheScreenSaysSo() {
        RenewActivity a = renew(20000, 500);
        // The first payment uses the channel checked when the screen opens; each channel answers
        // with its own cancel text.
        click(a, R.id.sure_repayment);
        Backend.await(() -> "用户中途取消支付操作".equals(ShadowToast.getTextOfLatestToast()));
        click(a, R.id.pay_lianlian_rl);
        click(a, R.id.sure_repayment);
        Backend.await(() -> "用户中途取消支付".equals(ShadowToast.getTextOfLatestToast()));
        // Neither unpaid answer opens the success screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void paidOpensSuccessWithTheAmountThroughEitherChannel() {
        PayTask.paid = true;
        MobileSecurePayer.paid = true;
        RenewActivity a = renew(20000, 500);
        for (int channel : new int[]{R.id.pay_Alipay_rl, R.id.pay_lianlian_rl}) {
            click(a, channel);
            click(a, R.id.sure_repayment);
            Intent[] next = new Intent[1];
            // The array carries the intent out of the lambda; getNextStartedActivity consumes it,
            // so the second round sees only the second channel's launch.
            Backend.await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
            assertEquals(RepaySuccessActivity.class.getName(), next[0].getComponent().getClassName());
            // 200 yuan at interestDay 98 and magFeeDay 33 per 10 000 gives 196 + 66 cents, plus
            // the 500-cent late fee: 762, shown as 7.62.
            assertEquals("7.62", next[0].getStringExtra("paymoney"));
            assertEquals("2", next[0].getStringExtra("id"));
            RepaySuccessActivity s = Robolectric.buildActivity(RepaySuccessActivity.class, next[0]).setup().get();
            assertEquals("已支付 7.62 元", text(s, R.id.repay_money));
        }
    }
}
