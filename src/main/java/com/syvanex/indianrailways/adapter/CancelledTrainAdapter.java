/*
 * Lists cancelled, rescheduled or diverted trains in one row layout whose three labelled value
 * slots change meaning with the adapter's DisplayMode. onCreateViewHolder captures Resources from
 * the first parent and inflates the row. onBindViewHolder fills in the train number, name and
 * type, then the labels, values and optional colours for the current mode, and finally a bold
 * source-to-destination line. Each holder keeps the position from its last bind and passes it to
 * the ItemClickListener when tapped. updateItems swaps in a new list and redraws every row.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import adapters.SearchableAdapter;
import app.live.ItemClickListener;
import views.ViewInflater;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.models.CancelledTrainModel;

import java.util.List;

public class CancelledTrainAdapter extends SearchableAdapter {
    /**
     * Chooses which labels and model fields onBindViewHolder puts into the startTime, cancelFrom
     * and cancelTo slots.
     */
    public enum DisplayMode {

        CANCELLED, RESCHEDULED, DIVERTED;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.trainName_Code)
        public TextView trainName_Code;
        @BindView(R.id.trainName)
        public TextView trainName;
        @BindView(R.id.type)
        public TextView type;
        @BindView(R.id.startTime)
        public TextView startTime;
        @BindView(R.id.cancelFrom)
        public TextView cancelFrom;
        @BindView(R.id.cancelTo)
        public TextView cancelTo;
        @BindView(R.id.startTimeLabel)
        public TextView startTimeLabel;
        @BindView(R.id.cancelFromLabel)
        public TextView cancelFromLabel;
        @BindView(R.id.cancelToLabel)
        public TextView cancelToLabel;
        @BindView(R.id.cancelContainer)
        public View cancelContainer;
        @BindView(R.id.scrToDes)
        public TextView scrToDes;
        public int position;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The handler reads position at tap time, so it reports the row from the latest bind;
            // with a null listener a tap does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onItemClick(position, view);
                }
            });
        }


    }


    public List<CancelledTrainModel> items;
    /**
     * Read on every bind. A value matching none of the three branches still fills in the number,
     * name, type and route, but leaves the slot labels as the layout has them.
     */
    public DisplayMode mode;
    public ItemClickListener listener;
    /**
     * Filled in onCreateViewHolder before any holder is bound, and read by onBindViewHolder
     * without a check.
     */
    public Resources resources;

    public CancelledTrainAdapter(List<CancelledTrainModel> items, DisplayMode mode, ItemClickListener listener) {
        this.items = items;
        this.mode = mode;
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void updateItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        ViewHolder holder = (ViewHolder) holder1;

        holder.position = position;
        CancelledTrainModel item = items.get(position);
        holder.trainName_Code.setText(item.TrainNumber);
        holder.trainName.setText(item.TrainName);
        holder.type.setText(item.TrainType);

        if (mode == DisplayMode.CANCELLED) {
            holder.startTimeLabel.setText(resources.getString(R.string.start_time));
            holder.cancelFromLabel.setText(resources.getString(R.string.cancel_from));
            holder.cancelToLabel.setText(resources.getString(R.string.cancel_to));
            holder.startTime.setText(item.StartTime);

            // Hidden by default and shown only when CancelFrom is non-empty, so a reused holder
            // never keeps an earlier row's visibility in this mode.
            holder.cancelContainer.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.CancelFrom))
                holder.cancelContainer.setVisibility(View.VISIBLE);
            holder.cancelFrom.setText(item.CancelFrom);
            holder.cancelTo.setText(item.CancelTo);

            // Default colours are set before the optional overrides so that a reused holder drops
            // an earlier row's colour. Color.parseColor throws on an unknown string and the catch
            // keeps the default, but a bad CancelFromColor also skips the CancelToColor check.
            holder.cancelFrom.setTextColor(resources.getColor(android.R.color.background_dark));
            holder.cancelTo.setTextColor(resources.getColor(android.R.color.background_dark));
            try {
                if (!TextUtils.isEmpty(item.CancelFromColor))
                    holder.cancelFrom.setTextColor(Color.parseColor(item.CancelFromColor));

                if (!TextUtils.isEmpty(item.CancelToColor))
                    holder.cancelTo.setTextColor(Color.parseColor(item.CancelToColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mode == DisplayMode.RESCHEDULED) {
            holder.startTimeLabel.setText(resources.getString(R.string.start_date));
            holder.cancelFromLabel.setText(resources.getString(R.string.resc_date));
            holder.cancelToLabel.setText(resources.getString(R.string.delay));
            holder.startTime.setText(item.StartDate);
            holder.cancelFrom.setText(item.ReschDate);
            holder.cancelTo.setText(item.Delay);

            // Same reset-then-override order as the cancelled branch, and a ReschDateColor that
            // fails to parse skips DelayColor in the same way.
            holder.cancelFrom.setTextColor(resources.getColor(android.R.color.background_dark));
            holder.cancelTo.setTextColor(resources.getColor(android.R.color.background_dark));
            try {
                if (!TextUtils.isEmpty(item.ReschDateColor))
                    holder.cancelFrom.setTextColor(Color.parseColor(item.ReschDateColor));

                if (!TextUtils.isEmpty(item.DelayColor))
                    holder.cancelTo.setTextColor(Color.parseColor(item.DelayColor));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (mode == DisplayMode.DIVERTED) {
            // Sets only labels and values; text colours and cancelContainer visibility stay as the
            // layout or an earlier bind left them.
            holder.startTimeLabel.setText(resources.getString(R.string.start_time));
            holder.cancelFromLabel.setText(resources.getString(R.string.diverted_from));
            holder.cancelToLabel.setText(resources.getString(R.string.diverted_to));
            holder.startTime.setText(item.StartTime);
            holder.cancelFrom.setText(item.DivertedFrom);
            holder.cancelTo.setText(item.DivertedTo);


        }

        try {
            // to starts as the source code and from as the destination code, and each is replaced
            // by the full station name when that name is non-empty. For source ABC and destination
            // XYZ with no names, the line reads ABC, then the to_small string, then XYZ, with both
            // codes in bold.
            String to = item.TrainSourceStationCode;
            String from = item.TrainDestCode;
            if (!TextUtils.isEmpty(item.TrainSourceStation))
                to = item.TrainSourceStation;
            if (!TextUtils.isEmpty(item.TrainDestStation))
                from = item.TrainDestStation;
            // If either end is still empty the line is hidden, so a reused holder never shows an
            // old route.
            if (!TextUtils.isEmpty(to) && !TextUtils.isEmpty(from)) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString string = new SpannableString(to);
                // The span covers 0 to to.length(), the whole string, and its exclusive ends keep
                // the bold from spreading into the text appended after it.
                string.setSpan(new StyleSpan(Typeface.BOLD), 0, to.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString string1 = new SpannableString(" " + resources.getString(R.string.to_small) + " ");
                SpannableString string2 = new SpannableString(from);
                string2.setSpan(new StyleSpan(Typeface.BOLD), 0, from.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(string);
                builder.append(string1);
                builder.append(string2);
                holder.scrToDes.setVisibility(View.VISIBLE);
                holder.scrToDes.setText(builder, TextView.BufferType.SPANNABLE);
            } else
                holder.scrToDes.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Resources come from the first parent only and are reused for every later holder.
        if (resources == null)
            resources = parent.getContext().getResources();
        return new ViewHolder(ViewInflater.inflate(parent, R.layout.cancelled_train_adapter, parent, false));
    }
}
