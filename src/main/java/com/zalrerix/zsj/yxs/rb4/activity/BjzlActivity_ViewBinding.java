/*
 * Wires BjzlActivity's annotated fields to views found under a root view and sends clicks on the
 * save button and the back row to onViewClicked. The constructor looks up each view by id, and
 * ButterKnife's Utils throws with the quoted description if a view is missing or has the wrong
 * type. The two clicked views are kept so that unbind can remove their listeners. unbind nulls
 * every field it set, hands over to the base binding, and throws if it is called a second time.
 */
package com.zalrerix.zsj.yxs.rb4.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrerix.zsj.yxs.R;
import com.zalrerix.zsj.yxs.base.BaseActivity_ViewBinding;

public class BjzlActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BjzlActivity target;

  private View bindSaveView;
  private View bindBackView;

  @UiThread
  public BjzlActivity_ViewBinding(BjzlActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BjzlActivity_ViewBinding(final BjzlActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tv_sj = Utils.findRequiredViewAsType(source, R.id.tv_sj, "field 'tv_sj'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'bt_save' and method 'onViewClicked'");
    target.bt_save = Utils.castView(view, R.id.bt_save, "field 'bt_save'", Button.class);
    bindSaveView = view;
    // The debouncing listener drops rapid repeat taps before forwarding the click to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.et_nc = Utils.findRequiredViewAsType(source, R.id.et_nc, "field 'et_nc'", EditText.class);
    target.tv_sjh = Utils.findRequiredViewAsType(source, R.id.tv_sjh, "field 'tv_sjh'", TextView.class);
    // rl_back has no field in the activity, so it is looked up only to attach the click listener.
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
    BjzlActivity target = this.target;
    // A null target means unbind has already run, so a second call throws instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_sj = null;
    target.bt_save = null;
    target.iv_back = null;
    target.et_nc = null;
    target.tv_sjh = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // activity through the anonymous listeners.
    bindSaveView.setOnClickListener(null);
    bindSaveView = null;
    bindBackView.setOnClickListener(null);
    bindBackView = null;

    super.unbind();
  }
}
