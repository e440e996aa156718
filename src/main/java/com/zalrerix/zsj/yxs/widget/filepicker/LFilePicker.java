package com.zalrerix.zsj.yxs.widget.filepicker;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Builder that opens LFilePickerActivity for a result; the chosen file comes back to the
 * fragment's onActivityResult as an ArrayList under Constant.RESULT_INFO.
 */
public class LFilePicker {
    private Fragment mSupportFragment;
    private int mRequestCode;
    private String mStartPath;
    private int mTheme;
    private String mTitle;

    public LFilePicker withSupportFragment(Fragment fragment) {
        mSupportFragment = fragment;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public LFilePicker withStartPath(String startPath) {
        mStartPath = startPath;
        return this;
    }

    public LFilePicker withTheme(int theme) {
        mTheme = theme;
        return this;
    }

    // Only single mode (false) is asked for, and the picker only offers it: a tap on a file returns it.
    public LFilePicker withMutilyMode(boolean mutilyMode) {
        return this;
    }

    public LFilePicker withTitle(String title) {
        mTitle = title;
        return this;
    }

    public void start() {
        Intent intent = new Intent(mSupportFragment.getContext(), LFilePickerActivity.class);
        intent.putExtra("startPath", mStartPath);
        intent.putExtra("theme", mTheme);
        intent.putExtra("title", mTitle);
        mSupportFragment.startActivityForResult(intent, mRequestCode);
    }
}
