/*
 * Drives EditorActivity under Robolectric through its binding: the tests click buttons, deliver a
 * gallery result, tap list rows and dispatch built touch events. They advance the main looper's
 * clock so posted work and animations finish. Native graphics mode gives bitmaps real pixels that
 * the tests read back. Helpers write a one-colour photo file, build multi-pointer touch events and
 * read matrix entries.
 */
package norromex.bobhairstyles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {

    /**
     * Green 100 makes the contrast check in slidersRecolourThePhotoAndResetRestoresIt exact.
     */
    static final int PHOTO_COLOR = Color.rgb(200, 100, 50);

    static EditorActivity start() {
        // setup runs create, start, post-create, resume and visible; idling the main looper then
        // runs posted work so the lists are laid out.
        EditorActivity activity = Robolectric.buildActivity(EditorActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static void idle(long millis) {
        // Advances the main looper's clock by millis and runs the tasks and animation frames due
        // by then.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    static EditorActivity startWithPhoto() throws IOException {
        return pickPhoto(start());
    }

    /** Picks a 200×150 photo of one colour through the gallery button. */
    static EditorActivity pickPhoto(EditorActivity activity) throws IOException {
        activity.binding.bbGallery.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO_COLOR);
        // PNG is lossless, so each pixel the activity decodes is still exactly PHOTO_COLOR.
        File file = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the file's Uri back as an OK result to the very intent the activity started, as
        // though the gallery had returned it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return activity;
    }

    static void clickItem(RecyclerView list, int position) {
        // idle(0) runs pending layout so the row's holder exists, since
        // findViewHolderForAdapterPosition returns null for rows not laid out; the second idle
        // lets the tap's effects finish.
        idle(0);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(1000);
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static MotionEvent touch(int action, float... xy) {
        // Pairs of values become pointers with ids 0, 1, and so on. touch(ACTION_MOVE, 50, 100,
        // 250, 100) gives two pointers at (50, 100) and (250, 100); an odd last value is dropped.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Zero meta and button state, precision 1, device 0, and no edge flags, source or flags.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * A pointer-down whose index bits name pointer 1: the second finger touching while the first
     * is held.
     */
    static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    static float[] values(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    @Test
    public void galleryPickShowsThePhotoResetsTheSlidersAndTakesTouchButACancelDoesNot() throws IOException {
        EditorActivity activity = start();
        // Set away from 100 first, so reading 100 later shows that the pick reset it.
        activity.binding.brightnessBar.setProgress(40);
        activity.binding.bbGallery.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled pick must leave no picture and no touch listener on the image.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(null, activity.binding.imgFromGallery.getDrawable());
        assertEquals(null, shadowOf(activity.binding.imgFromGallery).getOnTouchListener());
        pickPhoto(activity);
        Bitmap shown = shown(activity.binding.imgFromGallery);
        assertEquals(200, shown.getWidth());
        assertEquals(PHOTO_COLOR, shown.getPixel(10, 10));
        assertEquals(100, activity.binding.brightnessBar.getProgress());
        // The activity itself becomes the image's touch listener only once a photo is in.
        assertSame(activity, shadowOf(activity.binding.imgFromGallery).getOnTouchListener());
    }

    @Test
    public void startGridPickPutsTheFrameOnAndTheGridGoes() {
        EditorActivity activity = start();
        assertEquals(View.VISIBLE, activity.binding.startRecyclerView.getVisibility());
        clickItem(activity.binding.startRecyclerView, 1);
        assertEquals(View.GONE, activity.binding.startRecyclerView.getVisibility());
        // assertSame requires the frame view to show the very bitmap from the array, not a copy.
        assertSame(activity.frames[1], shown(activity.binding.frame));
    }

    @Test
    public void frameListPickChangesTheFrameAndCloseButtonClosesIt() {
        EditorActivity activity = start();
        clickItem(activity.binding.startRecyclerView, 0);
        activity.binding.bbFrame.performClick();
        // 300 ms of looper time lets the list settle before the checks.
        idle(300);
        assertEquals(View.VISIBLE, activity.binding.frameRv.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.frameCloseBtn.getVisibility());
        clickItem(activity.binding.frameRv, 2);
        assertSame(activity.frames[2], shown(activity.binding.frame));
        assertEquals(View.GONE, activity.binding.frameRv.getVisibility());

        activity.binding.bbFrame.performClick();
        idle(300);
        activity.binding.frameCloseBtn.performClick();
        // 500 ms lets the close finish before both views are expected to be gone.
        idle(500);
        assertEquals(View.GONE, activity.binding.frameRv.getVisibility());
        assertEquals(View.GONE, activity.binding.frameCloseBtn.getVisibility());
    }

    static void slide(SeekBar bar) {
        // Presses 20 px short of three quarters along the bar, drags there and lifts; the tests
        // only need the progress to end up different from 100.
        float y = bar.getHeight() / 2f, x = bar.getWidth() * 0.75f;
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x - 20, y));
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x, y));
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
    }

    @Test
    public void slidersRecolourThePhotoAndResetRestoresIt() throws IOException {
        EditorActivity activity = startWithPhoto();
        activity.binding.bbImageAdjustment.performClick();
        idle(300);
        assertEquals(View.VISIBLE, activity.binding.imageAdjustment.getVisibility());
        // Contrast alone scales each channel, shifted by no brightness: green 100 becomes the
        // slider's progress.
        slide(activity.binding.contrastBar);
        int color = shown(activity.binding.imgFromGallery).getPixel(10, 10);
        assertEquals(activity.binding.contrastBar.getProgress(), Color.green(color));
        for (SeekBar bar : new SeekBar[]{activity.binding.brightnessBar, activity.binding.saturationBar}) {
            slide(bar);
            // Each slider must move off 100 and change the pixel on its own, on top of the earlier
            // ones, so the colour is carried forward.
            assertNotEquals(100, bar.getProgress());
            int recoloured = shown(activity.binding.imgFromGallery).getPixel(10, 10);
            assertNotEquals(color, recoloured);
            color = recoloured;
        }
        activity.binding.resetBtn.performClick();
        // Reset must restore the original pixel, not just the slider positions.
        assertEquals(PHOTO_COLOR, shown(activity.binding.imgFromGallery).getPixel(10, 10));
        assertEquals(100, activity.binding.contrastBar.getProgress());
        // The panel shows both close buttons, and either one hides the panel and both buttons.
        assertEquals(View.VISIBLE, activity.binding.frameCloseBtn.getVisibility());
        activity.binding.editCloseBtn.performClick();
        idle(500);
        assertEquals(View.GONE, activity.binding.imageAdjustment.getVisibility());
        assertEquals(View.GONE, activity.binding.editCloseBtn.getVisibility());
        assertEquals(View.GONE, activity.binding.frameCloseBtn.getVisibility());
    }

    @Test
    public void flipMirrorsThePhotoOnceThereIsOneAndFlipsItBack() throws IOException {
        EditorActivity activity = start();
        activity.binding.bbImageFlip.performClick();
        // Before a photo is picked, flip leaves scaleX at 1; after that, each press negates
        // scaleX, mirroring the view rather than the bitmap.
        assertEquals(1f, activity.binding.imgFromGallery.getScaleX(), 0f);
        pickPhoto(activity);
        activity.binding.bbImageFlip.performClick();
        assertEquals(-1f, activity.binding.imgFromGallery.getScaleX(), 0f);
        activity.binding.bbImageFlip.performClick();
        assertEquals(1f, activity.binding.imgFromGallery.getScaleX(), 0f);
    }

    @Test
    public void oneFingerDragsAndTwoFingersZoomThePhotoWhileTheFrameDims() throws IOException {
        EditorActivity activity = startWithPhoto();
        View area = activity.binding.frameLayout;
        area.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // A touch on the area dims the frame to 0.8 alpha for as long as the finger is down.
        assertEquals(0.8f, activity.binding.frame.getAlpha(), 0f);
        area.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 80));
        float[] moved = values(activity.binding.imgFromGallery.getImageMatrix());
        // The drag from (100, 100) to (130, 80) becomes a translation of (30, −20) from the
        // untouched image matrix.
        assertEquals(30f, moved[Matrix.MTRANS_X], 0.01f);
        assertEquals(-20f, moved[Matrix.MTRANS_Y], 0.01f);
        area.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 80));
        assertEquals(1f, activity.binding.frame.getAlpha(), 0f);

        area.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The second finger lands 100 px from the first. Spreading them to (50, 100) and (250,
        // 100) widens the gap to 200, so the scale is 200 / 100 = 2.
        area.dispatchTouchEvent(touch(SECOND_DOWN, 100, 100, 200, 100));
        area.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        assertEquals(2f, values(activity.binding.imgFromGallery.getImageMatrix())[Matrix.MSCALE_X], 0.01f);
    }

    @Test
    public void helpCardStepsThroughItsFiveSlidesAndCloses() {
        EditorActivity activity = start();
        activity.binding.helpBtn.performClick();
        assertEquals(View.VISIBLE, activity.binding.cardCon.getVisibility());
        assertEquals("1/5", activity.binding.helpSlideText.getText().toString());
        assertEquals(View.GONE, activity.binding.previousHelpBtn.getVisibility());
        // Five presses from slide 1 still end on 5/5, so next goes no further than the last slide,
        // where it is hidden.
        for (int i = 0; i < 5; i++) activity.binding.nextHelpBtn.performClick();
        assertEquals("5/5", activity.binding.helpSlideText.getText().toString());
        assertEquals(activity.getString(R.string.next_help_title), activity.binding.helpName.getText().toString());
        assertEquals(View.GONE, activity.binding.nextHelpBtn.getVisibility());
        activity.binding.previousHelpBtn.performClick();
        assertEquals("4/5", activity.binding.helpSlideText.getText().toString());
        activity.binding.helpBackBtn.performClick();
        idle(500);
        assertEquals(View.GONE, activity.binding.cardCon.getVisibility());
    }

    @Test
    public void nextCapturesPhotoAndFrameAndOpensTheSecondEditor() throws IOException {
        EditorActivity activity = startWithPhoto();
        // A frame is picked first so the capture holds both the photo and the frame.
        clickItem(activity.binding.startRecyclerView, 0);
        activity.binding.bbNext.performClick();
        idle(0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondEditorActivity.class.getName(), started.getComponent().getClassName());
        Bitmap captured = MyBitmap.getBitmap_transfer();
        assertEquals(activity.binding.frameLayout.getWidth(), captured.getWidth());
        // (100, 75) is the middle of the 200×150 photo at its untransformed place, and near the
        // corner the capture shows the frame's top-left pixel.
        assertEquals(PHOTO_COLOR, captured.getPixel(100, 75));
        assertEquals(activity.frames[0].getPixel(0, 0), captured.getPixel(1, 1));
    }

    @Test
    public void expiredAdsStillLetTheFramePicksAndNextGoOn() {
        EditorActivity activity = start();
        // Two hours of looper time pass before anything is tapped; frame picks, the frame list and
        // next must still work afterwards.
        idle(TimeUnit.HOURS.toMillis(2));
        clickItem(activity.binding.startRecyclerView, 1);
        assertSame(activity.frames[1], shown(activity.binding.frame));
        activity.binding.bbFrame.performClick();
        idle(300);
        assertEquals(View.VISIBLE, activity.binding.frameRv.getVisibility());
        activity.binding.bbNext.performClick();
        idle(0);
        assertEquals(SecondEditorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
