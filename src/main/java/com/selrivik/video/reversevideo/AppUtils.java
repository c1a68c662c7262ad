/*
 * Loads and shows full-screen ads from two networks in turn, AdMob and Appnext, and also loads an
 * AdMob banner. showFullScreenAd loads the next interstitial and flips isGoogleAd and
 * isLastGoogleAd. viewNowFullScreenAd reads isLastGoogleAd to show whichever interstitial was
 * loaded last, but only if it has finished loading. Callers run viewNowFullScreenAd before
 * showFullScreenAd, so each trigger shows the ad loaded on the previous trigger and then preloads
 * the other network's ad. All state is static and shared by every screen that calls in.
 */
package com.selrivik.video.reversevideo;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AppUtils
{
    public static int counterShowAd = 1;
    static Interstitial interstitial_Ad;
    /**
     * isGoogleAd picks the network for the next load, and isLastGoogleAd records which network the
     * latest load used. Both branches of showFullScreenAd set them to opposite values, as their
     * initial values are.
     */
    public static boolean isGoogleAd = true, isLastGoogleAd = false;
    /**
     * This field is replaced on each Google load, so only the newest AdMob interstitial can be
     * shown.
     */
    static InterstitialAd mInterstitialAd;


    public static void showFullScreenGoogleAd(Context mContext) {

        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(mContext.getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        // The listener only forwards to the base class, so load results change nothing here;
        // showing is left to viewNowFullScreenAd, which checks isLoaded.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });

    }

    public static void showFullScreenAppnextAd(Context mContext) {

        // The Appnext placement id is read from the fbfull_screen_id string resource, and the back
        // button is allowed to close the ad.
        interstitial_Ad = new Interstitial(mContext, mContext.getString(R.string.fbfull_screen_id));

        interstitial_Ad.setBackButtonCanClose(true);

        // ad failed Callback
        interstitial_Ad.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {

                // The error text is matched exactly; any text other than the two known ones is
                // logged as other error.
                switch (error){
                    case "No Ads":
                        // No Ads
                        Log.v("appnext", "no ads");
                        break;
                    case "Connection Error":
                        // Connection problem
                        Log.v("appnext", "connection problem");
                        break;
                    default:
                        // Other error
                        Log.v("appnext", "other error");
                        break;

                }

            }
        });

        interstitial_Ad.loadAd();

    }

    /**
     * Starting from isGoogleAd true, the first call loads AdMob and sets isGoogleAd false and
     * isLastGoogleAd true. The second call loads Appnext and restores true and false, so loads
     * alternate Google, Appnext, Google.
     */
    public static void showFullScreenAd(Context mContext) {
        if (isGoogleAd) {
            isGoogleAd = false;
            isLastGoogleAd = true;

            showFullScreenGoogleAd(mContext);

        } else {
            isGoogleAd = true;
            isLastGoogleAd = false;


            showFullScreenAppnextAd(mContext);

        }

    }

    public static void viewNowFullScreenAd(Context mContext) {

        // Nothing is shown if the last-loaded network has no ad object yet or its ad has not
        // finished loading. For example, on the very first trigger isLastGoogleAd is false and
        // interstitial_Ad is still null, so the method returns.
        if (isLastGoogleAd) {
            if (mInterstitialAd == null)
                return;
            else if (mInterstitialAd.isLoaded())
                mInterstitialAd.show();

        } else {
            if (interstitial_Ad == null)
                return;
            else if (interstitial_Ad.isAdLoaded())
                interstitial_Ad.showAd();
        }

    }

    //Show Banner AdMobAd
    public static void showBannerAd(final AdView mAdView, Context mContext) {
        // MobileAds is initialised with the app id on every banner call, before the request is
        // made.
        MobileAds.initialize(mContext, mContext.getString(R.string.admob_app_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The banner becomes visible only when an ad loads and is set to GONE on failure, so a
        // missing ad takes no layout space.
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);
                Log.i("AdMob", "Ad is loaded!");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                mAdView.setVisibility(View.GONE);
                Log.e("AdMob", "Ad failed to load! error code: " + errorCode);

            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the application.
                Log.i("AdMob", "Ad left application!");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the application after clicking on an ad.
                Log.i("AdMob", "Ad is closed!");
            }
        });

    }


}
