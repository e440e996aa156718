/*
 * Builds the loading view in code: a vertical, centred LinearLayout holding a default ProgressBar
 * and, 10dp below it, a grey 14sp text that setLoadingText fills. Nothing is inflated, and no
 * custom attributes are read.
 */
package com.zalrerix.zsj.yxs.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Full-screen loading state: a spinner above a line of text.
 */
public class LoadingView extends LinearLayout {

    /**
     * Stays empty until setLoadingText is called, but it keeps its margin below the spinner either
     * way.
     */
    private TextView tvLoading;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvLoading = new TextView(context);
        tvLoading.setTextColor(Color.parseColor("#999999"));
        tvLoading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 10dp is converted to pixels for this display and truncated by the cast. At density 3
        // that gives 30px.
        lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        addView(tvLoading, lp);
    }

    public void setLoadingText(String text) {
        tvLoading.setText(text);
    }
}
