/*
 * Pages through the user's loans. requestPage records the page number and sends a LoanOrderParam
 * through netReq, and the callback appends the returned rows to orderList and refreshes the
 * adapter. loadState is set by each callback from the page size, and onLoadMore checks it before
 * asking for another page. Pull-to-refresh clears the list and starts again at page 1. Every
 * callback ends by stopping both refresh indicators.
 */
package cn.brivenix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;
import cn.brivenix.adapter.LoanOrderAdapter;
import cn.brivenix.data.param.LoanOrderParam;
import cn.brivenix.data.vo.LoanOrderVo;
import cn.brivenix.services.https.NetReq;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;

/**
 * My loans, page by page. The callbacks are FirstPageCall (first page) and LoadMoreCall (next
 * pages), and the activity is the list's listener.
 */
public class LoanOrderActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    @Bind(R.id._title_et)
    TextView TitleEt;
    @Bind(R.id.empty_view)
    View emptyView;
    @Bind(R.id.refresh_layout)
    PullLoadMoreRecyclerView refreshLayout;
    /**
     * The list handed to the adapter in onCreate; the callbacks add to it and then call
     * notifyDataSetChanged.
     */
    ArrayList<LoanOrderVo.Load> orderList = new ArrayList<>();
    LoanOrderAdapter orderAdapter;
    /**
     * The size asked for on every request, and also the threshold that separates a full page from
     * a short one.
     */
    int pageSize = 10;
    // 1: the last page was full, more may exist; 2: the last page was short
    int loadState;
    /**
     * The page most recently requested; requestPage sets it before sending, so onLoadMore's
     * pageNum + 1 is the next page.
     */
    private int pageNum;
    private NetReq netReq = new NetReq(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_order);
        ButterKnife.bind(this);
        TitleEt.setText("我的借款");
        orderAdapter = new LoanOrderAdapter(this, orderList);
        refreshLayout.setAdapter(orderAdapter);
        refreshLayout.setOnPullLoadMoreListener(this);
        // Shows the refresh indicator for the first load; FirstPageCall turns it off.
        refreshLayout.setRefreshing(true);
        requestPage(1, new FirstPageCall(this));
    }

    private void requestPage(int page, NetReq.NetCall<LoanOrderParam> call) {
        pageNum = page;
        LoanOrderParam param = new LoanOrderParam();
        param.data = new LoanOrderVo();
        param.pageNum = page;
        param.pageSize = pageSize;
        netReq.request(param, call);
    }

    @Override
    public void onRefresh() {
        // Clearing before page 1 is requested keeps the new first page from being appended after
        // the old rows.
        orderList.clear();
        orderAdapter.notifyDataSetChanged();
        loadState = 0;
        requestPage(1, new FirstPageCall(this));
    }

    @Override
    public void onLoadMore() {
        // With pageSize 10, a first page of 10 rows sets loadState to 1, so this pull asks for
        // page 2. A page of 4 sets it to 2, and later pulls only stop the indicator.
        if (loadState == 1) {
            requestPage(pageNum + 1, new LoadMoreCall(this));
        } else {
            refreshLayout.setPullLoadMoreCompleted();
        }
    }

    @OnClick(R.id._title_left)
    public void onViewClicked() {
        finish();
        // Plays an exit slide after finish, in place of the default transition.
        overridePendingTransition(R.anim.donot_move, R.anim.slide_out_from_right);
    }

    /**
     * First-page callback for LoanOrderActivity. An empty result swaps the list for the empty view.
     */
    static class FirstPageCall extends NetReq.NetCall<LoanOrderParam> {
        final LoanOrderActivity activity;

        FirstPageCall(LoanOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(LoanOrderParam baseParam) {
            // The reply's data is cast to LoanOrderVo; Body holds the rows of this page.
            ArrayList<LoanOrderVo.Load> result = ((LoanOrderVo) (baseParam.data)).Body;
            // On an empty first page loadState is left as it was, which is 0 at start or after a
            // refresh, so load-more stays blocked.
            if (result.size() == 0) {
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.refreshLayout.setVisibility(View.GONE);
            } else {
                activity.emptyView.setVisibility(View.GONE);
                activity.refreshLayout.setVisibility(View.VISIBLE);
                if (result.size() != 0 && result.size() >= 1) {
                    // 成功加载完数据
                    activity.orderList.addAll(result);
                    activity.orderAdapter.notifyDataSetChanged();

                    // A full page (size >= pageSize) sets loadState 1, meaning more may exist. A short
                    // page sets 2.
                    if (result.size() >= activity.pageSize) {
                        activity.loadState = 1;
                    } else {
                        activity.loadState = 2;
                    }
                }
            }

            // The refresh indicators are stopped in every case, including an empty result.
            activity.refreshLayout.setRefreshing(false);
            activity.refreshLayout.setPullLoadMoreCompleted();

        }
    }

    /**
     * Load-more callback. An empty page leaves the list, the views and loadState untouched.
     */
    static class LoadMoreCall extends NetReq.NetCall<LoanOrderParam> {
        final LoanOrderActivity activity;

        LoadMoreCall(LoanOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(LoanOrderParam baseParam) {
            ArrayList<LoanOrderVo.Load> result = ((LoanOrderVo) (baseParam.data)).Body;
            // Rows are appended behind the earlier pages, keeping server order.
            if (result.size() != 0 && result.size() >= 1) {
                // 成功加载完数据
                activity.orderList.addAll(result);
                activity.orderAdapter.notifyDataSetChanged();

                // Example: with pageSize 10, a page of 10 keeps loadState at 1, while a page of 3
                // sets it to 2 and ends paging.
                if (result.size() >= activity.pageSize) {
                    activity.loadState = 1;
                } else {
                    activity.loadState = 2;
                }
            }
            // The indicators are stopped even when nothing was added.
            activity.refreshLayout.setRefreshing(false);
            activity.refreshLayout.setPullLoadMoreCompleted();
        }
    }
}
