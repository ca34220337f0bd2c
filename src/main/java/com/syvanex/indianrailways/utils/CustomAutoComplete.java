/*
 * Auto-complete field that keeps its filter threshold in its own field. Suggestions filter once
 * the text length reaches that threshold, and a threshold of 0 lets even empty text filter.
 */
package com.syvanex.indianrailways.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class CustomAutoComplete extends AppCompatAutoCompleteTextView {

    public int threshold;

    public CustomAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean enoughToFilter() {

        if (getText().length() >= threshold) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getThreshold() {
        return threshold;
    }

    @Override
    public void setThreshold(int threshold) {

        // Negative values are stored as 0, so the length check above always has a usable bound.
        if (threshold < 0) {
            threshold = 0;
        }

        this.threshold = threshold;
    }
}
