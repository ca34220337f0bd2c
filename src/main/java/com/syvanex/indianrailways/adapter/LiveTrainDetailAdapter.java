/*
 * Shows the stops of a train route. Each row has the station name with its code, the arrival and
 * departure times, and one inflated status view per LiveStatus of that stop. onCreateViewHolder
 * caches Resources and Context from the first parent. onBindViewHolder inflates with that context,
 * and StatusViewHolder colors its labels with those resources, so both rely on a holder having
 * been created first. StatusViewHolder is a throwaway helper: its constructor binds, colors and
 * animates one status view. Taps on a row's liveStatus view report the bound position to
 * itemClickListener.
 */
package com.syvanex.indianrailways.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.models.TrainRoute;

import java.util.List;

import app.live.ItemClickListener;

public class LiveTrainDetailAdapter extends RecyclerView.Adapter {

    public Resources resources;

    public Context context;

    /**
     * Must not be null, because getItemCount and onBindViewHolder read it directly.
     */
    public List<TrainRoute.Route> routes;

    public ItemClickListener itemClickListener;

    public LiveTrainDetailAdapter(List<TrainRoute.Route> routes, ItemClickListener itemClickListener) {
        this.routes = routes;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set on every bind and read by the click handler, so it is the position at last bind
         * rather than the live adapter position.
         */
        public int position;
        public TrainRoute.Route route;

        @BindView(R.id.stationName)
        public TextView stationName;
        @BindView(R.id.arrivalTime)
        public TextView arrivalTime;
        @BindView(R.id.departureTime)
        public TextView departureTime;
        @BindView(R.id.liveStatusContainer)
        public LinearLayout liveStatusContainer;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.liveStatus)
        public void onViewsClicked(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, view);
            }
        }
    }

    /**
     * Not a RecyclerView holder. It is an inner class so it can use the adapter's cached
     * resources.
     */
    public class StatusViewHolder {

        @BindView(R.id.leftLabel)
        public TextView leftLabel;
        @BindView(R.id.rightLabel)
        public TextView rightLabel;

        public StatusViewHolder(View view, TrainRoute.LiveStatus liveStatus) {
            ButterKnife.bind(this, view);
            leftLabel.setText(liveStatus.left);
            rightLabel.setText(liveStatus.right);
            // Labels start dark and unanimated, and colors and blinking are then applied from the
            // flags.
            leftLabel.setTextColor(resources.getColor(android.R.color.background_dark));
            rightLabel.setTextColor(resources.getColor(android.R.color.background_dark));
            leftLabel.setAnimation(null);
            rightLabel.setAnimation(null);

            // The right label borrows the left color only when leftColor is set and isBlinkRight
            // is true. No separate right color is read.
            if (!TextUtils.isEmpty(liveStatus.leftColor)) {
                leftLabel.setTextColor(Color.parseColor(liveStatus.leftColor));
                if (liveStatus.isBlinkRight) {
                    rightLabel.setTextColor(Color.parseColor(liveStatus.leftColor));
                }
            }

            if (liveStatus.isBlinkLeft) {

                startBlink(leftLabel);
            }
            // The right label blinks only when both flags are set. For example, isBlinkLeft false,
            // isBlinkRight true and leftColor "#FF0000" gives a red right label and no animation.
            if (liveStatus.isBlinkRight && liveStatus.isBlinkLeft) {
                startBlink(rightLabel);

            }
        }

        public final void startBlink(View label) {
            // Fades between 30% and full opacity over 300 ms each way, reversing forever. A full
            // dim-bright-dim cycle is about 600 ms.
            Animation anim = new AlphaAnimation(0.3f, 1.0f);
            anim.setDuration(300);
            anim.setStartOffset(20);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(Animation.INFINITE);
            label.startAnimation(anim);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        vh.position = position;

        vh.route = routes.get(position);

        // For example, "Delhi" and "DLI" give "Delhi(DLI)", with no space before the parenthesis.
        vh.stationName.setText(vh.route.StationName + "(" + vh.route.StationCode + ")");
        vh.arrivalTime.setText(vh.route.ArrivalTime);
        vh.departureTime.setText(vh.route.DepartureTime);

        // Clearing is required because a recycled holder still holds the previous stop's status
        // views, which would otherwise pile up.
        vh.liveStatusContainer.removeAllViews();

        if (vh.route.liveStatuses != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            for (TrainRoute.LiveStatus liveStatus : vh.route.liveStatuses) {
                View view = inflater.inflate(R.layout.live_status_container, vh.liveStatusContainer, false);
                // The instance is discarded; its constructor has already bound and styled the
                // view.
                new StatusViewHolder(view, liveStatus);
                vh.liveStatusContainer.addView(view);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (resources == null) {
            resources = parent.getContext().getResources();
        }
        if (context == null) {
            context = parent.getContext();
        }
        // Inflates with the cached context rather than the parent's, which is the same on the
        // first call.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.live_train_detail_adapter, parent, false));
    }
}
