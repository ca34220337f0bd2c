/*
 * Fills an intermediate-station row's views into a LiveOptimizeAdapter.ChildItemViewHolder through
 * ButterKnife, and clears them again. The constructor first lets the common binding set track,
 * then looks up each child view by id in source. unbind nulls the child fields and then calls the
 * common unbind, so both levels are released together.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class LiveOptimizeAdapter$ChildItemViewHolder_ViewBinding extends LiveOptimizeAdapter$CommonViewHolder_ViewBinding {
    /**
     * Holder whose fields were filled. unbind sets this to null, which is how a second unbind is
     * detected.
     */
    public LiveOptimizeAdapter.ChildItemViewHolder target2;

    @UiThread
    public LiveOptimizeAdapter$ChildItemViewHolder_ViewBinding(LiveOptimizeAdapter.ChildItemViewHolder target2, View source) {
        super(target2, source);

        this.target2 = target2;

        // Each required lookup throws, naming the field, when source lacks the id, so the layout
        // inflated for this holder must contain every id below.
        target2.containerBackGround = Utils.findRequiredView(source, R.id.containerBackGround, "field 'containerBackGround'");
        target2.stationName = Utils.findRequiredViewAsType(source, R.id.stationName, "field 'stationName'", TextView.class);
        target2.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
        target2.expectedArrival = Utils.findRequiredViewAsType(source, R.id.expectedArrival, "field 'expectedArrival'", TextView.class);
        target2.scheduleArrival = Utils.findRequiredViewAsType(source, R.id.scheduleArrival, "field 'scheduleArrival'", TextView.class);
        target2.expDeparture = Utils.findRequiredViewAsType(source, R.id.expDeparture, "field 'expDeparture'", TextView.class);
        target2.blueLineFourth = Utils.findRequiredView(source, R.id.blueLineFourth, "field 'blueLineFourth'");
        target2.shadow_down = Utils.findRequiredView(source, R.id.shadow_down, "field 'shadow_down'");
        target2.shadow_above = Utils.findRequiredView(source, R.id.shadow_above, "field 'shadow_above'");
    }

    @Override
    public void unbind() {
        LiveOptimizeAdapter.ChildItemViewHolder target2 = this.target2;

        // A repeated unbind throws instead of quietly doing nothing.
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target2 = null;

        target2.containerBackGround = null;
        target2.stationName = null;
        target2.distance = null;
        target2.expectedArrival = null;
        target2.scheduleArrival = null;
        target2.expDeparture = null;
        target2.blueLineFourth = null;
        target2.shadow_down = null;
        target2.shadow_above = null;

        // Runs last so the common binding's track field and reference are cleared too.
        super.unbind();
    }
}
