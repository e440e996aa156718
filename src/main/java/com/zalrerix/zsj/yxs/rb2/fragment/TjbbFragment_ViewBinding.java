/*
 * Fills TjbbFragment's view fields from an inflated layout and empties them again. The constructor
 * looks up eight views by ID and casts each one to its field's type. unbind then releases them, so
 * it must come after construction and run only once.
 */
package com.zalrerix.zsj.yxs.rb2.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrerix.zsj.yxs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TjbbFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null here afterwards marks the bindings as already cleared.
   */
  private TjbbFragment target;

  @UiThread
  public TjbbFragment_ViewBinding(TjbbFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the layout lacks the ID or the view has
    // another class, so the layout and these field types must stay in step.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tv_call_num = Utils.findRequiredViewAsType(source, R.id.tv_call_num, "field 'tv_call_num'", TextView.class);
    target.tv_yjt = Utils.findRequiredViewAsType(source, R.id.tv_yjt, "field 'tv_yjt'", TextView.class);
    target.tv_wjt = Utils.findRequiredViewAsType(source, R.id.tv_wjt, "field 'tv_wjt'", TextView.class);
    target.tv_jtl = Utils.findRequiredViewAsType(source, R.id.tv_jtl, "field 'tv_jtl'", TextView.class);
    target.tv_time_z = Utils.findRequiredViewAsType(source, R.id.tv_time_z, "field 'tv_time_z'", TextView.class);
    target.tv_time_pj = Utils.findRequiredViewAsType(source, R.id.tv_time_pj, "field 'tv_time_pj'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TjbbFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second unbind hits the exception above
    // instead of touching a fragment whose views were already released.
    this.target = null;

    target.recyclerView = null;
    target.tv_call_num = null;
    target.tv_yjt = null;
    target.tv_wjt = null;
    target.tv_jtl = null;
    target.tv_time_z = null;
    target.tv_time_pj = null;
    target.refreshLayout = null;
  }
}
