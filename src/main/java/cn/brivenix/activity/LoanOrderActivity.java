package cn.brivenix.activity;

import android.view.View;

import cn.brivenix.adapter.LoanOrderAdapter;
import cn.brivenix.data.vo.LoanOrderVo;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;

/**
 * SKELETON (to be written by issue 5). Must hold no anonymous class.
 */
public class LoanOrderActivity extends BaseActivity {
    View emptyView;
    PullLoadMoreRecyclerView refreshLayout;
    ArrayList<LoanOrderVo.Load> orderList = new ArrayList<>();
    LoanOrderAdapter orderAdapter;
    int pageSize = 10;
    int loadState;
}
