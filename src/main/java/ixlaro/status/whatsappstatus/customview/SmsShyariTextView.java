/*
 * Text view that applies the bold SmsShayri.otf font from the app assets, whichever of its three
 * constructors creates it, so inflated layouts and code get the same look.
 */
package ixlaro.status.whatsappstatus.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SmsShyariTextView extends AppCompatTextView {

    public SmsShyariTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    public SmsShyariTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public SmsShyariTextView(Context context) {
        super(context);
        init();
    }

    /**
     * Reads the font asset again for each new view; if the file is missing, createFromAsset
     * throws.
     */
    private void init() {
       Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "SmsShayri.otf");
       setTypeface(tf,Typeface.BOLD);
    }
}
