/*
 * Shows the signed-in phone number from the shared BaseService session, or a not-signed-in text
 * when userInfo is null. Views are bound with ButterKnife when the view is created and unbound
 * when it is destroyed. The text is refreshed both at creation and each time the hidden tab is
 * shown again, so a sign-in or sign-out made on another screen appears here.
 */
package cn.brivenix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.brivenix.R;
import cn.brivenix.services.BaseService;

/**
 * 我的: who is signed in.
 */
public class MyFragment extends BaseFragment {
    @Bind(R.id.tv_my_phone)
    TextView phoneTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my, container, false);
        ButterKnife.bind(this, rootView);
        showUser();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound field, so the fragment keeps no reference to a destroyed
        // view.
        ButterKnife.unbind(this);
    }

    // MainActivity shows this tab again with show(), not by creating it anew
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showUser();
        }
    }

    private void showUser() {
        if (BaseService.getInstance().userInfo != null) {
            phoneTv.setText("手机号：" + BaseService.getInstance().userInfo.phoneNo);
        } else {
            phoneTv.setText("未登录");
        }
    }
}
