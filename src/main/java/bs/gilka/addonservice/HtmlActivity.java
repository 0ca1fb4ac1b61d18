/*
 * Shows a full-screen web view of a bundled page and fills it with ads from three networks tried
 * in a fixed order: AdMob, then Facebook, then StartApp. onCreate builds a banner chain and an
 * interstitial chain. These call HTMLStart when an ad loads or when the last network of a chain
 * fails, and the page loads only when the shared counter reaches two. Each later page start raises
 * AdsInt, which puts the banner in the footer on the second start and offers an interstitial on
 * every third start from the second. Back walks the web history first and otherwise asks whether
 * to leave.
 */
package bs.gilka.addonservice;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class HtmlActivity extends AppCompatActivity
{
    public static final String TAG = "MEX";

    private WebView theWebView;
    private AlertDialog AlertBox;
    /**
     * Counts page starts in the web view and decides when the banner and interstitials appear.
     */
    private int AdsInt = 0;
    private bannerAction bannerFooter;
    private interAdsAction interstitialIn;
    /**
     * Number of HTMLStart calls so far. Only the call that makes it exactly two loads the page, so
     * later calls, such as an interstitial reload reporting again, leave the page alone.
     */
    private int checkBannerAndInter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // StartApp is initialised before interAdsAction creates its StartAppAd.
        StartAppSDK.init(this, FireBaseActivity.startID,false);
        StartAppAd.disableSplash();
        // The layout must be set before the findViewById calls in the helpers below.
        setContentView(R.layout.activity_html);
        fullScreenStart();

        // The web view is bound before the ad helpers exist because their callbacks end in
        // HTMLStart, which loads into it.
        HTMLContent();
        bannerFooter = new bannerAction(this);
        interstitialIn = new interAdsAction(this);

        backOverride();
    }

    // Loads the page once both the banner and the interstitial have reported back
    private void HTMLStart()
    {
        checkBannerAndInter ++;
        // Example: the AdMob banner loads and the count becomes 1, then the AdMob interstitial
        // loads, the count becomes 2 and the index page from resources loads. A third call finds 3
        // and does nothing.
        if(checkBannerAndInter==2){theWebView.loadUrl(getString(R.string.IndexHTML));}
    }

    public void onBackPressed()
    {
        // The exit dialog appears only at the first page of history, so backOverride must already
        // have run in onCreate.
        if (theWebView.canGoBack()) {theWebView.goBack();}
        else {AlertBox.show();}
    }
    private void backOverride()
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.CloseConfirm).setMessage(R.string.CloseExit);
        dialog.setCancelable (true);
        dialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Confirming opens the store front through the market scheme before the activity
                // closes.
                Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://apps/collection/featured"));

                // Without a store app the web store opens instead. Either way this activity closes.
                try{startActivity(goToMarket);}
                catch (ActivityNotFoundException e)
                {startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps")));}
                finish();
            }
        });
        dialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
        {
            // Choosing no only dismisses the dialog and stays on the page.
            public void onClick(DialogInterface dialog, int which){}
        });
        AlertBox = dialog.create();
    }

    // Releases the banners and the web view, whose listeners hold this activity.
    @Override
    protected void onDestroy()
    {
        // AdMob_Banner is always created by the constructor, while the Facebook banner exists only
        // after AdMob failed, hence the null check.
        bannerFooter.AdMob_Banner.destroy();
        if (bannerFooter.FaceBook_Banner != null) {bannerFooter.FaceBook_Banner.destroy();}
        theWebView.destroy();
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")private void HTMLContent()
    {
        theWebView = findViewById(R.id.WebViewHTML);
        theWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                AdsInt++;
                // Example: the first page start makes AdsInt 1 and shows nothing. The second makes
                // it 2, adds the banner to the footer and, since 2%3 is 2, tries an interstitial.
                if (AdsInt==2){bannerFooter.showBanner();}
                interstitialIn.DisplayInterAds(AdsInt);

                super.onPageStarted(view, url, favicon);
            }
        });
        theWebView.getSettings().setJavaScriptEnabled(true);
    }
    @SuppressLint("InlinedApi")private void fullScreenStart()
    {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {actionBar.hide();}
        // Sticky immersive mode hides the status and navigation bars, and bars swiped into view
        // hide again by themselves.
        findViewById(R.id.MainActPage).setSystemUiVisibility
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Loads one footer banner through the fallback chain and records in myBanner which network
     * won: 0 none, 1 AdMob, 2 Facebook, 3 StartApp.
     */
    private class bannerAction {
        private int myBanner = 0;
        /**
         * Facebook banner errors so far, which allows one retry before StartApp.
         */
        private int FacebookAttempt = 0;
        private final Context context;
        private final com.google.android.gms.ads.AdView AdMob_Banner;
        private AdView FaceBook_Banner;
        private Banner startApp_Banner;
        private LinearLayout AdBannerContainer;

        bannerAction(HtmlActivity c) {
            context = c;

            AdBannerContainer = findViewById(R.id.AdFooter);
            AdMob_Banner = new com.google.android.gms.ads.AdView(context);

            AdMob_Banner.setAdSize(AdSize.SMART_BANNER);
            AdMob_Banner.setAdUnitId(FireBaseActivity.adMobBanner);

            AdMob_Banner.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d(TAG, "[** BANNER **] AdMob : Loaded ");
                    myBanner = 1;
                    HTMLStart();
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Log.e(TAG, "[BANNER] AdMob : Failed - " + i);
                    // A failure hands over to Facebook without calling HTMLStart. The banner's
                    // call then comes from whichever network later loads or from the StartApp
                    // result.
                    bannerAction_FaceBook();
                    super.onAdFailedToLoad(i);
                }

            });
            AdMob_Banner.loadAd(new AdRequest.Builder().build());
        }

        /**
         * Called on the second page start. The empty-container check keeps a banner from being
         * added twice, and a StartApp banner is already in the footer from its creation, so case 3
         * only logs.
         */
        void showBanner(){
            if(myBanner == 1) {
                if (AdBannerContainer.getChildCount() == 0) {AdBannerContainer.addView(AdMob_Banner);}
                Log.d(TAG, "showBanner: AdMob");
            }
            else if(myBanner == 2) {
                if (AdBannerContainer.getChildCount() == 0) {AdBannerContainer.addView(FaceBook_Banner);}
                Log.d(TAG, "showBanner: Facebook");
            }
            else if(myBanner == 3) {Log.d(TAG, "showBanner: StartApp (Shown)");}   // Shown
            else {Log.d(TAG, "showBanner: -");}
        }
        // FaceBook will start if AdMob isn't loaded correctly
        private void bannerAction_FaceBook()
        {
            FaceBook_Banner = new AdView(context, FireBaseActivity.FB_Banner, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            FaceBook_Banner.setAdListener(new com.facebook.ads.AdListener()
            {
                @Override
                public void onError(Ad ad, AdError adError)
                {
                    FacebookAttempt ++;
                    // The first error retries the same view. The second, with FacebookAttempt at
                    // 2, moves to StartApp, so Facebook is tried twice in all.
                    if(FacebookAttempt < 2) {FaceBook_Banner.loadAd();}
                    else {bannerAction_StartApp();}
                    Log.e(TAG, "[BANNER] FaceBook : Failed - [" + FacebookAttempt + "]"+adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad)
                {
                    myBanner = 2;
                    HTMLStart();
                    Log.d(TAG, "[** BANNER **] FaceBook : Loaded");
                }

                @Override
                public void onAdClicked(Ad ad) {}

                @Override
                public void onLoggingImpression(Ad ad) {}
            });
            FaceBook_Banner.loadAd();
        }
        // StartApp will start if FaceBook isn't loaded correctly
        private void bannerAction_StartApp()
        {
            // When the footer already holds a view, no StartApp banner is created.
            if (AdBannerContainer.getChildCount() == 0)
            {
                startApp_Banner = new Banner(context, new BannerListener() {
                    @Override
                    public void onReceiveAd(View view)
                    {
                        Log.d(TAG, "[** BANNER **] StartApp : Loaded");
                        myBanner = 3;
                        HTMLStart();  // After Banner
                        AdBannerContainer.setMinimumHeight(0);
                    }

                    @Override
                    public void onFailedToReceiveAd(View view)
                    {
                        Log.e(TAG, "[BANNER] StartApp : Failed " + view);
                        myBanner = 0;
                        // HTMLStart still counts on failure so the page can load with no banner.
                        HTMLStart();  // Banner failed
                        AdBannerContainer.setMinimumHeight(0);
                    }

                    @Override
                    public void onClick(View view) {}
                });
                // Reserves 100 pixels of footer while the StartApp banner loads. Both callbacks
                // set the minimum back to zero.
                AdBannerContainer.setMinimumHeight(100);
                AdBannerContainer.addView(startApp_Banner);
            }
        }
    }

    /**
     * Keeps one interstitial loaded, in the same fallback order as the banner. myInter records the
     * network that last loaded (1 AdMob, the default, 2 Facebook, 3 StartApp), so requestNewAds
     * reloads from that network after an ad closes.
     */
    private class interAdsAction {
        private int myInter = 1;
        private final Context context;
        private final AdRequest adRequest;
        private InterstitialAd mInterstitialAd_AdMob;
        private com.facebook.ads.InterstitialAd mInterstitialAd_FaceBook;
        private StartAppAd mInterstitialAd_startApp;
        private AdDisplayListener adDisplayListener;

        interAdsAction(Context c) {
            context = c;
            mInterstitialAd_startApp = new StartAppAd(context);

            mInterstitialAd_AdMob = new InterstitialAd(context);
            mInterstitialAd_AdMob.setAdUnitId(FireBaseActivity.adMobInter);
            mInterstitialAd_AdMob.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {requestNewAds();}

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.e(TAG, "[INTER] AdMob : Failed "+errorCode);
                    AdFaceBookInitial();
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLoaded() {
                    HTMLStart();
                    Log.d(TAG, "[** INTER** ] AdMob : Loaded");
                    super.onAdLoaded();
                }

            });

            // Created up front so DisplayInterAds can ask isAdLoaded even when Facebook was never
            // asked to load.
            mInterstitialAd_FaceBook = new com.facebook.ads.InterstitialAd(context, FireBaseActivity.FB_Inter);

            // Built once and reused for every AdMob reload.
            adRequest = new AdRequest.Builder().build();
            // The first load goes to AdMob because myInter starts at 1.
            requestNewAds();
        }

        // FaceBook will start if AdMob isn't loaded correctly
        private void AdFaceBookInitial()
        {
            // The listener is set again on each call. Dismissing a Facebook ad starts the next
            // load.
            mInterstitialAd_FaceBook.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {}

                @Override
                public void onInterstitialDismissed(Ad ad) {requestNewAds();}

                @Override
                public void onError(Ad ad, AdError adError)
                {
                    Log.e(TAG, "[INTER] Facebook : Failed " + adError.getErrorMessage());
                    // Unlike the banner there is no retry: one error goes straight to StartApp.
                    AdStartAppInitial();
                }

                @Override
                public void onAdLoaded(Ad ad)
                {
                    myInter = 2;
                    HTMLStart();
                    Log.d(TAG, "[** INTER **] Facebook : Loaded");
                }

                @Override
                public void onAdClicked(Ad ad)
                {
                    Log.d(TAG, "onAdClicked: FacebookInter");
                }

                @Override
                public void onLoggingImpression(Ad ad)
                {

                }

            });
            mInterstitialAd_FaceBook.loadAd();
        }
        // StartApp will start if FaceBook isn't loaded correctly
        private void AdStartAppInitial() {
            mInterstitialAd_startApp.loadAd(new AdEventListener() {
                @Override
                public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                    myInter = 3;
                    HTMLStart();
                    Log.d(TAG, "[** INTER **] StartApp : Loaded");
                }

                @Override
                public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                    // The interstitial chain still reports so the page can load without an
                    // interstitial.
                    HTMLStart();  // Inter failed
                    Log.e(TAG, "[INTER] StartApp : Failed "+ad.getErrorMessage());
                }
            });

            // Rebuilt on every call. showAd in DisplayInterAds uses it, and its adHidden starts
            // the next load.
            adDisplayListener = new AdDisplayListener() {
                @Override
                public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {requestNewAds();}
                @Override
                public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {}
                @Override
                public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {}
                @Override
                public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {}
            };
        }

        /**
         * Any myInter other than 1 or 2 loads StartApp. A failing AdMob load still falls through
         * to Facebook through the AdMob listener.
         */
        private void requestNewAds()
        {
            if(myInter == 1){
                try {mInterstitialAd_AdMob.loadAd(adRequest);}
                catch (Exception e) {Log.e(TAG, "requestNewAds: "+e);}
            }
            else if(myInter == 2){mInterstitialAd_FaceBook.loadAd();}
            else {AdStartAppInitial();}
        }

        /**
         * click is the page-start count, and ads are offered on starts 2, 5, 8 and so on (for
         * example, 5%3 is 2). The first ready ad in AdMob, Facebook, StartApp order is shown. When
         * none is ready, a StartApp load starts for a later page.
         */
        void DisplayInterAds (int click) {
            if (click%3 == 2) {
                if (mInterstitialAd_AdMob.isLoaded()) {mInterstitialAd_AdMob.show();}
                else if (mInterstitialAd_FaceBook.isAdLoaded()) {mInterstitialAd_FaceBook.show();}
                else if(mInterstitialAd_startApp.isReady()){mInterstitialAd_startApp.showAd(adDisplayListener);}
                else{AdStartAppInitial();}
            }
        }
    }

}
