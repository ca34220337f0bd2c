/*
 * AppBarLayout that pushes a single nested pre-scroll to its CoordinatorLayout behavior once a
 * measure pass first reports a non-zero height. The scroll is by height / 2.5 pixels.
 */
package com.syvanex.indianrailways.models;

import android.content.Context;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class CustomAppBarLayout extends AppBarLayout {
    public CoordinatorLayout.Behavior mBehavior;

    public CustomAppBarLayout(Context context) {
        super(context);
    }

    public CustomAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The null check on mBehavior also acts as a run-once flag, because the field stays set
        // after the first pre-scroll.
        if (mBehavior == null) {
            int height = this.getHeight();
            // getHeight is 0 until the view has been laid out, so the step waits for a later
            // measure pass. Example: a height of 250 gives a dy of (int) 100.0 = 100.
            if (height != 0) {
                // Pre-scroll the bar once, by part of its height, after the first real measure
                mBehavior = ((CoordinatorLayout.LayoutParams) this.getLayoutParams()).getBehavior();
                mBehavior.onNestedPreScroll((CoordinatorLayout) getParent(), this, null, 0, (int) (height / 2.5), new int[]{0, 0}, 0);
            }
        }
    }
}
