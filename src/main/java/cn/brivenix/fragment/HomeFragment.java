/*
 * Home screen: it shows the credit limit and remaining credit, an unread-message badge and a
 * looping banner carousel. Four entry points lead to messages, loan orders, repayment or a new
 * loan, or to login when no user is signed in. Data comes from the shared BaseService.userInfo, a
 * local greenDAO notification table and two network calls. onCreateView binds views and starts the
 * banner load; onStart redraws from the cached user; onResume refetches the user by saved token
 * and, on success, reloads banners and redraws. Network callbacks check getView() because views
 * are unbound in onDestroyView.
 */
package cn.brivenix.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;
import cn.brivenix.activity.GrantActivity;
import cn.brivenix.activity.LoanNextActivity;
import cn.brivenix.activity.LoanOrderActivity;
import cn.brivenix.activity.LoginActivity;
import cn.brivenix.activity.MyLoanActivity;
import cn.brivenix.activity.RepaymentTotalActivity;
import cn.brivenix.activity.SystemNotifyActivity;
import cn.brivenix.bean.DaoSession;
import cn.brivenix.bean.SystemNotify;
import cn.brivenix.bean.SystemNotifyDao;
import cn.brivenix.data.param.ActivityImgsParam;
import cn.brivenix.data.param.GetCustInfoByTokenParam;
import cn.brivenix.data.vo.ImageVo;
import cn.brivenix.data.vo.LoginByPhoneVo;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.CommonService;
import cn.brivenix.services.InitService;
import cn.brivenix.services.https.NetReq;
import cn.brivenix.utils.ViewFactory;
import cn.brivenix.viewpager.CycleViewPager;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {

    @Bind(R.id.repayment_rl)
    RelativeLayout repaymentRl;
    @Bind(R.id.loan_order_rl)
    RelativeLayout loanOrderRl;
    @Bind(R.id.loan_btn)
    TextView loanBtn;
    @Bind(R.id.position_txt)
    TextView positionTxt;
    @Bind(R.id.surplus_txt)
    TextView surplusTxt;
    @Bind(R.id.position_tv)
    TextView positionTv;
    @Bind(R.id.surplus_limit)
    TextView surplusLimit;
    @Bind(R.id.surplus_limit_rl)
    LinearLayout surplusLimitRl;
    @Bind(R.id.system_notify_sign)
    ImageView systemNotifySign;
    @Bind(R.id.system_notify_number)
    TextView systemNotifyNumber;
    @Bind(R.id.container)
    LinearLayout container;
    private View rootView;
    /**
     * Credit figures after the stored values are divided by 100; surplusAmount is also set in
     * fetchUserInfoForLoan and read by goToLoan.
     */
    private int authedAmount;
    private int usedAmount;
    private int surplusAmount;
    // 轮播图
    CycleViewPager cycleViewPager;
    /**
     * Banner views passed to the pager, built as a ring with one extra view at each end; the list
     * is cleared on stop and before each rebuild.
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    /**
     * The last banner list from the server; showBanners and the click listener index into it.
     */
    ArrayList<ImageVo.Image> images;
    private ActivityImgsParam activityImgsParam;
    private SystemNotifyDao systemNotifyDao;
    // 消息
    private Query<SystemNotify> notifyQuery;
    /**
     * Notifications matched by the last refreshHomeData query; only whether the list is empty is
     * used here.
     */
    private List<SystemNotify> notifyList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, null);
        ButterKnife.bind(this, rootView);
        // Every view creation starts a new banner request.
        initCycleViewPager();
        return rootView;
    }

    @Override public void onStart() {
        super.onStart();
        // Redraws from whatever user is cached, before the fresh fetch started in onResume
        // returns.
        refreshHomeData();
    }

    public void refreshHomeData() {

        // With no signed-in user nothing is drawn, so the fields keep their layout defaults or
        // their last values.
        if (BaseService.getInstance().userInfo != null) {
            // 本地未读Info信息数量
            final DaoSession daoSession = InitService.getInstance(getActivity())
                                                     .getDaoSession();
            systemNotifyDao = daoSession.getSystemNotifyDao();
            String phone = BaseService.getInstance().userInfo.phoneNo;
            // Matches rows where Type is "1" or Phone is the current user's, and where Isread is
            // "1"; greenDAO ANDs the where condition with the whereOr group.
            notifyQuery = systemNotifyDao.queryBuilder()
                                         .whereOr(SystemNotifyDao.Properties.Type.eq("1"), SystemNotifyDao.Properties.Phone.eq(phone))
                                         .where(SystemNotifyDao.Properties.Isread.eq("1"))
                                         .build();
            notifyList = notifyQuery.list();
            // This only turns the badge on; onViewClicked hides it when messages are opened, and
            // its text is not set here.
            if (notifyList.size() > 0) {
                systemNotifyNumber.setVisibility(View.VISIBLE);
            }
            // 授信额度
            authedAmount = BaseService.getInstance().userInfo.authedCredit / 100;
            usedAmount = BaseService.getInstance().userInfo.usedCredit / 100;
            surplusAmount = authedAmount - usedAmount;
            positionTxt.setText(Integer.toString(authedAmount) + ".00");
            // 剩余额度
            if (surplusAmount < 0) {
                surplusTxt.setText("0");
            } else {
                surplusTxt.setText(Integer.toString(surplusAmount) + ".00");
            }
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // 初始化轮播
    final void initCycleViewPager() {
        // The pager is a child fragment declared in the layout, so it is looked up through the
        // child fragment manager after inflation.
        cycleViewPager = (CycleViewPager) getChildFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content);
        initImageLoader();
        loadBanners();
    }

    //load banner images
    private void loadBanners() {
        // The list is also cleared here, so views from an earlier load are dropped before the
        // reply arrives.
        imageViews.clear();
        // 轮播图
        activityImgsParam = new ActivityImgsParam();
        activityImgsParam.data = new ImageVo();

        NetReq netReq = new NetReq(getActivity());
        netReq.request(activityImgsParam, new NetReq.NetCall<ActivityImgsParam>() {
            @Override public void onSuccess(ActivityImgsParam baseParam) {
                // Body is a list of banner entries, and each entry's coverImg is used to build its
                // view.
                images = ((ImageVo) baseParam.data).Body;
                // A null or empty list leaves the pager as it was; showBanners needs at least one
                // image, and a view: a screen left before the reply has none.
                if (images != null && images.size() > 0 && getView() != null)
                    showBanners();
            }
        });
    }

    // show banner images
    final void showBanners() {
        // Builds a ring of n+2 views: last image, every image, first image. For images A, B, C the
        // list is C, A, B, C, A.
        imageViews.clear();

        // 将最后一个ImageView添加进来
        imageViews.add(ViewFactory.getImageView(getContext(), images.get(images.size() - 1).coverImg));
        for (int i = 0; i < images.size(); i++) {
            imageViews.add(ViewFactory.getImageView(getContext(), images.get(i).coverImg));
        }
        // 将第一个ImageView添加进来
        imageViews.add(ViewFactory.getImageView(getContext(), images.get(0).coverImg));


        // 设置循环，在调用setData方法前调用
        cycleViewPager.setCycle(true);
        // 参数说明: ImageViews ,ImageItems, ImageCycleViewListener
        cycleViewPager.setData(imageViews, images, imageCycleListener);
        // With a single image there is nothing to scroll to, so auto-scroll is off while cycle
        // mode stays on.
        if (images.size() > 1) {
            cycleViewPager.setAutoScroll(true);
        } else {
            cycleViewPager.setAutoScroll(false);
        }

        // 设置轮播间隔
        cycleViewPager.setInterval(5000);
        // 开始轮播
        cycleViewPager.startCycle();
    }

    // 初始化ImageLoader库
    private void initImageLoader() {
        // 使用DisplayImageOptions.Builder()创建DisplayImageOptions
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_stub)
                                                                       .showImageForEmptyUri(R.drawable.advertisement)
                                                                       .showImageOnFail(R.drawable.advertisement)
                                                                       .cacheInMemory(true)
                                                                       .cacheOnDisk(true)
                                                                       .build()// 创建配置过得DisplayImageOption对象
                ;
        // This runs on every initCycleViewPager call. LIFO loads the most recently requested
        // images first, the MD5 generator names disk-cache files by the hash of the image URI, and
        // denyCacheImageMultipleSizesInMemory keeps one decoded size per image in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getContext()).defaultDisplayImageOptions(options)
                                                                                            .threadPriority(3)
                                                                                            .denyCacheImageMultipleSizesInMemory()
                                                                                            .diskCacheFileNameGenerator(new Md5FileNameGenerator()) // 将保存的时候的URI名称用MD5 加密
                                                                                            .tasksProcessingOrder(QueueProcessingType.LIFO)
                                                                                            .build();
        ImageLoader.getInstance().init(config);
    }

    // 轮播控件的监听事件
    private CycleViewPager.ImageCycleViewListener imageCycleListener = new CycleViewPager.ImageCycleViewListener() {
        // 单击图片事件
        @Override public void onImageClick(ImageVo.Image info, int position, View imageView) {
            // In cycle mode the view list starts with a copy of the last image, so one is
            // subtracted to offset that extra leading entry.
            if (cycleViewPager.isCycle()) {
                position = position - 1;
            }
        }
    };

    @Override public void onStop() {
        super.onStop();
        // Drops the banner views while the fragment is stopped; they are rebuilt only when
        // showBanners runs again.
        imageViews.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields are null, which is why the network callbacks
        // check getView() before touching them.
        ButterKnife.unbind(this);
    }

    @Override public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen refetches the user and, on success,
        // reloads the banners and redraws the figures.
        fetchUserInfo();
    }

    @OnClick({ R.id.system_notify_sign, R.id.loan_order_rl, R.id.repayment_rl, R.id.loan_btn })
    public void onViewClicked(View view) {
        // Each case opens its page only for a signed-in user; otherwise it opens LoginActivity
        // with the same slide-in animation.
        switch (view.getId()) {
            // 消息
            case R.id.system_notify_sign:
                if (BaseService.getInstance().userInfo != null) {
                    // Opening messages hides the badge before any notification is viewed on the
                    // next screen.
                    systemNotifyNumber.setVisibility(View.GONE);
                    Intent intent = new Intent(getContext(), SystemNotifyActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                }
                break;
            // 我的贷款
            case R.id.loan_order_rl:
                if (BaseService.getInstance().userInfo != null) {
                    Intent intent = new Intent(getContext(), LoanOrderActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                }
                break;
            // 立即还款
            case R.id.repayment_rl:
                if (BaseService.getInstance().userInfo != null) {
                    Intent intent = new Intent(getContext(), RepaymentTotalActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                }
                break;
            // 立即借款
            case R.id.loan_btn:
                if (BaseService.getInstance().userInfo != null) {
                    // Fresh user data is fetched before deciding, so the loan checks use current
                    // credit and statuses rather than the cached user.
                    fetchUserInfoForLoan();
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                }
                break;
        }
    }

    // 根据Token获取用户信息
    private void fetchUserInfo() {
        // The token lives under key "token" in the private preferences file also named "token"; an
        // empty value means no saved session, and no request is made.
        final SharedPreferences sp = getActivity().getSharedPreferences("token", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        if (!"".equals(token)) {
            GetCustInfoByTokenParam param = new GetCustInfoByTokenParam();
            // The saved token is put into BaseService before the request is sent, then replaced by
            // the token returned in the reply.
            BaseService.getInstance().token = token;
            param.data = new LoginByPhoneVo();

            NetReq netReq = new NetReq(getActivity());
            netReq.request(param, new NetReq.NetCall<GetCustInfoByTokenParam>() {
                @Override public void onSuccess(GetCustInfoByTokenParam params) {
                    // A reply without a body leaves the cached user, the token and the screen
                    // unchanged.
                    if (((LoginByPhoneVo) params.data).body != null) {
                        // 用户信息
                        LoginByPhoneVo.Body body = ((LoginByPhoneVo) params.data).body;

                        BaseService.getInstance().userInfo = body;  //set userinfo
                        // token
                        BaseService.getInstance().token = body.token;

                        // 更新大认证的状态
                        CommonService.updateAuthStatusCount(body);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("token", body.token);
                        // apply writes the new token to disk asynchronously.
                        editor.apply();

                        // A screen left before the reply has no views to redraw.
                        if (getView() != null) {
                            // Reloads the banners as well as the credit figures, so every
                            // successful fetch also sends another banner request.
                            initCycleViewPager();
                            refreshHomeData();
                        }
                    }
                }
            });
        }
    }

    // 根据Token获取用户信息For立即借款
    private void fetchUserInfoForLoan() {
        final SharedPreferences sp = getActivity().getSharedPreferences("token", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        // With no saved token, the loan button gives no feedback, since nothing after this check
        // runs.
        if (!"".equals(token)) {
            GetCustInfoByTokenParam param = new GetCustInfoByTokenParam();
            BaseService.getInstance().token = token;
            param.data = new LoginByPhoneVo();

            NetReq netReq = new NetReq(getActivity());
            netReq.request(param, new NetReq.NetCall<GetCustInfoByTokenParam>() {
                @Override public void onSuccess(GetCustInfoByTokenParam params) {
                    if (((LoginByPhoneVo) params.data).body != null) {
                        // 用户信息
                        LoginByPhoneVo.Body body = ((LoginByPhoneVo) params.data).body;

                        // 更新大认证的状态
                        CommonService.updateAuthStatusCount(body);

                        BaseService.getInstance().userInfo = body;  //set userinfo
                        // token
                        BaseService.getInstance().token = body.token;

                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("token", body.token);
                        editor.apply();

                        // The remaining credit comes from this body too, as in refreshHomeData.
                        surplusAmount = body.authedCredit / 100 - body.usedCredit / 100;
                        if (getView() != null) {
                            goToLoan();
                        }
                    }
                }
            });
        }
    }

    // 立即借款
    final void goToLoan() {
        // All four status fields must equal 2; any other value on any of them opens the
        // authentication popup instead.
        if (BaseService.getInstance().userInfo.certificationStatus == 2 && BaseService.getInstance().userInfo.cardBindStatus == 2
                && BaseService.getInstance().userInfo.mobileStatus == 2 && BaseService.getInstance().userInfo.zfbStatus == 2) {
            // Zero or negative remaining credit shows a toast and opens no page.
            if (surplusAmount > 0) {
                // hasElinkman equal to 1 leads to LoanNextActivity, and any other value leads to
                // MyLoanActivity.
                if (BaseService.getInstance().userInfo.hasElinkman == 1) {
                    Intent intent = new Intent(getContext(), LoanNextActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                } else {
                    Intent intent = new Intent(getContext(), MyLoanActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                }
            } else {
                Toast.makeText(getActivity(), "您的信用额度已全部用完", Toast.LENGTH_SHORT)
                     .show();
            }
        } else {
            showAuthDialog();
        }
    }

    //大认证
    public void showAuthDialog() {
        View popupView = View.inflate(getActivity(), R.layout.item_authentication, null);
        TextView tvWait = (TextView) popupView.findViewById(R.id.tv_wait);
        TextView tvAuth = (TextView) popupView.findViewById(R.id.tv_authentication_now);

        // The popup is centered, and the window stays dimmed until either button or an outside tap
        // dismisses it.
        final PopupWindow pop = showPopupWindow(popupView, Gravity.CENTER);

        tvWait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });

        tvAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 授权页
                Intent intent = new Intent(getContext(), GrantActivity.class);
                // Opens the grant page with the checkidcard extra set to false.
                intent.putExtra("checkidcard", false);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                // Dismissed after the activity starts, which also restores the window's alpha
                // through the base class listener.
                pop.dismiss();
            }
        });
    }
}
