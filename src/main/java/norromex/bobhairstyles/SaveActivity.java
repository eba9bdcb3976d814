/*
 * Shows a bitmap taken from MyBitmap, saves it as an image in the device gallery, shares the saved
 * image, and opens store pages after a confirm card, with a four-slide help card. Saving waits
 * behind an interstitial ad: when one is loaded, the save runs from its dismissed or
 * failed-to-show callback, which then loads the next ad. On Android 10 and later the image is
 * written through a MediaStore entry and stream. Below that, storage permissions are needed, and
 * granting them re-runs the save from onRequestPermissionsResult. SavedImgUri is set by a save and
 * is what makes sharing possible, while bounceIV lets the shared bounce listener clear whichever
 * view last played it.
 */
package norromex.bobhairstyles;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import norromex.bobhairstyles.databinding.ActivitySaveBinding;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class SaveActivity extends AppCompatActivity {

    /**
     * Inflated in onCreate before any other step, and every view lookup and listener goes through
     * it.
     */
    ActivitySaveBinding binding;

    /**
     * Taken from MyBitmap during onCreate and may be null, in which case every save attempt fails
     * inside saveImage with an IOException.
     */
    private Bitmap BitmapFromActivity;
    /**
     * Passed to requestPermissions in askPerms and checked again in onRequestPermissionsResult, so
     * both places must keep the same value.
     */
    int PermissionRequestCode = 1002;
    /**
     * Null until a save creates a gallery entry, and reset to null when the PNG write fails, so
     * the share button can only go ahead after a save has worked.
     */
    private Uri SavedImgUri;

    /**
     * Holds a loaded ad or null: null while loading, after it is dismissed, and for good if a load
     * fails, because no load-failure callback is overridden; saves then happen directly.
     */
    InterstitialAd mSaveIntAd = null;
    /**
     * One instance of each animation is shared by several views, so the listeners added in
     * animControl act on shared state rather than on a fixed view.
     */
    Animation fadeOut, fadeIn, bounce;
    /**
     * Set by each click handler right after it starts bounce, so the bounce end listener clears
     * the animation on the view that played it last.
     */
    View bounceIV;

    /**
     * Current help slide, kept between 1 and maxHelpSlides by the buttons; it starts at 0, which
     * matches no case in setCardTextAndImages.
     */
    int helpSlide;
    final  int maxHelpSlides= 4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySaveBinding.inflate(LayoutInflater.from(this));

        fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fadeIn = AnimationUtils.loadAnimation(this,R.anim.fade_in);
        bounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
        // Must run after the three loadAnimation calls, because it adds listeners to those
        // Animation objects.
        animControl();
        setContentView(binding.getRoot());
        getImageFromActivity();
        RequestBannerAds();
        buttonClicks();
        RequestSaveIntAD();
        setHelpCard();
    }

    private void animControl() {

        bounce.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bounceIV.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // fadeOut is played by both the ask card and the help card, so its end hides both cards'
        // containers at once, whichever card was fading.
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.askCard.setVisibility(View.GONE);
                binding.askCardCon.setVisibility(View.GONE);
                binding.cardCon.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Shows the card only when its container is GONE, so taps while it is open are ignored; the
     * Yes listener is set again on each show so it captures the current isRate, and hiding just
     * fades out and lets the fadeOut listener set visibility.
     */
    private void setAskCard(boolean show, String title, String detail, boolean isRate){
        if (show){
            if(binding.askCardCon.getVisibility() == View.GONE) {
                binding.askCardCon.setVisibility(View.VISIBLE);
                binding.askCard.setVisibility(View.VISIBLE);
                binding.askCard.startAnimation(fadeIn);
                binding.askName.setText(title);
                binding.askDetail.setText(detail);
                binding.askCardYes.setOnClickListener(v -> {
                    setAskCard(false,"","",false);
                    if (isRate)rateApps();
                    else MoreApps();
                });
            }
        }else{
            binding.askCard.startAnimation(fadeOut);
        }

        // Set on every call, both when showing and when hiding, so No always closes the card
        // without opening a store page.
        binding.askCardNo.setOnClickListener(v -> {
            setAskCard(false,"","",false);
        });

    }


    /**
     * Opens the app's own listing through the market scheme; when no installed app handles that
     * scheme, the toast is the only result.
     */
    private void rateApps() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Try Again Later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a web store URL from the acc_name string resource, with the same toast fallback when
     * no activity can open it.
     */
    private void MoreApps() {
        Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.acc_name));
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Try Again Later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opening the help card always resets it to slide 1, and only while its container is GONE, so
     * repeated taps do not restart an open card.
     */
    private void setHelpCard() {
        binding.helpBtn.setOnClickListener(view -> {
            if(binding.cardCon.getVisibility() == View.GONE) {
                binding.helpBtn.startAnimation(bounce);
                bounceIV = binding.helpBtn;
                helpSlide = 1;
                setCardTextAndImages();
                binding.cardCon.setVisibility(View.VISIBLE);
                binding.helpCard.setVisibility(View.VISIBLE);
                binding.helpCard.startAnimation(fadeIn);
            }
        });

        binding.helpBackBtn.setOnClickListener(view -> {
            binding.helpCard.startAnimation(fadeOut);
        });

        // At setup helpSlide is still 0, so this call sets nothing; the content is filled when the
        // help button sets slide 1.
        setCardTextAndImages();
        setCardMovement();
    }

    private void setCardMovement() {

        binding.nextHelpBtn.setOnClickListener(view -> {
            // These bounds keep the slide within 1..4, so setCardTextAndImages always finds a case
            // after a button press.
            if (helpSlide < maxHelpSlides){
                helpSlide = helpSlide+1;
                setCardTextAndImages();
            }
        });

        binding.previousHelpBtn.setOnClickListener(view -> {
            if (helpSlide > 1){
                helpSlide = helpSlide-1;
                setCardTextAndImages();
            }
        });

    }

    /**
     * Maps slide 1 to save, 2 to share, 3 to rate and 4 to more apps; any other value leaves the
     * card unchanged.
     */
    private void setCardTextAndImages() {
        switch (helpSlide){
            case 1:
                SetCardDetails(R.drawable.save, getString(R.string.save_help_title), getString(R.string.save_help_info));
                break;
            case 2:
                SetCardDetails(R.drawable.share, getString(R.string.share_help_title), getString(R.string.share_help_info));
                break;
            case 3:
                SetCardDetails(R.drawable.rate, getString(R.string.rate_help_title), getString(R.string.rate_help_info));
                break;
            case 4:
                SetCardDetails(R.drawable.moreapps, getString(R.string.more_help_title), getString(R.string.more_help_info));
                break;
        }

    }

    private void SetCardDetails(int imgId, String title, String info) {
        binding.helpName.setText(title);
        binding.helpDetail.setText(info);
        binding.helpIcon.setImageResource(imgId);
        // Shows the position as, for example, "2/4" on the second slide.
        binding.helpSlideText.setText(helpSlide + "/" + maxHelpSlides);

        // On slide 1 the previous button is hidden, and on slide 4 the next button is hidden, so
        // users cannot step past either end.
        binding.previousHelpBtn.setVisibility(helpSlide>1 ? View.VISIBLE : View.GONE);
        binding.nextHelpBtn.setVisibility(helpSlide < maxHelpSlides ? View.VISIBLE : View.GONE);


    }

    private void RequestSaveIntAD() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.interstitial_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mSaveIntAd = interstitialAd;
                mSaveIntAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Cleared before saving so a later tap saves directly, or waits for the
                        // reloaded ad, rather than showing an ad that was already used.
                        mSaveIntAd = null;
                        try {
                            saveImage(BitmapFromActivity, getString(R.string.app_name));
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(SaveActivity.this, "Image Not Saved!", Toast.LENGTH_SHORT).show();
                        }
                        // Starts loading the next ad so the following save is gated again.
                        RequestSaveIntAD();
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Sends a failed show down the dismiss path, so the image is still saved
                        // and a new ad is requested.
                        onAdDismissedFullScreenContent();
                    }
                });

            }
        });
    }

    private void RequestBannerAds()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        binding.adView.loadAd(adRequest);
        // Each banner gets its own request.
        AdRequest adRequest1 = new AdRequest.Builder().build();
        binding.bottomAdView.loadAd(adRequest1);
    }

    private void getImageFromActivity() {
        BitmapFromActivity = MyBitmap.getBitmap_transfer();
        if (BitmapFromActivity != null)
        {
            binding.imgFromActivity.setImageBitmap(BitmapFromActivity);
        }
    }

    private void buttonClicks() {
        binding.bbSave.setOnClickListener(view -> SaveFrame());
        binding.bbShare.setOnClickListener(view -> {
            binding.bbShare.startAnimation(bounce);
            bounceIV = binding.bbShare;
            // Sharing needs the Uri from an earlier save; when there is none, the user is told to
            // save first.
            if (SavedImgUri != null)
                shareImage();
            else Toast.makeText(SaveActivity.this, "Save Image Before Sharing!", Toast.LENGTH_SHORT).show();
        });
        binding.bbRate.setOnClickListener(view -> {
            binding.bbRate.startAnimation(bounce);
            bounceIV = binding.bbRate;
            setAskCard(true, getString(R.string.go_rate_title), getString(R.string.go_rate_detail), true);
        });

        binding.bbMore.setOnClickListener(view -> {
            binding.bbMore.startAnimation(bounce);
            bounceIV = binding.bbMore;
            setAskCard(true, getString(R.string.go_more_title), getString(R.string.go_more_detail), false);
        });
    }

    private void shareImage() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        // Passes the Uri of the gallery entry, not a file path, so the receiving app reads the
        // image through the content resolver.
        shareIntent.putExtra(Intent.EXTRA_STREAM, SavedImgUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Use this app called " + getString(R.string.app_name)
                + " to Frame your photo \nDownload Link:\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    private void SaveFrame() {
        binding.bbSave.startAnimation(bounce);
        bounceIV = binding.bbSave;
        // When an interstitial is loaded, the save is deferred to its dismiss callback, so the
        // image is written only after the ad closes or fails to show. Otherwise it saves at once.
        if (mSaveIntAd != null){
            mSaveIntAd.show(SaveActivity.this);
        }else {
            try {
                saveImage(BitmapFromActivity, getString(R.string.app_name));
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Image Not Saved!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void saveImage(Bitmap bitmap, @NonNull String name) throws IOException {
        // A missing bitmap is reported as an IOException so callers show their "Image Not Saved!"
        // toast.
        if (bitmap == null) throw new IOException("No image was handed over");
        OutputStream fos = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            // The entry is named after the app and placed in a DCIM subfolder of the same name.
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/"+getString(R.string.app_name));
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            // Set before any bytes are written; a failed write below deletes the entry and clears it.
            SavedImgUri = imageUri;
            fos = resolver.openOutputStream(imageUri);
        } else {
            // Without both permissions this returns without saving; askPerms has already asked for
            // them, and onRequestPermissionsResult calls saveImage again once they are granted.
            if (askPerms()){
                File imageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                try {
                    if (!imageDir.exists()){
                        imageDir.mkdirs();
                    }
                    // insertImage writes the bitmap itself, so fos stays null here and the
                    // compress block below is skipped.
                    String save = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, getString(R.string.app_name) , "Test");
                    SavedImgUri = Uri.parse(save);
                } catch (Exception e) {
                    throw new IOException(e);
                }
                // Scans the Pictures directory path so media apps pick up the change.
                MediaScannerConnection.scanFile(SaveActivity.this, new String[]{imageDir.getPath()}, new String[]{"image/jpeg"}, null);

                Toast.makeText(this, "Image Saved!", Toast.LENGTH_SHORT).show();
            }
        }
        // fos is non-null only on the Android 10 and later branch, and only that branch writes the
        // PNG bytes and shows this toast.
        if(fos != null) {
            try {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                getContentResolver().delete(SavedImgUri, null, null);
                SavedImgUri = null;
                throw e;
            }
            Toast.makeText(this, "Image Saved!", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean askPerms() {
        // The loop stops at the first permission that is not granted, so this holds that denied
        // result; it ends as granted only when both checks pass.
        int CheckPermission = PackageManager.PERMISSION_DENIED;
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String perm : perms) {
            CheckPermission = ContextCompat.checkSelfPermission(this, perm);
            if (CheckPermission != PackageManager.PERMISSION_GRANTED)
                break;
        }

        boolean IsPerms = (CheckPermission == PackageManager.PERMISSION_GRANTED);
        // Runtime requests exist only from Android 6; below that, this returns the checked state
        // without asking.
        if (!IsPerms && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestPermissions(perms, PermissionRequestCode);

        return IsPerms;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches the code passed to requestPermissions in askPerms.
        // Saves once when every requested permission is granted; a refusal is not asked again.
        if (requestCode == PermissionRequestCode && grantResults.length > 0) {
            // One denied entry is enough to skip the save and ask the user to grant permissions.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this,"Please Grant Permissions", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            try {
                saveImage(BitmapFromActivity, getString(R.string.app_name));
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Image Not Saved!", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
