/*
 * Fragment that inflates the fragment_rb3 layout and does nothing else, since its view setup and
 * network loading hooks are both left empty.
 */
package com.zalrerix.zsj.yxs.rb3.fragment;

import android.view.View;

import com.zalrerix.zsj.yxs.R;
import com.zalrerix.zsj.yxs.base.BaseFragment;

public class Rb3Fragment extends BaseFragment {
    @Override
    public int getContentView() {
        return R.layout.fragment_rb3;
    }

    @Override
    protected void initView(View rootView) {

    }

    @Override
    public void loadDataFromNet() {

    }
}
