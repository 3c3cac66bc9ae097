package cn.brivenix.activity;

import android.view.View;

import cn.brivenix.data.param.LoanOrderParam;
import cn.brivenix.data.vo.LoanOrderVo;
import cn.brivenix.services.https.NetReq;

import java.util.ArrayList;

/**
 * First-page callback for LoanOrderActivity. An empty result swaps the list for the empty view.
 */
class LoanOrderActivity$1 extends NetReq.NetCall<LoanOrderParam> {
    final LoanOrderActivity activity;

    LoanOrderActivity$1(LoanOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoanOrderParam baseParam) {
        ArrayList<LoanOrderVo.Load> result = ((LoanOrderVo) (baseParam.data)).Body;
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
