package com.zalrerix.zsj.yxs.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's tab host. androidx's FragmentTabHost does the work: each tab's fragment is added under
 * the tab's tag, so it can be found again with findFragmentByTag, and a listener set with
 * setOnTabChangedListener is still called after the switch.
 */
public class FragmentTabHost extends androidx.fragment.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
