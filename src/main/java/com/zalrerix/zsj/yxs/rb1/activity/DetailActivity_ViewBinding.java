package com.zalrerix.zsj.yxs.rb1.activity;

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
 * Binds DetailActivity's views on top of the BaseActivity ones and routes the clicks of the
 * OnClick ids to onViewClicked; rl_back and rl_more are bound for the click only.
 */
public class DetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DetailActivity target;

  private View btSaveView;
  private View ivDhxjView;
  private View ivPhoneView;
  private View tvKstxView;
  private View tvNextView;
  private View tvPreView;
  private View ivCloseView;
  private View rlMaleView;
  private View rlSxView;
  private View pressBtnView;
  private View rlBackView;
  private View rlMoreView;

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onViewClicked'");
    target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", Button.class);
    btSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etDhxj = Utils.findRequiredViewAsType(source, R.id.et_dhxj, "field 'etDhxj'", EditText.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_dhxj, "field 'ivDhxj' and method 'onViewClicked'");
    target.ivDhxj = Utils.castView(view, R.id.iv_dhxj, "field 'ivDhxj'", ImageView.class);
    ivDhxjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMale = Utils.findRequiredViewAsType(source, R.id.iv_male, "field 'ivMale'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_phone, "field 'ivPhone' and method 'onViewClicked'");
    target.ivPhone = Utils.castView(view, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
    ivPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.ivYxbq = Utils.findRequiredViewAsType(source, R.id.iv_yxbq, "field 'ivYxbq'", ImageView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_kstx, "field 'tvKstx' and method 'onViewClicked'");
    target.tvKstx = Utils.castView(view, R.id.tv_kstx, "field 'tvKstx'", TextView.class);
    tvKstxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMale = Utils.findRequiredViewAsType(source, R.id.tv_male, "field 'tvMale'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pre, "field 'tvPre' and method 'onViewClicked'");
    target.tvPre = Utils.castView(view, R.id.tv_pre, "field 'tvPre'", TextView.class);
    tvPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSx = Utils.findRequiredViewAsType(source, R.id.tv_sx, "field 'tvSx'", TextView.class);
    target.rlChoose = Utils.findRequiredViewAsType(source, R.id.rl_choose, "field 'rlChoose'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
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
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.playSeekBar, "field 'seekBar'", SeekBar.class);
    target.currentime = Utils.findRequiredViewAsType(source, R.id.music_firsttime, "field 'currentime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.music_pressbtn, "field 'pressBtn' and method 'onViewClicked'");
    target.pressBtn = Utils.castView(view, R.id.music_pressbtn, "field 'pressBtn'", ImageView.class);
    pressBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.timeTV = Utils.findRequiredViewAsType(source, R.id.music_time, "field 'timeTV'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.ivName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'ivName'", EditText.class);
    target.llRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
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

  @Override
  public void unbind() {
    DetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btSave = null;
    target.etDhxj = null;
    target.ivBack = null;
    target.ivDhxj = null;
    target.ivMale = null;
    target.ivPhone = null;
    target.ivRight = null;
    target.ivYxbq = null;
    target.tvFrom = null;
    target.tvKstx = null;
    target.tvMale = null;
    target.tvNext = null;
    target.tvPre = null;
    target.tvSx = null;
    target.rlChoose = null;
    target.ivClose = null;
    target.llBottom = null;
    target.rlMale = null;
    target.rlSx = null;
    target.seekBar = null;
    target.currentime = null;
    target.pressBtn = null;
    target.timeTV = null;
    target.tvPhone = null;
    target.ivName = null;
    target.llRecord = null;
    target.tvTime = null;
    target.tvNum = null;
    target.root = null;

    btSaveView.setOnClickListener(null);
    btSaveView = null;
    ivDhxjView.setOnClickListener(null);
    ivDhxjView = null;
    ivPhoneView.setOnClickListener(null);
    ivPhoneView = null;
    tvKstxView.setOnClickListener(null);
    tvKstxView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvPreView.setOnClickListener(null);
    tvPreView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    rlMaleView.setOnClickListener(null);
    rlMaleView = null;
    rlSxView.setOnClickListener(null);
    rlSxView = null;
    pressBtnView.setOnClickListener(null);
    pressBtnView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    rlMoreView.setOnClickListener(null);
    rlMoreView = null;

    super.unbind();
  }
}
