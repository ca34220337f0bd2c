/*
 * Looks up every view of a main station row by id in source and stores it in a
 * LiveOptimizeAdapter.ItemViewHolder, after the common binding has set track. unbind reverses
 * this: it throws if already run, nulls all the row's fields, then calls the common unbind.
 * ItemViewHolder's constructor relies on this binding having run inside its super call, because it
 * then sets a listener on wifi.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class LiveOptimizeAdapter$ItemViewHolder_ViewBinding extends LiveOptimizeAdapter$CommonViewHolder_ViewBinding {
    /**
     * Kept apart from the base class's target so that each level checks and clears its own
     * reference.
     */
    public LiveOptimizeAdapter.ItemViewHolder target3;

    @UiThread
    public LiveOptimizeAdapter$ItemViewHolder_ViewBinding(LiveOptimizeAdapter.ItemViewHolder target3, View source) {
        // The base binding runs first and fills track before the row's own views.
        super(target3, source);

        this.target3 = target3;

        // The main-row layout must provide every id here. A missing one ends construction with an
        // exception naming the field.
        target3.stationName = Utils.findRequiredViewAsType(source, R.id.stationName, "field 'stationName'", TextView.class);
        target3.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
        target3.expectedArrival = Utils.findRequiredViewAsType(source, R.id.expectedArrival, "field 'expectedArrival'", TextView.class);
        target3.schArrival = Utils.findRequiredViewAsType(source, R.id.schArrival, "field 'schArrival'", TextView.class);
        target3.expDeparture = Utils.findRequiredViewAsType(source, R.id.expDeparture, "field 'expDeparture'", TextView.class);
        target3.schDeparture = Utils.findRequiredViewAsType(source, R.id.schDeparture, "field 'schDeparture'", TextView.class);
        // blueDot is cast to LinearLayout and wifiImage to ImageView, so changing those views'
        // types in the layout makes this lookup fail.
        target3.blueDot = Utils.findRequiredViewAsType(source, R.id.blueDot, "field 'blueDot'", LinearLayout.class);
        target3.tickMark = Utils.findRequiredViewAsType(source, R.id.tickMark, "field 'tickMark'", TextView.class);
        target3.aboveViewHeight = Utils.findRequiredView(source, R.id.aboveViewHeight, "field 'aboveViewHeight'");
        target3.containerBackGround = Utils.findRequiredView(source, R.id.containerBackGround, "field 'containerBackGround'");
        target3.blueLineFirst = Utils.findRequiredView(source, R.id.blueLineFirst, "field 'blueLineFirst'");
        target3.blueLine = Utils.findRequiredView(source, R.id.blueLine, "field 'blueLine'");
        target3.platform = Utils.findRequiredViewAsType(source, R.id.platform, "field 'platform'", TextView.class);
        target3.delay = Utils.findRequiredViewAsType(source, R.id.delay, "field 'delay'", TextView.class);
        target3.halt = Utils.findRequiredViewAsType(source, R.id.halt, "field 'halt'", TextView.class);
        target3.wifi = Utils.findRequiredView(source, R.id.wifi, "field 'wifi'");
        target3.wifiImage = Utils.findRequiredViewAsType(source, R.id.wifiImage, "field 'wifiImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        LiveOptimizeAdapter.ItemViewHolder target3 = this.target3;

        if (target3 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the fields so that the null check above catches a repeated call.
        this.target3 = null;

        target3.stationName = null;
        target3.distance = null;
        target3.expectedArrival = null;
        target3.schArrival = null;
        target3.expDeparture = null;
        target3.schDeparture = null;
        target3.blueDot = null;
        target3.tickMark = null;
        target3.aboveViewHeight = null;
        target3.containerBackGround = null;
        target3.blueLineFirst = null;
        target3.blueLine = null;
        target3.platform = null;
        target3.delay = null;
        target3.halt = null;
        target3.wifi = null;
        target3.wifiImage = null;

        // Clears track and the base reference last.
        super.unbind();
    }
}
