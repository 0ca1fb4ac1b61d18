package bs.gilka.addonservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app in Robolectric, its host here, the way a phone does: the launch intent from the
 * manifest, then each activity that is started, until none is. Run by the README's start command;
 * the tests start the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Builds each started activity in turn and returns the last one. */
    static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            activity = start(intent);
            System.out.println("started " + activity.getClass().getName());
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /** Builds one activity, with its web view reporting page starts as a phone's does. */
    static Activity start(Intent intent) {
        ActivityController<? extends Activity> controller = create(intent);
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Only creates the activity, so that nothing posted to the main looper has run yet. */
    static ActivityController<? extends Activity> create(Intent intent) {
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
            WebView web = controller.get().findViewById(R.id.WebViewHTML);
            // Robolectric's web view calls no WebViewClient method unless this was called before it loads.
            if (web != null) shadowOf(web).performSuccessfulPageLoadClientCallbacks();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() {
        Activity activity = launch();
        WebView web = activity.findViewById(R.id.WebViewHTML);
        LinearLayout footer = activity.findViewById(R.id.AdFooter);
        System.out.println("page " + (web == null ? null : web.getUrl()));
        System.out.println("footer banner " + (footer == null || footer.getChildCount() == 0 ? "none" : footer.getChildAt(0)));
    }
}
