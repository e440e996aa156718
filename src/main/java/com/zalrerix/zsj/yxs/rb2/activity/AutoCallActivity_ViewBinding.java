/*
 * Wires the activity's views for ButterKnife. Each field is found by id in source and cast to its
 * type, and the six clickable ones get a debouncing listener that forwards to onViewClicked. Those
 * six views are also kept here so unbind can remove their listeners after it clears the activity's
 * fields and the target.
 */
package com.zalrerix.zsj.yxs.rb2.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrerix.zsj.yxs.R;

public class AutoCallActivity_ViewBinding implements Unbinder {
  private AutoCallActivity target;

  private View tvTzbdView;
  private View tvJsView;
  private View llJwxView;
  private View llFdxView;
  private View llJlxjView;
  private View llCbView;

  /**
   * Uses the window's decor view as the root, so setContentView must have run before this;
   * onCreate binds right after it.
   */
  public AutoCallActivity_ViewBinding(AutoCallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AutoCallActivity_ViewBinding(final AutoCallActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // message names the field.
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    // One lookup serves both the field and the click handler, so its description names both.
    view = Utils.findRequiredView(source, R.id.tv_tzbd, "field 'tv_tzbd' and method 'onViewClicked'");
    target.tv_tzbd = Utils.castView(view, R.id.tv_tzbd, "field 'tv_tzbd'", TextView.class);
    tvTzbdView = view;
    // The debouncing listener ignores repeat clicks that come too quickly, so a double tap runs
    // the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_js, "field 'tv_js' and method 'onViewClicked'");
    target.tv_js = Utils.castView(view, R.id.tv_js, "field 'tv_js'", TextView.class);
    tvJsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_jwx, "field 'll_jwx' and method 'onViewClicked'");
    target.ll_jwx = Utils.castView(view, R.id.ll_jwx, "field 'll_jwx'", LinearLayout.class);
    llJwxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fdx, "field 'll_fdx' and method 'onViewClicked'");
    target.ll_fdx = Utils.castView(view, R.id.ll_fdx, "field 'll_fdx'", LinearLayout.class);
    llFdxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_jlxj, "field 'll_jlxj' and method 'onViewClicked'");
    target.ll_jlxj = Utils.castView(view, R.id.ll_jlxj, "field 'll_jlxj'", LinearLayout.class);
    llJlxjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cb, "field 'll_cb' and method 'onViewClicked'");
    target.ll_cb = Utils.castView(view, R.id.ll_cb, "field 'll_cb'", LinearLayout.class);
    llCbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AutoCallActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_phone = null;
    target.tv_tzbd = null;
    target.tv_js = null;
    target.ll_jwx = null;
    target.ll_fdx = null;
    target.ll_jlxj = null;
    target.ll_cb = null;

    // tv_phone has no listener and so no saved view; only the six clickable views are detached and
    // released here.
    tvTzbdView.setOnClickListener(null);
    tvTzbdView = null;
    tvJsView.setOnClickListener(null);
    tvJsView = null;
    llJwxView.setOnClickListener(null);
    llJwxView = null;
    llFdxView.setOnClickListener(null);
    llFdxView = null;
    llJlxjView.setOnClickListener(null);
    llJlxjView = null;
    llCbView.setOnClickListener(null);
    llCbView = null;
  }
}
