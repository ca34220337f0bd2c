/*
 * Binds a RouteListAdapter.ViewHolder to one route-stop row. The constructor looks up the
 * container view and seven TextViews by id and stores them in the holder. unbind clears the holder
 * reference and then all eight fields, so calling it a second time throws IllegalStateException.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class RouteListAdapter$ViewHolder_ViewBinding implements Unbinder {
    public RouteListAdapter.ViewHolder holder;

    @UiThread
    public RouteListAdapter$ViewHolder_ViewBinding(RouteListAdapter.ViewHolder holder, View source) {
        this.holder = holder;

        // The container is fetched with findRequiredView as a plain View, with no type check; the
        // adapter only sets its background colour. The other seven lookups also check the type and
        // throw if the view is not a TextView.
        holder.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
        holder.stationName = Utils.findRequiredViewAsType(source, R.id.stationName, "field 'stationName'", TextView.class);
        holder.arrivalTime = Utils.findRequiredViewAsType(source, R.id.arrivalTime, "field 'arrivalTime'", TextView.class);
        holder.departureTime = Utils.findRequiredViewAsType(source, R.id.departureTime, "field 'departureTime'", TextView.class);
        holder.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
        holder.days = Utils.findRequiredViewAsType(source, R.id.days, "field 'days'", TextView.class);
        holder.averageDelay = Utils.findRequiredViewAsType(source, R.id.averageDelay, "field 'averageDelay'", TextView.class);
        holder.pf = Utils.findRequiredViewAsType(source, R.id.pf, "field 'pf'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RouteListAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.container = null;
        holder.stationName = null;
        holder.arrivalTime = null;
        holder.departureTime = null;
        holder.distance = null;
        holder.days = null;
        holder.averageDelay = null;
        holder.pf = null;
    }
}
