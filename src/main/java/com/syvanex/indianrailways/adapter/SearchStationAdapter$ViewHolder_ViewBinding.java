/*
 * Binding for SearchStationAdapter$ViewHolder. The constructor requires the row to contain a
 * TextView with id stationName and a non-null target. unbind throws IllegalStateException on every
 * call, reporting the bindings as already cleared.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

import java.util.Objects;

public class SearchStationAdapter$ViewHolder_ViewBinding implements Unbinder {

    @UiThread
    public SearchStationAdapter$ViewHolder_ViewBinding(SearchStationAdapter$ViewHolder target, View source) {
        TextView stationName = Utils.findRequiredViewAsType(source, R.id.stationName, "field 'stationName'", TextView.class);
        Objects.requireNonNull(target);
        // The holder has no field left to bind, so binding always fails here.
        throw null;
    }

    @CallSuper
    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
