/*
 * Drives LoanNextActivity's amount ruler for the signed-in seed user and checks the amount, fees
 * and payout, then the rate-note link and the contract screen it opens.
 */
package cn.brivenix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.brivenix.Backend;
import cn.brivenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoanNextActivityTest {
    private LoanNextActivity a;

    // drags the ruler by px, to the left when positive
    private void drag(float px) {
        // The gesture is a down at x=1000 and an up at 1000-px, with no moves between them.
        a.weightRuler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1000, 10, 0));
        a.weightRuler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1000 - px, 10, 0));
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void slidesWithinTheCreditAndGoesToContract() throws Exception {
        Backend.signIn(); // credit 3000 - 500 yuan: 25 hundreds, slider 2..27 from 15
        a = Robolectric.buildActivity(LoanNextActivity.class).setup().get();
        // The fee figures below depend on interestDay, so the test waits until the activity has
        // set it.
        Backend.await(() -> a.interestDay != 0);
        // 100 px is two ticks, so 15 + 2 = 17, or 1700 yuan; the payout is 1700 - 16.66 - 5.61 =
        // 1677.73.
        drag(100); // 50 px a tick
        assertEquals("17", text(R.id.loanamount));
        assertEquals("16.66元", text(R.id.interest_txt));
        assertEquals("5.61元", text(R.id.magfee_txt));
        assertEquals("1677.73元", text(R.id.arrival_money));
        assertEquals("招商银行 （5678）", text(R.id.bank_card));
        // 5000 px is 100 ticks, far past either end, so the slider clamps at 27 and, dragged the
        // other way, at 2.
        drag(5000);
        assertEquals("27", text(R.id.loanamount));
        drag(-5000);
        assertEquals("2", text(R.id.loanamount));
        assertEquals("1.96元", text(R.id.interest_txt));
        assertEquals("0.66元", text(R.id.magfee_txt));
        assertEquals("197.38元", text(R.id.arrival_money));
        // 400 px is eight ticks from 2, giving 10 and the 1000 yuan the contract shows; its fee
        // 13.10 is five times the 200-yuan fees, 1.96 + 0.66.
        drag(400);

        Backend.tapWord(a.getWindow().getDecorView(), "说明");
        // getNextStartedActivity consumes the intent, so the next call sees only the contract
        // launch.
        assertEquals(RateInquiryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.loannext).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        ContractActivity c = Robolectric.buildActivity(ContractActivity.class, it).setup().get();
        assertEquals("借款金额：1000元\n服务费：13.10元", ((TextView) c.findViewById(R.id.contract_txt)).getText().toString());
    }
}
