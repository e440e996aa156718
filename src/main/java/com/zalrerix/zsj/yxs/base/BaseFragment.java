/*
 * Inflates its subclass layout once, binds it with Butter Knife and loads data lazily.
 * onCreateView caches the inflated view and calls initView only on the first inflation.
 * onActivityCreated and setUserVisibleHint both route into prepareFetchData, which runs
 * loadDataFromNet once the view is ready. Helpers open activities behind a click check, show
 * toasts, and keep one progress dialog reference and one call dialog reference.
 */
package com.zalrerix.zsj.yxs.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ActivityUtils;
import com.zalrerix.zsj.yxs.utils.CommonUtils;
import com.zalrerix.zsj.yxs.utils.LogUtils;
import com.zalrerix.zsj.yxs.utils.MyToast;
import com.zalrerix.zsj.yxs.widget.BaseCallDialog;
import com.zalrerix.zsj.yxs.widget.BaseProgressDialog;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment {
    protected Context context;
    /**
     * Set in onActivityCreated; until then prepareFetchData loads nothing.
     */
    protected boolean isViewInitiated;  //当前视图是否已经初始化
    /**
     * Set after the first load; after that, only forceUpdate makes prepareFetchData load again.
     */
    protected boolean isDataInitiated;  //当前视图的数据是否已经初始化
    private View viewContent;

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getContext();
        // The view is cached across onCreateView calls, so a recreated view reuses the first one
        // without inflating, binding or calling initView again.
        if (viewContent == null) {
            WeakReference<View> viewweak = new WeakReference<>(inflater.inflate(getContentView(), container, false));
            viewContent = viewweak.get();
            unbinder = ButterKnife.bind(this, viewContent);
            initView(viewContent);
        }
        return viewContent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bindings are cleared in onDestroy rather than onDestroyView because the cached view and
        // its bound fields are reused when the view is created again.
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility itself is not checked, so whichever of this call and onActivityCreated first
        // finds the view ready triggers the load.
        prepareFetchData();
    }

    protected abstract void initView(View viewContent);

    public abstract int getContentView();

    public boolean prepareFetchData() {
        return prepareFetchData(false);
    }

    public boolean prepareFetchData(boolean forceUpdate) {
        // For example, setUserVisibleHint(true) before onActivityCreated returns false;
        // onActivityCreated then loads and returns true; a later setUserVisibleHint(false) returns
        // false, while prepareFetchData(true) loads again.
        if (!isViewInitiated) {
            return false;
        }
        if (!isDataInitiated || forceUpdate) {
            loadDataFromNet();
            // This log line is written on every load, forced ones included.
            LogUtils.e("首次加载fragment",getClass().getName()+"");
            isDataInitiated = true;
            return true;
        }
        return false;
    }

    public abstract void loadDataFromNet();

    /**
     * 打开一个Activity
     */
    protected void openActivity(Class<? extends Activity> c) {
        if (CommonUtils.isNotFastClick())
            ActivityUtils.startActivity(c);
    }

    /**
     * 打开一个Activity
     */
    protected void openActivity(Intent intent) {
        if (CommonUtils.isNotFastClick())
            ActivityUtils.startActivity(intent);
    }

    public void showToast(String msg) {
        MyToast.show(context, msg);
    }

    private BaseProgressDialog mProgressDialog = null;

    public void showProgressDialog(BaseProgressDialog.OnCancelListener onCancelListener, boolean isNoCancel, String content) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }
        // Follows the same single-instance rule as BaseActivity, with the dialog built on
        // getContext().
        mProgressDialog = new BaseProgressDialog(getContext(), content);
        if (onCancelListener != null) {
            mProgressDialog.setOnCancelListener(onCancelListener);
        }
        mProgressDialog.setCancelable(isNoCancel);
        mProgressDialog.show();
    }

    public void showProgressDialog(boolean isNoCancel, String content) {
        showProgressDialog(null, isNoCancel, content);
    }

    public void showProgressDialog(boolean isNoCancel) {
        showProgressDialog(isNoCancel, "");
    }

    /**
     * Clears the reference even when the dialog is not showing, so the next show call builds a new
     * one.
     */
    public void stopProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.stop();
        }
        mProgressDialog = null;
    }

    private BaseCallDialog mCallDialog = null;

    public void showCallDialog(BaseCallDialog.OnCancelListener onCancelListener, boolean isNoCancel, String content) {
        if (mCallDialog != null && mCallDialog.isShowing()) {
            return;
        }
        mCallDialog = new BaseCallDialog(getContext(), content);
        if (onCancelListener != null) {
            mCallDialog.setOnCancelListener(onCancelListener);
        }
        mCallDialog.setCancelable(isNoCancel);
        mCallDialog.show();
    }

    public void showCallDialog(boolean isNoCancel, String content) {
        showCallDialog(null, isNoCancel, content);
    }

    public void showCallDialog(boolean isNoCancel) {
        showCallDialog(isNoCancel, "");
    }

    public void stopCallDialog() {
        if (mCallDialog != null && mCallDialog.isShowing()) {
            mCallDialog.stop();
        }
        mCallDialog = null;
    }
}
