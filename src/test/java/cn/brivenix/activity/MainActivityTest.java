/*
 * Checks MainActivity's bottom tabs and the overdue-authorization popup. Each test starts with the
 * backend running and userInfo cleared, so the app is signed out. tap idles the main looper after
 * a click so fragment transactions and posted work finish before the assertions. The tab test
 * covers switching, re-tapping the current tab and recreation. The popup test calls
 * onWindowFocusChanged by hand to trigger the popup.
 */
package cn.brivenix.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brivenix.Backend;
import cn.brivenix.R;
import cn.brivenix.data.vo.LoginByPhoneVo;
import cn.brivenix.fragment.*;
import cn.brivenix.services.BaseService;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void signedOut() throws Exception {
        Backend.start();
        BaseService.getInstance().userInfo = null;
    }

    void tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsOnHomeAndSwitchesTabs() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The home tab is selected and its fragment shown without any tap.
        assertTrue(activity.findViewById(R.id.rl_home_fragment).isSelected());
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(home.isVisible());

        tap(activity, R.id.rl_my_fragment);
        // Index 1 is the My fragment, added on the first switch after home at index 0.
        Fragment my = activity.getSupportFragmentManager().getFragments().get(1);
        assertTrue(my instanceof MyFragment && my.isVisible() && home.isHidden());
        // userInfo is null from the @Before step, so the signed-out label is shown.
        assertEquals("未登录", ((TextView) activity.findViewById(R.id.tv_my_phone)).getText().toString());
        tap(activity, R.id.rl_my_fragment);  // the current tab: nothing changes
        assertTrue(my.isVisible() && home.isHidden() && activity.findViewById(R.id.tv_my).isSelected());

        tap(activity, R.id.rl_home_fragment);
        assertTrue(home.isVisible() && my.isHidden() && activity.findViewById(R.id.tv_home).isSelected());
        // Switching back reuses the two fragments: tab changes hide and show them and never add a
        // third.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());

        tap(activity, R.id.rl_my_fragment);
        activity = controller.recreate().get();  // the restored tabs, no new home over them
        tap(activity, R.id.rl_home_fragment);
        java.util.List<Fragment> all = activity.getSupportFragmentManager().getFragments();
        assertTrue(all.size() == 2 && all.get(0).isVisible() && all.get(1).isHidden());
    }

    @Test
    public void overduePopupShowsOnceAndOpensAuthCenter() {
        // Body is an inner class, created through a LoginByPhoneVo instance; oldStatus 1 is the
        // state that brings up the popup here.
        LoginByPhoneVo.Body user = new LoginByPhoneVo().new Body();
        user.phoneNo = "13800138000";
        user.oldStatus = 1;
        BaseService.getInstance().userInfo = user;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onWindowFocusChanged(true);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals("支付宝认证已过期",
                ((TextView) pop.getContentView().findViewById(R.id.tv_overdue_title)).getText().toString());

        // The link starts AuthCenterActivity and dismisses the popup.
        pop.getContentView().findViewById(R.id.tv_goto_authentication).performClick();
        assertEquals(AuthCenterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(pop.isShowing());
        activity.onWindowFocusChanged(true);
        // A second focus gain with nothing changed shows no new popup, so the latest one is still
        // the dismissed instance.
        assertSame(pop, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // Setting oldStatus back to 1 makes the next focus gain show the popup again, and this
        // time it is closed by a real touch on its close word.
        user.oldStatus = 1;
        activity.onWindowFocusChanged(true);
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Backend.tapWord(pop.getContentView(), "关闭");
        assertFalse(pop.isShowing());
    }
}
