/*
 * Connects Rb2Fragment's tab host parts, layout and image fields to views found by id. It sends
 * clicks on ll_sx, iv_jia and ll_ss to target.onViewClicked, passing the clicked view so one
 * method can tell the three apart. The three clicked views are kept in fields so unbind can remove
 * their listeners after nulling the target's fields. unbind throws IllegalStateException if called
 * after a previous unbind.
 */
package com.zalrerix.zsj.yxs.rb2.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabWidget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrerix.zsj.yxs.R;
import com.zalrerix.zsj.yxs.widget.FragmentTabHost;

public class Rb2Fragment_ViewBinding implements Unbinder {
  private Rb2Fragment target;

  /**
   * Kept only so unbind can clear listeners. ll_ss has no field on the target, so llSsClickView is
   * its only reference here.
   */
  private View llSxClickView;
  private View ivJiaClickView;
  private View llSsClickView;

  @UiThread
  public Rb2Fragment_ViewBinding(final Rb2Fragment target, View source) {
    this.target = target;

    // tabcontent, tabs and tabhost use framework ids from android.R, not the app's R, so the
    // layout must declare them with those ids.
    target.tabcontent = Utils.findRequiredViewAsType(source, android.R.id.tabcontent, "field 'tabcontent'", FrameLayout.class);
    target.tabs = Utils.findRequiredViewAsType(source, android.R.id.tabs, "field 'tabs'", TabWidget.class);
    target.contentMain = Utils.findRequiredViewAsType(source, R.id.content_main, "field 'contentMain'", LinearLayout.class);
    View view;
    // findRequiredView then castView lets one lookup serve both the ll_sx field and its click
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_sx, "field 'll_sx' and method 'onViewClicked'");
    target.ll_sx = Utils.castView(view, R.id.ll_sx, "field 'll_sx'", LinearLayout.class);
    llSxClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fragmentTabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'fragmentTabHost'", FragmentTabHost.class);
    view = Utils.findRequiredView(source, R.id.iv_jia, "field 'ivJia' and method 'onViewClicked'");
    target.ivJia = Utils.castView(view, R.id.iv_jia, "field 'ivJia'", ImageView.class);
    ivJiaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivZk = Utils.findRequiredViewAsType(source, R.id.iv_zk, "field 'ivZk'", ImageView.class);
    // ll_ss is bound for its click alone; nothing is assigned to the target.
    view = Utils.findRequiredView(source, R.id.ll_ss, "method 'onViewClicked'");
    llSsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Rb2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabcontent = null;
    target.tabs = null;
    target.contentMain = null;
    target.ll_sx = null;
    target.fragmentTabHost = null;
    target.ivJia = null;
    target.ivZk = null;

    // Listeners are removed so the views no longer hold the anonymous listeners, which capture
    // target.
    llSxClickView.setOnClickListener(null);
    llSxClickView = null;
    ivJiaClickView.setOnClickListener(null);
    ivJiaClickView = null;
    llSsClickView.setOnClickListener(null);
    llSsClickView = null;
  }
}
