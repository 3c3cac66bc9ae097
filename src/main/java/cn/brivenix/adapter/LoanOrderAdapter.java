/*
 * Shows a list of loan orders in a RecyclerView, one row per LoanOrderVo.Load from a list held by
 * reference in loanList. onCreateViewHolder inflates a row and ViewHolder looks up its views once.
 * onBindViewHolder fills them with the amount, the apply and repayment day, an overdue color and a
 * status label. Tapping a row posts -1 on the default EventBus, then opens LoanParticularsActivity
 * for result with the order's identifiers. The Context must be an AppCompatActivity, since that
 * launch casts it.
 */
package cn.brivenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivenix.R;
import cn.brivenix.activity.LoanParticularsActivity;
import cn.brivenix.data.vo.LoanOrderVo;
import cn.brivenix.utils.MoneyDecimal;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 用户订单列表适配器
 */
public class LoanOrderAdapter extends RecyclerView.Adapter<LoanOrderAdapter.ViewHolder>{
    /**
     * Set on each bind: a date that fails to parse is shown as it was received.
     */
    private String applyDate;

    /**
     * Holds the repayment day for the row being bound; like applyDate it is overwritten on every
     * bind and only read within that bind.
     */
    private String repaymentDate;

    /**
     * Used for color lookups and to start the detail screen, where it is cast to
     * AppCompatActivity.
     */
    Context context;
    /**
     * The caller's list, kept by reference, so changes made outside show up once the adapter is
     * notified.
     */
    List<LoanOrderVo.Load> loanList;
    public LoanOrderAdapter(Context context, List<LoanOrderVo.Load> dataList){
        this.loanList = dataList;
        this.context = context;
    }

    /**
     * viewType is not used: every row comes from the same layout.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        bindLoanItem(viewHolder, position);
    }

    public  ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; parent is
        // still passed so the layout params from the XML apply.
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.loanlist_item_layout, parent, false);
        return  new ViewHolder(v);
    }

    /**
     * position is final so the click listener below can capture it; the listener looks up the
     * order at that captured position when tapped.
     */
    public void bindLoanItem(ViewHolder viewHolder, final int position) {
        // The amount is formatted by MoneyDecimal and followed by 元.
        viewHolder.loanLimitText.setText(MoneyDecimal.getInstance().formatCents(loanList.get(position).reqMoney) + "元");
        // parse reads only the leading yyyy-MM-dd and ignores any trailing time, so formatting
        // again keeps just the day. A date that fails keeps the text it came with.
        applyDate = loanList.get(position).reqTime;
        repaymentDate = loanList.get(position).endTime;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Both dates share one try, so if reqTime fails to parse, endTime is not tried and
            // both rows keep their raw text.
            Date date = sdf.parse(loanList.get(position).reqTime);
            applyDate = sdf.format(date);
            Date endDate = sdf.parse(loanList.get(position).endTime);
            repaymentDate = sdf.format(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        viewHolder.applyDateText.setText(applyDate);
        viewHolder.repaymentDateText.setText(repaymentDate);
        //已逾期
        if (loanList.get(position).lateFlag == 1) {
            viewHolder.repaymentDateText.setTextColor(context.getResources().getColor(R.color.e7372d));
        } else {
            // The else branch resets the color, since a recycled row may still carry the e7372d
            // color from an earlier overdue order.
            viewHolder.repaymentDateText.setTextColor(context.getResources().getColor(R.color.content_text));
        }
        // Codes 2 and 4 give the same 放款中 label, and 3 matches 6 with lateFlag 0. For example,
        // status 6 with lateFlag 1 shows 已逾期 on ic_five in e7372d.
        int loanStatus = loanList.get(position).loanStatus;
        switch (loanStatus){
            case 0:
                viewHolder.labelLayout.setBackgroundResource(R.drawable.ic_two);
                viewHolder.labelText.setText("审核中");
                viewHolder.labelText.setTextColor(context.getResources().getColor(R.color.color_4c9eff));
                break;
            case 1:
                viewHolder.labelLayout.setBackgroundResource(R.drawable.ic_three);
                viewHolder.labelText.setText("借款失败");
                viewHolder.labelText.setTextColor(context.getResources().getColor(R.color.content_text));
                break;
            case 2:
                viewHolder.labelLayout.setBackgroundResource(R.drawable.ic_six);
                viewHolder.labelText.setText("放款中");
                viewHolder.labelText.setTextColor(context.getResources().getColor(R.color.color_19ad69));
                break;
            case 3:
                viewHolder.labelLayout.setBackgroundResource(R.drawable.ic_one);
                viewHolder.labelText.setText("已放款");
                viewHolder.labelText.setTextColor(context.getResources().getColor(R.color.color_19ad69));
                break;
            case 4:
                viewHolder.labelLayout.setBackgroundResource(R.drawable.ic_six);
                viewHolder.labelText.setText("放款中");
                viewHolder.labelText.setTextColor(context.getResources().getColor(R.color.color_19ad69));
                break;
            case 5:
                viewHolder.labelLayout.setBackgroundResource(R.drawable.ic_four);
                viewHolder.labelText.setText("正常结束");
                viewHolder.labelText.setTextColor(context.getResources().getColor(R.color.repay_content));
                break;
            case 6:
                // Status 6 is split by lateFlag: 0 shows it as 已放款, 1 as 已逾期.
                if (loanList.get(position).lateFlag == 0) {
                    viewHolder.labelLayout.setBackgroundResource(R.drawable.ic_one);
                    viewHolder.labelText.setText("已放款");
                    viewHolder.labelText.setTextColor(context.getResources().getColor(R.color.color_19ad69));
                } else if (loanList.get(position).lateFlag == 1){
                    viewHolder.labelLayout.setBackgroundResource(R.drawable.ic_five);
                    viewHolder.labelText.setText("已逾期");
                    viewHolder.labelText.setTextColor(context.getResources().getColor(R.color.e7372d));
                }
                break;
        }
        //查看订单详情
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted to the default EventBus before the detail screen opens; subscribers
                // receive an Integer with value -1.
                EventBus.getDefault().post(new Integer(-1));
                Intent detailIntent = new Intent(context, LoanParticularsActivity.class);
                // The extra keys are lenderId, orderId, platCode (carrying platFormCode) and
                // loanStatus; request code 1 identifies the result in the hosting activity.
                detailIntent.putExtra("lenderId", loanList.get(position).lenderId);
                detailIntent.putExtra("orderId", loanList.get(position).orderId);
                detailIntent.putExtra("platCode", loanList.get(position).platFormCode);
                detailIntent.putExtra("loanStatus", loanList.get(position).loanStatus);
                ((AppCompatActivity)context).startActivityForResult(detailIntent, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list at call time.
        return loanList.size();
    }

    /**
     * Built once per inflated row; its view references are reused each time the row is rebound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView loanLimitText;
        public TextView applyDateText;
        public TextView repaymentDateText;
        public RelativeLayout labelLayout;
        public RelativeLayout itemLayout;
        /**
         * Private, yet bindLoanItem can set it because ViewHolder is an inner class of the
         * adapter.
         */
        private TextView labelText;

        public ViewHolder(View itemView) {
            super(itemView);
            loanLimitText = itemView.findViewById(R.id.loan_limit);
            applyDateText = itemView.findViewById(R.id.apply_datetxt);
            repaymentDateText = itemView.findViewById(R.id.repayment_datetxt);
            labelLayout = itemView.findViewById(R.id.loan_label);
            itemLayout = itemView.findViewById(R.id.loan_item);

            labelText = itemView.findViewById(R.id.label_txt);
        }
    }
}
