package com.zalrerix.zsj.yxs.widget;

import android.content.Context;

/**
 * The same spinner with a message, shown while a call is being set up.
 */
public class BaseCallDialog extends BaseProgressDialog {

    public BaseCallDialog(Context context, String message) {
        super(context, message);
    }
}
