package com.zalrerix.zsj.yxs.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalrerix.zsj.yxs.R;
import com.zalrerix.zsj.yxs.base.BaseDialog;

/**
 * A spinner with a message, shown while a request runs. OnCancelListener and setOnCancelListener
 * are the Dialog ones.
 */
public class BaseProgressDialog extends BaseDialog {

    public BaseProgressDialog(Context context, String message) {
        super(context, R.style.TipDialog, R.layout.widget_loading_dialog);
        TextView tvMessage = findViewById(R.id.widget_dialog_message);
        tvMessage.setText(message);
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void stop() {
        dismiss();
    }
}
