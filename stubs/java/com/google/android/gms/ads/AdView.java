// Stand-in for the mobile ads SDK's banner view, which is not served here; ad services are not rebuilt.
// It shows a plain grey banner with the word "Ad"; loadAd only keeps it shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.LTGRAY);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    public void loadAd(AdRequest adRequest) {
        setVisibility(View.VISIBLE);
    }
}
