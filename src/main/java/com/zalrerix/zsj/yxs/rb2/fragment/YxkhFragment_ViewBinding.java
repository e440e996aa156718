/*
 * Connects YxkhFragment to its layout when ButterKnife.bind runs in initView. The constructor
 * looks up seven views by ID, including both switches and the record count text. unbind sets all
 * seven fields back to null, after which this binding can't be used again.
 */
package com.zalrerix.zsj.yxs.rb2.fragment;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrerix.zsj.yxs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class YxkhFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private YxkhFragment target;

  @UiThread
  public YxkhFragment_ViewBinding(YxkhFragment target, View source) {
    this.target = target;

    // A missing ID or a view of another class throws here, naming the field, so the layout must
    // contain every one of these views, even the ones the fragment hides.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_zdwh = Utils.findRequiredViewAsType(source, R.id.tv_zdwh, "field 'tv_zdwh'", TextView.class);
    target.sb_button = Utils.findRequiredViewAsType(source, R.id.sb_button, "field 'sb_button'", Switch.class);
    target.tv_dndb = Utils.findRequiredViewAsType(source, R.id.tv_dndb, "field 'tv_dndb'", TextView.class);
    target.sb_db = Utils.findRequiredViewAsType(source, R.id.sb_db, "field 'sb_db'", Switch.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YxkhFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.tv_zdwh = null;
    target.sb_button = null;
    target.tv_dndb = null;
    target.sb_db = null;
    target.tv_num = null;
  }
}
