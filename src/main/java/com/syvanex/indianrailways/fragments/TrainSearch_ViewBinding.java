/*
 * Puts the layout's FloatingSearchView into a TrainSearch's floatingSearchView field, throwing
 * during binding if the id is missing or the view has another type, and nulls that field on
 * unbind; a second unbind throws because target is cleared first.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtetra.widget.FloatingSearchView;
import com.syvanex.indianrailways.R;

public class TrainSearch_ViewBinding implements Unbinder {
    public TrainSearch target;

    @UiThread
    public TrainSearch_ViewBinding(TrainSearch target, View source) {
        this.target = target;

        target.floatingSearchView = Utils.findRequiredViewAsType(source, R.id.floatingSearchView, "field 'floatingSearchView'", FloatingSearchView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TrainSearch target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.floatingSearchView = null;
    }
}
