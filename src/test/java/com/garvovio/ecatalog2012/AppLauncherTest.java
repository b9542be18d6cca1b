package com.garvovio.ecatalog2012;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppLauncherTest {

    @Test
    public void anEmptyErrorTextShowsNoToastAndAResolvedLaunchReturnsTrue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppLauncher appLauncher = new AppLauncher(activity);

        assertFalse(appLauncher.LaunchAppForViewURL(appLauncher.new LaunchParams("", ""), "http://www.brand-alpha.example"));
        assertNull(ShadowToast.getLatestToast());

        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
        assertTrue(appLauncher.LaunchAppForViewURL(appLauncher.new LaunchParams("", ""), "http://www.brand-alpha.example"));
    }
}
