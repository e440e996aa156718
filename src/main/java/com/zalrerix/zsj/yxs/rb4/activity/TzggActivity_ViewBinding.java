/*
 * Assigns TzggActivity's recycler view and back row fields from a root view, requiring each to
 * exist with the matching type, and nulls both on unbind before handing over to the base binding.
 * The back row's click is wired by the activity itself, not here.
 */
package com.zalrerix.zsj.yxs.rb4.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zalrerix.zsj.yxs.R;
import com.zalrerix.zsj.yxs.base.BaseActivity_ViewBinding;

public class TzggActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TzggActivity target;

  @UiThread
  public TzggActivity_ViewBinding(TzggActivity target) {
    // Uses the activity window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TzggActivity_ViewBinding(TzggActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TzggActivity target = this.target;
    // A cleared target means the fields were already released, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.rl_back = null;

    super.unbind();
  }
}
