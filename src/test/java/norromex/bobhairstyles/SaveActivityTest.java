/*
 * Robolectric tests of the save screen, run with native graphics so that bitmaps are really
 * encoded and decoded. Most tests put a picture in MyBitmap, start SaveActivity and click its
 * buttons. Saving is observed through the shadow content resolver: an output stream registered for
 * SAVED collects the written bytes, and the insert statements record the MediaStore values.
 * Toasts, started intents and permission requests are read back from Robolectric shadows.
 */
package norromex.bobhairstyles;

import static norromex.bobhairstyles.EditorActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveActivityTest {

    /**
     * The uri the shadow resolver gives for the first inserted image, with id 1 appended to the
     * external images uri; tests that save once can expect it in the share intent.
     */
    static final Uri SAVED = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);

    /** Starts with a picture in MyBitmap, as the second editor hands it on. */
    static SaveActivity start() {
        // A 60 by 40 picture in one colour keeps the decoded check simple: the width and the pixel
        // at (30, 20) must survive the PNG round trip.
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        MyBitmap.setBitmap_transfer(picture);
        SaveActivity activity = Robolectric.buildActivity(SaveActivity.class).setup().get();
        // Runs the work that setup posted to the main looper before the test starts clicking.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Taps Save; MediaStore hands out SAVED, its first id, and the bytes written to it are returned. */
    static ByteArrayOutputStream save(SaveActivity activity) {
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The stream must be registered before the click, because the save writes into whatever
        // the resolver opens for SAVED.
        resolver.registerOutputStream(SAVED, written);
        activity.binding.bbSave.performClick();
        idle(0);
        return written;
    }

    @Test
    public void saveWritesThePictureAsPngToTheAppsDcimFolder() {
        SaveActivity activity = start();
        byte[] png = save(activity).toByteArray();
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(60, saved.getWidth());
        assertEquals(Color.BLUE, saved.getPixel(30, 20));
        // get(0) is the first insert, and the only one in this test; its values carry the MIME
        // type and the relative path under DCIM named after the app.
        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("image/png", values.get(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals("DCIM/" + activity.getString(R.string.app_name), values.get(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("Image Saved!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveStillSavesWhenItsAdHasExpired() {
        SaveActivity activity = start();
        // Two hours is past the one-hour expiry of the InterstitialAd under stubs, so an ad shown
        // on this save reports that it failed to show, and the picture must still be saved on that
        // path.
        idle(TimeUnit.HOURS.toMillis(2));
        assertTrue(save(activity).size() > 0);
        assertEquals("Image Saved!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWithNoPictureHandedOverStoresNothing() {
        // A null transfer bitmap starts the screen with no picture; saving must then show the
        // failure toast and insert no MediaStore row.
        MyBitmap.setBitmap_transfer(null);
        SaveActivity activity = Robolectric.buildActivity(SaveActivity.class).setup().get();
        save(activity);
        assertEquals("Image Not Saved!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(activity.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void beforeQADeniedPermissionIsNotAskedAgainAndAGrantSavesOnce() {
        SaveActivity activity = start();
        int sdk = Build.VERSION.SDK_INT;
        // Setting SDK_INT to 28 (P) takes the pre-Q path, where the save first asks for
        // permissions; the two-element result arrays below match the two permissions the test
        // expects in that request.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            activity.binding.bbSave.performClick();
            idle(0);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
            // Robolectric does not answer permission requests, so the test calls
            // onRequestPermissionsResult itself with the request's own code and permissions, as
            // the system dialog's reply would.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
            assertEquals("Please Grant Permissions", ShadowToast.getTextOfLatestToast());
            // The same request object is still the last one, which proves that a denial does not
            // trigger a second request.
            assertSame(request, shadowOf(activity).getLastRequestedPermission());

            // The permissions are also granted in the shadow application, so any permission check
            // the activity makes afterwards agrees with the granted result.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            // Exactly one insert shows that the grant saved once and the earlier denial saved
            // nothing.
            assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
        } finally {
            // Restored in finally, so a failed assertion does not leave SDK_INT at 28 for code
            // that runs afterwards.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void shareAsksForASaveFirstThenOffersTheSavedPng() {
        SaveActivity activity = start();
        activity.binding.bbShare.performClick();
        // Sharing before any save only warns, and the next line checks that no intent was started.
        assertEquals("Save Image Before Sharing!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        save(activity);
        activity.binding.bbShare.performClick();
        // After a save, the share goes through a chooser whose inner intent has type image/png and
        // carries SAVED, the uri of the row just inserted, as its stream.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        assertEquals(SAVED, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void rateAsksThenOpensTheStorePageOrSaysTryAgainAndNoCloses() {
        SaveActivity activity = start();
        activity.binding.bbRate.performClick();
        assertEquals(View.VISIBLE, activity.binding.askCardCon.getVisibility());
        assertEquals(activity.getString(R.string.go_rate_title), activity.binding.askName.getText().toString());
        activity.binding.askCardYes.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is opened by package name through the market scheme.
        assertEquals("market://details?id=norromex.bobhairstyles", store.getDataString());
        idle(500);
        assertEquals(View.GONE, activity.binding.askCardCon.getVisibility());

        // With no store app on the device
        shadowOf(activity.getApplication()).checkActivities(true);
        // With checkActivities(true), the shadow application throws ActivityNotFoundException for
        // an intent that no activity resolves, as on a device with no store app; the screen must
        // catch it and show a toast instead.
        activity.binding.bbRate.performClick();
        activity.binding.askCardYes.performClick();
        assertEquals("Try Again Later.", ShadowToast.getTextOfLatestToast());
        // The 500 ms waits let the ask card finish closing before it is opened again or checked.
        idle(500);

        activity.binding.bbRate.performClick();
        activity.binding.askCardNo.performClick();
        idle(500);
        assertEquals(View.GONE, activity.binding.askCardCon.getVisibility());
        // Answering No starts nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void moreAppsAsksThenOpensTheDeveloperPage() {
        SaveActivity activity = start();
        activity.binding.bbMore.performClick();
        assertEquals(activity.getString(R.string.go_more_title), activity.binding.askName.getText().toString());
        activity.binding.askCardYes.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Only the end of the url is checked, so its scheme and host may differ without failing
        // this test.
        assertTrue(page.getDataString().endsWith("developer?id=" + activity.getString(R.string.acc_name)));
    }

    @Test
    public void helpCardStepsThroughItsFourSlides() {
        SaveActivity activity = start();
        activity.binding.helpBtn.performClick();
        assertEquals(View.VISIBLE, activity.binding.cardCon.getVisibility());
        assertEquals("1/4", activity.binding.helpSlideText.getText().toString());
        // Three taps on Next go from slide 1 to slide 4; the counter text and Next's visibility
        // are the slide state the test reads.
        for (int i = 0; i < 3; i++) activity.binding.nextHelpBtn.performClick();
        assertEquals("4/4", activity.binding.helpSlideText.getText().toString());
        assertEquals(activity.getString(R.string.more_help_title), activity.binding.helpName.getText().toString());
        assertEquals(View.GONE, activity.binding.nextHelpBtn.getVisibility());
        activity.binding.helpBackBtn.performClick();
        idle(500);
        assertEquals(View.GONE, activity.binding.cardCon.getVisibility());
    }
}
