/*
 * Binds and releases the single view that both adapter row holders share, the track, and serves as
 * the base that the two row bindings extend.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class LiveOptimizeAdapter$CommonViewHolder_ViewBinding implements Unbinder {
    public LiveOptimizeAdapter.CommonViewHolder target;

    @UiThread
    public LiveOptimizeAdapter$CommonViewHolder_ViewBinding(LiveOptimizeAdapter.CommonViewHolder target, View source) {
        this.target = target;

        target.track = Utils.findRequiredView(source, R.id.track, "field 'track'");
    }

    /**
     * Subclasses clear their own fields first and must end here, which releases track and marks
     * this level as cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        LiveOptimizeAdapter.CommonViewHolder target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.track = null;
    }
}
