/*
 * Shows a given layout with a given theme as a dialog that touches outside it do not dismiss.
 */
package com.zalrerix.zsj.yxs.base;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    private int res;
    public BaseDialog(Context context, int themeResId , int resid) {
        super(context, themeResId);
        setContentView(resid);
        this.res = resid;
        setCanceledOnTouchOutside(false);
    }
}
