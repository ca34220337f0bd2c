/*
 * Fills RecyclerView rows for trains at a station. Each row shows the platform, the train number
 * and name, the scheduled and expected times with the delay, and a bold source-to-destination
 * line. onCreateViewHolder inflates a row and caches Resources. onBindViewHolder copies the
 * LiveStationModel at that position into the holder's bound views. A tap anywhere on the row is
 * passed to itemClickListener with the holder's current adapter position. When ScheduleArr
 * contains "src" in any case, the row shows the departure fields instead of the arrival fields.
 */
package com.syvanex.indianrailways.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapters.SearchableAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.models.LiveStationModel;

import java.util.List;

import app.live.ItemClickListener;

/**
 * Row adapter for live station entries. It swaps its whole list on search through updateItems.
 * Resources stay null until the first onCreateViewHolder, and onBindViewHolder depends on them.
 */
public class LiveStationAdapter extends SearchableAdapter {

    public Resources resources;

    /**
     * getItemCount and onBindViewHolder both read this list, so it must not be null. updateItems
     * replaces the reference rather than copying it.
     */
    public List<LiveStationModel> liveStations;

    /**
     * May be null, in which case row taps are ignored.
     */
    public ItemClickListener itemClickListener;

    public LiveStationAdapter(List<LiveStationModel> liveStations, ItemClickListener itemClickListener) {
        this.liveStations = liveStations;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void updateItems(List items) {
        // The raw List is stored unchecked, so a list holding other types fails only at the cast
        // in onBindViewHolder. notifyDataSetChanged rebinds every visible row.
        this.liveStations = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return liveStations.size();
    }

    /**
     * Inner class so the row's click listener reads the adapter's current itemClickListener at tap
     * time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.platForm)
        public TextView platForm;
        @BindView(R.id.trainName_Code)
        public TextView trainName_Code;
        @BindView(R.id.trainName)
        public TextView trainName;
        @BindView(R.id.schArrival)
        public TextView schArrival;
        @BindView(R.id.expArrival)
        public TextView expArrival;
        @BindView(R.id.arrivalDelay)
        public TextView arrivalDelay;
        @BindView(R.id.scrToDes)
        public TextView scrToDes;

        public ViewHolder(View view) {
            super(view);
            // Must run before any bound field is touched, because it fills the @BindView fields
            // through the generated binding class.
            ButterKnife.bind(this, view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // The position is read at tap time, so it follows the row after moves.
                        // During layout changes it can be RecyclerView.NO_POSITION (-1), which is
                        // passed on unchanged.
                        itemClickListener.onItemClick(getAdapterPosition(), view);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;

        LiveStationModel liveStation = liveStations.get(position);
        // Holders are recycled, so every text and color is reset before use. Otherwise a row would
        // keep the previous train's platform, times or colors. For example, ExpPF "3" shows the
        // exp_pf string plus " 3", while an empty ExpPF or "--" leaves "--".
        vh.platForm.setText("--");
        if (!TextUtils.isEmpty(liveStation.ExpPF) && !liveStation.ExpPF.equals("--")) {
            vh.platForm.setText(resources.getString(R.string.exp_pf) + " " + liveStation.ExpPF);
        }
        vh.trainName_Code.setText(liveStation.TrainNumber);
        vh.trainName.setText(liveStation.TrainName);
        vh.expArrival.setTextColor(resources.getColor(android.R.color.background_dark));
        vh.arrivalDelay.setTextColor(resources.getColor(android.R.color.background_dark));
        vh.schArrival.setText("");
        vh.expArrival.setText("");
        vh.arrivalDelay.setText("");
        // A null ScheduleArr, or a color string that Color.parseColor rejects, throws into the
        // catch below. Views set before the failure keep their values, and the rest keep the
        // defaults above.
        try {
            String expect = resources.getString(R.string.live_expect);
            String scheduled = resources.getString(R.string.live_scheduled);
            // For example, ScheduleArr "SRC" shows ScheduleDep with DelayDep and the departure
            // colors. Any other value, such as "10:15", shows the arrival set.
            if (liveStation.ScheduleArr.toLowerCase().contains("src")) {
                vh.schArrival.setText(scheduled + " " + liveStation.ScheduleDep);
                vh.arrivalDelay.setText(liveStation.DelayDep);
                if (!TextUtils.isEmpty(liveStation.ExpectedDep)) {
                    vh.expArrival.setText(expect + " " + liveStation.ExpectedDep);
                }

                // A color is applied only when one is given, so empty values keep the
                // background_dark default set above.
                if (!TextUtils.isEmpty(liveStation.ExpectedDepColor)) {
                    vh.expArrival.setTextColor(Color.parseColor(liveStation.ExpectedDepColor));
                }

                if (!TextUtils.isEmpty(liveStation.DelayDepColor)) {
                    vh.arrivalDelay.setTextColor(Color.parseColor(liveStation.DelayDepColor));
                }

            } else {
                vh.schArrival.setText(scheduled + " " + liveStation.ScheduleArr);
                vh.arrivalDelay.setText(liveStation.DelayArr);
                if (!TextUtils.isEmpty(liveStation.ExpectedArr)) {
                    vh.expArrival.setText(expect + " " + liveStation.ExpectedArr);
                }

                if (!TextUtils.isEmpty(liveStation.ExpectedArrColor)) {
                    vh.expArrival.setTextColor(Color.parseColor(liveStation.ExpectedArrColor));
                }

                if (!TextUtils.isEmpty(liveStation.DelayArrColor)) {
                    vh.arrivalDelay.setTextColor(Color.parseColor(liveStation.DelayArrColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Station names win over codes when present. For example, an empty TrainSourceStation
            // with code "ABC" gives "ABC". If either end is still empty, the line is hidden.
            String src = liveStation.TrainSourceStationCode;
            String destination = liveStation.TrainDestCode;

            if (!TextUtils.isEmpty(liveStation.TrainSourceStation)) {
                src = liveStation.TrainSourceStation;
            }

            if (!TextUtils.isEmpty(liveStation.TrainDestStation)) {
                destination = liveStation.TrainDestStation;
            }

            if (TextUtils.isEmpty(src) || TextUtils.isEmpty(destination)) {
                vh.scrToDes.setVisibility(View.GONE);
            } else {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                SpannableString srcStp = new SpannableString(src);
                // Only the two station names are bold; the to_small connector and its surrounding
                // spaces keep the normal style.
                srcStp.setSpan(new StyleSpan(Typeface.BOLD), 0, src.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString to = new SpannableString(" " + resources.getString(R.string.to_small) + " ");
                SpannableString destStp = new SpannableString(destination);
                destStp.setSpan(new StyleSpan(Typeface.BOLD), 0, destination.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(srcStp);
                ssb.append(to);
                ssb.append(destStp);
                // Visibility is set back explicitly because a recycled holder may have been hidden
                // by an earlier row.
                vh.scrToDes.setVisibility(View.VISIBLE);
                vh.scrToDes.setText(ssb, TextView.BufferType.SPANNABLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the first parent's Resources are kept; later calls reuse them.
        if (resources == null) {
            resources = parent.getContext().getResources();
        }
        // attachToRoot is false because RecyclerView adds the row itself. The parent is passed
        // only to supply layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_station_adapter, parent, false));
    }
}
