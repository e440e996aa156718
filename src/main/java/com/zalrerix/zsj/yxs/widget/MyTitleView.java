package com.zalrerix.zsj.yxs.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar: a back button on the left, the title in the middle and a text on the right. The
 * screen fills them in.
 */
public class MyTitleView extends RelativeLayout {

    private ImageView back;
    private TextView tv_title;
    private TextView tv_right_title;

    public MyTitleView(Context context) {
        this(context, null);
    }

    public MyTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The same 12dp serves as the back icon's padding on every side and as the right text's
        // left and right padding.
        int padding = dp(12);

        back = new ImageView(context);
        back.setPadding(padding, padding, padding, padding);
        back.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // 48dp wide with 12dp padding on each side leaves a 24dp square for the icon.
        LayoutParams backLp = new LayoutParams(dp(48), LayoutParams.MATCH_PARENT);
        backLp.addRule(ALIGN_PARENT_LEFT);
        addView(back, backLp);

        tv_title = new TextView(context);
        tv_title.setTextColor(Color.parseColor("#333333"));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv_title.setSingleLine(true);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred in the whole bar and not between its neighbours, so a long title can reach under
        // the back image or the right text.
        titleLp.addRule(CENTER_IN_PARENT);
        addView(tv_title, titleLp);

        tv_right_title = new TextView(context);
        tv_right_title.setTextColor(Color.parseColor("#333333"));
        tv_right_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Centred vertically inside its full-height box, so it sits on the title's line.
        tv_right_title.setGravity(Gravity.CENTER_VERTICAL);
        tv_right_title.setPadding(padding, 0, padding, 0);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        addView(tv_right_title, rightLp);
    }

    /**
     * The int cast rounds down. For example, 12dp at density 2.625 is 31.5, which gives 31px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public TextView getTv_title() {
        return tv_title;
    }

    public TextView getTv_right_title() {
        return tv_right_title;
    }

    public ImageView getBack() {
        return back;
    }
}
