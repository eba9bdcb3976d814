/*
 * Inflates activity_second_editor unattached and resolves its views by id once into final fields.
 * These are a sticker canvas over the picture and frame, three lists for frames, stickers and text
 * stickers each with its own close button, the bottom buttons, a reset button, the shared help
 * card and two ads. Ids missing from the layout leave their fields null, and getRoot returns the
 * tree for the caller to install.
 */
package norromex.bobhairstyles.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.xiaopo.flying.sticker.StickerView;

import norromex.bobhairstyles.R;

/** View binding of layout activity_second_editor, as view binding generates it, with what the app calls. */
public final class ActivitySecondEditorBinding {
    private final RelativeLayout rootView;

    /**
     * This is the library's com.xiaopo.flying.sticker.StickerView, not the app's
     * norromex.bobhairstyles.sticker.StickerView, so code using this field works with the
     * library's sticker API.
     */
    public final StickerView stickerView;
    /**
     * A RelativeLayout here, while the first editor's frameLayout field is a FrameLayout, so code
     * shared by both cannot assume one type.
     */
    public final RelativeLayout frameLayout;
    /**
     * Its id is imageFromActivity in camel case, unlike the underscore ids around it.
     */
    public final ImageView imageFromActivity;
    public final ImageView frame;
    public final RecyclerView frameRv;
    public final RecyclerView stickerRv;
    public final RecyclerView textStickerRv;
    public final Button frameCloseBtn;
    public final Button stickerCloseBtn;
    public final Button textStickerCloseBtn;
    public final Button bbFrame;
    public final Button bbSticker;
    public final Button bbTextSticker;
    public final Button bbNext;
    public final Button resetImgBtn;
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
    public final AdView adView;
    public final AdView adViewBottom;

    private ActivitySecondEditorBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        stickerView = rootView.findViewById(R.id.sticker_view);
        frameLayout = rootView.findViewById(R.id.frame_layout);
        imageFromActivity = rootView.findViewById(R.id.imageFromActivity);
        frame = rootView.findViewById(R.id.frame);
        frameRv = rootView.findViewById(R.id.frame_rv);
        stickerRv = rootView.findViewById(R.id.sticker_rv);
        textStickerRv = rootView.findViewById(R.id.text_sticker_rv);
        frameCloseBtn = rootView.findViewById(R.id.frame_close_btn);
        stickerCloseBtn = rootView.findViewById(R.id.sticker_close_btn);
        textStickerCloseBtn = rootView.findViewById(R.id.text_sticker_close_btn);
        bbFrame = rootView.findViewById(R.id.bb_frame);
        bbSticker = rootView.findViewById(R.id.bb_sticker);
        bbTextSticker = rootView.findViewById(R.id.bb_text_sticker);
        bbNext = rootView.findViewById(R.id.bb_next);
        resetImgBtn = rootView.findViewById(R.id.reset_img_btn);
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

    public static ActivitySecondEditorBinding inflate(LayoutInflater inflater) {
        // The cast needs a RelativeLayout root; the tree comes back unattached for the caller to
        // install.
        return new ActivitySecondEditorBinding((RelativeLayout) inflater.inflate(R.layout.activity_second_editor, null, false));
    }
}
