/*
 * Inflates activity_editor unattached and resolves each view the editor uses by id once, keeping
 * it in a public final field so callers skip repeated lookups. The fields are fixed at
 * construction: later changes to the view tree do not update them, and an id absent from the
 * layout leaves its field null. getRoot hands the inflated tree back for the activity to install.
 */
package norromex.bobhairstyles.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import norromex.bobhairstyles.R;

/** View binding of layout activity_editor, as view binding generates it, with what the app calls. */
public final class ActivityEditorBinding {
    /**
     * This value is cast from the inflated view, so the layout's root element must be a
     * RelativeLayout or inflate throws ClassCastException.
     */
    private final RelativeLayout rootView;

    /**
     * Holds the picked photo; the editor tests read its drawable and image matrix and check its
     * scaleX for flips.
     */
    public final ImageView imgFromGallery;
    public final ImageView frame;
    /**
     * The touch area: the tests send drags and pinches here, and its width sets the width of the
     * image captured on next.
     */
    public final FrameLayout frameLayout;
    /**
     * The grid of frames shown first, which the tests expect to be gone once a frame is picked;
     * frameRv is the list that the frame button opens.
     */
    public final RecyclerView startRecyclerView;
    public final RecyclerView frameRv;
    public final Button frameCloseBtn;
    public final Button editCloseBtn;
    /**
     * Panel opened by bbImageAdjustment; the tests expect the brightness, saturation and contrast
     * sliders to read 100 after a pick or a reset.
     */
    public final LinearLayout imageAdjustment;
    public final SeekBar brightnessBar;
    public final SeekBar saturationBar;
    public final SeekBar contrastBar;
    public final Button resetBtn;
    public final Button bbGallery;
    public final Button bbFrame;
    public final Button bbImageAdjustment;
    public final Button bbImageFlip;
    public final Button bbNext;
    public final Button helpBtn;
    /**
     * Container of the help card, whose next and previous buttons step through slides while
     * helpSlideText shows the place as 1/5 and so on.
     */
    public final FrameLayout cardCon;
    public final LinearLayout helpCard;
    public final Button helpBackBtn;
    public final Button nextHelpBtn;
    public final Button previousHelpBtn;
    public final TextView helpName;
    public final TextView helpDetail;
    public final ImageView helpIcon;
    public final TextView helpSlideText;
    public final AdView adView;
    public final AdView adViewBottom;

    /**
     * Each lookup searches the whole tree under this root, so ids that other layouts also use,
     * such as help_btn or adView, resolve within this layout only.
     */
    private ActivityEditorBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        imgFromGallery = rootView.findViewById(R.id.img_from_gallery);
        frame = rootView.findViewById(R.id.frame);
        frameLayout = rootView.findViewById(R.id.frame_layout);
        startRecyclerView = rootView.findViewById(R.id.start_recyclerView);
        frameRv = rootView.findViewById(R.id.frame_rv);
        frameCloseBtn = rootView.findViewById(R.id.frame_close_btn);
        editCloseBtn = rootView.findViewById(R.id.edit_close_btn);
        imageAdjustment = rootView.findViewById(R.id.image_adjustment);
        brightnessBar = rootView.findViewById(R.id.brightness_bar);
        saturationBar = rootView.findViewById(R.id.saturation_bar);
        contrastBar = rootView.findViewById(R.id.contrast_bar);
        resetBtn = rootView.findViewById(R.id.reset_btn);
        bbGallery = rootView.findViewById(R.id.bb_gallery);
        bbFrame = rootView.findViewById(R.id.bb_frame);
        bbImageAdjustment = rootView.findViewById(R.id.bb_image_adjustment);
        bbImageFlip = rootView.findViewById(R.id.bb_image_flip);
        bbNext = rootView.findViewById(R.id.bb_next);
        helpBtn = rootView.findViewById(R.id.help_btn);
        cardCon = rootView.findViewById(R.id.card_con);
        helpCard = rootView.findViewById(R.id.help_card);
        helpBackBtn = rootView.findViewById(R.id.help_back_btn);
        nextHelpBtn = rootView.findViewById(R.id.next_help_btn);
        previousHelpBtn = rootView.findViewById(R.id.previous_help_btn);
        helpName = rootView.findViewById(R.id.help_name);
        helpDetail = rootView.findViewById(R.id.help_detail);
        helpIcon = rootView.findViewById(R.id.help_icon);
        helpSlideText = rootView.findViewById(R.id.help_slide_text);
        adView = rootView.findViewById(R.id.adView);
        adViewBottom = rootView.findViewById(R.id.adViewBottom);
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ActivityEditorBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the tree unattached and leaves the root's
        // layout_ attributes unapplied, so the caller must install it, for example with
        // setContentView(getRoot()).
        return new ActivityEditorBinding((RelativeLayout) inflater.inflate(R.layout.activity_editor, null, false));
    }
}
