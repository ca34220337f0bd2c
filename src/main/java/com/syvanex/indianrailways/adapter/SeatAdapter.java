/*
 * Lists the passengers of one PnrModel as RecyclerView rows. Each row shows a 1-based serial
 * number, the booking status, the current status, and either the seat or a confirmation chance.
 * Resources are cached from the parent's context on the first onCreateViewHolder call and used by
 * every bind. Each bind resets the seat text and both status colours before applying status
 * colours and the seat or chance text, since recycled rows would otherwise keep them.
 */
package com.syvanex.indianrailways.adapter;

import views.ViewInflater;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.models.PnrModel;

import java.util.Locale;

public class SeatAdapter extends RecyclerView.Adapter {

    public PnrModel pnr;
    public Resources resources;

    public SeatAdapter(PnrModel pnr) {
        this.pnr = pnr;
    }

    @Override
    public int getItemCount() {
        // The row count is the passenger list size, so pnr and its passengers list must be
        // non-null before the list is laid out.
        return pnr.passengers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        PnrModel.Passenger passenger = pnr.passengers.get(position);

        // Rows are numbered from 1, so position 0 displays as 1.
        viewHolder.searialNo.setText(String.format("%d", position + 1));
        viewHolder.bookingStatus.setText(passenger.BookingStatus);
        viewHolder.currentStatus.setText(passenger.CurrentStatus);
        viewHolder.seatStatus.setText("");
        viewHolder.seatStatus.setTextColor(resources.getColor(android.R.color.background_dark));
        viewHolder.currentStatus.setTextColor(resources.getColor(android.R.color.background_dark));

        if (passenger.CurrentStatus != null) {
            // Matching is by case-insensitive substring, and wl or rl are checked first. For
            // example, RLWL 5 turns red, CNF/B1/23 turns green, and any other status keeps the
            // dark default.
            if (passenger.CurrentStatus.toLowerCase().contains("wl") || passenger.CurrentStatus.toLowerCase().contains("rl")) {
                viewHolder.currentStatus.setTextColor(ResourcesCompat.getColor(resources, R.color.pnr_red, null));
            } else if (passenger.CurrentStatus.toLowerCase().contains("cnf") || passenger.CurrentStatus.toLowerCase().contains("rac")) {
                viewHolder.currentStatus.setTextColor(ResourcesCompat.getColor(resources, R.color.pnr_green, null));
            }
        }


        // A non-empty Seat wins; for example, LB shows as LB Berth. Otherwise the chance line
        // appears only when a prediction exists and its chance is neither 0 nor 1. If neither
        // holds, the seat text stays empty.
        if (!TextUtils.isEmpty(passenger.Seat)) {
            viewHolder.seatStatus.setText(String.format("%s Berth", passenger.Seat));
        } else if ((passenger.predictionModel != null)
                && (passenger.predictionModel.chance != 0) && (passenger.predictionModel.chance != 1)) {
            // For example, a chance of 72 gives the localized chances string, then " - 72" and a
            // literal percent sign from %%.
            viewHolder.seatStatus.setText(String.format(Locale.UK, "%s - %d%%",
                    resources.getString(R.string.chances), passenger.predictionModel.chance));

            if (passenger.predictionModel.color != null) {
                // Color.parseColor accepts forms such as #RRGGBB and throws
                // IllegalArgumentException on text it cannot parse.
                viewHolder.seatStatus.setTextColor(Color.parseColor(passenger.predictionModel.color));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The first call caches Resources, and every bind relies on it being set.
        if (resources == null) resources = parent.getContext().getResources();
        return new ViewHolder(ViewInflater.inflate(parent, R.layout.seat_adapter, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.searialNo)
        public TextView searialNo;

        @BindView(R.id.bookingStatus)
        public TextView bookingStatus;

        @BindView(R.id.seatStatus)
        public TextView seatStatus;

        @BindView(R.id.currentStatus)
        public TextView currentStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
