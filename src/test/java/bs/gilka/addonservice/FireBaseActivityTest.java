/*
 * Checks that starting the app always ends in HtmlActivity, whether the database read succeeds,
 * fails or is never made, and that the five ad ids FireBaseActivity keeps in static fields come
 * from the database or stay "0". Each case sets the system property firebase.database to a JSON
 * file in a temporary folder. DatabaseReference reads that file in a task posted to the main
 * looper. AppStart.launch then follows every started activity until none is left.
 */
package bs.gilka.addonservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FireBaseActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void onlineStoresTheFiveIdsThenOpensHtmlActivity() throws Exception {
        File database = folder.newFile("database.json");
        // The JSON has no face_book_banner key, and start_app_id is a number rather than a string;
        // both cases are checked below.
        Files.write(database.toPath(), ("{\"ad_mob_inter\": \"inter-1\", \"ad_mob_banner\": \"banner-1\","
                + " \"face_book_inter\": \"fb-inter-1\", \"start_app_id\": 200000001}").getBytes());
        System.setProperty("firebase.database", database.getPath());

        assertTrue(AppStart.launch() instanceof HtmlActivity);
        assertEquals("inter-1", FireBaseActivity.adMobInter);
        assertEquals("banner-1", FireBaseActivity.adMobBanner);
        assertEquals("fb-inter-1", FireBaseActivity.FB_Inter);
        // The missing key gives a snapshot whose value is null, and the app is expected to store
        // it as the text "null", not as a null reference.
        assertEquals("null", FireBaseActivity.FB_Banner);
        // DataSnapshot.getValue turns the parsed Integer into a Long, which is expected back as
        // its decimal text.
        assertEquals("200000001", FireBaseActivity.startID);
    }

    @Test
    public void offlineOrACancelledReadOpensHtmlActivityWithTheIdsAtZero() {
        // All five are set to "0" first, so the final check shows that neither launch below wrote
        // any id.
        FireBaseActivity.adMobInter = FireBaseActivity.adMobBanner = FireBaseActivity.FB_Inter =
                FireBaseActivity.FB_Banner = FireBaseActivity.startID = "0";
        // Online, but the database can't be read.
        System.setProperty("firebase.database", new File(folder.getRoot(), "missing.json").getPath());
        // The file doesn't exist, so the read ends in onCancelled rather than onDataChange.
        assertTrue(AppStart.launch() instanceof HtmlActivity);

        System.clearProperty("firebase.database");
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the active network info is what makes the device look offline for the second
        // launch.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertTrue(AppStart.launch() instanceof HtmlActivity);
        // One joined string checks all five ids in the order they are declared.
        assertEquals("0 0 0 0 0", String.join(" ", FireBaseActivity.adMobInter, FireBaseActivity.adMobBanner,
                FireBaseActivity.FB_Inter, FireBaseActivity.FB_Banner, FireBaseActivity.startID));
    }
}
