/*
 * Connects Rb4Fragment's annotated fields and click handler to a given view tree. The constructor
 * looks up each required view by id, stores it in the fragment's field with a type check, and
 * gives ten clickable views a debounced listener that forwards the click to onViewClicked. The
 * clickable views are also kept here so unbind can remove their listeners later. unbind clears
 * every field and listener it set, and it may run only once per binder.
 */
package com.zalrerix.zsj.yxs.rb4.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrerix.zsj.yxs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class Rb4Fragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds the null and throws.
   */
  private Rb4Fragment target;

  /**
   * Held only so unbind can detach the listeners; rl_right, rl_tzgg, tx, ll_name, rl_zdfy, rl_yhxy
   * and rl_yszc have no fragment field, so these are the only handles to them.
   */
  private View rlLogoutView;
  private View rlJcgxView;
  private View rlXgmmView;
  private View rlRightView;
  private View rlTzggView;
  private View txView;
  private View llNameView;
  private View rlZdfyView;
  private View rlYhxyView;
  private View rlYszcView;

  public Rb4Fragment_ViewBinding(final Rb4Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field and method when the id is
    // missing from the layout, and castView throws when the view has the wrong type, so a layout
    // mismatch fails at binding time rather than on first use.
    view = Utils.findRequiredView(source, R.id.rl_logout, "field 'rl_logout' and method 'onViewClicked'");
    target.rl_logout = Utils.castView(view, R.id.rl_logout, "field 'rl_logout'", RelativeLayout.class);
    rlLogoutView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable step runs on the main
    // thread, and that suppression is shared by all such listeners, so a rapid double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_jcgx, "field 'rl_jcgx' and method 'onViewClicked'");
    target.rl_jcgx = Utils.castView(view, R.id.rl_jcgx, "field 'rl_jcgx'", RelativeLayout.class);
    rlJcgxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // root is bound as a field only; it gets no listener, and the fragment uses it as the popup
    // anchor.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_xgmm, "field 'rl_xgmm' and method 'onViewClicked'");
    target.rl_xgmm = Utils.castView(view, R.id.rl_xgmm, "field 'rl_xgmm'", RelativeLayout.class);
    rlXgmmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are bound by type, with no listeners.
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.rl_dot = Utils.findRequiredViewAsType(source, R.id.rl_dot, "field 'rl_dot'", RelativeLayout.class);
    target.tv_dot = Utils.findRequiredViewAsType(source, R.id.tv_dot, "field 'tv_dot'", TextView.class);
    target.tv_dqsj = Utils.findRequiredViewAsType(source, R.id.tv_dqsj, "field 'tv_dqsj'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // rl_right, like the six click-only ids after it, is looked up only to attach the listener, so
    // its description names just the method.
    view = Utils.findRequiredView(source, R.id.rl_right, "method 'onViewClicked'");
    rlRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tzgg, "method 'onViewClicked'");
    rlTzggView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tx, "method 'onViewClicked'");
    txView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_name, "method 'onViewClicked'");
    llNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_zdfy, "method 'onViewClicked'");
    rlZdfyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_yhxy, "method 'onViewClicked'");
    rlYhxyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_yszc, "method 'onViewClicked'");
    rlYszcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must run once: target is read and nulled before anything else, so a repeated call throws
   * instead of touching cleared views.
   */
  @Override
  public void unbind() {
    Rb4Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields drops its references to the view tree; code that reads them
    // after unbind sees null.
    target.rl_logout = null;
    target.rl_jcgx = null;
    target.root = null;
    target.rl_xgmm = null;
    target.iv_right = null;
    target.tv_version = null;
    target.tv_name = null;
    target.tv_id = null;
    target.rl_dot = null;
    target.tv_dot = null;
    target.tv_dqsj = null;
    target.refreshLayout = null;

    // Each listener is removed before its view reference is dropped, because the listener holds
    // the fragment as its target and would otherwise keep the fragment reachable from the view.
    rlLogoutView.setOnClickListener(null);
    rlLogoutView = null;
    rlJcgxView.setOnClickListener(null);
    rlJcgxView = null;
    rlXgmmView.setOnClickListener(null);
    rlXgmmView = null;
    rlRightView.setOnClickListener(null);
    rlRightView = null;
    rlTzggView.setOnClickListener(null);
    rlTzggView = null;
    txView.setOnClickListener(null);
    txView = null;
    llNameView.setOnClickListener(null);
    llNameView = null;
    rlZdfyView.setOnClickListener(null);
    rlZdfyView = null;
    rlYhxyView.setOnClickListener(null);
    rlYhxyView = null;
    rlYszcView.setOnClickListener(null);
    rlYszcView = null;
  }
}
