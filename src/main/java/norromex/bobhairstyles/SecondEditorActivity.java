package norromex.bobhairstyles;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.xiaopo.flying.sticker.TextSticker;

import norromex.bobhairstyles.adapter.FrameAdapter;
import norromex.bobhairstyles.adapter.StickerAdapter;
import norromex.bobhairstyles.databinding.ActivitySecondEditorBinding;
import norromex.bobhairstyles.sticker.StickerView;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Editor screen for a photo handed over through MyBitmap. The photo can be dragged, pinch-zoomed
 * and rotated under a frame overlay, stickers can be added, and the composed sticker view is
 * captured and passed on to SaveActivity. One FrameAdapter and two StickerAdapters report their
 * taps back here.
 */
public class SecondEditorActivity extends AppCompatActivity implements View.OnTouchListener, FrameAdapter.OnClickListener, StickerAdapter.OnClickListener
{
    Bitmap BitmapFromActivity;
    ActivitySecondEditorBinding binding;
    Animation fadeOut,fadeIn,bounce;
    private boolean StickerRVOpen,TextStickerRVOpen;
    /**
     * Transform shown on the photo. Each move rebuilds it from savedMatrix, so it never
     * accumulates rounding from earlier move events.
     */
    private Matrix matrix = new Matrix(); //controlling matrix
    /**
     * Snapshot of matrix taken when a gesture starts. Every move applies its total offset, scale
     * or angle to this snapshot.
     */
    private Matrix savedMatrix = new Matrix();
    private PointF start = new PointF(); //start point of a drag
    private PointF mid = new PointF();
    private int mode = NONE; //current modes
    private float oldDist = 1f; //distance from one finger to another
    /**
     * Finger angle in degrees, recorded when the second finger goes down. Rotation during a move
     * is measured from this value.
     */
    private float startAngle = 0f; //angle of rotation
    private float newRot = 0f;
    /**
     * Set while two fingers are down and cleared on any lift. Only its non-null state is read, and
     * it gates rotation.
     */
    private float[] lastEvent = null;
    Bitmap frameChangeBitmap;
    int framePosition=0;
    Boolean frameChangeFadeOut=false;
    private boolean ChangingFrame=false;
    Bitmap[] frames;
    /**
     * Target slots for the shared animation listeners. Each listener acts on whatever view was
     * last stored here, so starting an animation without updating its slot shows or hides the
     * wrong view.
     */
    View fadeOutAnimView,fadeInAnimView,fadeInAnimView2,fadeOutAnimView2,bounceIV;
    InterstitialAd mNextActivityInterstitialAd=null,mFrameInterstitialAd=null;
    final int maxHelpSlides=5;
    int helpSlide;
    private StickerView mCurrentView;
    private int stickerPosition;
    Bitmap[] stickers,textStickers;
    private ArrayList<View> mViews;

    //finals defines which mode of touch operation
    private static final int NONE = 0; //the image is not touched
    private static final int DRAG = 1; //dragging the image
    private static final int ZOOM = 2; //zooming the image

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        // animControl must run before SetCloseButtons, which can already start fadeOut whose end
        // listener hides the views.
        super.onCreate(savedInstanceState);
        binding = ActivitySecondEditorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        fadeOut= AnimationUtils.loadAnimation(this,R.anim.fade_out);
        fadeIn=AnimationUtils.loadAnimation(this,R.anim.fade_in);
        bounce=AnimationUtils.loadAnimation(this,R.anim.bounce);
        getImageFromActivity();
        loadBannerAd();
        animControl();
        setFrameRv();
        ClearStickerControls();
        RequestIntNextAD();
        RequestIntFrameAD();
        setBBClicks();
        // All false, so this wires the close buttons and fades out any panel the layout leaves
        // visible.
        SetCloseButtons(false,false,false);
        setNextActivityButton();
        setResetImgBtn();
        setHelpCard();
    }

    private void animControl()
    {
        bounce.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // bounce is shared by every bottom button, so only the last button stored in
                // bounceIV is cleared.
                bounceIV.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        fadeIn.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                // Fade-in views may start GONE, so they are made visible when the animation
                // actually begins. That is a later frame than startAnimation, which is why callers
                // may fill the slot after starting.
                if(fadeInAnimView!=null)
                {
                    fadeInAnimView.setVisibility(View.VISIBLE);
                }
                if(fadeInAnimView2!=null)
                {
                    fadeInAnimView2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                if(fadeInAnimView!=null)
                {
                    fadeInAnimView.clearAnimation();
                }

                if(fadeInAnimView2!=null)
                {
                    fadeInAnimView2.clearAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        fadeOut.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                if(fadeOutAnimView!=null)
                {
                    fadeOutAnimView.clearAnimation();
                    // GONE here is what SetCloseButtons and the help button later test to tell
                    // whether a panel is open.
                    fadeOutAnimView.setVisibility(View.GONE);

                }
                if(fadeOutAnimView2!=null)
                {
                    fadeOutAnimView2.clearAnimation();
                    fadeOutAnimView2.setVisibility(View.GONE);
                }

                // Second half of a frame change. The old frame has faded out, so the new bitmap is
                // swapped in and faded in. Only then does ChangingFrame clear and further frame
                // taps get accepted.
                if (frameChangeFadeOut)
                {
                    frameChangeFadeOut=false;
                    binding.frame.clearAnimation();
                    binding.frame.setImageBitmap(frameChangeBitmap);
                    binding.frame.startAnimation(fadeIn);
                    fadeInAnimView=binding.frame;
                    ChangingFrame=false;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
    }

    private void RequestIntNextAD()
    {
        // Loaded separately from the frame ad, so one being shown and cleared does not affect the
        // other.
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this,getString(R.string.interstitial_id), adRequest,
                new InterstitialAdLoadCallback()
                {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd)
                    {
                        // The mNextActivityInterstitialAd reference will be null until
                        // an ad is loaded.
                        mNextActivityInterstitialAd = interstitialAd;
                        mNextActivityInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
                        {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // When the ad is dismissed we set mNextActivityInterstitialAd to null so
                                // that you don't show the ad a second time.
                                mNextActivityInterstitialAd = null;
                                // Navigation happens here, after the ad is closed or could not be
                                // shown, not in the button handler. The handler must not also call
                                // GoToNextActivity when an ad is shown.
                                GoToNextActivity();
                                // Preloads the next ad for a later press. Until it loads, the
                                // field stays null and the button navigates directly.
                                RequestIntNextAD();
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                onAdDismissedFullScreenContent();
                            }
                        });
                    }
                });
    }

    private void RequestIntFrameAD()
    {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this,getString(R.string.interstitial_id), adRequest,
                new InterstitialAdLoadCallback()
                {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd)
                    {
                        // The mFrameInterstitialAd reference will be null until
                        // an ad is loaded.
                        mFrameInterstitialAd = interstitialAd;
                        mFrameInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
                        {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // When the ad is dismissed we set mFrameInterstitialAd to null so
                                // that you don't show the ad a second time.
                                mFrameInterstitialAd = null;
                                // Same steps as the no-ad branch in setBBClicks. The frame list
                                // opens only once the ad is dismissed.
                                binding.bbFrame.startAnimation(bounce);
                                bounceIV=binding.bbFrame;
                                SetCloseButtons(true,false,false);

                                RequestIntFrameAD();

                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                onAdDismissedFullScreenContent();
                            }
                        });

                    }
                });

    }

    private void setResetImgBtn()
    {
        binding.resetImgBtn.setOnClickListener(view->{
            binding.resetImgBtn.startAnimation(bounce);
            bounceIV=binding.resetImgBtn;
            // Both matrices go back to identity. Otherwise the next drag would start from the old
            // snapshot and restore the previous transform.
            savedMatrix.set(new Matrix());
            matrix=new Matrix();
            binding.imageFromActivity.setImageMatrix(matrix);
        });
    }

    private void setHelpCard()
    {
        binding.helpBtn.setOnClickListener(view->{
            // Ignored while the card is showing or still fading in, so taps cannot restart the
            // slide count.
            if(binding.cardCon.getVisibility()==View.GONE)
            {
                binding.helpBtn.startAnimation(bounce);
                bounceIV=binding.helpBtn;
                helpSlide=1;
                setCardTextAndImages();
                binding.cardCon.startAnimation(fadeIn);
                binding.helpCard.startAnimation(fadeIn);
                fadeInAnimView=binding.helpCard;
                fadeInAnimView2=binding.cardCon;

            }

        });

        binding.helpBackBtn.setOnClickListener(view->{
            // Only the card animates, but both it and its container end up GONE through the two
            // fade-out slots.
            binding.helpCard.startAnimation(fadeOut);
            fadeOutAnimView=binding.helpCard;
            fadeOutAnimView2=binding.cardCon;
        });
        // helpSlide is still 0 on this first call. No case matches it, so the card keeps its
        // layout content until the help button sets slide 1.
        setCardTextAndImages();
        setCardMovement();
    }

    private void setCardMovement() {
        binding.nextHelpBtn.setOnClickListener(view -> {
            // Slides run from 1 to maxHelpSlides. Out-of-range taps are ignored, and the buttons
            // are also hidden at each end.
            if(helpSlide<maxHelpSlides)
            {
                helpSlide++;
                setCardTextAndImages();
            }
        });

        binding.previousHelpBtn.setOnClickListener(view -> {
            if(helpSlide>1)
            {
                helpSlide--;
                setCardTextAndImages();

            }
        });
    }

    private void setCardTextAndImages()
    {
        switch (helpSlide)
        {
            case 1:
                SetCardDetails(R.drawable.bframes,getString(R.string.bframe_help_title),
                        getString(R.string.bframe_help_info));
                break;
            case 2:
                SetCardDetails(R.drawable.sticker,getString(R.string.sticker_help_title),
                        getString(R.string.sticker_help_info));
                break;
            case 3:
                SetCardDetails(R.drawable.textstickers,getString(R.string.text_sticker_help_title),
                        getString(R.string.text_sticker_help_info));
                break;
            case 4:
                SetCardDetails(R.drawable.resetimage,getString(R.string.reset_help_title),
                        getString(R.string.reset_help_info));
                break;
            case 5:
                SetCardDetails(R.drawable.next,getString(R.string.next_help_title),
                        getString(R.string.next_help_info));
                break;

        }
    }

    private void SetCardDetails(int img,String title,String info)
    {
        binding.helpName.setText(title);
        binding.helpDetail.setText(info);
        binding.helpIcon.setImageResource(img);
        // Shows the position, e.g. slide 2 of 5 shows "2/5".
        binding.helpSlideText.setText(helpSlide+"/"+maxHelpSlides);
        if(helpSlide>1)
        {
            binding.previousHelpBtn.setVisibility(View.VISIBLE);
        }
        else
        {
            binding.previousHelpBtn.setVisibility(View.GONE);
        }

        if(helpSlide<maxHelpSlides)
        {
            binding.nextHelpBtn.setVisibility(View.VISIBLE);
        }
        else
        {
            binding.nextHelpBtn.setVisibility(View.GONE);

        }
    }

    private void setNextActivityButton()
    {
        binding.bbNext.setOnClickListener(view->{
            binding.bbNext.startAnimation(bounce);
            bounceIV=binding.bbNext;
            if (mNextActivityInterstitialAd != null)
            {
                mNextActivityInterstitialAd.show(this);

            }
            else
            {
                GoToNextActivity();
            }
        });
    }

    private Bitmap getBitmapFromLayout(View v)
    {
        // Method to get bitmap from view
        v.setDrawingCacheEnabled(true); // enable drawing cache
        // The cache is disabled right after, so the returned bitmap is taken before that.
        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache()); // create a bitmap from the view
        v.setDrawingCacheEnabled(false); // disable drawing cache again
        return bitmap; // return the bitmap
    }

    private void GoToNextActivity()
    {
        // Prepare for going to the next activity
        binding.frame.setAlpha(1.0f); // make frame fully visible

        // clearEdit takes any sticker out of edit mode before capture.
        clearEdit(); // clear any pending edits
        // The sticker view is locked only for the capture and unlocked again right after.
        binding.stickerView.setLocked(true); // lock sticker view
        Bitmap bitmap = getBitmapFromLayout(binding.stickerView); // get bitmap from sticker view
        binding.stickerView.setLocked(false); // unlock sticker view
        MyBitmap.setBitmap_transfer(bitmap); // set the bitmap for transfer to the next activity
        startActivity(new Intent(this, SaveActivity.class)); // start the next activity

    }

    private void loadBannerAd()
    {
        // AdRequest object to request an ad
        AdRequest adRequest = new AdRequest.Builder().build();
        AdRequest adRequest2 = new AdRequest.Builder().build();
        // Load the top and bottom banner ads
        binding.adView.loadAd(adRequest);
        binding.adViewBottom.loadAd(adRequest2);
    }


    private void SetCloseButtons(boolean frameRvOpen ,boolean stickerRvOpen,boolean textStickerRvOpen)
    {
        if(frameRvOpen)
        {
            if(binding.frameRv.getVisibility() == View.GONE)
            {
                // The fade-in starts 250 ms after this call, while the fade-outs below start at
                // once. The visibility check is made now, not when the delayed code runs.
                new Handler().postDelayed(() -> {
                    binding.frameRv.startAnimation(fadeIn);
                    fadeInAnimView=binding.frameRv;
                    binding.frameCloseBtn.startAnimation(fadeIn);
                    fadeInAnimView2=binding.frameCloseBtn;

                }, 250);
            }
        }

        if(stickerRvOpen)
        {
            if(binding.stickerRv.getVisibility() == View.GONE)
            {
                new Handler().postDelayed(() -> {
                    // The open flag turns true only when the fade-in starts. Until then,
                    // onClickSticker adds nothing from this list.
                    StickerRVOpen=true;
                    binding.stickerRv.startAnimation(fadeIn);
                    fadeInAnimView=binding.stickerRv;
                    binding.stickerCloseBtn.startAnimation(fadeIn);
                    fadeInAnimView2=binding.stickerCloseBtn;

                }, 250);
            }
        }

        if (textStickerRvOpen)
        {
            if(binding.textStickerRv.getVisibility() == View.GONE)
            {
                new Handler().postDelayed(() -> {
                    TextStickerRVOpen=true;
                    binding.textStickerRv.startAnimation(fadeIn);
                    fadeInAnimView=binding.textStickerRv;
                    binding.textStickerCloseBtn.startAnimation(fadeIn);
                    fadeInAnimView2= binding.textStickerCloseBtn;
                }, 250);
            }

        }

        if(!frameRvOpen)
        {
            if(binding.frameCloseBtn.getVisibility()==View.VISIBLE)
            {
                binding.frameCloseBtn.startAnimation(fadeOut);
                binding.frameRv.startAnimation(fadeOut);
                fadeOutAnimView=binding.frameCloseBtn;
                fadeOutAnimView2=binding.frameRv;
            }
        }
        if(!stickerRvOpen)
        {
            if(binding.stickerCloseBtn.getVisibility()==View.VISIBLE)
            {
                binding.stickerCloseBtn.startAnimation(fadeOut);
                binding.stickerRv.startAnimation(fadeOut);
                // Cleared at once on close, so taps during the fade-out no longer add stickers.
                StickerRVOpen=false;
                fadeOutAnimView=binding.stickerCloseBtn;
                fadeOutAnimView2=binding.stickerRv;
            }
        }
        if(!textStickerRvOpen)
        {
            if(binding.textStickerCloseBtn.getVisibility()==View.VISIBLE)
            {
                binding.textStickerCloseBtn.startAnimation(fadeOut);
                binding.textStickerRv.startAnimation(fadeOut);
                TextStickerRVOpen=false;
                fadeOutAnimView=binding.textStickerCloseBtn;
                fadeOutAnimView2=binding.textStickerRv;
            }

        }
        // These listeners are set again on every call. Each close button closes all three panels.
        binding.frameCloseBtn.setOnClickListener(view-> {
            SetCloseButtons(false,false,false);
        });

        binding.stickerCloseBtn.setOnClickListener(view ->  {
            SetCloseButtons(false,false,false);
        });

        binding.textStickerCloseBtn.setOnClickListener(view ->  {
            SetCloseButtons(false,false,false);
        });
    }

    private void getImageFromActivity()
    {
        // Get bitmap from previous activity and set it to the image view
        BitmapFromActivity = MyBitmap.getBitmap_transfer();
        // With no handed-over bitmap, no touch listener is set and the photo cannot be moved or
        // zoomed.
        if(BitmapFromActivity!=null)
        {
            // Set the bitmap to the image view
            binding.imageFromActivity.setImageBitmap(BitmapFromActivity);

            // Set touch listener to the image view
            binding.imageFromActivity.setOnTouchListener(this);
        }

    }

    private void setBBClicks()
    {
        binding.bbFrame.setOnClickListener(view->{
            // When an ad is ready, the frame list opens from its dismiss callback instead of here.
            if(mFrameInterstitialAd!=null)
            {
                mFrameInterstitialAd.show(this);
            }
            else
            {
                binding.bbFrame.startAnimation(bounce);
                bounceIV=binding.bbFrame;
                SetCloseButtons(true,false,false);
            }

        });

        binding.bbSticker.setOnClickListener(view->{
            binding.bbSticker.startAnimation(bounce);
            bounceIV=binding.bbSticker;
            SetCloseButtons(false,true,false);
        });

        binding.bbTextSticker.setOnClickListener(view->{
            binding.bbTextSticker.startAnimation(bounce);
            bounceIV=binding.bbTextSticker;
            SetCloseButtons(false,false,true);
        });
    }

    private void changeFrame(Bitmap bitmap)
    {
        // Stored for the fadeOut end listener, which swaps it in after the old frame has faded.
        frameChangeBitmap=bitmap;
        ChangingFrame=true;
        // Fade out frame image view
        binding.frame.startAnimation(fadeOut);
        fadeOutAnimView=binding.frame;
        // Only the frame fades out; a list closed earlier may still sit in the second slot.
        fadeOutAnimView2=null;
        // Set after startAnimation is safe because the end callback runs on a later frame.
        frameChangeFadeOut=true;
    }

    public static Bitmap getBitmapFromAsset(Context context, String strName)
    {
        // Set a null Bitmap object
        Bitmap bitmap = null;
        // Try to open the asset and get its input stream
        try
        {
            AssetManager assetManager = context.getAssets();
            // Returns null on any failure, such as a missing file or undecodable data. Callers
            // keep null entries in their arrays.
            InputStream istr = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        }
        catch (Exception e)
        {
            // The Bitmap object stays null if an exception occurs
        }
        return bitmap;
    }

    private void setFrameRv()
    {
        // Set the LayoutManager for the frame RecyclerView
        binding.frameRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Initialize the frames array with the number of frames in the assets folder
        int frameCount = Integer.parseInt(getString(R.string.frames_count2));
        frames = new Bitmap[frameCount];

        // Load the frame images from the assets folder
        String frameFolder = getString(R.string.frames_folder2);
        for (int i = 0; i < frameCount; i++)
        {
            frames[i] = getBitmapFromAsset(this, frameFolder + "/" + i + ".png");
        }

        // Set the adapter for the frame RecyclerView
        FrameAdapter frameAdapter = new FrameAdapter(this, frames, R.layout.rv_img, R.anim.slide_in_right);
        binding.frameRv.setAdapter(frameAdapter);
        frameAdapter.setClick(this);

        // Set the sticker RecyclerView and its adapter
        setSticker();

    }


    private void setSticker()
    {
        // Initialize the ArrayList to hold the sticker views
        mViews = new ArrayList<>();

        // Set up the layout manager for the sticker RecyclerView
        binding.stickerRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Get the number of stickers from resources and initialize the bitmap array for the stickers
        int stickerCount = Integer.parseInt(getString(R.string.sticker_count));
        stickers = new Bitmap[stickerCount];

        // Load each sticker bitmap from assets and store it in the stickers array
        String stickerFolder = getString(R.string.sticker_folder);
        for (int i = 0; i < stickerCount; i++)
        {
            stickers[i] = getBitmapFromAsset(this, stickerFolder + "/" + i + ".png");
        }

        // Create an adapter for the sticker RecyclerView and set it as the adapter
        StickerAdapter stickerAdapter = new StickerAdapter(this, stickers);
        binding.stickerRv.setAdapter(stickerAdapter);
        stickerAdapter.setClick(this);

        // Call the method to set up the text sticker RecyclerView
        setTextSticker();
    }

    private void setTextSticker()
    {
        // setting layout manager for text sticker RecyclerView
        binding.textStickerRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Get the number of text stickers from the resources
        int textStickerCount = Integer.parseInt(getString(R.string.text_sticker_count));

        // Initialize an array of Bitmaps to store the text stickers
        textStickers = new Bitmap[textStickerCount];

        // Get the folder containing the text stickers from the resources
        String textStickerFolder = getString(R.string.text_sticker_folder);

        // Load each text sticker from the asset folder and store it in the array
        for (int i = 0; i < textStickerCount; i++)
        {
            textStickers[i] = getBitmapFromAsset(this, textStickerFolder + "/" + i + ".png");
        }

        // Create a new StickerAdapter with the text stickers and set it as the adapter for the text sticker RecyclerView
        StickerAdapter stickerAdapter = new StickerAdapter(this, textStickers);
        // Shares the click listener with the sticker adapter. onClickSticker tells the two lists
        // apart by the open-panel flags.
        binding.textStickerRv.setAdapter(stickerAdapter);

        // Set the click listener for the StickerAdapter
        stickerAdapter.setClick(this);

    }


    private void addStickerView(Bitmap bitmap)
    {
        // Load the animation to be used for the sticker view
        Animation animBounce = AnimationUtils.loadAnimation(this, R.anim.bounce);

        // Create a new sticker view and set the bitmap
        StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);

        // Set the operation listener for the sticker view
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Remove the sticker view from the layout and the list of views when delete button is clicked
                mViews.remove(stickerView);
                binding.frameLayout.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Set the current view to the current edit and update the current view
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Update the position of the touched view to be on top of all other views
                int position = mViews.indexOf(stickerView);
                // Already last means it is already on top.
                if (position == mViews.size() - 1)
                {
                    return;
                }
                // Moves the sticker to the end of mViews and draws it above the other children
                // of frameLayout.
                View stickerTemp = mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
                binding.frameLayout.bringChildToFront(stickerTemp);
            }
        });

        // Add the sticker view to the layout and the list of views
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        binding.frameLayout.addView(stickerView, layoutParams);
        mViews.add(stickerView);

        // Start the animation for the sticker view and set it as the current edit
        stickerView.startAnimation(animBounce);
        setCurrentEdit(stickerView);
    }

    private void setCurrentEdit(StickerView stickerView)
    {
        // If there is a sticker view currently being edited, set it to not be edited
        if (mCurrentView != null)
        {
            mCurrentView.setInEdit(false);
        }
        // Set the current view to the sticker view passed in as a parameter
        mCurrentView = stickerView;
        // Set the given sticker view to be edited
        mCurrentView.setInEdit(true);
    }

    private void ClearStickerControls()
    {
        // Set a click listener on the imageFromActivity view to clear the current edit
        binding.imageFromActivity.setOnClickListener(view-> clearEdit());
    }

    /**
     * Runs on every first- and second-finger touch on the photo and just before the capture. The
     * empty centred black text sticker is added and then removed through removeCurrentSticker.
     */
    private void clearEdit()
    {
        // If there is a current view of a sticker being edited, clear its edit state
        if (mCurrentView != null)
        {
            mCurrentView.setInEdit(false);
        }

        // Create a new TextSticker with an empty text and default styling
        TextSticker textSticker = new TextSticker(this);
        textSticker.setText("");
        textSticker.setTextColor(Color.BLACK);
        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textSticker.resizeText();

        // Add the empty text sticker to the stickerView
        binding.stickerView.addSticker(textSticker);

        // Remove the current sticker being edited from the stickerView
        binding.stickerView.removeCurrentSticker();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //handles touch events here
        ImageView view = binding.imageFromActivity; //handle touches for the image view

        // ACTION_MASK drops the pointer-index bits, so a POINTER_DOWN or POINTER_UP for any finger
        // matches the cases below.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: //first finger down only
                savedMatrix.set(matrix); //set images to saved matrix
                start.set(event.getX(), event.getY()); //set start point
                // Drag offsets are measured from start and applied to savedMatrix.
                mode = DRAG; //set dragging mode
                lastEvent = null;
                binding.frame.setAlpha(0.8f);
                clearEdit();
                break;

            case MotionEvent.ACTION_POINTER_DOWN: //first and second finger down
                oldDist = spacing(event); //calculate distance between fingers
                // Under 10 px the fingers are too close for a stable ratio. Zoom is not entered
                // and oldDist is not used as a divisor.
                if (oldDist > 10f)
                {
                    savedMatrix.set(matrix);
                    midPoint(mid, event); //calculate mid point
                    mode = ZOOM; //set zooming mode
                }
                lastEvent = new float[4];
                lastEvent[0] = event.getX(0);
                lastEvent[1] = event.getX(1);
                lastEvent[2] = event.getY(0);
                lastEvent[3] = event.getY(1);
                // Rotation during the move is relative to this angle, so the image does not jump
                // to the absolute finger angle.
                startAngle = rotation(event); //calculate rotation
                binding.frame.setAlpha(0.8f);
                clearEdit();
                break;

            // Lifting either finger ends the whole gesture. After a pinch, the remaining finger
            // does not drag until a new ACTION_DOWN.
            case MotionEvent.ACTION_UP: //first finger lifted
            case MotionEvent.ACTION_POINTER_UP: //second finger lifted
                mode = NONE;
                lastEvent = null;
                binding.frame.setAlpha(1.0f);
                binding.stickerView.setLocked(false);

                break;

            case MotionEvent.ACTION_MOVE: //finger(s) dragged
                if (mode == DRAG)
                {
                    matrix.set(savedMatrix);
                    // Total offset since the finger went down, e.g. start (100,200) and now
                    // (130,180) moves the image by (+30,-20).
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y); //create the transformation in the matrix of points
                }
                else if (mode == ZOOM)
                {
                    float newDist = spacing(event);
                    if (newDist > 10f)
                    {
                        matrix.set(savedMatrix);
                        // Ratio to the starting spacing, e.g. fingers 100 px apart moving to 150
                        // px give scale 1.5 around the midpoint.
                        float scale = newDist / oldDist; //setting distance and scaling
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                    if (lastEvent != null && event.getPointerCount() == 2)
                    {
                        newRot = rotation(event);
                        // Degrees turned since the second finger went down, e.g. 30 then 75
                        // rotates by 45.
                        float r = newRot - startAngle;
                        float[] matrixValues = new float[9];
                        matrix.getValues(matrixValues);
                        float tx = matrixValues[Matrix.MTRANS_X];
                        float ty = matrixValues[Matrix.MTRANS_Y];
                        float sx = matrixValues[Matrix.MSCALE_X];
                        // Pivot is the point half the view size in, mapped through the matrix, so
                        // it holds once the photo is rotated. The halving is integer division,
                        // e.g. width 401 gives 200. Unrotated, with tx 100, width 400 and sx 1.5,
                        // the pivot x is 100 + 200 * 1.5 = 400.
                        float xc = (view.getWidth() / 2) * sx + (view.getHeight() / 2) * matrixValues[Matrix.MSKEW_X];
                        float yc = (view.getWidth() / 2) * matrixValues[Matrix.MSKEW_Y] + (view.getHeight() / 2) * matrixValues[Matrix.MSCALE_Y];
                        matrix.postRotate(r, tx + xc, ty + yc);

                    }
                }

                break;

        }

        view.setImageMatrix(matrix); //display the transformation on screen

        // Returning true keeps the MOVE and UP events of this gesture coming to this listener.
        return true; //indicate event was handled
    }

    /*
     * --------------------------------------------------------------------------
     * Method: spacing Parameters: MotionEvent Returns: float Description:
     * checks the spacing between the two fingers on touch
     * ----------------------------------------------------
     */

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Straight-line distance between the first two pointers, e.g. dx 30 and dy 40 give 50.
        // Needs at least two pointers.
        return (float) Math.sqrt(x * x + y * y);
    }

    /*
     * --------------------------------------------------------------------------
     * Method: midPoint Parameters: PointF object, MotionEvent Returns: void
     * Description: calculates the midpoint between the two fingers
     * ------------------------------------------------------------
     */

    private void midPoint(PointF point, MotionEvent event)
    {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        // Halfway point between pointers, e.g. (100,100) and (300,200) give (200,150).
        point.set(x / 2, y / 2);
    }

    private float rotation(MotionEvent event)
    {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        // atan2 gives the angle of the line from pointer 1 to pointer 0 in (-180, 180] degrees,
        // e.g. dx 100 and dy 100 give 45.
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    @Override
    public void onClickFrame(int position)
    {
        // Recorded even when the tap is ignored during a frame change.
        framePosition=position;

        if(!ChangingFrame)
        {
            changeFrame(frames[position]);
        }
    }

    @Override
    public void onClickSticker(int position)
    {
        stickerPosition=position;
        // Both sticker adapters report here, so the position indexes whichever list is open, e.g.
        // position 3 with the text panel open adds textStickers[3].
        if(TextStickerRVOpen)
        {
            addStickerView(textStickers[stickerPosition]);
        }
        if(StickerRVOpen)
        {
            addStickerView(stickers[stickerPosition]);
        }
    }
}
