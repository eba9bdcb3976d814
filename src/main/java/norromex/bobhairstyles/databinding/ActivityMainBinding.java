/*
 * Inflates activity_main unattached and looks up, once each by id, its start button, privacy
 * policy card with its open and back buttons, instruction text and banner ad, exposing them as
 * final fields. An id missing from the layout leaves its field null.
 */
package norromex.bobhairstyles.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import norromex.bobhairstyles.R;

/** View binding of layout activity_main, as view binding generates it, with what the app calls. */
public final class ActivityMainBinding {
    private final RelativeLayout rootView;

    public final Button getImageButton;
    public final Button privacyPolicyBtn;
    public final LinearLayout privacyPolicyCard;
    public final Button policyBackBtn;
    public final TextView instructionText;
    public final AdView adView;

    private ActivityMainBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        getImageButton = rootView.findViewById(R.id.get_image_button);
        privacyPolicyBtn = rootView.findViewById(R.id.privacy_policy_btn);
        privacyPolicyCard = rootView.findViewById(R.id.privacy_policy_card);
        policyBackBtn = rootView.findViewById(R.id.policy_back_btn);
        instructionText = rootView.findViewById(R.id.instruction_text);
        adView = rootView.findViewById(R.id.adView);
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // The root must be a RelativeLayout for this cast; the tree comes back unattached, for the
        // caller to install through getRoot.
        return new ActivityMainBinding((RelativeLayout) inflater.inflate(R.layout.activity_main, null, false));
    }
}
