package com.zalrerix.zsj.yxs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.zalrerix.zsj.yxs.utils.Config;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    public static List<Activity> mActivity = new ArrayList<>();

    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        Config.setmContext(this);
        Hawk.init(this).build();
        if (Hawk.get(Constant.URL) == null) {
            Hawk.put(Constant.URL, AppUrl.BASE);
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivity.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivity.remove(activity);
            }
        });
    }

    public static void finishAllActivity() {
        for (Activity activity : new ArrayList<>(mActivity)) {
            activity.finish();
        }
    }
}
