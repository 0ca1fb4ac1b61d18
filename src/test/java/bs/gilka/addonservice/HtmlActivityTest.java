/*
 * Drives HtmlActivity with ad ids written straight into FireBaseActivity's static fields, checking
 * when the web view loads the index page, which banner fills the footer, on which page starts an
 * interstitial shows, and what the back key does. Every network here decides fill by id alone:
 * "0", "null" or an empty id is refused and any other fills. Each network answers in a task posted
 * to the main looper, so idling the looper is what lets loads finish. Shown interstitials are
 * detected through log lines tagged with the network's name, which ShadowLog collects.
 */
package bs.gilka.addonservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HtmlActivityTest {
    /**
     * Any value other than "0", "null" or empty fills, so this one id fills on AdMob, Facebook and
     * StartApp alike.
     */
    private static final String ID = "ca-app-pub-0000000000000000/1000000001";

    /** Stores the ids as FireBaseActivity does: ad_mob_inter, ad_mob_banner, face_book_inter, face_book_banner, start_app_id. */
    private static Intent withIds(String adMobInter, String adMobBanner, String fbInter, String fbBanner, String startId) {
        FireBaseActivity.adMobInter = adMobInter;
        FireBaseActivity.adMobBanner = adMobBanner;
        FireBaseActivity.FB_Inter = fbInter;
        FireBaseActivity.FB_Banner = fbBanner;
        FireBaseActivity.startID = startId;
        // The intent targets HtmlActivity directly, so FireBaseActivity never runs and cannot
        // overwrite the values set above.
        return new Intent(RuntimeEnvironment.getApplication(), HtmlActivity.class);
    }

    /** Reports one more page start, as a click on the page's link does. */
    private static WebView pageStart(Activity activity) {
        WebView web = activity.findViewById(R.id.WebViewHTML);
        // Loading the index again counts as one more page start. Idling runs the WebViewClient
        // callbacks that AppStart.create turned on, and any ad answers they post.
        web.loadUrl(activity.getString(R.string.IndexHTML));
        shadowOf(Looper.getMainLooper()).idle();
        return web;
    }

    private static long logged(String tag, String text) {
        // Matches on a prefix because the AdMob and Facebook "shown" lines end with the ad id.
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.startsWith(text)).count();
    }

    @Test
    public void pageLoadsOnceTheBannerAndTheInterstitialHaveBothReported() {
        // Runs once with ids that all fill and once with all "0", so the page must load whether
        // the ads fill or fail.
        for (String id : new String[] {ID, "0"}) {
            // The activity is only created here, so no ad answer has run yet and the URL is still
            // null.
            Activity activity = AppStart.create(withIds(id, id, id, id, id)).get();
            WebView web = activity.findViewById(R.id.WebViewHTML);
            assertNull(web.getUrl());
            assertTrue(web.getSettings().getJavaScriptEnabled());
            // Running one queued answer is not enough: the URL stays null until the remaining
            // answers run under idle.
            shadowOf(Looper.getMainLooper()).runOneTask();
            assertNull(web.getUrl());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(activity.getString(R.string.IndexHTML), web.getUrl());
        }
    }

    @Test
    public void secondPageStartShowsTheBannerThatLoadedAdMobThenFacebookThenStartApp() {
        // Ids are passed in this order: AdMob interstitial, AdMob banner, Facebook interstitial,
        // Facebook banner, StartApp. Each row refuses the networks before the one it expects:
        // AdMob's banner fills first, then Facebook's with AdMob at "0", then StartApp's with both
        // at "0".
        assertFooter(withIds("0", ID, "0", ID, ID), com.google.android.gms.ads.AdView.class);
        assertFooter(withIds("0", "0", "0", ID, ID), com.facebook.ads.AdView.class);
        assertFooter(withIds("0", "0", "0", "0", ID), Banner.class);
    }

    private static void assertFooter(Intent intent, Class<? extends View> banner) {
        Activity activity = AppStart.start(intent);
        LinearLayout footer = activity.findViewById(R.id.AdFooter);
        // A StartApp banner is placed as soon as it is asked for, the others on the second page start.
        assertEquals(banner == Banner.class ? 1 : 0, footer.getChildCount());
        pageStart(activity);
        assertEquals(1, footer.getChildCount());
        assertTrue(banner.isInstance(footer.getChildAt(0)));
    }

    @Test
    public void interstitialShowsOnPageStartsTwoAndFiveAndReloadsFromTheNetworkThatFilled() {
        Activity activity = AppStart.start(withIds(ID, "0", "0", "0", ID));
        // Clearing the log after start makes the counts below begin with the first page start
        // already done.
        ShadowLog.clear();
        // The second page start shows the AdMob interstitial. Its close, posted to the looper,
        // triggers the reload whose "Loaded" line is counted next.
        pageStart(activity);
        assertEquals(1, logged("AdMob", "interstitial shown"));
        assertEquals(1, logged(HtmlActivity.TAG, "[** INTER** ] AdMob : Loaded"));
        pageStart(activity);
        pageStart(activity);
        assertEquals(1, logged("AdMob", "interstitial shown"));
        // Page starts three and four show nothing, and the fifth shows the reloaded ad, giving two
        // in all.
        pageStart(activity);
        assertEquals(2, logged("AdMob", "interstitial shown"));

        // With only the StartApp id real, the interstitial shown on the second page start comes
        // from StartApp.
        activity = AppStart.start(withIds("0", "0", "0", "0", ID));
        ShadowLog.clear();
        pageStart(activity);
        assertEquals(1, logged("StartApp", "interstitial shown"));
        assertEquals(1, logged(HtmlActivity.TAG, "[** INTER **] StartApp : Loaded"));
    }

    @Test
    public void backGoesBackInThePageThenAsksBeforeClosing() {
        // All ids are "0", so no ad fills and none can interfere with the back key.
        Activity activity = AppStart.start(withIds("0", "0", "0", "0", "0"));
        WebView web = activity.findViewById(R.id.WebViewHTML);
        // The first page and the one its link opened, as a phone's web view keeps them.
        shadowOf(web).pushEntryToHistory(web.getUrl());
        shadowOf(web).pushEntryToHistory(pageStart(activity).getUrl());
        // With two history entries the web view goes back once and no dialog appears. That leaves
        // one entry, so the next press has to ask.
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertNull(ShadowDialog.getLatestDialog());

        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.CloseConfirm), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(activity.getString(R.string.CloseExit), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button only dismisses the dialog; no activity is started.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onBackPressed();
        // The same dialog object is clicked again, so the test relies on a further back press
        // showing that one dialog again.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the store through a market: address and finishes the activity.
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        assertTrue(activity.isFinishing());

        // No store app: only a browser handles the web store's address.
        Application app = RuntimeEnvironment.getApplication();
        // From here startActivity fails for any intent that nothing resolves, so the market:
        // intent has no handler and the app must fall back to the web address.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        // The browser is registered only for a view intent of this exact address.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps")), browser);
        activity.onBackPressed();
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("http", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        assertTrue(activity.isFinishing());
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling lets any work the click posted to the main looper run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
