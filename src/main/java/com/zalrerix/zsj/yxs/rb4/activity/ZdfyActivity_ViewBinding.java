/*
 * Fills ZdfyActivity's web view, back row and title fields from a root view, requiring each view
 * to exist with the stated type, and clears them on unbind before the base binding runs. This
 * binding attaches no listeners, so no click handling for the back row is added here.
 */
package com.zalrerix.zsj.yxs.rb4.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zalrerix.zsj.yxs.R;
import com.zalrerix.zsj.yxs.base.BaseActivity_ViewBinding;

public class ZdfyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ZdfyActivity target;

  @UiThread
  public ZdfyActivity_ViewBinding(ZdfyActivity target) {
    // Uses the activity window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZdfyActivity_ViewBinding(ZdfyActivity target, View source) {
    super(target, source);

    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    ZdfyActivity target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.rl_back = null;
    target.tv_title = null;

    super.unbind();
  }
}
