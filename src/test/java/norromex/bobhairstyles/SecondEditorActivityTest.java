/*
 * Robolectric tests of the second editor screen, run with native graphics so that captured bitmaps
 * hold real pixels. start puts a 320 by 400 picture of PICTURE_COLOR in MyBitmap. open clicks a
 * button and then calls idle(600), and addSticker uses open to show the sticker list before
 * picking item 0. The tests move the picture, open the frame, sticker, text and help panels, and
 * check the bitmap that Next captures, reusing touch, clickItem and idle from EditorActivityTest.
 */
package norromex.bobhairstyles;

import static norromex.bobhairstyles.EditorActivityTest.clickItem;
import static norromex.bobhairstyles.EditorActivityTest.idle;
import static norromex.bobhairstyles.EditorActivityTest.shown;
import static norromex.bobhairstyles.EditorActivityTest.touch;
import static norromex.bobhairstyles.EditorActivityTest.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import norromex.bobhairstyles.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecondEditorActivityTest {

    /**
     * Lets the capture test recognise picture pixels, such as the one at (5, 5), apart from
     * sticker pixels.
     */
    static final int PICTURE_COLOR = Color.rgb(40, 160, 90);

    /** Starts with a picture in MyBitmap, as the editor hands it on. */
    static SecondEditorActivity start() {
        Bitmap picture = Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(PICTURE_COLOR);
        MyBitmap.setBitmap_transfer(picture);
        SecondEditorActivity activity = Robolectric.buildActivity(SecondEditorActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static void open(View button) {
        button.performClick();
        idle(600);
    }

    /** Opens the sticker list and adds sticker 0 from it; returns the new sticker. */
    static StickerView addSticker(SecondEditorActivity activity) {
        open(activity.binding.bbSticker);
        clickItem(activity.binding.stickerRv, 0);
        ViewGroup layout = activity.binding.frameLayout;
        // A new sticker is expected as the last child of frameLayout, that is, drawn above the
        // picture views and any earlier stickers.
        return (StickerView) layout.getChildAt(layout.getChildCount() - 1);
    }

    @Test
    public void pictureShowsMovesAndResetRestoresIt() {
        SecondEditorActivity activity = start();
        assertSame(MyBitmap.getBitmap_transfer(), shown(activity.binding.imageFromActivity));
        // Dragging on stickerView from (100, 100) to (130, 80) moves the picture by the same (30,
        // -20), which shows as an x translation of 30 in its matrix.
        drag(activity.binding.stickerView, 100, 100, 130, 80);
        assertEquals(30f, values(activity.binding.imageFromActivity.getImageMatrix())[Matrix.MTRANS_X], 0.01f);
        activity.binding.resetImgBtn.performClick();
        // Reset must undo every move and leave the identity matrix.
        assertTrue(activity.binding.imageFromActivity.getImageMatrix().isIdentity());
    }

    @Test
    public void frameListPickChangesTheFrame() {
        SecondEditorActivity activity = start();
        open(activity.binding.bbFrame);
        assertEquals(View.VISIBLE, activity.binding.frameRv.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.frameCloseBtn.getVisibility());
        open(activity.binding.frameCloseBtn);
        assertEquals(View.GONE, activity.binding.frameRv.getVisibility());
        // Reopened, the list stays open with its close button while a pick changes the frame.
        open(activity.binding.bbFrame);
        clickItem(activity.binding.frameRv, 1);
        // assertSame needs the very bitmap object held in the activity's frames[1] to be the one
        // shown in the frame view.
        assertSame(activity.frames[1], shown(activity.binding.frame));
        assertEquals(View.VISIBLE, activity.binding.frame.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.frameRv.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.frameCloseBtn.getVisibility());
    }

    @Test
    public void expiredAdsStillLetTheFrameListAndNextOpen() {
        SecondEditorActivity activity = start();
        // Two hours is past the expiry of the InterstitialAd under stubs, so ads shown here report
        // a failure, and the frame list and Next must still work.
        idle(TimeUnit.HOURS.toMillis(2));
        open(activity.binding.bbFrame);
        assertEquals(View.VISIBLE, activity.binding.frameRv.getVisibility());
        activity.binding.bbNext.performClick();
        idle(0);
        assertEquals(SaveActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Sends a down, one move to the target and an up there, so the whole offset arrives in a
     * single move; when from equals to, the drag is a tap.
     */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, fromX, fromY));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, toX, toY));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, toX, toY));
    }

    @Test
    public void stickerIsAddedMovedScaledByItsHandleBroughtToTopAndDeleted() {
        SecondEditorActivity activity = start();
        ViewGroup layout = activity.binding.frameLayout;
        // Counts the children before any sticker is added, so later counts are taken relative to
        // the picture views the layout already holds.
        int pictureViews = layout.getChildCount();
        StickerView first = addSticker(activity);
        StickerView second = addSticker(activity);
        assertEquals(pictureViews + 2, layout.getChildCount());

        // The test takes each sticker to be a square whose side, size, is half the layout's
        // shorter side, centred in the layout when added; in a 320 by 400 layout, size is 160 and
        // the centre is (160, 200).
        float size = Math.min(layout.getWidth(), layout.getHeight()) / 2f;
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        // Drag the second sticker, on top of the first, partly off it.
        drag(layout, x, y, x + 60, y + 40);
        x += 60;
        y += 40;
        // A touch on the uncovered part of the first selects it and brings it to the top.
        drag(layout, x - 60 - size / 2 + 5, y - 40 - size / 2 + 5, x - 60 - size / 2 + 5, y - 40 - size / 2 + 5);
        assertSame(first, layout.getChildAt(layout.getChildCount() - 1));
        // The tap at (295, 315) is inside the second sticker's corner (300, 320) and beyond the
        // first's corner (240, 280), so it selects the second and brings it back on top.
        drag(layout, x + size / 2 - 5, y + size / 2 - 5, x + size / 2 - 5, y + size / 2 - 5);
        assertSame(second, layout.getChildAt(layout.getChildCount() - 1));
        // The second's handle, on its bottom-right corner, doubles it about its centre; its delete
        // control then sits on the doubled top-left corner.
        drag(layout, x + size / 2, y + size / 2, x + size, y + size);
        // A down alone on the delete control removes the second sticker; the first then sits
        // directly after the picture views.
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x - size, y - size));
        assertEquals(pictureViews + 1, layout.getChildCount());
        assertSame(first, layout.getChildAt(pictureViews));
    }

    @Test
    public void textStickerListAddsATextSticker() {
        SecondEditorActivity activity = start();
        ViewGroup layout = activity.binding.frameLayout;
        int pictureViews = layout.getChildCount();
        open(activity.binding.bbTextSticker);
        assertEquals(View.VISIBLE, activity.binding.textStickerRv.getVisibility());
        // Picking item 2 of the text sticker list must add exactly one StickerView child.
        clickItem(activity.binding.textStickerRv, 2);
        assertEquals(pictureViews + 1, layout.getChildCount());
        assertTrue(layout.getChildAt(pictureViews) instanceof StickerView);
    }

    @Test
    public void helpCardStepsThroughItsFiveSlides() {
        SecondEditorActivity activity = start();
        open(activity.binding.helpBtn);
        assertEquals(View.VISIBLE, activity.binding.cardCon.getVisibility());
        assertEquals("1/5", activity.binding.helpSlideText.getText().toString());
        assertEquals(activity.getString(R.string.bframe_help_title), activity.binding.helpName.getText().toString());
        // Four taps go from 1/5 to 5/5, the slide where Next hides.
        for (int i = 0; i < 4; i++) activity.binding.nextHelpBtn.performClick();
        assertEquals("5/5", activity.binding.helpSlideText.getText().toString());
        assertEquals(View.GONE, activity.binding.nextHelpBtn.getVisibility());
        open(activity.binding.helpBackBtn);
        assertEquals(View.GONE, activity.binding.cardCon.getVisibility());
    }

    @Test
    public void nextCapturesThePictureWithItsStickersAndOpensSave() {
        SecondEditorActivity activity = start();
        StickerView sticker = addSticker(activity);
        activity.binding.bbNext.performClick();
        idle(0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), started.getComponent().getClassName());
        // Next puts the captured screen into MyBitmap before SaveActivity starts, the handover
        // that SaveActivityTest's start() imitates.
        Bitmap captured = MyBitmap.getBitmap_transfer();
        // (5, 5) lies outside the centred sticker, so it must show the picture colour.
        assertEquals(PICTURE_COLOR, captured.getPixel(5, 5));
        // One pixel of the capture must equal pixel (48, 48) of the first sticker bitmap, which
        // shows that stickers are drawn into the capture along with the picture.
        assertEquals(activity.stickers[0].getPixel(48, 48), captured.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2));
    }
}
