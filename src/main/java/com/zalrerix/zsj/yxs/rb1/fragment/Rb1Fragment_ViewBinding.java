/*
 * Looks up the refreshLayout view by id in the given root and assigns it to the fragment's field.
 * unbind clears that field and drops the target, so a second unbind throws.
 */
package com.zalrerix.zsj.yxs.rb1.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrerix.zsj.yxs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class Rb1Fragment_ViewBinding implements Unbinder {
  private Rb1Fragment target;

  public Rb1Fragment_ViewBinding(Rb1Fragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    Rb1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
  }
}
