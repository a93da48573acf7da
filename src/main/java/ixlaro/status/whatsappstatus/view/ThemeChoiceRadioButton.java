/*
 * A radio button that paints, over its normal drawing, a filled circle 20 dp in radius, centred in
 * the view and coloured from the choiceColor attribute, then a check bitmap on top while checked.
 */
package ixlaro.status.whatsappstatus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import ixlaro.status.whatsappstatus.R;
import ixlaro.status.whatsappstatus.utils.SizeUtils;

public class ThemeChoiceRadioButton extends AppCompatRadioButton {
    private int backgroundColor;

    public ThemeChoiceRadioButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.ThemeChoiceRadioButton);
        // Without the attribute the colour is 0, which is fully transparent, so no circle shows.
        this.backgroundColor = obtainStyledAttributes.getColor(R.styleable.ThemeChoiceRadioButton_choiceColor, 0);
        obtainStyledAttributes.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(this.backgroundColor);
        // Centres use integer division, so a width of 101 gives x 50.
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, SizeUtils.dp2px(20.0f), paint);
        if (isChecked()) {
            // With zero offsets the bitmap's top-left corner sits at the centre, so the check lies
            // below and right of it; it is decoded again on every draw.
            canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_check), (getMeasuredWidth() / 2) - SizeUtils.dp2px(0.0f), (getMeasuredHeight() / 2) - SizeUtils.dp2px(0.0f), paint);
        }
    }

    @Override
    public void toggle() {
        // RadioButton only toggles when unchecked, so tapping a checked choice leaves it checked.
        super.toggle();
    }
}
