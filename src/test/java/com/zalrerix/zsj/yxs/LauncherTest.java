/*
 * Checks that the manifest's launcher entry opens the login screen. The class named by the launch
 * intent is loaded and built with that intent, and the phone field must be visible once the login
 * form shows.
 */
package com.zalrerix.zsj.yxs;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class LauncherTest extends AppTest {

    @Test
    public void launcherShowsLoginForm() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws if the launcher class is not LoginActivity or a subclass of it, so a
        // changed launcher fails here, before anything is built.
        Class<?> cls = Class.forName(launch.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(cls.asSubclass(LoginActivity.class), launch).setup().get();
        View form = activity.findViewById(R.id.ll_form);
        // Under the paused looper nothing runs on its own: await drives the main looper until the
        // form shows, or fails after 20 s.
        await(() -> form.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_phone).getVisibility());
    }
}
