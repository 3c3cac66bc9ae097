/*
 * Robolectric tests of HomeFragment inside MainActivity, run against Backend, which is started
 * before each test. Every test begins signed out, with BaseService's userInfo null. Tests that
 * need a user either sign in through Backend and save its token where the app reads it, or put a
 * LoginByPhoneVo.Body straight into BaseService. home() keeps the built activity in a field
 * because started() reads the next launched activity from it, and each getNextStartedActivity call
 * takes that intent out of the queue.
 */
package cn.brivenix.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.*;

import cn.brivenix.Backend;
import cn.brivenix.R;
import cn.brivenix.activity.*;
import cn.brivenix.data.vo.LoginByPhoneVo;
import cn.brivenix.services.*;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    MainActivity activity;

    @Before
    public void signedOut() throws Exception {
        Backend.start();
        BaseService.getInstance().userInfo = null;
    }

    HomeFragment home() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    PopupWindow pop() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    String started() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsSeedUsersCreditFromSavedToken() throws Exception {
        // The token comes from a real sign-in, but userInfo is cleared, so the fragment must load
        // the user from the token saved under key "token" in the "token" preferences.
        String token = Backend.signIn();
        BaseService.getInstance().userInfo = null;
        RuntimeEnvironment.getApplication().getSharedPreferences("token", 0).edit().putString("token", token).apply();
        HomeFragment home = home();
        // Loading is asynchronous; await polls until the user has arrived.
        Backend.await(() -> BaseService.getInstance().userInfo != null);
        assertEquals("3000.00", home.positionTxt.getText().toString());
        assertEquals("2500.00", home.surplusTxt.getText().toString());
        assertEquals(4, CommonService.authStatusCount);
    }

    @Test
    public void leavingBeforeTheRepliesArrive() throws Exception {
        // Has no assertion: it passes if replies that arrive after the fragment is gone throw
        // nothing when the main looper runs them.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // The token is saved after setup, so only the resume below starts a user fetch.
        RuntimeEnvironment.getApplication().getSharedPreferences("token", 0).edit().putString("token", Backend.signIn()).apply();
        c.pause().resume();  // fetches the user
        c.get().findViewById(R.id.loan_btn).performClick();  // and again for the loan
        FragmentManager fm = c.get().getSupportFragmentManager();
        fm.beginTransaction().remove(fm.getFragments().get(0)).commitNow();  // the home screen is left
        Thread.sleep(500);  // the replies are in by now
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannersPageAndCycle() {
        ViewPager pager = (ViewPager) home().cycleViewPager.getView();
        // Five pages hold three banners plus a copy of the last at 0 and of the first at 4, so the
        // first real banner is page 1.
        Backend.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        assertEquals(1, pager.getCurrentItem());
        ImageView first = (ImageView) pager.getChildAt(1);
        // the image loader replaces the 48 px loading stub with the 320 px banner
        Backend.await(() -> ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth() > 48);

        // Five seconds of looper time move the automatic cycle on by one page, from 1 to 2.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(4, false);  // copy of the first image
        // Landing on a copy jumps to the real page it copies: 4 goes to 1, and 0 goes to 3 below.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0, false);  // copy of the last image
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void signedOutButtonsOpenSignIn() {
        home();
        for (int id : new int[]{R.id.system_notify_sign, R.id.loan_order_rl, R.id.repayment_rl, R.id.loan_btn}) {
            activity.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();  // lets ButterKnife take the next click
            assertEquals(LoginActivity.class.getName(), started());
        }
    }

    @Test
    public void borrowNowDecides() {
        LoginByPhoneVo.Body user = new LoginByPhoneVo().new Body();
        user.phoneNo = "13800138000";
        user.certificationStatus = user.cardBindStatus = user.mobileStatus = 2;
        user.authedCredit = 300000;
        BaseService.getInstance().userInfo = user;
        HomeFragment home = home();

        home.goToLoan();  // zfbStatus 0: the popup dims the window, "wait" restores it
        assertEquals(0.6f, activity.getWindow().getAttributes().alpha, 0.001);
        pop().getContentView().findViewById(R.id.tv_wait).performClick();
        assertFalse(pop().isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001);
        home.goToLoan();
        pop().getContentView().findViewById(R.id.tv_authentication_now).performClick();
        assertEquals(GrantActivity.class.getName(), started());

        // The user is edited in place; refreshHomeData runs after each credit change before
        // goToLoan is tried again.
        user.zfbStatus = 2;
        // Used credit equal to the authorised 300000 leaves nothing to borrow, giving a toast and
        // no new activity.
        user.usedCredit = 300000;
        home.refreshHomeData();
        home.goToLoan();
        assertEquals("您的信用额度已全部用完", ShadowToast.getTextOfLatestToast());
        user.usedCredit = 0;
        home.refreshHomeData();
        home.goToLoan();
        assertEquals(MyLoanActivity.class.getName(), started());
        // No refresh before this call: goToLoan reads hasElinkman as it is now, with 0 giving
        // MyLoanActivity and 1 giving LoanNextActivity.
        user.hasElinkman = 1;
        home.goToLoan();
        assertEquals(LoanNextActivity.class.getName(), started());
    }

    /**
     * Minimal BaseFragment that records the permissions its onSucceed receives.
     */
    public static class Probe extends BaseFragment {
        List<String> granted;

        @Override public void onSucceed(int requestCode, List<String> grantPermissions) {
            granted = grantPermissions;
        }
    }

    @Test
    public void permissionRequest() {
        home();
        Probe probe = new Probe();
        activity.getSupportFragmentManager().beginTransaction().add(probe, "probe").commitNow();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // CAMERA is already granted, so onSucceed has run and granted is set by the next line.
        probe.requestPermissions(Manifest.permission.CAMERA);
        assertEquals(Manifest.permission.CAMERA, probe.granted.get(0));
        // READ_CONTACTS is not granted, so the request goes on to the permission library's own
        // activity.
        probe.requestPermissionsWithCode(2, Manifest.permission.READ_CONTACTS);
        assertEquals("com.yanzhenjie.permission.PermissionActivity", started());
    }
}
