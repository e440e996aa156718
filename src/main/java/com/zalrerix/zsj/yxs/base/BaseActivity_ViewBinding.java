/*
 * Binds BaseActivity's five view fields by ID and clears them again, acting as the Butter Knife
 * Unbinder for that class.
 */
package com.zalrerix.zsj.yxs.base;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrerix.zsj.yxs.R;

public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;

    /**
     * Without a source view, the window's decor view is searched, since it holds the whole view
     * tree.
     */
    public BaseActivity_ViewBinding(BaseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an ID is missing or the view has another type, so the
        // searched tree must contain all five IDs.
        target.vsErrorView = Utils.findRequiredViewAsType(source, R.id.vs_error_view, "field 'vsErrorView'", ViewStub.class);
        target.vsMytitleView = Utils.findRequiredViewAsType(source, R.id.vs_mytitle_view, "field 'vsMytitleView'", ViewStub.class);
        target.contentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'contentView'", FrameLayout.class);
        target.vsLodingView = Utils.findRequiredViewAsType(source, R.id.vs_loading_view, "field 'vsLodingView'", ViewStub.class);
        target.home = Utils.findRequiredViewAsType(source, R.id.base_layout, "field 'home'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BaseActivity target = this.target;
        // A second unbind throws IllegalStateException because the first one nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.vsErrorView = null;
        target.vsMytitleView = null;
        target.contentView = null;
        target.vsLodingView = null;
        target.home = null;
    }
}
