/*
 * Looks up each view of KehuDetailActivity by id under source, casts it to the field's type and
 * stores it on the target, and gives every clickable view a debouncing listener that forwards to
 * the target's onViewClicked. unbind undoes all of it: it clears the target's fields, detaches the
 * listeners through this binder's own references, then lets the base binder clear its part.
 * Because each lookup is required, a layout missing any of these ids, or holding one with the
 * wrong type, makes construction throw.
 */
package com.zalrerix.zsj.yxs.rb2.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrerix.zsj.yxs.R;
import com.zalrerix.zsj.yxs.base.BaseActivity_ViewBinding;

/**
 * Binds KehuDetailActivity's views on top of the BaseActivity ones and routes the clicks of the
 * OnClick ids to onViewClicked; rl_back and rl_more are bound for the click only.
 */
public class KehuDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept only until unbind; null afterwards is how a second unbind is detected.
   */
  private KehuDetailActivity target;

  /**
   * Separate references to each clicked view, so unbind can remove listeners after the target's
   * fields are nulled; for rl_back and rl_more these are the only references.
   */
  private View tvPreView;
  private View tvNextView;
  private View ivPhoneView;
  private View ivDhxjView;
  private View rlMaleView;
  private View rlSxView;
  private View btSaveView;
  private View pressBtnView;
  private View tvKstxView;
  private View ivCloseView;
  private View rlBackView;
  private View rlMoreView;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be in
   * its window when this runs.
   */
  @UiThread
  public KehuDetailActivity_ViewBinding(KehuDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KehuDetailActivity_ViewBinding(final KehuDetailActivity target, View source) {
    // The base binder fills the BaseActivity fields from the same root first.
    super(target, source);

    this.target = target;

    // Scratch holder reused for each clickable id: found untyped, cast for the field, remembered
    // and given a listener.
    View view;
    // The description string only goes into the exception message when the id is missing or the
    // view has another type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_pre, "field 'tvPre' and method 'onViewClicked'");
    target.tvPre = Utils.castView(view, R.id.tv_pre, "field 'tvPre'", TextView.class);
    tvPreView = view;
    // The debouncing listener ignores a click that comes before the main thread has handled the
    // previous one, and that gate is shared by all such listeners, so a quick double tap, or two
    // near-simultaneous taps on different views, reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All twelve clickable views land in this one method, which gets the view so it can tell
        // them apart by id.
        target.onViewClicked(p0);
      }
    });
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_phone, "field 'ivPhone' and method 'onViewClicked'");
    target.ivPhone = Utils.castView(view, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
    ivPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivYxbq = Utils.findRequiredViewAsType(source, R.id.iv_yxbq, "field 'ivYxbq'", ImageView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_dhxj, "field 'ivDhxj' and method 'onViewClicked'");
    target.ivDhxj = Utils.castView(view, R.id.iv_dhxj, "field 'ivDhxj'", ImageView.class);
    ivDhxjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_male, "field 'rlMale' and method 'onViewClicked'");
    target.rlMale = Utils.castView(view, R.id.rl_male, "field 'rlMale'", RelativeLayout.class);
    rlMaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sx, "field 'rlSx' and method 'onViewClicked'");
    target.rlSx = Utils.castView(view, R.id.rl_sx, "field 'rlSx'", RelativeLayout.class);
    rlSxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    // The field ivName holds the EditText whose id is tv_name; search the layout by the id, not
    // the field name.
    target.ivName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'ivName'", EditText.class);
    target.tvMale = Utils.findRequiredViewAsType(source, R.id.tv_male, "field 'tvMale'", TextView.class);
    target.ivMale = Utils.findRequiredViewAsType(source, R.id.iv_male, "field 'ivMale'", ImageView.class);
    target.etDhxj = Utils.findRequiredViewAsType(source, R.id.et_dhxj, "field 'etDhxj'", EditText.class);
    target.tvSx = Utils.findRequiredViewAsType(source, R.id.tv_sx, "field 'tvSx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onViewClicked'");
    target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", Button.class);
    btSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Field names and ids differ here: timeTV is music_time, currentime is music_firsttime,
    // seekBar is playSeekBar.
    target.timeTV = Utils.findRequiredViewAsType(source, R.id.music_time, "field 'timeTV'", TextView.class);
    target.currentime = Utils.findRequiredViewAsType(source, R.id.music_firsttime, "field 'currentime'", TextView.class);
    // The player button is both a stored ImageView and a click source.
    view = Utils.findRequiredView(source, R.id.music_pressbtn, "field 'pressBtn' and method 'onViewClicked'");
    target.pressBtn = Utils.castView(view, R.id.music_pressbtn, "field 'pressBtn'", ImageView.class);
    pressBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.playSeekBar, "field 'seekBar'", SeekBar.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_kstx, "field 'tvKstx' and method 'onViewClicked'");
    target.tvKstx = Utils.castView(view, R.id.tv_kstx, "field 'tvKstx'", TextView.class);
    tvKstxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain lookups with no listener, stored only on the target.
    target.rlChoose = Utils.findRequiredViewAsType(source, R.id.rl_choose, "field 'rlChoose'", RelativeLayout.class);
    target.tv_bdcs = Utils.findRequiredViewAsType(source, R.id.tv_bdcs, "field 'tv_bdcs'", TextView.class);
    target.ll_status_ybd = Utils.findRequiredViewAsType(source, R.id.ll_status_ybd, "field 'll_status_ybd'", LinearLayout.class);
    target.ll_status_wbd = Utils.findRequiredViewAsType(source, R.id.ll_status_wbd, "field 'll_status_wbd'", LinearLayout.class);
    // The description names only the method: these two views have no target field, and each
    // clicked view is kept only in rlBackView and rlMoreView.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_more, "method 'onViewClicked'");
    rlMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must be called at most once; the target is taken and cleared before anything else, so a second
   * call throws instead of touching the views again.
   */
  @Override
  public void unbind() {
    KehuDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set on the target is nulled here, so a new binding in the
    // constructor needs its line here too.
    target.ivBack = null;
    target.ivRight = null;
    target.tvPre = null;
    target.tvNum = null;
    target.tvNext = null;
    target.tvPhone = null;
    target.ivPhone = null;
    target.ivYxbq = null;
    target.tvFrom = null;
    target.tvTime = null;
    target.ivDhxj = null;
    target.rlMale = null;
    target.rlSx = null;
    target.llRecord = null;
    target.llBottom = null;
    target.ivName = null;
    target.tvMale = null;
    target.ivMale = null;
    target.etDhxj = null;
    target.tvSx = null;
    target.btSave = null;
    target.timeTV = null;
    target.currentime = null;
    target.pressBtn = null;
    target.seekBar = null;
    target.root = null;
    target.tvKstx = null;
    target.ivClose = null;
    target.rlChoose = null;
    target.tv_bdcs = null;
    target.ll_status_ybd = null;
    target.ll_status_wbd = null;

    // Listeners are detached through this binder's copies because the target's fields were already
    // cleared above.
    tvPreView.setOnClickListener(null);
    tvPreView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    ivPhoneView.setOnClickListener(null);
    ivPhoneView = null;
    ivDhxjView.setOnClickListener(null);
    ivDhxjView = null;
    rlMaleView.setOnClickListener(null);
    rlMaleView = null;
    rlSxView.setOnClickListener(null);
    rlSxView = null;
    btSaveView.setOnClickListener(null);
    btSaveView = null;
    pressBtnView.setOnClickListener(null);
    pressBtnView = null;
    tvKstxView.setOnClickListener(null);
    tvKstxView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    rlMoreView.setOnClickListener(null);
    rlMoreView = null;

    // The base binder clears the BaseActivity fields last, the reverse of the constructor's order.
    super.unbind();
  }
}
