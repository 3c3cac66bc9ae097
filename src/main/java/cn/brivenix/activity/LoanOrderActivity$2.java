package cn.brivenix.activity;

import cn.brivenix.data.param.LoanOrderParam;
import cn.brivenix.data.vo.LoanOrderVo;
import cn.brivenix.services.https.NetReq;

import java.util.ArrayList;

/**
 * Load-more callback. An empty page leaves the list, the views and loadState untouched.
 */
class LoanOrderActivity$2 extends NetReq.NetCall<LoanOrderParam> {
    final LoanOrderActivity activity;

    LoanOrderActivity$2(LoanOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoanOrderParam baseParam) {
        ArrayList<LoanOrderVo.Load> result = ((LoanOrderVo) (baseParam.data)).Body;
        if (result.size() != 0 && result.size() >= 1) {
            // 成功加载完数据
            activity.orderList.addAll(result);
            activity.orderAdapter.notifyDataSetChanged();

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
