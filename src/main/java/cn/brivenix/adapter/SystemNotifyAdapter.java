/*
 * Shows system notifications in a RecyclerView from a list the caller owns, which appendNotifies
 * and clearNotifies change in place. Each bind fills a row with logo, title, content, a footer
 * text and a date cut to 16 characters. Tapping the footer opens H5Activity with the
 * notification's link. A long press offers a single delete option that removes the notification
 * through the DAO session from InitService and from the list, then refreshes every row.
 */
package cn.brivenix.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivenix.R;
import cn.brivenix.activity.H5Activity;
import cn.brivenix.bean.SystemNotify;
import cn.brivenix.bean.SystemNotifyDao;
import cn.brivenix.services.InitService;
import cn.brivenix.view.PicassoLoader;

import java.util.List;

/**
 * 系统通知信息列表适配器
 */
public class SystemNotifyAdapter extends RecyclerView.Adapter<SystemNotifyAdapter.ViewHolder> {

    Context context;
    List<SystemNotify> notifyList;

    SystemNotifyDao notifyDao;

    public SystemNotifyAdapter(Context context, List<SystemNotify> itemList) {
        this.context = context;
        this.notifyList = itemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        bindNotifyItem(viewHolder, position);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_system_notify, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Adds to the shared list without notifying the RecyclerView, so callers refresh it after
     * appending; an empty list is ignored.
     */
    public void appendNotifies(List<SystemNotify> list) {
        if (list.size() > 0) {
            notifyList.addAll(list);
        }
    }

    /**
     * Empties the same list the adapter reads; like appendNotifies it does not notify the view.
     */
    public void clearNotifies() {
        notifyList.clear();
    }

    public void bindNotifyItem(ViewHolder viewHolder, final int position) {
        final SystemNotify item = notifyList.get(position);
        // With an empty or null logo URL no image is requested; otherwise it is loaded through
        // PicassoLoader with the center-crop option.
        String url = item.getLogo();
        if (!TextUtils.isEmpty(url)){
            //加载Logo图片
            PicassoLoader.getInstance().displayImage(context, url, viewHolder.iconImage, R.mipmap.m_id,
                    R.mipmap.m_id,
                    PicassoLoader.CENTER_CROP,0.0F);
        }

        //设置标题
        viewHolder.titleText.setText(item.getMTitle());

        //设置内容
        viewHolder.contentText.setText(item.getContent());

        //设置底部信息
        viewHolder.bottomText.setText(item.getBText() + ">>");

        //设置时间
        if (item.getDate().length() > 16){
            // Dates longer than 16 characters keep only the first 16; shorter ones appear
            // unchanged.
            viewHolder.dateText.setText(item.getDate().substring(0, 16));
        } else {
            viewHolder.dateText.setText("" + item.getDate());
        }

        viewHolder.notifyLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showOptionsDialog(item);
                // Returning false leaves the long press unconsumed after the dialog is requested.
                return false;
            }
        });

        // Both branches set visibility because rows are recycled; without the VISIBLE branch a row
        // could stay hidden after showing a notification with no footer text.
        if (TextUtils.isEmpty(item.getBText())){
            viewHolder.divisionView.setVisibility(View.GONE);
            viewHolder.bottomText.setVisibility(View.GONE);
        } else {
            viewHolder.divisionView.setVisibility(View.VISIBLE);
            viewHolder.bottomText.setVisibility(View.VISIBLE);
        }

        viewHolder.bottomText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //跳转链接
                if (!TextUtils.isEmpty(item.getLinkUrl())){
                    // Reached only with a non-empty link; the footer text becomes the title passed
                    // to H5Activity.
                    Intent h5Intent = new Intent(context, H5Activity.class);
                    h5Intent.putExtra("url", item.getLinkUrl());
                    h5Intent.putExtra("title_text", item.getBText());
                    context.startActivity(h5Intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return notifyList == null ? 0: notifyList.size();
    }

    private void showOptionsDialog(final SystemNotify sn){
        // The dialog has one entry, so which 0 is the only case handled.
        String[] mList = {"删除"};
        AlertDialog.Builder listDia= new AlertDialog.Builder(context);
        listDia.setItems(mList, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: {
                        //删除消息
                        InitService.getInstance(context).getDaoSession().getSystemNotifyDao().delete(sn);
                        // remove(Object) drops the first element equal to sn; notifyDataSetChanged
                        // then redraws all rows, since no position is tracked here.
                        notifyList.remove(sn);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
        listDia.create().show();
    }

    /**
     * Looks up the row's views once per inflated layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView bottomText;
        public TextView contentText;
        public TextView dateText;
        public View divisionView;
        public LinearLayout notifyLayout;
        public ImageView iconImage;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_notify_title);
            bottomText = itemView.findViewById(R.id.tv_notify_bottom);
            contentText = itemView.findViewById(R.id.tv_notify_content);
            dateText = itemView.findViewById(R.id.tv_notify_date);
            iconImage = itemView.findViewById(R.id.iv_notify_icon);
            divisionView = itemView.findViewById(R.id.system_notify_division);
            notifyLayout = itemView.findViewById(R.id.system_ll);
        }
    }
}
