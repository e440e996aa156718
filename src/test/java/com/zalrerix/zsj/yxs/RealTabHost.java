package com.zalrerix.zsj.yxs;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps added tabs to itself and puts no indicator into the TabWidget, which the
 * app's tab hosts colour and click: these empty shadows let the framework's TabHost run as it is.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
