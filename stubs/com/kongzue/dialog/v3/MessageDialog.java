// Stand-in for DialogV3's MessageDialog (com.kongzue.dialog.v3): a plain AlertDialog with one button.
package com.kongzue.dialog.v3;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class MessageDialog {

    public static void show(AppCompatActivity context, CharSequence title, CharSequence message, CharSequence okButton) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okButton, null)
                .show();
    }
}
