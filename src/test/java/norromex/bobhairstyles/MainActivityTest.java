/*
 * Robolectric tests of the launch screen. Each test starts MainActivity, either through the
 * manifest's launcher intent or through buildActivity. It then clicks views or moves the main
 * looper's clock forward, and checks visibility, started intents and the looper's queue. The last
 * test compares every field of the generated R class with the entry the packaged resources give
 * for that id.
 */
package norromex.bobhairstyles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the activity that the manifest names as the launcher, as the launcher does. */
    static MainActivity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // so the next line then fails with a NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The cast throws ClassCastException unless the launcher is MainActivity, so every test
        // that uses launch() also checks the manifest; setup() runs create, start and resume and
        // makes the activity visible.
        return (MainActivity) Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void startsOnMainWithBlinkingIntroAndBanner() throws Exception {
        MainActivity activity = launch();
        // The AdView under stubs adds its single banner child on the first loadAd and ignores
        // later calls, so one child shows that the banner was loaded.
        assertEquals(1, activity.binding.adView.getChildCount());
        View intro = activity.binding.instructionText;
        assertEquals(View.VISIBLE, intro.getVisibility());
        // These timings pin the blink: the text is hidden by 1000 ms after launch and shown again
        // by 1200 ms, so a change to the blink delays must move these numbers too.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, intro.getVisibility());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, intro.getVisibility());
    }

    @Test
    public void blinkStopsOnceTheScreenIsDestroyed() {
        // buildActivity with the class skips the launcher lookup; destroy() right after setup
        // leaves pending any callback that was posted during setup.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        // A next scheduled time of Duration.ZERO means nothing is left in the main looper's queue,
        // so destroying the screen must remove the blink's posted callbacks; a callback left
        // behind would report a later time here.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void privacyCardOpensAndClosesWithItsBackButton() throws Exception {
        MainActivity activity = launch();
        View card = activity.binding.privacyPolicyCard;
        activity.binding.privacyPolicyBtn.performClick();
        assertEquals(View.VISIBLE, card.getVisibility());
        ArrayList<View> policy = new ArrayList<>();
        // findViewsWithText collects the views inside the card whose text matches the privacy
        // policy string, so exactly one view in the card must show it.
        card.findViewsWithText(policy, activity.getString(R.string.privacy_policy), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, policy.size());
        activity.binding.policyBackBtn.performClick();
        // The 250 ms let delayed work from the back click run before the card is expected to be
        // gone.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void getImageButtonOpensTheEditor() throws Exception {
        MainActivity activity = launch();
        activity.binding.getImageButton.performClick();
        // The started intent is read after 300 ms of looper time, so the editor may be launched
        // from work posted with a delay of up to that.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void everyGivenIdResolvesToItsOwnResource() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // Walks every nested class of R, such as anim, id or string, and reads each static int
        // field with getInt(null).
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                String name = type.getSimpleName() + "/" + field.getName();
                // aapt turns dots in resource names into underscores in R field names, so a style
                // named Theme.App is the field Theme_App, and the replace applies the same change
                // on the table side. An id that points at another type or another entry makes the
                // two strings differ, and the assertion message names the field.
                assertEquals(name, resources.getResourceTypeName(id) + "/"
                        + resources.getResourceEntryName(id).replace('.', '_'));
            }
        }
    }
}
