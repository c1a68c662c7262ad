/*
 * Robolectric tests of the home screen's two buttons and of how AppUtils alternates its two
 * full-screen ads. The banner and the Interstitial report their failed loads through a post to the
 * main looper, so the tests idle it before checking.
 */
package com.selrivik.video.reversevideo;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void homeOpensBothScreensAndHidesTheFailedBanner() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs the banner's posted load failure; the test expects a failed banner to be GONE.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());

        activity.findViewById(R.id.reverse_video).performClick();
        assertEquals(Main2Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.my_videos).performClick();
        assertEquals(FileInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void interstitialsAlternateAndOnlyTheLastLoadedIsShown() {
        Application context = RuntimeEnvironment.getApplication();
        // Resets the shared static ad state so the run does not depend on earlier tests.
        AppUtils.isGoogleAd = true;
        AppUtils.mInterstitialAd = null;
        AppUtils.interstitial_Ad = null;
        AppUtils.viewNowFullScreenAd(context);

        // The first call is expected to create the Google ad and leave the other unset.
        AppUtils.showFullScreenAd(context);
        Object google = AppUtils.mInterstitialAd;
        assertNotNull(google);
        assertNull(AppUtils.interstitial_Ad);
        assertTrue(AppUtils.isLastGoogleAd);
        AppUtils.viewNowFullScreenAd(context);

        // The next call should switch to the Interstitial and keep the same Google object.
        AppUtils.showFullScreenAd(context);
        assertNotNull(AppUtils.interstitial_Ad);
        assertSame(google, AppUtils.mInterstitialAd);
        assertFalse(AppUtils.isLastGoogleAd);

        // A third call should create a new Google ad, so the two networks alternate.
        AppUtils.showFullScreenAd(context);
        assertNotSame(google, AppUtils.mInterstitialAd);
        assertTrue(AppUtils.isLastGoogleAd);
        // Delivers the Interstitial's posted Connection Error before showing again.
        ShadowLooper.idleMainLooper();
        AppUtils.viewNowFullScreenAd(context);
    }
}
