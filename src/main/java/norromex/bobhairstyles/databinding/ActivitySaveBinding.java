/*
 * Inflates activity_save unattached and resolves its views by id once into final fields: the shown
 * picture, the save, share, rate and more buttons, a help card like the editors' one, and a yes/no
 * ask card in its own container. An id missing from the layout leaves its field null, and getRoot
 * returns the tree for the caller to install.
 */
package norromex.bobhairstyles.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import norromex.bobhairstyles.R;

/** View binding of layout activity_save, as view binding generates it, with what the app calls. */
public final class ActivitySaveBinding {
    private final RelativeLayout rootView;

    public final ImageView imgFromActivity;
    public final Button bbSave;
    public final Button bbShare;
    public final Button bbRate;
    public final Button bbMore;
    public final Button helpBtn;
    public final FrameLayout cardCon;
    public final LinearLayout helpCard;
    public final Button helpBackBtn;
    public final Button nextHelpBtn;
    public final Button previousHelpBtn;
    public final TextView helpName;
    public final TextView helpDetail;
    public final ImageView helpIcon;
    public final TextView helpSlideText;
    /**
     * A second card container, separate from cardCon, so the ask card and the help card can be
     * shown and hidden independently.
     */
    public final FrameLayout askCardCon;
    public final LinearLayout askCard;
    public final TextView askName;
    public final TextView askDetail;
    public final Button askCardYes;
    public final Button askCardNo;
    public final AdView adView;
    /**
     * Found by id bottom_adView, whereas the editor layouts name their lower ad adViewBottom,
     * which is why the field names differ too.
     */
    public final AdView bottomAdView;

    private ActivitySaveBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        imgFromActivity = rootView.findViewById(R.id.img_from_activity);
        bbSave = rootView.findViewById(R.id.bb_save);
        bbShare = rootView.findViewById(R.id.bb_share);
        bbRate = rootView.findViewById(R.id.bb_rate);
        bbMore = rootView.findViewById(R.id.bb_more);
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
        askCardCon = rootView.findViewById(R.id.ask_card_con);
        askCard = rootView.findViewById(R.id.ask_card);
        askName = rootView.findViewById(R.id.ask_name);
        askDetail = rootView.findViewById(R.id.ask_detail);
        askCardYes = rootView.findViewById(R.id.ask_card_yes);
        askCardNo = rootView.findViewById(R.id.ask_card_no);
        adView = rootView.findViewById(R.id.adView);
        bottomAdView = rootView.findViewById(R.id.bottom_adView);
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ActivitySaveBinding inflate(LayoutInflater inflater) {
        // The root is cast to RelativeLayout and inflated with no parent and not attached, so the
        // caller installs getRoot.
        return new ActivitySaveBinding((RelativeLayout) inflater.inflate(R.layout.activity_save, null, false));
    }
}
