/*
 * Lets the user pick a gallery photo, move, pinch-zoom and rotate it under a chosen frame overlay,
 * mirror it, and tune its brightness, contrast and saturation. The composed layout is then
 * captured as one bitmap, handed to MyBitmap and SecondEditorActivity is started. Three shared
 * Animation objects drive all panel transitions: each caller starts an animation and then stores
 * its target view in a field, and the single listener per animation acts on whatever view those
 * fields hold when it ends. Interstitial ads gate three actions: the first frame pick, opening the
 * frame list and moving on. When an ad is loaded the action waits for its dismissal callback; when
 * none is loaded it runs at once.
 */
package norromex.bobhairstyles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import norromex.bobhairstyles.adapter.FrameAdapter;
import norromex.bobhairstyles.databinding.ActivityEditorBinding;

import java.io.InputStream;

public class EditorActivity extends AppCompatActivity implements View.OnTouchListener, FrameAdapter.OnClickListener {

    ActivityEditorBinding binding;

    // animations
    Animation fadeOut, fadeIn, bounce;
    /**
     * Targets read by the animation listeners in animControl when an animation ends, so the view
     * assigned last before the end is the one affected; fadeOut has two slots because most panels
     * fade together with their close button.
     */
    View fadeInAnimView, fadeOutAnimView, fadeOutAnimView2, bounceAnimView;
    /**
     * One-based index of the shown help card, kept between 1 and maxHelpSlides by the next and
     * previous buttons; it stays 0 until the help button is first pressed.
     */
    int helpSlide;

    // drag & rotate & zoom image
    private Matrix matrix = new Matrix();
    /**
     * matrix is the photo's current transform; savedMatrix is its snapshot at the start of a
     * gesture, and every move rebuilds matrix from that snapshot so movement deltas are not
     * applied twice.
     */
    private Matrix savedMatrix = new Matrix();
    // We can be in one of these 3 states
    private static final int NONE = 0;
    /**
     * DRAG follows one finger and ZOOM two; NONE ignores moves until the next touch begins.
     */
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int mode = NONE;
    // Remember some things for zooming
    private PointF start = new PointF();
    /**
     * start is the first finger's down position and mid the midpoint of the two fingers, used as
     * the pivot for scaling.
     */
    private PointF mid = new PointF();
    /**
     * oldDist is the finger spacing at the second touch, and startAngle the finger angle then.
     */
    private float oldDist = 1f, startAngle = 0f, newRot = 0f;
    /**
     * Holds both pointers' coordinates from the second touch; only its non-null state is read, as
     * the switch that enables rotation while pinching.
     */
    private float[] lastEvent = null;

    // get user img result
    Bitmap ImageFromUser;
    /**
     * Mutable copy of the picked photo and the source for every colour adjustment, so effects
     * never compound; while it is null, flipping and the sliders do nothing.
     */
    ActivityResultLauncher<Intent> galleryLauncher;

    // brightness, saturations, contrast
    float brightness = 0f, contrast = 1f, saturation = 1f;

    // ADs
    InterstitialAd mNextActivityInterstitialAd = null;
    /**
     * Each ad is null until it loads and is set back to null once shown, so a null check decides
     * between showing an ad and acting directly.
     */
    InterstitialAd mFrameInterstitialAd = null;
    InterstitialAd mStartFrameInterstitialAd = null;

    // frames
    int framePosition = 0;
    /**
     * Index into frames of the last tapped frame, read by UpdateFrame, possibly only after an ad
     * has been dismissed.
     */
    Bitmap[] frames;

    /**
     * Registration happens at construction, before the activity reaches STARTED, as the AndroidX
     * result API requires; a cancelled pick returns another code and is ignored.
     */
    public EditorActivity() {
        galleryLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), (result) -> {
                    // get the image from gallery
                    if (result.getResultCode() == Activity.RESULT_OK)
                        SetUserImageToIV(result.getData().getData());
                });
    }

    final int maxHelpSlides = 5;
    /**
     * frameChangingFadeOut makes the next fadeOut end swap in changeImg, and frameTouchFadeOut
     * makes it clear frameTouchedStart; frameTouchedStart blocks UpdateFrame while the start grid
     * is fading away, and ChangingFrame blocks a second frame change until the first swap
     * finishes.
     */
    Boolean frameChangingFadeOut = false, frameTouchFadeOut = false;
    boolean frameTouchedStart, ChangingFrame;
    Bitmap changeImg;

    /**
     * Order matters: the animations must load before animControl attaches their listeners, and
     * setStartRecyclerView fills frames before its own call to setFrameRV reuses the array.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEditorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // animations
        fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        bounce = AnimationUtils.loadAnimation(this, R.anim.bounce);

        RequestBanner();
        setBottomBarButtons();
        animControl();
        setImageEditor();
        setStartRecyclerView();
        RequestIntStartFrameAD();
        RequestNextActivityIntAd();
        RequestIntFrameAD();
        SetCloseButtons(false, false);
        setNextActivityButton();
        setHelpCard();
    }

    /**
     * bounce and fadeIn only clear the animation from their stored view, while fadeOut hides its
     * stored views and then completes whichever pending step its flags mark.
     */
    private void animControl() {
        bounce.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }


            @Override
            public void onAnimationEnd(Animation animation) {
                bounceAnimView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }


            @Override
            public void onAnimationEnd(Animation animation) {
                fadeInAnimView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Both slots are null until the first fade-out, hence the checks; views are set to
                // GONE only here, after the fade has played.
                if (fadeOutAnimView != null) {
                    fadeOutAnimView.setVisibility(View.GONE);
                    fadeOutAnimView.clearAnimation();
                }
                if (fadeOutAnimView2 != null) {
                    fadeOutAnimView2.setVisibility(View.GONE);
                    fadeOutAnimView2.clearAnimation();
                }
                if (frameTouchFadeOut) {
                    frameTouchFadeOut = false;
                    frameTouchedStart = false;
                }
                // The new frame is applied only once the frame list has faded, then faded in
                // itself; clearing ChangingFrame lets the next pick through.
                if (frameChangingFadeOut) {
                    frameChangingFadeOut = false;
                    binding.frame.setImageBitmap(changeImg);
                    binding.frame.startAnimation(fadeIn);
                    fadeInAnimView = binding.frame;
                    ChangingFrame = false;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * The help button opens the card only while its container is GONE, always starting at slide 1;
     * the back button fades the card, and the fadeOut listener then hides both the card and its
     * container.
     */
    private void setHelpCard() {
        binding.helpBtn.setOnClickListener(view -> {
            if (binding.cardCon.getVisibility() == View.GONE) {
                helpSlide = 1;
                binding.helpBtn.startAnimation(bounce);
                bounceAnimView = binding.helpBtn;
                setCardTextAndImages();
                binding.cardCon.setVisibility(View.VISIBLE);
                binding.helpCard.setVisibility(View.VISIBLE);
                binding.helpCard.startAnimation(fadeIn);
                fadeInAnimView = binding.helpCard;
            }
        });
        binding.helpBackBtn.setOnClickListener(view -> {
            binding.helpCard.startAnimation(fadeOut);
            fadeOutAnimView = binding.helpCard;
            fadeOutAnimView2 = binding.cardCon;
        });
        // helpSlide is still 0 here, so no case matches and the card keeps its layout contents
        // until the help button sets slide 1.
        setCardTextAndImages();
        setCardMovement();
    }

    /**
     * Taps at either end do nothing, so helpSlide stays within 1 to maxHelpSlides.
     */
    private void setCardMovement() {
        binding.nextHelpBtn.setOnClickListener(view -> {
            if (helpSlide < maxHelpSlides) {
                helpSlide++;
                setCardTextAndImages();
            }
        });
        binding.previousHelpBtn.setOnClickListener(view -> {
            if (helpSlide > 1) {
                helpSlide--;
                setCardTextAndImages();
            }
        });
    }

    /**
     * Maps the slide number to an icon and its title and text strings; a number outside 1 to 5
     * leaves the card unchanged.
     */
    private void setCardTextAndImages() {
        switch (helpSlide) {
            case 1: {
                SetCardDetails(R.drawable.gallery, getString(R.string.gallery_help_title),
                        getString(R.string.gallery_help_info));
                break;
            }
            case 2: {
                SetCardDetails(R.drawable.frame, getString(R.string.frame_help_title),
                        getString(R.string.frame_help_info));
                break;
            }
            case 3: {
                SetCardDetails(R.drawable.flip, getString(R.string.flip_help_title),
                        getString(R.string.flip_help_info));
                break;
            }
            case 4: {
                SetCardDetails(R.drawable.filter, getString(R.string.editor_help_title),
                        getString(R.string.editor_help_info));
                break;
            }
            case 5: {
                SetCardDetails(R.drawable.next, getString(R.string.next_help_title),
                        getString(R.string.next_help_info));
                break;
            }
        }
    }

    /**
     * The counter reads like "3/5"; previous is hidden on slide 1 and next on the last slide, so
     * the buttons match the limits in setCardMovement.
     */
    private void SetCardDetails(int imgId, String title, String desc) {
        binding.helpName.setText(title);
        binding.helpDetail.setText(desc);
        binding.helpIcon.setImageResource(imgId);
        String text = helpSlide + "/" + maxHelpSlides;
        binding.helpSlideText.setText(text);
        binding.previousHelpBtn.setVisibility(helpSlide > 1 ? View.VISIBLE : View.GONE);
        binding.nextHelpBtn.setVisibility(helpSlide >= maxHelpSlides ? View.GONE : View.VISIBLE);
    }

    /**
     * No load-failure callback is set, so a failed load leaves mNextActivityInterstitialAd null
     * and the next button then navigates without an ad.
     */
    private void RequestNextActivityIntAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mNextActivityInterstitialAd = interstitialAd;
                        mNextActivityInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    // An interstitial is shown once, so it is dropped, a new one
                                    // is requested, and the pending navigation goes ahead after
                                    // dismissal, or when the ad could not be shown.
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        mNextActivityInterstitialAd = null;
                                        RequestNextActivityIntAd();
                                        GoToNextActivity();
                                    }
                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        onAdDismissedFullScreenContent();
                                    }
                                });
                    }
                });
    }

    /**
     * With an ad loaded, navigation is left to the ad's dismissal or failure callback; otherwise
     * it happens here at once.
     */
    private void setNextActivityButton() {
        binding.bbNext.setOnClickListener(view -> {
            binding.bbNext.startAnimation(bounce);
            bounceAnimView = binding.bbNext;
            if (mNextActivityInterstitialAd != null)
                mNextActivityInterstitialAd.show(EditorActivity.this);
            else
                GoToNextActivity();
        });
    }

    /**
     * Captures frameLayout, which holds both the photo and the frame overlay, so the next activity
     * receives the composed picture; setAlpha comes first because a touch in progress leaves the
     * frame at 0.8.
     */
    private void GoToNextActivity() {
        // restore full frame opacity before capturing the layout
        binding.frame.setAlpha(1f);
        MyBitmap.setBitmap_transfer(getBitmapFromLayout(binding.frameLayout));
        startActivity(new Intent(EditorActivity.this, SecondEditorActivity.class));
    }

    /**
     * frameRvOpen controls the frame list's close button and imageAdjustmentOpen the adjustment
     * panel's. A false value fades out that button and its panel, but only if the button is
     * visible. Calling this with both false therefore only attaches the listeners.
     */
    private void SetCloseButtons(boolean frameRvOpen, boolean imageAdjustmentOpen) {
        // Both calls to fadeIn store their view in the single fadeInAnimView slot, so when both
        // buttons open, the listener clears the animation from editCloseBtn only.
        if (frameRvOpen) {
            binding.frameCloseBtn.setVisibility(View.VISIBLE);
            binding.frameCloseBtn.startAnimation(fadeIn);
            fadeInAnimView = binding.frameCloseBtn;
        }
        if (imageAdjustmentOpen) {
            binding.editCloseBtn.setVisibility(View.VISIBLE);
            binding.editCloseBtn.startAnimation(fadeIn);
            fadeInAnimView = binding.editCloseBtn;
        }
        if (!frameRvOpen && binding.frameCloseBtn.getVisibility() == View.VISIBLE) {
            binding.frameCloseBtn.startAnimation(fadeOut);
            fadeOutAnimView = binding.frameCloseBtn;
            binding.frameRv.startAnimation(fadeOut);
            fadeOutAnimView2 = binding.frameRv;
        }
        if (!imageAdjustmentOpen && binding.editCloseBtn.getVisibility() == View.VISIBLE) {
            // The two fade-out slots take the panel and its button, so the frame list's close
            // button, shown with the panel, is hidden here.
            if (!frameRvOpen) binding.frameCloseBtn.setVisibility(View.GONE);
            binding.editCloseBtn.startAnimation(fadeOut);
            fadeOutAnimView = binding.editCloseBtn;
            binding.imageAdjustment.startAnimation(fadeOut);
            fadeOutAnimView2 = binding.imageAdjustment;
        }
        // Either close button closes whatever is open, since both false values fade out every
        // visible close button and its panel.
        binding.frameCloseBtn.setOnClickListener(view -> SetCloseButtons(false, false));
        binding.editCloseBtn.setOnClickListener(view -> SetCloseButtons(false, false));
    }

    /**
     * A tap on the start grid with nothing in progress, for example, calls changeFrame and then
     * fades the grid; while frameTouchedStart is true, further taps are ignored until that fade
     * ends.
     */
    private void UpdateFrame() {
        if (!frameTouchedStart) {
            if (!ChangingFrame)
                changeFrame(frames[framePosition]);
            if (binding.startRecyclerView.getVisibility() == View.VISIBLE) {
                frameTouchedStart = true;
                frameTouchFadeOut = true;
                binding.startRecyclerView.startAnimation(fadeOut);
                // changeFrame fills both fade-out slots first, and this line retargets the first
                // to the start grid, so when the fade ends the grid is hidden and the listener,
                // seeing both flags set, resets frameTouchedStart and applies the new frame.
                fadeOutAnimView = binding.startRecyclerView;
            }
        }
    }

    /**
     * This ad is shown only for a pick from the start grid; its dismissal or failure runs
     * UpdateFrame with the framePosition stored before the ad was shown.
     */
    private void RequestIntStartFrameAD() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mStartFrameInterstitialAd = interstitialAd;
                        mStartFrameInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        mStartFrameInterstitialAd = null;
                                        RequestIntStartFrameAD();
                                        UpdateFrame();
                                    }
                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        onAdDismissedFullScreenContent();
                                    }
                                });
                    }
                });
    }

    /**
     * After this ad closes, the frame list opens exactly as on the no-ad path in
     * setBottomBarButtons: open panels start fading, and the list appears 250 ms later.
     */
    private void RequestIntFrameAD() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mFrameInterstitialAd = interstitialAd;
                        mFrameInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        mFrameInterstitialAd = null;
                                        RequestIntFrameAD();
                                        HideAllExtras();
                                        new Handler().postDelayed(() -> {
                                            binding.frameRv.setVisibility(View.VISIBLE);
                                            SetCloseButtons(true, false);
                                            binding.frameRv.startAnimation(fadeIn);
                                            fadeInAnimView = binding.frameRv;
                                        }, 250);
                                    }
                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        onAdDismissedFullScreenContent();
                                    }
                                });
                    }
                });
    }

    /**
     * The frame count and folder come from string resources, and the files are numbered from zero,
     * so count 3 and folder "f" load "f/0.png", "f/1.png" and "f/2.png". A non-numeric count makes
     * parseInt throw, and an undecodable file leaves a null entry.
     */
    private void setStartRecyclerView() {
        binding.startRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        binding.startRecyclerView.setVisibility(View.VISIBLE);

        int count = Integer.parseInt(getString(R.string.frames_count));
        frames = new Bitmap[count];
        String frames_folder = getString(R.string.frames_folder);
        for (int i = 0; i < count; i++) {
            frames[i] = getBitmapFromAsset(this, frames_folder + "/" + i + ".png");
        }

        FrameAdapter adapter = new FrameAdapter(this, frames, R.layout.start_rv_img, android.R.anim.slide_in_left);
        binding.startRecyclerView.setAdapter(adapter);

        setFrameRV();
        adapter.setClick(this);
    }

    /**
     * Progress 100 is the neutral position for all three bars: brightness (100 − 100) × 255 / 100
     * = 0, while saturation and contrast are 100 / 100 = 1, matching the values set by resetBtn.
     */
    private void ResetImageEditorSlider() {
        binding.brightnessBar.setProgress(100);
        binding.saturationBar.setProgress(100);
        binding.contrastBar.setProgress(100);
    }

    /**
     * The one-element arrays let the anonymous listeners update captured locals; progress is only
     * recorded while dragging, and the filter runs once, when the finger lifts, always starting
     * from ImageFromUser.
     */
    private void setImageEditor() {
        final int[] brightnessInt = {0};
        final int[] saturationInt = {0};
        final int[] contrastInt = {0};

        binding.resetBtn.setOnClickListener(view -> {
            brightness = 0;
            saturation = 1;
            contrast = 1;
            if (ImageFromUser != null) {
                Bitmap bitmap = enhanceImage(ImageFromUser, contrast, brightness, saturation);
                binding.imgFromGallery.setImageBitmap(bitmap);
            }
            ResetImageEditorSlider();
        });

        binding.brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                brightnessInt[0] = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (ImageFromUser != null) {
                    // The cast applies to the whole integer product before dividing, so progress
                    // 150 gives 50 × 255 = 12750, then 127.5; progress 0 gives −255, which drives
                    // every channel to black.
                    brightness = (float) ((brightnessInt[0] - 100) * 255) / 100;
                    Bitmap bitmap = enhanceImage(ImageFromUser, contrast, brightness, saturation);
                    binding.imgFromGallery.setImageBitmap(bitmap);
                }
            }
        });

        binding.saturationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                saturationInt[0] = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (ImageFromUser != null) {
                    // Progress 50 gives 0.5, half colour; 0 gives a greyscale image.
                    saturation = (float) saturationInt[0] / 100;
                    Bitmap bitmap = enhanceImage(ImageFromUser, contrast, brightness, saturation);
                    binding.imgFromGallery.setImageBitmap(bitmap);
                }
            }
        });

        binding.contrastBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                contrastInt[0] = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (ImageFromUser != null) {
                    // Progress 150 gives 1.5; the matrix scales each channel around 0, not
                    // mid-grey, so higher contrast also brightens.
                    contrast = (float) contrastInt[0] / 100;
                    Bitmap bitmap = enhanceImage(ImageFromUser, contrast, brightness, saturation);
                    binding.imgFromGallery.setImageBitmap(bitmap);
                }
            }
        });
    }

    // change brightness, contrast, and saturation, of our image
    public static Bitmap enhanceImage(Bitmap src, float contrast, float brightness, float saturation) {
        // The output has the same size and config as src and is drawn through a colour filter, so
        // src itself stays unchanged.
        Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        // create a ColorMatrix with the given contrast and brightness
        ColorMatrix matrix = new ColorMatrix();
        // Each of R, G and B is multiplied by contrast and then offset by brightness in 0–255
        // channel units, while alpha passes through; red 100 with contrast 1.5 and brightness 20
        // becomes 170, and results are clamped to the channel range.
        matrix.set(new float[]{
                contrast, 0, 0, 0, brightness,
                0, contrast, 0, 0, brightness,
                0, 0, contrast, 0, brightness,
                0, 0, 0, 1, 0
        });

        // concatenate the ColorMatrix with the saturation matrix
        ColorMatrix saturationMatrix = new ColorMatrix();
        saturationMatrix.setSaturation(saturation);
        // postConcat puts the saturation step after the contrast and brightness step, so
        // saturation acts on the already adjusted colours.
        matrix.postConcat(saturationMatrix);

        // set the ColorMatrix on the paint
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));

        // draw the original bitmap with the paint on the new bitmap
        canvas.drawBitmap(src, new Matrix(), paint);

        return bitmap;
    }

    /**
     * Two separate requests, one for each banner view.
     */
    private void RequestBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdRequest adRequest2 = new AdRequest.Builder().build();
        binding.adView.loadAd(adRequest);
        binding.adViewBottom.loadAd(adRequest2);
    }

    /**
     * Panels are faded before the picker opens.
     */
    private void OpenGallery() {
        HideAllExtras();
        binding.bbGallery.startAnimation(bounce);
        bounceAnimView = binding.bbGallery;
        openGallery();
    }

    /**
     * The mirror is a view transform, not a change to the bitmap, so it survives colour
     * adjustments, and the captured layout includes it.
     */
    private void FlipImage() {
        binding.bbImageFlip.startAnimation(bounce);
        bounceAnimView = binding.bbImageFlip;
        if (ImageFromUser != null) {
            if (binding.imgFromGallery.getScaleX() == 1.0f) {
                binding.imgFromGallery.setScaleX(-1.0f);
            } else {
                binding.imgFromGallery.setScaleX(1.0f);
            }
        }
    }

    /**
     * The frame button acts only while the list is GONE; the adjustment button opens its panel
     * together with both close buttons, after the same 250 ms delay used for the frame list.
     */
    private void setBottomBarButtons() {
        binding.bbGallery.setOnClickListener(view -> OpenGallery());
        binding.bbFrame.setOnClickListener(view -> {
            binding.bbFrame.startAnimation(bounce);
            bounceAnimView = binding.bbFrame;
            if (binding.frameRv.getVisibility() == View.GONE) {
                if (mFrameInterstitialAd != null)
                    mFrameInterstitialAd.show(EditorActivity.this);
                else {
                    HideAllExtras();
                    new Handler().postDelayed(() -> {
                        binding.frameRv.setVisibility(View.VISIBLE);
                        SetCloseButtons(true, false);
                        binding.frameRv.startAnimation(fadeIn);
                        fadeInAnimView = binding.frameRv;
                    }, 250);
                }
            }
        });
        binding.bbImageAdjustment.setOnClickListener(view -> {
            binding.bbImageAdjustment.startAnimation(bounce);
            bounceAnimView = binding.bbImageAdjustment;
            if (binding.imageAdjustment.getVisibility() == View.GONE) {
                HideAllExtras();
                new Handler().postDelayed(() -> {
                    binding.imageAdjustment.setVisibility(View.VISIBLE);
                    SetCloseButtons(true, true);
                    binding.imageAdjustment.startAnimation(fadeIn);
                    fadeInAnimView = binding.imageAdjustment;
                }, 250);
            }
        });
        binding.bbImageFlip.setOnClickListener(view -> FlipImage());
    }

    // retrieve an image from assets folder
    public static Bitmap getBitmapFromAsset(Context context, String filePath) {
        // Any failure, such as a missing file, gives null; decodeStream also returns null for data
        // it cannot decode, and try-with-resources closes the stream in both cases.
        Bitmap image;
        try (InputStream stream = context.getAssets().open(filePath)) {
            image = BitmapFactory.decodeStream(stream);
        } catch (Exception exception) {
            image = null;
        }
        return image;
    }

    /**
     * The drawing cache is enabled only for the capture and turned off again afterwards.
     */
    private Bitmap getBitmapFromLayout(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Both frame adapters report here; the ad is shown only while the start grid is visible, and
     * in that case UpdateFrame waits for the ad's callback.
     */
    @Override
    public void onClickFrame(int pos) {
        framePosition = pos;
        if (binding.startRecyclerView.getVisibility() == View.VISIBLE) {
            if (mStartFrameInterstitialAd != null) {
                mStartFrameInterstitialAd.show(EditorActivity.this);
                return;
            }
        }
        UpdateFrame();
    }

    // change frame
    private void changeFrame(Bitmap bitmap) {
        // Only begins the swap: the frame list and its close button fade out, and the fadeOut
        // listener later applies changeImg to the overlay.
        frameChangingFadeOut = true;
        changeImg = bitmap;
        ChangingFrame = true;
        binding.frameRv.startAnimation(fadeOut);
        fadeOutAnimView = binding.frameRv;
        fadeOutAnimView2 = binding.frameCloseBtn;
    }

    // move, rotate, and zoom our image on touch event
    // implementing onTouchListener
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking strips the pointer index bits, so a second finger's down and up match
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                lastEvent = null;

                // make the frame partly transparent while the image is moved
                binding.frame.setAlpha(0.8f);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Fingers 10 px or less apart keep the gesture in DRAG, so a later newDist /
                // oldDist is never divided by a near-zero spacing.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }

                lastEvent = new float[4];
                lastEvent[0] = event.getX(0);
                lastEvent[1] = event.getX(1);
                lastEvent[2] = event.getY(0);
                lastEvent[3] = event.getY(1);
                // startAngle is the angle of the two-finger line. Later moves rotate by the
                // difference from it.
                startAngle = rotation(event);

                // make the frame partly transparent while the image is moved
                binding.frame.setAlpha(0.8f);
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture; a finger left on the screen moves nothing until
            // a new down event.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                lastEvent = null;

                // restore full frame opacity
                binding.frame.setAlpha(1f);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) { // movement of single finger
                    // Starting at (100, 100) and moving to (130, 90) translates the saved
                    // transform by (30, −10).
                    matrix.set(savedMatrix);
                    float xAxis = event.getX() - start.x;
                    float yAxis = event.getY() - start.y;
                    matrix.postTranslate(xAxis, yAxis);
                } else if (mode == ZOOM) { // pinch zooming
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // With fingers 200 px apart at the second touch and 300 px now, scale is
                        // 1.5 about the midpoint.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y); // scale image
                    }
                    if (lastEvent != null && event.getPointerCount() == 2) {
                        newRot = rotation(event);
                        // Fingers that started at 30° and now sit at 45° rotate the photo by 15°.
                        float r = newRot - startAngle;
                        float[] matrixValues = new float[9];
                        matrix.getValues(matrixValues);
                        float tx = matrixValues[Matrix.MTRANS_X];
                        float ty = matrixValues[Matrix.MTRANS_Y];
                        float scale = matrixValues[Matrix.MSCALE_X];
                        // The centre is the point half the view size in, mapped through the matrix,
                        // so it holds once the photo is rotated. Unrotated, tx 50, width 400 and
                        // scale 1.5 give 50 + 200 × 1.5 = 350. getWidth() / 2 is integer division.
                        float cx =
                                tx + binding.imgFromGallery.getWidth() / 2 * scale
                                        + binding.imgFromGallery.getHeight() / 2 * matrixValues[Matrix.MSKEW_X]; // X-coordinate of the rotation center
                        float cy =
                                ty + binding.imgFromGallery.getWidth() / 2 * matrixValues[Matrix.MSKEW_Y]
                                        + binding.imgFromGallery.getHeight() / 2 * matrixValues[Matrix.MSCALE_Y]; // Y-coordinate of the rotation center
                        matrix.postRotate(r, cx, cy); // rotate image
                    }
                }
                break;
        }
        // Applied after every event, including down and up, which leave matrix unchanged.
        binding.imgFromGallery.setImageMatrix(matrix); // apply the matrix to the image view
        return true; // indicate event was handled
    }

    /**
     * Gives the angle in degrees of the line from pointer 1 to pointer 0, within −180 to 180;
     * pointer 0 at (200, 200) and pointer 1 at (100, 100) give 45. A jump across ±180 changes the
     * result by 360, which is the same rotation.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Writes the average of the first two pointers into the given point rather than allocating a
     * new one.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Straight-line distance between the first two pointers; offsets of 3 and 4 give 5.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Only starts fade-outs; the panels become GONE when the fadeOut listener runs. Close buttons
     * are not touched here.
     */
    private void HideAllExtras() {
        if (binding.frameRv.getVisibility() == View.VISIBLE) {
            binding.frameRv.startAnimation(fadeOut);
            fadeOutAnimView = binding.frameRv;
        }
        if (binding.imageAdjustment.getVisibility() == View.VISIBLE) {
            binding.imageAdjustment.startAnimation(fadeOut);
            fadeOutAnimView = binding.imageAdjustment;
        }
    }

    /**
     * The chosen image comes back through galleryLauncher, which passes its URI to
     * SetUserImageToIV.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        intent.setType("image/*");
        galleryLauncher.launch(intent);
    }

    /**
     * The sliders return to neutral, and the displayed drawable's bitmap is copied as the mutable
     * filter source; the touch listener is attached only now that there is a photo to move.
     */
    private void SetUserImageToIV(Uri uri) {
        ResetImageEditorSlider();
        // set image view as URI
        binding.imgFromGallery.setImageURI(uri);
        // copy bitmap to make it mutable
        Bitmap bitmap = ((BitmapDrawable) binding.imgFromGallery.getDrawable()).getBitmap();
        ImageFromUser = bitmap.copy(bitmap.getConfig(), true);
        binding.imgFromGallery.setOnTouchListener(EditorActivity.this);
    }

    /**
     * Reuses the frames array and this activity as click listener, so a pick here takes the same
     * onClickFrame path as one from the start grid.
     */
    private void setFrameRV() {
        binding.frameRv.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));

        FrameAdapter adapter = new FrameAdapter(this, frames, R.layout.rv_img, R.anim.slide_in_right);

        binding.frameRv.setAdapter(adapter);
        adapter.setClick(EditorActivity.this);
    }
}
