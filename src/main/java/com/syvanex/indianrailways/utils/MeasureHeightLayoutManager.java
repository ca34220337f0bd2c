/*
 * Linear layout manager created from XML attributes; its onMeasure only calls the
 * LinearLayoutManager version, so it measures exactly as its parent class does.
 */
package com.syvanex.indianrailways.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MeasureHeightLayoutManager extends LinearLayoutManager {
    public MeasureHeightLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }
}
