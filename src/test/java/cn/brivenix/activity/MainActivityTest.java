package cn.brivenix.activity;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import cn.brivenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsOnHomeTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.rl_home_fragment).isSelected());
        assertEquals("立即借款", ((TextView) activity.findViewById(R.id.loan_btn)).getText().toString());
    }
}
