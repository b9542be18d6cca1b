/*
 * Checks AppLauncher from a bare Robolectric activity. A view-URL launch returns false when no app
 * takes http URLs and true once a browser is installed. Launching a book that is not installed
 * shows the error text of its LaunchParams as a toast.
 */
package com.garvovio.ecatalog2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

        // No app handles http yet, so the launch returns false, and because the error text is
        // empty no toast appears.
        assertFalse(appLauncher.LaunchAppForViewURL(appLauncher.new LaunchParams("", ""), "http://www.brand-alpha.example"));
        assertNull(ShadowToast.getLatestToast());

        // The same call resolves after the helper shared with ECatalogActivityTest installs a
        // browser.
        ECatalogActivityTest.install("com.example.browser", ECatalogActivityTest.browserFilter());
        assertTrue(appLauncher.LaunchAppForViewURL(appLauncher.new LaunchParams("", ""), "http://www.brand-alpha.example"));
    }

    @Test
    public void anotherBookThatIsNotInstalledShowsTheErrorToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppLauncher appLauncher = new AppLauncher(activity);

        assertFalse(appLauncher.LaunchAppForAnotherBook(appLauncher.new LaunchParams("", "No such book"),
                "com.garvovio.ecatalog2012.book00100", "page_001"));
        assertEquals("No such book", ShadowToast.getTextOfLatestToast());
    }
}
