/*
 * Reads notifications from the local greenDAO table. It keeps the ones sent to everyone or
 * addressed to the signed-in phone number and orders them by id. It marks them all read and stores
 * that before they go to the adapter.
 */
package cn.brivenix.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;
import cn.brivenix.adapter.SystemNotifyAdapter;
import cn.brivenix.bean.SystemNotify;
import cn.brivenix.bean.SystemNotifyDao;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.InitService;

import java.util.List;

/**
 * 系统通知: the signed-in user's notifications (type "1" for everyone, or this user's phone),
 * newest first. Opening the list marks them read, so the home badge stays hidden.
 */
public class SystemNotifyActivity extends BaseActivity {
    @Bind(R.id._title_et)
    TextView TitleEt;
    @Bind(R.id.notify_list)
    RecyclerView notifyList;
    private SystemNotifyAdapter notifyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notify);
        ButterKnife.bind(this);
        TitleEt.setText("系统通知");

        SystemNotifyDao notifyDao = InitService.getInstance(this).getDaoSession().getSystemNotifyDao();
        // The phone comes from the signed-in user held in BaseService and selects the user's
        // personal notifications.
        String phone = BaseService.getInstance().userInfo.phoneNo;
        List<SystemNotify> list = notifyDao.queryBuilder()
                .whereOr(SystemNotifyDao.Properties.Type.eq("1"), SystemNotifyDao.Properties.Phone.eq(phone))
                .orderDesc(SystemNotifyDao.Properties.Id)
                .list();
        // 标记为已读 ("1" is unread)
        for (SystemNotify sn : list) {
            sn.setIsread("0");
        }
        // All the changed rows are written in one transaction, not one write per row.
        notifyDao.updateInTx(list);

        // The adapter receives the rows already set to "0", so none of them shows as unread here.
        notifyAdapter = new SystemNotifyAdapter(this, list);
        notifyList.setLayoutManager(new LinearLayoutManager(this));
        notifyList.setAdapter(notifyAdapter);
    }

    @OnClick(R.id._title_left)
    public void onViewClicked() {
        finish();
    }
}
