/*
 * Main screen with two bottom tabs, home and "my", each a fragment in one container. Switching
 * hides both and then shows or adds the chosen one, so fragment state survives tab changes.
 * currentTabId records the visible tab and prevents redoing a switch, and updateTabSelection
 * mirrors it on the tab icons and labels. When the window gains focus, it checks the shared user
 * info and may show a full-screen popup that leads to AuthCenterActivity. onDestroy writes false
 * under "isUpdate" in SharedPreferences.
 */
package cn.brivenix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;
import cn.brivenix.fragment.HomeFragment;
import cn.brivenix.fragment.MyFragment;
import cn.brivenix.services.BaseService;

public class MainActivity extends BaseActivity {
    @Bind(R.id.rl_home_fragment)
    RelativeLayout rlHomeFragment;
    @Bind(R.id.rl_my_fragment)
    RelativeLayout rlMyFragment;
    @Bind(R.id.iv_home)
    ImageView ivHome;
    @Bind(R.id.tv_home)
    TextView tvHome;
    @Bind(R.id.iv_my)
    ImageView ivMy;
    @Bind(R.id.tv_my)
    TextView tvMy;
    private HomeFragment homeFragment;
    private MyFragment myFragment;
    /**
     * Starts as the home tab because onCreate shows home first; onViewClicked compares each click
     * against it.
     */
    private int currentTabId = R.id.rl_home_fragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        //默认选中第一个
        rlHomeFragment.setSelected(true);
        // A recreated activity gets its tabs back from the fragment manager instead of adding them again.
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home");
        myFragment = (MyFragment) getSupportFragmentManager().findFragmentByTag("my");
        // Only the home fragment is added on a fresh start; the "my" fragment is created on its
        // first tab click.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, homeFragment, "home")
                    .commit();
        } else if (myFragment != null && !myFragment.isHidden()) {
            onViewClicked(rlMyFragment);
        }

    }

    /**
     * Each call inflates and shows a new focusable popup that fills the window. Outside touches do
     * not close it, so it goes away only through its two buttons.
     */
    public void showAuthOverdue(String titleContent, String content) {
        View popupView = View.inflate(this, R.layout.authentication_overdue, null);
        final TextView titleTv = (TextView) popupView.findViewById(R.id.tv_overdue_title);
        final TextView contentTv = (TextView) popupView.findViewById(R.id.tv_overdue_content);
        TextView tvGotoAuthentication = (TextView) popupView.findViewById(R.id.tv_goto_authentication);
        ImageView oval = (ImageView) popupView.findViewById(R.id.iv_close_oval);
        //宽度和高度
        final PopupWindow pop = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        //弹窗可响应触摸
        pop.setTouchable(true);
        //点击外部时是否消失
        pop.setOutsideTouchable(false);
        //设置背景
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        titleTv.setText(titleContent);
        contentTv.setText(content);
        tvGotoAuthentication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AuthCenterActivity.class);
                startActivity(intent);
                if (pop.isShowing()) {
                    pop.dismiss();
                }
            }
        });
        oval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
            }
        });

    }

    @OnClick({R.id.rl_home_fragment, R.id.rl_my_fragment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_home_fragment:
                // Tapping the tab that is already active does nothing, so its fragment is neither
                // re-added nor re-shown.
                if (view.getId() != currentTabId) {
                    switchFragment(view.getId());
                    updateTabSelection(view.getId());
                    currentTabId = view.getId();
                }
                break;
            case R.id.rl_my_fragment:
                if (view.getId() != currentTabId) {
                    switchFragment(view.getId());
                    updateTabSelection(view.getId());
                    currentTabId = view.getId();
                }
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // userInfo can be null before it is loaded, and then nothing is checked.
            if (BaseService.getInstance().userInfo != null) {
                if (BaseService.getInstance().userInfo.oldStatus == 1 &&
                        BaseService.getInstance().userInfo.zfbStatus == 0) {
                    // oldStatus is reset before showing, so each popup appears once per flag. When
                    // both zfbStatus and mobileStatus are 0, the first block clears oldStatus and
                    // the second popup is not shown.
                    BaseService.getInstance().userInfo.oldStatus = 0;
                    showAuthOverdue("支付宝认证已过期", "支付宝认证两个月认证一次，认证完成后才可进行借款操作");
                }
                if (BaseService.getInstance().userInfo.oldStatus == 1 &&
                        BaseService.getInstance().userInfo.mobileStatus == 0) {
                    BaseService.getInstance().userInfo.oldStatus = 0;
                    showAuthOverdue("运营商认证已过期", "运营商认证六个月认证一次，认证完成后才可进行借款操作");
                }
            }

        }
    }

    /**
     * Hiding first and committing once makes the switch a single transaction. A newly created
     * fragment is added with the same tag that onCreate looks up after recreation.
     */
    private void switchFragment(int targetFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        //点击了首页
        if (targetFragment == R.id.rl_home_fragment) {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
                transaction.add(R.id.main_container, homeFragment, "home");
            } else {
                transaction.show(homeFragment);
            }
        } else if (targetFragment == R.id.rl_my_fragment) {
            //点击了我的
            if (myFragment == null) {
                myFragment = new MyFragment();
                transaction.add(R.id.main_container, myFragment, "my");
            } else {
                transaction.show(myFragment);
            }
        }
        transaction.commit();
    }

    /**
     * 判断Fragment是否存在，如果存在隐藏它，
     * 此处是利用add+hide+show的方式管理fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
    }

    /**
     * 底部tab点击效果转换
     */
    private void updateTabSelection(int index) {
        ivHome.setSelected(false);
        tvHome.setSelected(false);

        ivMy.setSelected(false);
        tvMy.setSelected(false);

        // All four views are cleared first, so an id matching neither case leaves both tabs
        // unhighlighted.
        switch (index) {
            case R.id.rl_home_fragment:
                ivHome.setSelected(true);
                tvHome.setSelected(true);
                break;
            case R.id.rl_my_fragment:
                ivMy.setSelected(true);
                tvMy.setSelected(true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including recreation, not only when the app exits.
        SharedPreferences sp = getSharedPreferences("isUpdate", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isUpdate", false);
        editor.apply();
    }
}
