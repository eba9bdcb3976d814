package norromex.bobhairstyles;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;

import norromex.bobhairstyles.databinding.ActivityMainBinding;

public class MainActivity extends AppCompatActivity {
    ActivityMainBinding binding;
    /**
     * Loaded once in onCreate and shared; bounce serves both the editor and privacy buttons.
     */
    Animation fadeOut,bounce,fadeIn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Initialize animation
        fadeOut= AnimationUtils.loadAnimation(this,R.anim.fade_out);
        fadeIn = AnimationUtils.loadAnimation(this,R.anim.fade_in);
        bounce = AnimationUtils.loadAnimation(this,R.anim.bounce);

        // Click listener to open the editor
        binding.getImageButton.setOnClickListener(view -> {
            // Animate Button View
            binding.getImageButton.startAnimation(bounce);
            // Off until the editor starts, so a second tap does not start a second one
            binding.getImageButton.setEnabled(false);
            // Go to next screen after a delay
            new Handler().postDelayed(this::GoToNextScreen,300);
        });

        // Banner advertisement
        RequestBottomBanner();

        // Blink intro text
        BlinkIntroText();

        // Set click event for privacy policy card
        setPrivacyCard();
    }

    private void setPrivacyCard() {
        // Open button
        binding.privacyPolicyBtn.setOnClickListener(view -> {
            // Animate Button View
            binding.privacyPolicyBtn.startAnimation(bounce);

            // Fades in only from GONE, so taps while the card is shown do not restart the
            // animation.
            if(binding.privacyPolicyCard.getVisibility()==View.GONE){
                binding.privacyPolicyCard.setVisibility(View.VISIBLE);
                binding.privacyPolicyCard.clearAnimation();
                binding.privacyPolicyCard.startAnimation(fadeIn);
            }
        });
        // Back button
        binding.policyBackBtn.setOnClickListener(view -> {
            binding.privacyPolicyCard.startAnimation(fadeOut);
            // The card stays visible for 250 ms so the fade-out can play; hiding it at once would
            // cut the animation short.
            new Handler().postDelayed(() -> {
                binding.privacyPolicyCard.setVisibility(View.GONE);
                binding.privacyPolicyCard.clearAnimation();
            },250);
        });
    }

    /**
     * Each call posts one callback that flips the text and calls this again, so the blink repeats
     * on a 1.2 s cycle (1000 ms shown, 200 ms hidden) until the activity is destroyed.
     */
    private void BlinkIntroText() {
        if (isDestroyed()) return;
        // Visible for 1 second, hidden for 0.2 seconds
        if(binding.instructionText.getVisibility()==View.VISIBLE){
            new Handler().postDelayed(()->{
                binding.instructionText.setVisibility(View.INVISIBLE);
                BlinkIntroText();
            },1000);
        }
        else{
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.instructionText.setVisibility(View.VISIBLE);
                    BlinkIntroText();
                }
            },200);
        }
    }


    private void RequestBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        binding.adView.loadAd(adRequest);
    }

    /**
     * Runs 300 ms after the tap so the bounce is seen before the editor opens.
     */
    private void GoToNextScreen() {
        startActivity(new Intent(MainActivity.this, EditorActivity.class));
        binding.getImageButton.setEnabled(true);
    }
}
