/*
 * Connects GsghFragment's seven annotated fields to views found by id in source. The constructor
 * requires every view to exist and match its type, and unbind nulls them all again. unbind works
 * once and throws IllegalStateException on a second call, because this.target is cleared first.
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

public class GsghFragment_ViewBinding implements Unbinder {
  private GsghFragment target;

  @UiThread
  public GsghFragment_ViewBinding(GsghFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another class; the quoted
    // field name is used in that error message.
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
    GsghFragment target = this.target;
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
