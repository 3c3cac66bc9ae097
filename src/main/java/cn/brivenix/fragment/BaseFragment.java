/*
 * Base fragment that gives subclasses shared helpers: runtime permission requests through
 * AndPermission, with this fragment as the callback, and a popup window that dims its activity
 * while open. On creation it hands its context to the BaseService singleton, so that service holds
 * the context of the most recently created fragment. The popup helper changes the whole window's
 * alpha and relies on its dismiss listener to restore it.
 */
package cn.brivenix.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.brivenix.services.BaseService;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

/**
 * A static initializer runs once when the class loads and turns on AppCompat vector drawables from
 * resources, which affects every view inflated afterwards, not only this fragment's.
 */
public class BaseFragment extends Fragment implements PermissionListener {

    static {
        //高版本使用矢量图
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each time any subclass is created, it overwrites the shared context, so the last
        // fragment created wins.
        BaseService.getInstance().context = getContext();
    }

    //-- to fit permission
    @Override public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

    }


    @Override public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
        // Only permissions denied with "never ask again" lead to the settings dialog; an ordinary
        // denial is ignored here, and 300 is the request code given to that dialog.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, 300)
                         .show();
        }
    }


    /**
     * This method always uses request code 1, so callbacks cannot tell two requests made through
     * it apart; requestPermissionsWithCode exists for that case.
     */
    protected void requestPermissions(String... permissions) {
        AndPermission.with(this)
                     .requestCode(1)
                     .permission(permissions)
                     .callback(this)
                     // 权限被拒后再次申请时的说明对话框
                     .rationale(new RationaleListener() {
                                    @Override
                                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                        // This dialog shows when a permission the user already
                                        // denied is requested again, and the Rationale object lets
                                        // it resume or cancel the request.
                                        AndPermission.rationaleDialog(getContext(), rationale).show();
                                    }
                                }
                     )
                     .start();
    }

    //多个权限请求时需要区分RequestCode
    protected void requestPermissionsWithCode(int code, String... permissions) {
        AndPermission.with(this)
                     .requestCode(code)
                     .permission(permissions)
                     .callback(this)
                     // 权限被拒后再次申请时的说明对话框
                     .rationale(new RationaleListener() {
                                    @Override
                                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                        AndPermission.rationaleDialog(getContext(), rationale).show();
                                    }
                                }
                     )
                     .start();
    }

    //------- to fix popupwindow alpha------------
    protected PopupWindow showPopupWindow(View view, int gravity) {
        // 背景变暗
        WindowManager.LayoutParams lp = getActivity().getWindow()
                                                     .getAttributes();
        // Dims the activity's entire window, not just the area behind the popup; the dismiss
        // listener below undoes this.
        lp.alpha = 0.6f;
        getActivity().getWindow()
                     .setAttributes(lp);

        // The popup is sized to its content and is focusable (last argument).
        PopupWindow pop = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        pop.setTouchable(true);
        // With outside touches enabled and a background drawable set, tapping outside the popup
        // dismisses it, which fires the listener that restores the alpha.
        pop.setOutsideTouchable(true);
        //设置背景
        pop.setBackgroundDrawable(new BitmapDrawable());
        //设置显示位置
        pop.showAtLocation(view, gravity, 0, 0);

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //pop消失后背景颜色也变回来
                WindowManager.LayoutParams lp = getActivity().getWindow()
                                                             .getAttributes();
                // Resets to full opacity, whatever the value was before the popup opened.
                lp.alpha = 1.0f;
                getActivity().getWindow()
                             .setAttributes(lp);
            }
        });
        // Returned so callers can attach their own handlers and dismiss it themselves.
        return pop;
    }
}
