/*
 * A ScrollView subclass whose three standard view constructors only pass through to the parent, so
 * it behaves like a plain ScrollView and can be inflated from layout XML.
 */
package com.syvanex.indianrailways.models;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
