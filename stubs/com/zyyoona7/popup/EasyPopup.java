// Stand-in for EasyPopup (com.zyyoona7.popup): a PopupWindow built with fluent setters.
package com.zyyoona7.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup implements PopupWindow.OnDismissListener {

    public interface OnViewListener {
        void initViews(View view, EasyPopup popup);
    }

    private Context context;
    private int layoutId;
    private boolean focusAndOutsideEnable = true;
    private boolean backgroundDimEnable;
    private float dimValue = 0.7f;
    private int animationStyle;
    private OnViewListener onViewListener;
    private PopupWindow.OnDismissListener onDismissListener;
    private PopupWindow popupWindow;
    private View contentView;
    private ViewGroup dimParent;
    private Drawable dim;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContext(Context context) {
        this.context = context;
        return this;
    }

    public EasyPopup setContentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public EasyPopup setContentView(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        return this;
    }

    /** true: a tap outside dismisses; false: taps outside are swallowed. */
    public EasyPopup setFocusAndOutsideEnable(boolean focusAndOutsideEnable) {
        this.focusAndOutsideEnable = focusAndOutsideEnable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean backgroundDimEnable) {
        this.backgroundDimEnable = backgroundDimEnable;
        return this;
    }

    public EasyPopup setDimValue(float dimValue) {
        this.dimValue = dimValue;
        return this;
    }

    public EasyPopup setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    public EasyPopup setOnViewListener(OnViewListener onViewListener) {
        this.onViewListener = onViewListener;
        return this;
    }

    public EasyPopup setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public EasyPopup apply() {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (onViewListener != null) {
            onViewListener.initViews(contentView, this);
        }
        if (animationStyle != 0) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        if (focusAndOutsideEnable) {
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            popupWindow.setTouchInterceptor((v, event) -> event.getAction() == MotionEvent.ACTION_OUTSIDE
                    || event.getAction() == MotionEvent.ACTION_DOWN && (event.getX() < 0 || event.getX() >= v.getWidth()
                    || event.getY() < 0 || event.getY() >= v.getHeight()));
        }
        popupWindow.setOnDismissListener(this);
        return this;
    }

    /** yGravity: 0 centre, 1 above, 2 below, 3 align top, 4 align bottom; xGravity: 0 centre, 1 left, 2 right, 3 align left, 4 align right. */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity) {
        showAtAnchorView(anchor, yGravity, xGravity, 0, 0);
    }

    /**
     * Needs apply() first, since contentView and popupWindow are only set there; in this stub a
     * show before apply throws NullPointerException, here and in showAtLocation, while EasyPopup
     * applies itself when a show method finds no window yet.
     */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int x, int y) {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        switch (xGravity) {
            case 0: x += (anchor.getWidth() - width) / 2; break;
            case 1: x -= width; break;
            case 2: x += anchor.getWidth(); break;
            case 4: x += anchor.getWidth() - width; break;
            default: break;
        }
        switch (yGravity) {
            case 0: y -= (anchor.getHeight() + height) / 2; break;
            case 1: y -= height + anchor.getHeight(); break;
            case 3: y -= anchor.getHeight(); break;
            case 4: y -= height; break;
            default: break;
        }
        popupWindow.showAsDropDown(anchor, x, y);
        applyDim();
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
        applyDim();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        if (dimParent != null) {
            dimParent.getOverlay().remove(dim);
            dimParent = null;
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    private void applyDim() {
        if (backgroundDimEnable && dimParent == null && context instanceof Activity) {
            dimParent = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
            // The dim is always black over the activity's root view in this stub; EasyPopup also
            // lets the colour be set (setDimColor) and a chosen ViewGroup be dimmed (setDimView).
            dim = new ColorDrawable(Color.BLACK);
            dim.setBounds(0, 0, dimParent.getWidth(), dimParent.getHeight());
            dim.setAlpha((int) (255 * dimValue));
            dimParent.getOverlay().add(dim);
        }
    }
}
