/*
 * Shows one row per availability entry with its date, its status and a fare shared by all rows,
 * and starts a booking flow when a row's book button is tapped. onCreateViewHolder captures
 * Resources from the first parent and inflates the row. onBindViewHolder colours the status by its
 * text and appends a percentage chance when there is one. A tap uses the holder's stored position
 * to look up the entry in the fragment's adapter list. Bookable entries open the booking site and
 * replace the fragment's running trend task, and the rest show a notice dialog.
 */
package com.syvanex.indianrailways.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import app.live.BackgroundTask;
import app.live.TrainHelperUtils;
import app.rail.AvailabilityItemListener;
import app.rail.BookingTrendTask;
import views.ViewInflater;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.fragments.AvailabilitySmall;
import com.syvanex.indianrailways.models.Availability;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class AvailabilitySmallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.date)
        public TextView date;
        @BindView(R.id.class1)
        public TextView class1;
        @BindView(R.id.fare)
        public TextView fare;
        @BindView(R.id.container)
        public View container;
        /**
         * Set on every bind; the click handler uses it to index the list.
         */
        public int position;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.bookTicket)
        public void onViewsClicked(View view) {
            if (listener != null) {
                int position = this.position;
                // The listener is cast before the try, so it must be an AvailabilityItemListener
                // or the cast exception leaves the handler.
                AvailabilityItemListener itemListener = (AvailabilityItemListener) listener;
                try {
                    // Reads the row from the fragment's adapter instead of this adapter's items,
                    // so that list must hold the same entry at this position.
                    Availability.AvailabilityData item = itemListener.fragment.adapter.items.get(position);
                    // A status containing regret, departed or not available, in any letter case,
                    // counts as not bookable. A null Class1 throws here and is caught below, so
                    // the tap does nothing.
                    if (!item.Class1.toLowerCase().contains("regret") && !item.Class1.toLowerCase().contains("departed")
                            && !item.Class1.toLowerCase().contains("not available")) {
                        Activity activity = itemListener.fragment.activity;
                        try {
                            // If the page fails to open, the error is printed and the trend task
                            // still starts.
                            activity.startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse("https://www.irctc.co.in/nget/train-search")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AvailabilitySmall fragment = itemListener.fragment;
                        // Stop the previous task before starting a new one.
                        BackgroundTask previousTask = fragment.bookingTask;
                        if (previousTask != null) {
                            // Only the flag is raised; the old task is not waited on.
                            previousTask.cancelled = true;
                        }
                        BackgroundTask<Void, Void, Pair<String, String>> task = new BookingTrendTask(itemListener, item);
                        task.execute2();
                        // Stored so the next bookable tap can flag this task as cancelled.
                        fragment.bookingTask = task;
                    } else {
                        new AlertDialog.Builder(itemListener.fragment.activity)
                                .setMessage(itemListener.fragment.activity.getString(R.string.as_per_irctc))
                                .setPositiveButton(android.R.string.ok, null).create().show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Has no methods; onViewsClicked needs the concrete AvailabilityItemListener.
     */
    public interface BookingListener {
    }

    public List<Availability.AvailabilityData> items;
    public String fare;
    public BookingListener listener;
    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.UK);
    /**
     * Filled in onCreateViewHolder, which runs before any holder of this adapter is bound, so
     * onBindViewHolder reads it without a null check.
     */
    public Resources resources;

    public AvailabilitySmallAdapter(List<Availability.AvailabilityData> items, String fare, BookingListener listener) {
        this.items = items;
        this.fare = fare;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder2, int position) {
        ViewHolder holder = (ViewHolder) holder2;
        holder.position = position;
        Availability.AvailabilityData item = items.get(position);
        // Colours are reset on every bind because holders are reused across rows.
        holder.container.setBackgroundColor(resources.getColor(android.R.color.white));

        TrainHelperUtils.setTextColors(resources.getColor(android.R.color.background_dark), holder.date, holder.class1, holder.fare);

        holder.date.setText(item.DateString);
        // A parsed date, when present, replaces the raw DateString.
        if (item.date != null)
            holder.date.setText(TrainHelperUtils.formatDate(item.date, 5));
        // Cleared first so that a reused holder shows no old status when Class1 is null.
        holder.class1.setText("");
        if (item.Class1 != null) {

            String string = item.Class1.toLowerCase();
            String color = "#000000";
            // The checks run in order and the first match wins. "RAC 12" contains rac without not
            // and gets #12bf7d. "GNWL45/WL20" matches wl and gets #f9612c. "NOT AVAILABLE" fails
            // the first test because of not, has neither wl nor rl, and gets #ff0018. Anything
            // else stays #000000.
            if ((string.contains("available") || string.contains("avbl") || string.contains("rac")) && !string.contains("not")) {
                color = "#12bf7d";
            } else if (string.contains("wl") || string.contains("rl")) {
                color = "#f9612c";
            } else if (string.contains("departed") || string.contains("not available")) {
                color = "#ff0018";
            }

            String s = "<font color='" + color + "'>" + item.Class1 + "</font>";
            // A chance of 70 gives "RAC 12 (70%)", joined by a non-breaking space; a chance of
            // zero adds nothing.
            if (item.chance != 0)
                s += "&nbsp;(" + item.chance + "%)";
            holder.class1.setText(TrainHelperUtils.fromHtml(s));

        }

        // The same fare text goes on every row; when fare is null the row keeps whatever text it
        // had.
        if (fare != null)
            holder.fare.setText(fare);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Resources come from the first parent only and are reused for every later holder.
        if (resources == null)
            resources = parent.getContext().getResources();
        return new ViewHolder(ViewInflater.inflate(parent, R.layout.availability_small_adapter, parent, false));
    }
}
