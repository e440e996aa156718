/*
 * Connects HlxsFragment's five annotated fields to views found by id in source: the list, the
 * refresh layout, the two switches and the record count. unbind nulls the same five fields and can
 * run only once, since a second call finds target null and throws IllegalStateException.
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

public class HlxsFragment_ViewBinding implements Unbinder {
  private HlxsFragment target;

  @UiThread
  public HlxsFragment_ViewBinding(HlxsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.sb_button = Utils.findRequiredViewAsType(source, R.id.sb_button, "field 'sb_button'", Switch.class);
    target.sb_db = Utils.findRequiredViewAsType(source, R.id.sb_db, "field 'sb_db'", Switch.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HlxsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.sb_button = null;
    target.sb_db = null;
    target.tv_num = null;
  }
}
