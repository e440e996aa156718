/*
 * Hosts a four-tab client-list screen in a FragmentTabHost and keeps a shared `type` field (0 to
 * 3) in step with the visible tab. That field decides which child fragment gets refreshed and what
 * `type` value goes with searches, imports and uploads. A filter popup turns three segment choices
 * and a date range into the string filter fields, then calls refresh on the current child, found
 * by its tab tag. A second popup menu offers ways to add numbers: manual entry, a photo sent to an
 * OCR endpoint, picked contacts, or a picked file to upload. Their results come back by request
 * code or callback, and each success refreshes the current child with the stored filters; initView
 * must run before any click, since it builds tabItemList, the tab host and mPermissionsModel.
 */
package com.zalrerix.zsj.yxs.rb2.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.awen.contact.model.ContactsInfo;
import com.awen.contact.model.PermissionsModel;
import com.awen.contact.view.ContactSelectorActivity;
import com.blankj.utilcode.util.SizeUtils;
import com.flyco.tablayout.SegmentTabLayout;
import com.zalrerix.zsj.yxs.Constant;
import com.zalrerix.zsj.yxs.MyApplication;
import com.zalrerix.zsj.yxs.R;
import com.zalrerix.zsj.yxs.base.BaseFragment;
import com.zalrerix.zsj.yxs.rb1.bean.LoginBean;
import com.zalrerix.zsj.yxs.rb1.bean.TuPianBean;
import com.zalrerix.zsj.yxs.rb2.activity.HmlrActivity;
import com.zalrerix.zsj.yxs.rb2.activity.SearchActivity;
import com.zalrerix.zsj.yxs.rb2.bean.OCRBean;
import com.zalrerix.zsj.yxs.rb2.bean.UploadFileBean;
import com.zalrerix.zsj.yxs.utils.httputils.HttpUtils;
import com.zalrerix.zsj.yxs.utils.httputils.net.RequestCallBack;
import com.zalrerix.zsj.yxs.utils.picture.GlideEngine;
import com.zalrerix.zsj.yxs.widget.FragmentTabHost;
import com.zalrerix.zsj.yxs.widget.TriangleDrawable;
import com.zalrerix.zsj.yxs.widget.filepicker.LFilePicker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.orhanobut.hawk.Hawk;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.zyyoona7.popup.EasyPopup;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements OnTabChangeListener so that setTab can register this fragment with the tab host;
 * onTabChanged then updates `type` and the plus icon whenever the user switches tabs.
 */
@SuppressLint("SimpleDateFormat")
public class Rb2Fragment extends BaseFragment implements TabHost.OnTabChangeListener {

    /**
     * Bound by ButterKnife; initTabView sets it up with the child fragment manager, which is why
     * the refresh code looks children up through getChildFragmentManager().findFragmentByTag.
     */
    @BindView(android.R.id.tabhost)
    FragmentTabHost fragmentTabHost;
    /**
     * Built once by initTabItemList; list order gives tab positions 0 to 3, and onTabChanged walks
     * it to switch each item's checked look.
     */
    private List<Rb2Fragment.TabItem> tabItemList;
    @BindView(android.R.id.tabs)
    TabWidget tabs;
    @BindView(android.R.id.tabcontent)
    FrameLayout tabcontent;

    @BindView(R.id.content_main)
    LinearLayout contentMain;
    @BindView(R.id.ll_sx)
    LinearLayout ll_sx;

    @BindView(R.id.iv_zk)
    ImageView ivZk;

    /**
     * The plus icon that opens the add menu; onTabChanged shows it when `type` is 1 or 2 and hides
     * it when `type` is 0 or 3.
     */
    @BindView(R.id.iv_jia)
    ImageView ivJia;

    /**
     * Segment labels for the filter popup rows, with three, three and six entries. The chosen
     * index, not the label, is what gets sent: the call-status index becomes call_status, the
     * call-count index becomes call_num, and the level index goes through getLevel.
     */
    private String[] mThzt = {"\u5168\u90e8", "\u5df2\u62e8\u6253", "\u672a\u62e8\u6253"};
    private String[] mYxbq = {"\u5168\u90e8", "E\u7c7b", "F\u7c7b"};
    private String[] mThcs = {"\u5168\u90e8", "1\u6b21", "2\u6b21", "3\u6b21", "4\u6b21", "5\u6b21+"};

    /**
     * Last applied segment indices, kept between popup openings so a new popup starts on the
     * previous choice; only the search and reset buttons write them.
     */
    private int thzt = 0;
    private int Yxbq = 0;
    private int Thcs = 0;
    /**
     * Current tab code. It starts at 1, the value onTabChanged gives the tab whose tag is used for
     * HlxsFragment; 0 is the GsghFragment tab, 2 the YxkhFragment tab and 3 the remaining tab,
     * which has no filter popup.
     */
    private int type = 1;
    private PermissionsModel mPermissionsModel;

    /**
     * Written by openCamera below Android Q and shown as a toast when request 200 returns.
     */
    private String mCameraImagePath;
    /**
     * Evaluated once per instance; it chooses between a MediaStore row and an app file as the
     * camera output.
     */
    private boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    /**
     * Camera output URI from openCamera; request 200 later uses it as the crop intent's data.
     */
    private Uri mCameraUri;
    /**
     * Holds whichever popup was created last, filter or menu. Click handlers inside both call
     * mPop.dismiss(), so they close the popup currently stored here.
     */
    private EasyPopup mPop;

    /**
     * Filter values sent to the child refresh; "" means no filter. call_status is the call status
     * index: "1" called, "2" not called.
     */
    String level = "";
    String call_num = "";
    String start_time = "";
    String end_time = "";
    String call_status = "";

    /**
     * 构造方法
     */
    public Rb2Fragment() {

    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.ll_sx, R.id.ll_ss, R.id.iv_jia})
    public void onViewClicked(View view) {
        // The three clickable views are the plus icon (add menu), the filter bar and the search
        // bar.
        switch (view.getId()) {
            case R.id.iv_jia:
                mPop = null;
                showMenu(view);
                break;
            case R.id.ll_sx:
                // The statistics tab (type 3) has no filter, so the click does nothing there.
                if (type == 3) {
                    return;
                }
                mPop = null;
                // A new popup is built on every click, so its views are looked up and wired again
                // each time; only the index and filter fields carry state over.
                mPop = EasyPopup.create()
                        .setContentView(getActivity(), R.layout.layout_sx)
                        .setFocusAndOutsideEnable(true)
                        .setOnViewListener(new EasyPopup.OnViewListener() {
                            @Override
                            public void initViews(View contentView, EasyPopup easyPopup) {

                                // Captured once when the popup is built; the reset button reuses
                                // this instance, so its defaults are the moment the popup opened.
                                Calendar calendar = Calendar.getInstance();


                                SegmentTabLayout tlThzt = contentView.findViewById(R.id.tl_thzt);
                                SegmentTabLayout tlYxbq = contentView.findViewById(R.id.tl_yxbq);
                                SegmentTabLayout tlThcs = contentView.findViewById(R.id.tl_thcs);

                                // Restores the last applied indices, so reopening the popup shows
                                // the filter that is in effect.
                                tlThzt.setCurrentTab(thzt);
                                tlYxbq.setCurrentTab(Yxbq);
                                tlThcs.setCurrentTab(Thcs);

                                Button btCz = contentView.findViewById(R.id.bt_cz);
                                Button btSs = contentView.findViewById(R.id.bt_ss);

                                TextView tv_time_s = contentView.findViewById(R.id.tv_time_s);
                                TextView tv_time_e = contentView.findViewById(R.id.tv_time_e);

                                // Shows today without zero padding, as year-month-day, for example
                                // "…-3-5" for 5 March. This default text is not copied into
                                // start_time; only a date picked in the dialog is.
                                tv_time_s.setText(String.format("%d-%d-%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
                                Log.e("hdc", "getCurrentMonthLastDay=: " + getCurrentMonthLastDay());
                                // The end date defaults to tomorrow. On the last day of the month
                                // it becomes day 1 of the next month instead. MONTH is zero-based,
                                // so +1 gives this month and +2 the next. For example, on January
                                // 31 (MONTH = 0, last day 31) it shows "year-2-1", and on December
                                // 31 (MONTH = 11) day 1 of January of the next year.
                                if (getCurrentMonthLastDay() > calendar.get(Calendar.DAY_OF_MONTH)) {
                                    tv_time_e.setText(String.format("%d-%d-%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH) + 1));
                                } else {
                                    tv_time_e.setText(String.format("%d-%d-%d", calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH) / 11, (calendar.get(Calendar.MONTH) + 1) % 12 + 1, 1));
                                }

                                tv_time_s.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Reads the shown date back from the text: the parts are
                                        // year, one-based month and day, and the month is lowered
                                        // by 1 because DatePickerDialog counts months from 0. A
                                        // text with month 3 opens the picker on month index 2.
                                        String content = tv_time_s.getText().toString();
                                        String[] split = content.split("-");
                                        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                                            @Override
                                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                                // onDateSet gives a zero-based month, so +1 restores
                                                // the same one-based form the text uses; the value
                                                // is then stored as start_time.
                                                String date = String.format("%d-%d-%d", year, monthOfYear + 1, dayOfMonth);
                                                tv_time_s.setText(date);
                                                start_time = tv_time_s.getText().toString();

                                            }
                                        }, Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2])).show();
                                    }
                                });
                                // Same parsing and formatting as the start date, but a picked date
                                // lands in end_time.
                                tv_time_e.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String content = tv_time_e.getText().toString();
                                        String[] split = content.split("-");
                                        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                                            @Override
                                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                                String date = String.format("%d-%d-%d", year, monthOfYear + 1, dayOfMonth);
                                                tv_time_e.setText(date);
                                                end_time = tv_time_e.getText().toString();

                                            }
                                        }, Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2])).show();
                                    }
                                });

                                btCz.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Resets the segments and saved indices to the first
                                        // entry, whose index 0 means no filter.
                                        tlThcs.setCurrentTab(0);
                                        tlThzt.setCurrentTab(0);
                                        tlYxbq.setCurrentTab(0);

                                        thzt = 0;
                                        Yxbq = 0;
                                        Thcs = 0;

                                        // Clearing these only changes the stored filter; children
                                        // keep their current list until the search button calls
                                        // refresh.
                                        start_time = "";
                                        end_time = "";
                                        call_num = "";
                                        level = "";
                                        call_status = "";

                                        // Restores the end date with the same
                                        // tomorrow-or-first-of-next-month rule used when the popup
                                        // opens.
                                        if (getCurrentMonthLastDay() > calendar.get(Calendar.DAY_OF_MONTH)) {
                                            tv_time_e.setText(String.format("%d-%d-%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH) + 1));
                                        } else {
                                            tv_time_e.setText(String.format("%d-%d-%d", calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH) / 11, (calendar.get(Calendar.MONTH) + 1) % 12 + 1, 1));
                                        }
                                        tv_time_s.setText(String.format("%d-%d-%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));

                                    }
                                });


                                btSs.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //刷新数据

                                        mPop.dismiss();
                                        // Applies the filter. A nonzero index is sent as its
                                        // number, for example call-count index 3 gives call_num
                                        // "3", while index 0 gives "". The level index is mapped
                                        // by getLevel, so index 2 gives "5".
                                        thzt = tlThzt.getCurrentTab();
                                        Yxbq = tlYxbq.getCurrentTab();
                                        Thcs = tlThcs.getCurrentTab();
                                        call_num = tlThcs.getCurrentTab() != 0 ? tlThcs.getCurrentTab() + "" : "";
                                        call_status = tlThzt.getCurrentTab() != 0 ? tlThzt.getCurrentTab() + "" : "";
                                        level = getLevel(tlYxbq.getCurrentTab());
                                        // Picks the child for the current tab by its tab tag, and
                                        // the cast must match the class added under that tag. Type
                                        // 3 is never handled here, because the popup does not open
                                        // on that tab.
                                        if (type == 1) {
                                            Log.e("hdc", "onActivityResult: ");
                                            HlxsFragment fragment = (HlxsFragment) getChildFragmentManager().findFragmentByTag("\u6d77\u91cf\u7ebf\u7d22");
                                            //刷新fragment
                                            fragment.refresh(level, call_num, start_time, end_time, call_status);
                                        } else if (type == 0) {
                                            Log.e("hdc", "onActivityResult: ");
                                            GsghFragment fragment = (GsghFragment) getChildFragmentManager().findFragmentByTag("\u516c\u53f8\u516c\u6d77");
                                            //刷新fragment
                                            fragment.refresh(level, call_num, start_time, end_time, call_status);
                                        } else if (type == 2) {
                                            Log.e("hdc", "onActivityResult: ");
                                            YxkhFragment fragment = (YxkhFragment) getChildFragmentManager().findFragmentByTag("\u610f\u5411\u5ba2\u6237");
                                            //刷新fragment
                                            fragment.refresh(level, call_num, start_time, end_time, call_status);
                                        }
                                    }
                                });

                                // Gives each segment row its labels from the arrays above.
                                tlThzt.setTabData(mThzt);
                                tlYxbq.setTabData(mYxbq);
                                tlThcs.setTabData(mThcs);
                            }
                        })
                        .setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                            }
                        })
                        .apply();
                // Anchors the popup to a view in the activity's layout, found by id, not to the
                // clicked view.
                View anchor = getActivity().findViewById(R.id.view);
                mPop.showAtAnchorView(anchor, 2, 1);
                break;
            case R.id.ll_ss:
                //搜索
                openActivity(new Intent(getContext(), SearchActivity.class).putExtra("type", type + ""));
                break;
        }
    }

    /**
     * Sets the day to 1 and rolls it back one day. roll changes only the day field and wraps
     * within the month, so this gives the month's last day, for example 30 in a 30-day month and
     * 29 in a leap-year February. Used to choose between tomorrow and the first of next month.
     */
    public static int getCurrentMonthLastDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);//把日期设置为当月第一天
        calendar.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
        return calendar.get(Calendar.DATE);
    }

    /**
     * Builds the add menu popup with a dimmed background; handleListPop wires its entries when the
     * views are created.
     */
    private void showMenu(View anchor) {
        mPop = EasyPopup.create()
                .setContext(getActivity())
                .setContentView(R.layout.pop_right_pop)
                .setAnimationStyle(R.style.RightTop2PopAnim)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup popup) {
                        //处理popWindow 显示内容
                        handleListPop(view, popup);
                    }

                })
                //是否允许点击PopupWindow之外的地方消失
                .setFocusAndOutsideEnable(true)
                //允许背景变暗
                .setBackgroundDimEnable(true)
                //变暗的透明度(0-1)，0为完全透明
                .setDimValue(0.5f)
                .apply();

        // Offsets in pixels: the x offset uses 20dp converted to pixels, while 80 is taken as raw
        // pixels. For an anchor 60px wide and 60px high at 3x density: offsetX = 60 - 30 = 30 and
        // offsetY = (80 - 60) / 2 = 10.
        int offsetX = SizeUtils.dp2px(20) - anchor.getWidth() / 2;
        int offsetY = (80 - anchor.getHeight()) / 2;

        mPop.showAtAnchorView(anchor, 2, 4, offsetX, offsetY);
    }

    /**
     * Wires the five menu entries. Each one closes the menu first, then starts a flow that ends in
     * a child refresh, through onActivityResult or through a request callback.
     */
    private void handleListPop(final View popView, final EasyPopup popup) {
        //处理popWindow 显示内容
        //尖角
        popView.findViewById(R.id.v_arrow).setBackground(new TriangleDrawable(TriangleDrawable.TOP, Color.parseColor("#000000")));
        TextView tvDg = popView.findViewById(R.id.tv_dg);
        TextView tvPl = popView.findViewById(R.id.tv_pl);
        TextView tvPz = popView.findViewById(R.id.tv_pz);
        TextView tvTx = popView.findViewById(R.id.tv_tx);
        TextView tvSj = popView.findViewById(R.id.tv_sj);

        // This entry and the next one both open HmlrActivity with the current type, empty numbers
        // and request code 1, so they share the plain refresh branch of onActivityResult.
        tvDg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
                //单个
                Intent intent = new Intent(getActivity(), HmlrActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("numbers", "");
                startActivityForResult(intent, 1);
            }
        });
        tvPl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
                //批量
                Intent intent = new Intent(getActivity(), HmlrActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("numbers", "");
                startActivityForResult(intent, 1);
            }
        });
        // Photo entry: PictureSelector shows the camera, free-style crop and compression, and
        // returns its result through this callback, not through onActivityResult.
        tvPz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
                //拍照
                PictureSelector.create(getActivity())
                        .openCamera(PictureMimeType.ofImage())
                        .isEnableCrop(true)
                        .freeStyleCropEnabled(true)
                        .isCompress(true)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> list) {
                                //调用接口
                                showProgressDialog(false, "\u8bf7\u7a0d\u540e...");
                                HttpUtils.upLoadPic(MyApplication.mContext, list, new RequestCallBack<TuPianBean>() {
                                    @Override
                                    public void requestSuccess(TuPianBean bean) {
                                        if (bean.getCode() == 200) {
                                            String imageUrl = bean.getData();
                                            commitOcr(imageUrl);

                                        } else {
                                            showToast(bean.getMsg());

                                        }
                                        stopProgressDialog();
                                    }

                                    @Override
                                    public void requestError(String msg, int errorType) {
                                        stopProgressDialog();
                                    }
                                });

                            }

                            @Override
                            public void onCancel() {

                            }
                        });

            }
        });
        tvTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
                // Checks contacts permission before opening the selector; the result comes back
                // under request code 888, which onActivityResult turns into a phone import.
                mPermissionsModel.checkContactsPermission(new PermissionsModel.PermissionListener() {
                    @Override
                    public void onPermission(boolean allPermission) {
                        if (allPermission) {
                            Intent intent = new Intent(getContext(), ContactSelectorActivity.class);
                            //选择模式,多选还是单选
                            intent.putExtra("CHOOSE_MODE", 4);
                            startActivityForResult(intent, 888);
                        }
                    }
                });
            }
        });
        tvSj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // File entry: asks for storage permission first. Once granted, it opens a
                // single-selection file picker rooted at external storage, with request code 100;
                // if denied, it shows a toast.
                AndPermission.with(getActivity())
                        .runtime()
                        .permission(Permission.Group.STORAGE)
                        .onGranted(permissions -> {
                            mPop.dismiss();
                            new LFilePicker()
                                    .withSupportFragment(Rb2Fragment.this)
                                    .withRequestCode(100)
                                    .withStartPath(Environment.getExternalStorageDirectory().getAbsolutePath())//指定初始显示路径
                                    .withTheme(R.style.AppTheme)//指定主题
                                    .withMutilyMode(false)
                                    .withTitle("Open From Fragment")
                                    .start();
                        }).onDenied(permissions -> {
                    showToast("\u8bf7\u5148\u5f00\u542f\u5b58\u50a8\u6743\u9650");
                }).start();

            }
        });

    }

    //ocr识别图片中的号码后打开号码录入
    private void commitOcr(String imageUrl) {
        // Sends the uploaded image URL to the endpoint built from the base URL stored in Hawk
        // under "url", plus "user/ocr", with the stored access token. On code 200 the recognized
        // numbers prefill HmlrActivity, and request code 1 makes its return refresh the current
        // child.
        Map<String, String> params = new HashMap<>();
        params.put("url", imageUrl);
        HttpUtils.postHttpMessage(getActivity(),
                Hawk.get("url") + "user/ocr",
                Hawk.get("access_token"), params, OCRBean.class, new RequestCallBack<OCRBean>() {
                    @Override
                    public void requestSuccess(OCRBean bean) {
                        stopProgressDialog();
                        if (200 == bean.getCode()) {
                            startActivityForResult(new Intent(getContext(), HmlrActivity.class)
                                    .putExtra("numbers", bean.getData())
                                    .putExtra("type", type), 1);
                        } else {
                            showToast(bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void requestError(String msg, int errorType) {
                        stopProgressDialog();
                        showToast(msg);
                    }
                });

    }

    /**
     * 初始化布局
     */
    @Override
    protected void initView(View rootView) {
        // initTabItemList must run before initTabView, because setTab iterates tabItemList.
        // mPermissionsModel is needed by the contacts entry of the add menu.
        ButterKnife.bind(getActivity());
        initTabItemList();
        initTabView();
        mPermissionsModel = new PermissionsModel(getContext());

    }

    /**
     * 调用相机
     */
    private void openCamera() {
        // Starts the system camera with an output location. Its result comes back to
        // onActivityResult as request code 200, which sends the photo to a crop intent.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app can take a picture, and in that case nothing
        // happens.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            Uri photoUri = null;
            if (isAndroidQ) {
                //适配andoid 10
                photoUri = createImageUri();
            } else {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException e) {
                    e.printStackTrace();

                }
                if (photoFile != null) {
                    mCameraImagePath = photoFile.getAbsolutePath();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", photoFile);
                    } else {
                        photoUri = Uri.fromFile(photoFile);
                    }
                }
            }

            // Stored even when null; without a URI the camera is not started at all.
            mCameraUri = photoUri;
            if (photoUri != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(takePictureIntent, 200);
            }
        }
    }

    private Uri createImageUri() {
        // Inserting empty ContentValues creates a new image row and returns its content URI. It
        // uses external storage when that is mounted and internal storage otherwise, and insert
        // may return null.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return getActivity().getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }

    private File createImageFile() throws IOException {
        // The file name is a timestamp in the form yyyyMMdd_HHmmss, with no extension, inside the
        // app-specific external pictures folder. It returns null when that storage is not mounted,
        // and openCamera then skips the camera.
        String imageName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        File tempFile = new File(storageDir, imageName);
        if (!Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(tempFile))) {
            return null;
        }
        return tempFile;
    }

    /**
     * 初始化底部显示
     */
    private void initTabItemList() {
        // List order fixes the tab positions. Each item takes a normal icon, a selected icon, a
        // text resource and the fragment class the tab host creates.
        tabItemList = new ArrayList<>();
        tabItemList.add(new Rb2Fragment.TabItem(R.mipmap.hlxs, R.mipmap.hl, R.string.hlxs, HlxsFragment.class));
        tabItemList.add(new Rb2Fragment.TabItem(R.mipmap.yxkh, R.mipmap.yx, R.string.yxkh, YxkhFragment.class));
        tabItemList.add(new Rb2Fragment.TabItem(R.mipmap.gsgh, R.mipmap.gs, R.string.gsgh, GsghFragment.class));
        tabItemList.add(new Rb2Fragment.TabItem(R.mipmap.tjbb, R.mipmap.tj, R.string.tjbb, TjbbFragment.class));
    }

    /**
     * 监听点击切换
     */
    @Override
    public void onTabChanged(String tabId) {
        //在此完成界面切换的处理
        Log.e("hdc", "onTabChanged: tabId=" + tabId);

        // tabId is the tab text used as the spec tag in setTab. These literals must equal those
        // texts, or `type` and the plus icon do not change.
        if (tabId.equals("\u6d77\u91cf\u7ebf\u7d22")) {
            ivJia.setVisibility(View.VISIBLE);
            type = 1;
        } else if (tabId.equals("\u516c\u53f8\u516c\u6d77")) {
            ivJia.setVisibility(View.GONE);
            type = 0;
        } else if (tabId.equals("\u610f\u5411\u5ba2\u6237")) {
            ivJia.setVisibility(View.VISIBLE);
            type = 2;
        } else if (tabId.equals("\u7edf\u8ba1\u62a5\u8868")) {
            type = 3;
            ivJia.setVisibility(View.GONE);
        }
        // Marks only the tab whose text matches as checked and the others as unchecked, swapping
        // their icons and text colours.
        for (int i = 0; i < tabItemList.size(); i++) {
            Rb2Fragment.TabItem tabItem = tabItemList.get(i);
            if (tabItem.getTabText().equals(tabId)) {
                tabItem.setChecked(true);
            } else {
                tabItem.setChecked(false);
            }
        }
    }

    @Override
    public void loadDataFromNet() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A fontScale of 1 is the default; any other value causes a getResources() call before the
        // superclass handles the change.
        if (newConfig.fontScale != 1)//非默认值
        {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * tab绑定
     */
    @SuppressLint("ResourceAsColor")
    private void initTabView() {
        // Setting up with the child fragment manager nests the tab fragments under this fragment,
        // where the refresh code looks them up; setTab(0) then adds all tabs and marks the first
        // as checked.
        fragmentTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
        fragmentTabHost.getTabWidget().setDividerDrawable(null);
        setTab(0);
    }

    /**
     * 设置Tab显示
     */
    private void setTab(int index) {
        // Adds one spec per item. The tag is the tab text, which onTabChanged and every
        // findFragmentByTag call compare against, and the item's bundle is passed to its fragment.
        for (int i = 0; i < tabItemList.size(); i++) {
            Rb2Fragment.TabItem tabItem = tabItemList.get(i);
            TabHost.TabSpec tabSpec = fragmentTabHost.newTabSpec(tabItem.getTabText()).setIndicator(tabItem.getTabIndicator());
            fragmentTabHost.addTab(tabSpec, tabItem.getFragmentClass(), tabItem.getBundle());
            // Paints each tab's background in the theme colour; index i here is the tab just
            // added, since tabs are added in list order.
            fragmentTabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.color_theme));
            fragmentTabHost.setOnTabChangedListener(this);
            if (i == index) {
                tabItem.setChecked(true);
            } else {
                tabItem.setChecked(false);
            }

        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_rb2;
    }

    /**
     * A non-static inner class, because getTabText and getTabIndicator use the enclosing
     * fragment's getResources and getLayoutInflater; it is only usable while the fragment is
     * attached.
     */
    public class TabItem {
        /**
         * The indicator views stay null until getTabIndicator inflates them, which is why
         * setChecked checks them for null.
         */
        private View viewIndicator;
        private ImageView iv_tab;
        private int imageNormal;//正常状态下的图片
        private int imagePress;//选中状态下的图片
        private int tabTextRes;//tab的文本
        private Class<? extends Fragment> fragmentClass;//tab对应的class
        private TextView tv_tab;//tab显示的文本
        private Bundle bundle;

        /**
         * tab 初始化函数
         *
         * @param imagePress   点击的图片
         * @param imageNormal  默认图片
         * @param text         文字显示
         * @param fragmentClass 对应的显示Fragment
         */
        public TabItem(int imageNormal, int imagePress, int text, Class<? extends Fragment> fragmentClass) {
            this.imageNormal = imageNormal;
            this.imagePress = imagePress;
            tabTextRes = text;
            this.fragmentClass = fragmentClass;

        }

        public int getImagePress() {
            return imagePress;
        }

        /**
         * Resource id 0 gives an empty text. Otherwise the resolved string is also the tab's tag,
         * so it must be unique among the tabs.
         */
        public String getTabText() {
            if (tabTextRes == 0) {
                return "";
            }
            return getResources().getString(tabTextRes);
        }

        public Class<? extends Fragment> getFragmentClass() {
            return fragmentClass;
        }

        public int getImageNormal() {
            return imageNormal;
        }

        public int getTabTextRes() {
            return tabTextRes;
        }

        /**
         * Created on first call and reused after that; it carries only the text resource id, under
         * the key "tabTextRes".
         */
        public Bundle getBundle() {
            if (bundle == null) {
                bundle = new Bundle();
                bundle.putInt("tabTextRes", tabTextRes);
            }
            return bundle;
        }


        /**
         * 设置选中的界面
         */
        public void setChecked(boolean isCheck) {
            // Selected tabs show the pressed icon and the colour #FFB901; unselected tabs show the
            // normal icon and white text.
            if (iv_tab != null) {
                if (isCheck) {
                    iv_tab.setImageResource(imagePress);
                } else {
                    iv_tab.setImageResource(imageNormal);
                }
            }
            if (tv_tab != null) {
                if (isCheck) {
                    tv_tab.setTextColor(Color.parseColor("#FFB901"));
                } else {
                    tv_tab.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }

        }

        /**
         * Inflated once and cached. The text view is bound only when tabTextRes is positive, so a
         * tab without text keeps tv_tab null and setChecked skips its colour.
         */
        public View getTabIndicator() {
            if (viewIndicator == null) {
                viewIndicator = getLayoutInflater().inflate(R.layout.tabbar_indicator, null);
                iv_tab = viewIndicator.findViewById(R.id.iv_tab);
                if (tabTextRes > 0) {
                    tv_tab = viewIndicator.findViewById(R.id.tv_tab);
                    tv_tab.setText(getTabText());
                }
                iv_tab.setImageResource(imageNormal);
            }
            return viewIndicator;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results fall through and change nothing.
        if (resultCode == Activity.RESULT_OK) {
            //判断请求码是哪个

            if (requestCode == 100) {
                // Request 100 comes from the file picker in single-selection mode, so only the
                // first path is uploaded, together with the current type as a String.
                ArrayList<String> paths = data.getStringArrayListExtra(Constant.RESULT_INFO);
                showProgressDialog(false, "\u6b63\u5728\u4e0a\u4f20");
                HttpUtils.upLoadFile(MyApplication.mContext, paths.get(0), type + "", "", new RequestCallBack<UploadFileBean>() {
                    @Override
                    public void requestSuccess(UploadFileBean bean) {
                        // Response code 200 shows a success toast and refreshes the current child
                        // with the stored filters. Other codes show the server message, and the
                        // dialog closes in both cases.
                        if (bean.getCode() == 200) {
                            showToast("\u4e0a\u4f20\u6210\u529f");
                            if (type == 1) {
                                Log.e("hdc", "onActivityResult: ");
                                HlxsFragment fragment = (HlxsFragment) getChildFragmentManager().findFragmentByTag("\u6d77\u91cf\u7ebf\u7d22");
                                //刷新fragment
                                fragment.refresh(level, call_num, start_time, end_time, call_status);
                            } else if (type == 0) {
                                Log.e("hdc", "onActivityResult: ");
                                GsghFragment fragment = (GsghFragment) getChildFragmentManager().findFragmentByTag("\u516c\u53f8\u516c\u6d77");
                                //刷新fragment
                                fragment.refresh(level, call_num, start_time, end_time, call_status);
                            } else if (type == 2) {
                                Log.e("hdc", "onActivityResult: ");
                                YxkhFragment fragment = (YxkhFragment) getChildFragmentManager().findFragmentByTag("\u610f\u5411\u5ba2\u6237");
                                //刷新fragment
                                fragment.refresh(level, call_num, start_time, end_time, call_status);
                            }
                        } else {
                            showToast(bean.getErrorMsg());
                        }

                        stopProgressDialog();
                    }

                    @Override
                    public void requestError(String msg, int errorType) {
                        stopProgressDialog();
                    }
                });
            } else if (requestCode == 200) {
                // Request 200 comes from openCamera. It shows the output location, then asks a
                // crop activity for a square 720x720 JPEG written to the same URI, with no
                // returned bitmap, under request code 546.
                if (isAndroidQ) {
                    showToast(mCameraUri + "");
                } else {
                    showToast(mCameraImagePath + "");
                }
                Intent cropIntent = new Intent("com.android.camera.action.CROP");
                cropIntent.setDataAndType(mCameraUri, "image/*");
                cropIntent.putExtra("crop", "true");
                cropIntent.putExtra("aspectX", 1);
                cropIntent.putExtra("aspectY", 1);
                cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);
                cropIntent.putExtra("outputX", 720);
                cropIntent.putExtra("outputY", 720);
                cropIntent.putExtra("scale", true);
                cropIntent.putExtra("scaleUpIfNeeded", true);
                cropIntent.putExtra("return-data", false);
                startActivityForResult(cropIntent, 546);
            } else if (requestCode == 1) {

                // Request 1 returns from HmlrActivity after manual entry or OCR; only a refresh of
                // the current child is needed.
                if (type == 1) {
                    Log.e("hdc", "onActivityResult: ");
                    HlxsFragment fragment = (HlxsFragment) getChildFragmentManager().findFragmentByTag("\u6d77\u91cf\u7ebf\u7d22");
                    //刷新fragment
                    fragment.refresh(level, call_num, start_time, end_time, call_status);
                } else if (type == 0) {
                    Log.e("hdc", "onActivityResult: ");
                    GsghFragment fragment = (GsghFragment) getChildFragmentManager().findFragmentByTag("\u516c\u53f8\u516c\u6d77");
                    //刷新fragment
                    fragment.refresh(level, call_num, start_time, end_time, call_status);
                } else if (type == 2) {
                    Log.e("hdc", "onActivityResult: ");
                    YxkhFragment fragment = (YxkhFragment) getChildFragmentManager().findFragmentByTag("\u610f\u5411\u5ba2\u6237");
                    //刷新fragment
                    fragment.refresh(level, call_num, start_time, end_time, call_status);
                }
            } else if (requestCode == 888) {
                // Request 888 returns the picked contacts. Each phone is followed by ".", so two
                // phones A and B give "A.B.", and an empty list sends "".
                List<ContactsInfo> contacts = (ArrayList<ContactsInfo>) data.getSerializableExtra("outputList");
                String phones = "";
                for (int i = 0; i < contacts.size(); i++) {
                    ContactsInfo contactsInfo = contacts.get(i);

                    phones = phones + contactsInfo.getPhone() + ".";

                }

                commitPhone(phones);


            }

        }
    }

    private void commitPhone(String phones) {
        // Imports the joined phones into the current tab's list through
        // "admin/customer/import_txt" on the stored base URL, with an empty "from" value. On code
        // 200 it shows the server message and refreshes; on other codes or errors it only shows a
        // toast.
        showProgressDialog(false, "\u8bf7\u7a0d\u4faf...");
        Map<String, String> params = new HashMap<>();
        params.put("phones", phones);
        params.put("type", type + "");
        params.put("from", "");
        HttpUtils.postHttpMessage(getActivity(),
                Hawk.get("url") + "admin/customer/import_txt",
                Hawk.get("access_token"), params, LoginBean.class, new RequestCallBack<LoginBean>() {
                    @Override
                    public void requestSuccess(LoginBean bean) {
                        stopProgressDialog();
                        if (200 == bean.getCode()) {
                            showToast(bean.getErrorMsg());
                            if (type == 1) {
                                Log.e("hdc", "onActivityResult: ");
                                HlxsFragment fragment = (HlxsFragment) getChildFragmentManager().findFragmentByTag("\u6d77\u91cf\u7ebf\u7d22");
                                //刷新fragment
                                fragment.refresh(level, call_num, start_time, end_time, call_status);
                            } else if (type == 0) {
                                Log.e("hdc", "onActivityResult: ");
                                GsghFragment fragment = (GsghFragment) getChildFragmentManager().findFragmentByTag("\u516c\u53f8\u516c\u6d77");
                                //刷新fragment
                                fragment.refresh(level, call_num, start_time, end_time, call_status);
                            } else if (type == 2) {
                                Log.e("hdc", "onActivityResult: ");
                                YxkhFragment fragment = (YxkhFragment) getChildFragmentManager().findFragmentByTag("\u610f\u5411\u5ba2\u6237");
                                //刷新fragment
                                fragment.refresh(level, call_num, start_time, end_time, call_status);
                            }
                        } else {
                            showToast(bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void requestError(String msg, int errorType) {
                        stopProgressDialog();
                        showToast(msg);
                    }
                });

    }

    /**
     * 意向标签的下标转换为level参数
     */
    private String getLevel(int position) {
        // Maps the level segment index to the server value: 0 gives "" (no filter), 1 gives "4"
        // and 2 gives "5". Any other position returns null, and the three-entry label array only
        // produces 0 to 2.
        switch (position) {
            case 0:
                return "";
            case 1:
                return "4";
            case 2:
                return "5";

        }
        return null;

    }
}
