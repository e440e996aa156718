// Stand-in for LoopView (com.weigan.loopview): a looping wheel of text items; drag or tap a row to pick it.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {

    private static final int VISIBLE_ROWS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private List<String> items = new ArrayList<>();
    private int selectedIndex;
    private int centerTextColor = 0xff313131;
    private int outerTextColor = 0xffafafaf;
    private OnItemSelectedListener listener;
    private float downY;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setItems(List<String> items) {
        this.items = items;
        selectedIndex = 0;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCenterTextColor(int centerTextColor) {
        this.centerTextColor = centerTextColor;
        invalidate();
    }

    public void setOuterTextColor(int outerTextColor) {
        this.outerTextColor = outerTextColor;
        invalidate();
    }

    private float rowHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (rowHeight() * VISIBLE_ROWS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float rowHeight = (float) getHeight() / VISIBLE_ROWS;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int row = 0; row < VISIBLE_ROWS; row++) {
            int offset = row - VISIBLE_ROWS / 2;
            paint.setColor(offset == 0 ? centerTextColor : outerTextColor);
            float baseline = rowHeight * row + (rowHeight - metrics.ascent - metrics.descent) / 2;
            canvas.drawText(items.get(wrap(selectedIndex + offset)), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        float rowHeight = (float) getHeight() / VISIBLE_ROWS;
        // The wheel does not follow the finger, because moves are ignored and only the down and up
        // positions count. On release it jumps straight to the new row and calls onItemSelected at
        // once, whereas the real LoopView scrolls there with animation and fling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            int steps = Math.abs(dy) > touchSlop
                    ? -Math.round(dy / rowHeight)
                    : (int) (event.getY() / rowHeight) - VISIBLE_ROWS / 2;
            selectedIndex = wrap(selectedIndex + steps);
            invalidate();
            if (listener != null) {
                listener.onItemSelected(selectedIndex);
            }
        }
        return true;
    }

    private int wrap(int index) {
        return ((index % items.size()) + items.size()) % items.size();
    }
}
