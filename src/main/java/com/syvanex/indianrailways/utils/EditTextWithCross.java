/*
 * Auto-complete text field with a cross icon drawn at its right edge. Lifting a finger over the
 * icon calls the registered MaskIconCallback, and other touches pass through to normal text
 * handling. The field listens to its own touches, which the constructor sets up.
 */
package com.syvanex.indianrailways.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.content.res.ResourcesCompat;

import com.syvanex.indianrailways.R;

public class EditTextWithCross extends AppCompatAutoCompleteTextView
        implements View.OnTouchListener {

    public Drawable crossIcon;
    public MaskIconCallback maskIconCallback;

    public EditTextWithCross(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            crossIcon = ResourcesCompat.getDrawable(getResources(),
                    R.drawable.ic_vector_cross_black_24dp, null);
            // The bounds form a square whose side is the icon's intrinsic height.
            crossIcon.setBounds(0, 0, crossIcon.getIntrinsicHeight(), crossIcon.getIntrinsicHeight());
            Drawable[] currDrawable = getCompoundDrawables();
            // The left, top and bottom drawables are kept; only the right slot gets the cross.
            setCompoundDrawables(currDrawable[0], currDrawable[1],
                    crossIcon, currDrawable[3]);
            setOnTouchListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean returnVal = false;
        int edgeVal = (int) event.getX();
        // A touch is in the icon zone when x is past the width minus right padding minus icon
        // width. Example: width 400, padding 16 and icon 24 give x > 360. Only ACTION_UP there is
        // consumed, so DOWN and MOVE still reach the text view.
        if (crossIcon != null && crossIcon.isVisible() &&
                edgeVal > getWidth() - getPaddingRight() - crossIcon.getIntrinsicWidth()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (maskIconCallback != null)
                    maskIconCallback.onMaskClicked();
                returnVal = true;
            }
        }
        return returnVal;
    }

    public void setMaskIconCallback(MaskIconCallback maskIconCallback) {
        this.maskIconCallback = maskIconCallback;
    }

    public interface MaskIconCallback {
        void onMaskClicked();
    }
}
