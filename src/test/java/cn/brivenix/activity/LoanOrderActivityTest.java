/*
 * Tests the loan order list: paging against the server, row binding and colours, opening a loan's
 * details, and the paging callbacks driven by hand. The first test signs in and lets
 * LoanOrderActivity load its own pages. The second leaves the token null so the server refuses the
 * activity's request, then feeds FirstPageCall and LoadMoreCall pages built by page.
 */
package cn.brivenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivenix.Backend;
import cn.brivenix.R;
import cn.brivenix.adapter.LoanOrderAdapter;
import cn.brivenix.data.param.LoanOrderParam;
import cn.brivenix.data.vo.LoanOrderVo;
import cn.brivenix.services.BaseService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LoanOrderActivityTest {
    /**
     * Integer events that onEvent received while this test was registered on the default EventBus.
     */
    private final ArrayList<Integer> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(Integer event) {
        posted.add(event);
    }

    private static RecyclerView list(LoanOrderActivity a) {
        // The refresh layout's first child holds the RecyclerView at index 0, or else at index 1.
        ViewGroup swipe = (ViewGroup) a.refreshLayout.getChildAt(0);
        View v = swipe.getChildAt(0);
        return (RecyclerView) (v instanceof RecyclerView ? v : swipe.getChildAt(1));
    }

    private static TextView text(LoanOrderActivity a, int row, int id) {
        // row indexes laid-out children, not adapter positions, so it only reaches rows currently
        // on screen.
        return list(a).getChildAt(row).findViewById(id);
    }

    private static String label(LoanOrderActivity a, int row) {
        return text(a, row, R.id.label_txt).getText().toString();
    }

    @Test
    public void listsPagesAndOpensALoan() throws Exception {
        Backend.signIn();
        LoanOrderActivity a = Robolectric.buildActivity(LoanOrderActivity.class).setup().get();
        // Waits for a full first page of 10 and at least three laid-out rows, because rows 0 to 2
        // are read next.
        Backend.await(() -> a.orderList.size() == 10 && list(a).getChildCount() > 2);
        assertEquals("500.00元", text(a, 0, R.id.loan_limit).getText().toString());
        assertEquals("2026-12-14", text(a, 0, R.id.apply_datetxt).getText().toString());
        assertEquals("审核中 已放款 已逾期", label(a, 0) + " " + label(a, 1) + " " + label(a, 2));
        assertEquals(0xff4c9eff, text(a, 0, R.id.label_txt).getCurrentTextColor());
        assertEquals(0xffe7372d, text(a, 2, R.id.repayment_datetxt).getCurrentTextColor());

        // Scrolling to the last row is expected to fetch the next page, which adds two orders for
        // 12 in all.
        list(a).scrollToPosition(9);
        Backend.await(() -> a.orderList.size() == 12);
        list(a).scrollToPosition(0);
        Backend.await(() -> list(a).findViewHolderForAdapterPosition(0) != null);
        // Registered only around the click, so posted holds just what that click sends.
        EventBus.getDefault().register(this);
        list(a).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.loan_item).performClick();
        EventBus.getDefault().unregister(this);
        assertEquals(-1, (int) posted.get(0));
        // The loan is opened for a result, so its intent comes from the for-result queue.
        Intent it = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("L01 LO2026121412 BRV 0", it.getStringExtra("lenderId") + " " + it.getStringExtra("orderId")
                + " " + it.getStringExtra("platCode") + " " + it.getIntExtra("loanStatus", -1));

        // The details screen is built from that same intent and fills detail_txt from its own
        // request.
        LoanParticularsActivity d = Robolectric.buildActivity(LoanParticularsActivity.class, it).setup().get();
        TextView detail = d.findViewById(R.id.detail_txt);
        Backend.await(() -> detail.getText().length() > 0);
        assertTrue(detail.getText().toString().startsWith("订单编号：LO2026121412\n借款金额：500.00元\n服务费：15.00元"));
    }

    private static LoanOrderParam page(int size) {
        // Each built order gets only its two time fields, so the adapter has dates to format.
        LoanOrderParam p = new LoanOrderParam();
        LoanOrderVo vo = new LoanOrderVo();
        vo.Body = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            LoanOrderVo.Load l = new LoanOrderVo.Load();
            l.reqTime = l.endTime = "2026-01-01 00:00:00";
            vo.Body.add(l);
        }
        p.data = vo;
        return p;
    }

    @Test
    public void pagingStates() throws Exception {
        Backend.start();
        BaseService.getInstance().token = null; // the activity's own request is refused
        LoanOrderActivity a = Robolectric.buildActivity(LoanOrderActivity.class).setup().get();
        // A full page of 10 leaves loadState 1; an empty follow-up page keeps it at 1 and adds
        // nothing.
        new LoanOrderActivity.FirstPageCall(a).onSuccess(page(10));
        assertEquals(1, a.loadState);
        assertEquals(View.GONE, a.emptyView.getVisibility());
        new LoanOrderActivity.LoadMoreCall(a).onSuccess(page(0));
        assertEquals(1, a.loadState);
        assertEquals(10, a.orderList.size());
        a.onRefresh();
        assertTrue(a.orderList.isEmpty());
        // After onRefresh has cleared the list, a short first page of 3 sets loadState 2.
        new LoanOrderActivity.FirstPageCall(a).onSuccess(page(3));
        assertEquals(2, a.loadState);
        assertEquals(3, a.orderList.size());
        // a recycled row: no date left from the row before, no overdue red on a normal loan
        a.orderList.get(0).lateFlag = 1;
        a.orderList.get(1).reqTime = "";
        // The same holder is bound to row 0 and then to row 1, so row 1's date and colour can only
        // come from resetting what row 0 set.
        LoanOrderAdapter.ViewHolder h = a.orderAdapter.onCreateViewHolder(list(a), 0);
        a.orderAdapter.onBindViewHolder(h, 0);
        a.orderAdapter.onBindViewHolder(h, 1);
        assertEquals("", h.applyDateText.getText().toString());
        assertEquals(0xff666666, h.repaymentDateText.getCurrentTextColor());

        LoanOrderActivity none = Robolectric.buildActivity(LoanOrderActivity.class).setup().get();
        // With a zero-length first page the empty view replaces the list.
        new LoanOrderActivity.FirstPageCall(none).onSuccess(page(0));
        assertEquals(View.VISIBLE, none.emptyView.getVisibility());
        assertEquals(View.GONE, none.refreshLayout.getVisibility());
    }
}
