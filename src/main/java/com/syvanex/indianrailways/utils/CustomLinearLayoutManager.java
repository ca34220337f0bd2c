/*
 * Linear layout manager that sizes the RecyclerView to fit every item, assuming each item is as
 * large as the first. It measures position 0 with no limits and multiplies that size by the item
 * count along the orientation. It then adds padding and lets the parent's spec cap the result.
 */
package com.syvanex.indianrailways.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        // With no items, the size is the spec size under EXACTLY and 0 under any other mode.
        if (getItemCount() > 0) {
            // UNSPECIFIED lets the child report its natural size rather than one clipped by the
            // parent.
            int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int childWidth = 0;
            int childHeight = 0;
            try {
                // If the child cannot be fetched or measured, the child sizes stay 0 and the list
                // measures as padding only.
                View view = recycler.getViewForPosition(0);
                if (view != null) {
                    ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                    view.measure(ViewGroup.getChildMeasureSpec(wSpec,
                            getPaddingLeft() + getPaddingRight(), layoutParams.width),
                            ViewGroup.getChildMeasureSpec(hSpec, getPaddingTop() + getPaddingBottom(),
                            layoutParams.height));
                    childWidth = view.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
                    childHeight = view.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
                    // Returning the view to the recycler lets the next layout pass reuse it.
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The size is the first child's size repeated along the orientation, plus padding.
            if (getOrientation() == HORIZONTAL) {
                childWidth *= getItemCount();
            } else {
                childHeight *= getItemCount();
            }
            // resolveSize takes the spec size under EXACTLY and caps the sum under AT_MOST.
            // Example: a vertical list of 5 items whose first child is 48 px tall with 4 px top
            // and bottom margins, plus 8 px padding on each side, gives 5 × 56 + 16 = 296 px.
            setMeasuredDimension(View.resolveSize(childWidth + getPaddingLeft() + getPaddingRight(), widthSpec),
                    View.resolveSize(childHeight + getPaddingTop() + getPaddingBottom(), heightSpec));
            return;
        }
        setMeasuredDimension(widthMode != View.MeasureSpec.EXACTLY ? 0 : widthSize,
                heightMode != View.MeasureSpec.EXACTLY ? 0 : heightSize);
    }

    protected CustomLinearLayoutManager() {
        super(null);
    }
}
