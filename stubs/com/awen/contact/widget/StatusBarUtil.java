// Stand-in for the ContactSelector library's StatusBarUtil (com.awen.contact): status bar styling.
package com.awen.contact.widget;

import android.app.Activity;

import androidx.core.view.WindowCompat;

public class StatusBarUtil {

    /** Dark status bar icons and text. */
    public static void setDarkMode(Activity activity) {
        WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView())
                .setAppearanceLightStatusBars(true);
    }
}
