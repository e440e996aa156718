/*
 * Wires XgmmActivity's annotated fields to views under a root view and sends clicks on the save
 * button and the back row to onViewClicked. Each lookup requires the view to exist with the stated
 * type; otherwise ButterKnife's Utils throws with the quoted description. The two clicked views
 * are kept so unbind can remove their listeners, null every field, and then defer to the base
 * binding. Calling unbind a second time throws.
 */
package com.zalrerix.zsj.yxs.rb4.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrerix.zsj.yxs.R;
import com.zalrerix.zsj.yxs.base.BaseActivity_ViewBinding;

public class XgmmActivity_ViewBinding extends BaseActivity_ViewBinding {
  private XgmmActivity target;

  private View bindSaveView;
  private View bindBackView;

  @UiThread
  public XgmmActivity_ViewBinding(XgmmActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XgmmActivity_ViewBinding(final XgmmActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // bt_save is both a field and a click source, so the view is found once, cast for the field,
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'bt_save' and method 'onViewClicked'");
    target.bt_save = Utils.castView(view, R.id.bt_save, "field 'bt_save'", Button.class);
    bindSaveView = view;
    // The debouncing listener drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.et_old = Utils.findRequiredViewAsType(source, R.id.et_old, "field 'et_old'", EditText.class);
    target.et_new = Utils.findRequiredViewAsType(source, R.id.et_new, "field 'et_new'", EditText.class);
    target.et_confirm = Utils.findRequiredViewAsType(source, R.id.et_confirm, "field 'et_confirm'", EditText.class);
    // rl_back has no field in the activity; it is looked up only so its click can be forwarded.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    bindBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    XgmmActivity target = this.target;
    // A null target marks the binding as already cleared, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bt_save = null;
    target.iv_back = null;
    target.et_old = null;
    target.et_new = null;
    target.et_confirm = null;

    // Listeners are detached before the views are dropped, so the views no longer keep the
    // activity reachable through the anonymous listeners.
    bindSaveView.setOnClickListener(null);
    bindSaveView = null;
    bindBackView.setOnClickListener(null);
    bindBackView = null;

    super.unbind();
  }
}
