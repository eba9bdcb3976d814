// Stand-in for the ad service's SDK, which no registry here serves and which is not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner slot: a loaded ad shows as a plain grey bar marked "Ad". */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        if (getChildCount() > 0) return;
        TextView banner = new TextView(getContext());
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.GRAY);
        addView(banner, LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density));
    }
}
