/*
 * Binds MainActivity's six views by id and routes clicks on the two tab layouts to onViewClicked;
 * unbind clears the same fields. findRequiredView throws if a view id is missing from the layout.
 * DebouncingOnClickListener drops rapid repeat clicks, so one tap cannot switch tabs twice.
 */
package cn.brivenix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.brivenix.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_home_fragment, "field 'rlHomeFragment' and method 'onViewClicked'");
    target.rlHomeFragment = finder.castView(view, R.id.rl_home_fragment, "field 'rlHomeFragment'");
    // onViewClicked receives the layout view itself, so view.getId() there is
    // R.id.rl_home_fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_my_fragment, "field 'rlMyFragment' and method 'onViewClicked'");
    target.rlMyFragment = finder.castView(view, R.id.rl_my_fragment, "field 'rlMyFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_home, "field 'ivHome'");
    target.ivHome = finder.castView(view, R.id.iv_home, "field 'ivHome'");
    view = finder.findRequiredView(source, R.id.tv_home, "field 'tvHome'");
    target.tvHome = finder.castView(view, R.id.tv_home, "field 'tvHome'");
    view = finder.findRequiredView(source, R.id.iv_my, "field 'ivMy'");
    target.ivMy = finder.castView(view, R.id.iv_my, "field 'ivMy'");
    view = finder.findRequiredView(source, R.id.tv_my, "field 'tvMy'");
    target.tvMy = finder.castView(view, R.id.tv_my, "field 'tvMy'");
  }

  /**
   * Nulls every field bound above so the activity holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.rlHomeFragment = null;
    target.rlMyFragment = null;
    target.ivHome = null;
    target.tvHome = null;
    target.ivMy = null;
    target.tvMy = null;
  }
}
