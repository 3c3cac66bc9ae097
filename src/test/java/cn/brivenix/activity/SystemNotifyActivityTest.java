/*
 * Robolectric tests of system notifications. Each test seeds SystemNotify rows through the DAO
 * from InitService's session, with BaseService's userInfo set to a user whose phone is PHONE. It
 * then checks the home badge, the list in SystemNotifyActivity and the H5Activity page that a row
 * links to. setUp and tearDown both empty the table, so every count here sees only the rows the
 * test itself added. Rows with a null phone reach every user and rows with PHONE reach this user;
 * rows of other phones never show.
 */
package cn.brivenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.brivenix.Backend;
import cn.brivenix.R;
import cn.brivenix.adapter.SystemNotifyAdapter;
import cn.brivenix.bean.SystemNotify;
import cn.brivenix.bean.SystemNotifyDao;
import cn.brivenix.data.vo.LoginByPhoneVo;
import cn.brivenix.fragment.HomeFragment;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.InitService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SystemNotifyActivityTest {
    static final String PHONE = "13800138000";
    SystemNotifyDao dao;

    @Before
    public void setUp() {
        // Body is an inner class, so it is built from a LoginByPhoneVo instance; its phoneNo
        // decides which rows count as this user's.
        BaseService.getInstance().userInfo = new LoginByPhoneVo().new Body();
        BaseService.getInstance().userInfo.phoneNo = PHONE;
        dao = InitService.getInstance(RuntimeEnvironment.getApplication()).getDaoSession().getSystemNotifyDao();
        dao.deleteAll();
    }

    // InitService's database outlives the test: leave no rows to other tests
    @After
    public void tearDown() {
        dao.deleteAll();
    }

    void add(String type, String phone, String isread, String bText, String date) {
        dao.insert(new SystemNotify(null, type, phone, isread, null, "标题" + type, "内容" + phone,
                bText, date, "http://127.0.0.1/" + type));
    }

    /**
     * Gives null when no holder is bound at that position, so callers first let setup and an idle
     * main looper lay out the list.
     */
    SystemNotifyAdapter.ViewHolder row(RecyclerView list, int position) {
        return (SystemNotifyAdapter.ViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void homeBadgeListAndLink() {
        add("1", null, "1", "活动详情", "2026-12-16 09:30:15");
        add("2", PHONE, "1", "", "2026-12-16 10:00");
        // Another phone's row must be left out, which is why the list below counts 2.
        add("2", "13900000000", "1", "别人的", "2026-12-16 11:00");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        View badge = home.get().findViewById(R.id.system_notify_number);
        assertEquals(View.VISIBLE, badge.getVisibility());

        Backend.tapWord(home.get().getWindow().getDecorView(), "消息");
        assertEquals(View.GONE, badge.getVisibility());
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        // Home is paused and stopped as it would be behind the new screen, so the later restart
        // brings it back through its resume path.
        home.pause().stop();
        SystemNotifyActivity screen = Robolectric.buildActivity(SystemNotifyActivity.class, next).setup().get();
        // Runs posted main-thread work so that the list is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("系统通知", ((TextView) screen.findViewById(R.id._title_et)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.notify_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // newest first; no bottom text: link and divider hidden, a 16-character date kept whole
        SystemNotifyAdapter.ViewHolder mine = row(list, 0);
        assertEquals("内容" + PHONE, mine.contentText.getText().toString());
        assertEquals("2026-12-16 10:00", mine.dateText.getText().toString());
        assertEquals(View.GONE, mine.bottomText.getVisibility());
        assertEquals(View.GONE, mine.divisionView.getVisibility());
        SystemNotifyAdapter.ViewHolder all = row(list, 1);
        // each card spans the list
        assertTrue(mine.notifyLayout.getWidth() >= list.getWidth() * 0.85);
        assertTrue(all.notifyLayout.getWidth() >= list.getWidth() * 0.85);
        assertEquals("标题1", all.titleText.getText().toString());
        // The seeded "2026-12-16 09:30:15" has 19 characters; only the first 16 are shown, which
        // drops the seconds.
        assertEquals("2026-12-16 09:30", all.dateText.getText().toString());
        assertEquals(View.VISIBLE, all.divisionView.getVisibility());
        // The bottom text gets ">>" appended for display, while the title extra checked below
        // carries the stored text without it.
        assertEquals("活动详情>>", all.bottomText.getText().toString());
        all.bottomText.performClick();
        Intent h5 = shadowOf(screen).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals("http://127.0.0.1/1", h5.getStringExtra("url"));
        assertEquals("活动详情", h5.getStringExtra("title_text"));

        // viewed: the badge stays hidden back on home
        home.restart().start().resume();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void badgeCountsUnreadForEveryoneOrThisPhone() {
        add("2", "13900000000", "1", "", "d");
        // Only rows with isread "1" make the badge appear: the other phone's row is skipped and
        // these two are "0", so the badge stays hidden.
        add("1", null, "0", "", "d");
        add("2", PHONE, "0", "", "d");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View badge = main.findViewById(R.id.system_notify_number);
        assertEquals(View.GONE, badge.getVisibility());

        add("2", PHONE, "1", "", "d");
        ((HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container)).refreshHomeData();
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void longPressDeleteRemovesRowFromListAndDatabase() {
        add("1", null, "1", "", "2026-12-16 09:30");
        add("2", PHONE, "1", "", "2026-12-16 10:00");
        SystemNotifyActivity screen = Robolectric.buildActivity(SystemNotifyActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.notify_list);
        // Position 0 is the newer type "2" row, so the type "1" row is the one left in both the
        // adapter and the table.
        row(list, 0).notifyLayout.performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("删除", shadowOf(dialog).getItems()[0].toString());
        shadowOf(dialog).clickOnItem(0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, dao.count());
        assertEquals("1", dao.loadAll().get(0).getType());
    }

    @Test
    public void h5ShowsTitleAndLoadsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class)
                .putExtra("url", "http://127.0.0.1/page").putExtra("title_text", "活动详情");
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        assertEquals("活动详情", ((TextView) h5.findViewById(R.id._title_et)).getText().toString());
        assertEquals("http://127.0.0.1/page", shadowOf((WebView) h5.findViewById(R.id.h5_web)).getLastLoadedUrl());
        Backend.tapWord(h5.getWindow().getDecorView(), "返回");
        assertTrue(h5.isFinishing());
    }
}
