/*
 * Shows station search results in a RecyclerView, where each row is one of three kinds: a
 * nearby-stations entry, a heading, or a station with its code and name. The adapter starts with
 * an empty list that callers replace or fill through the public stations field. The showLocation
 * flag adds a rule that hides plain station rows without coordinates. Each holder keeps the
 * position and Stations object from its last bind, and three tap targets in the row pass them to
 * the optional listener.
 */
package com.syvanex.indianrailways.adapter;

import views.ViewInflater;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.databaseModels.Stations;

import java.util.ArrayList;
import java.util.List;

public class StationSearchAdapter extends RecyclerView.Adapter {

    /**
     * Receives taps on a row's nearby entry, name or code.
     */
    public interface OnItemClickListener{
        void onItemClick(int position, View view, Stations station);
    };
    public OnItemClickListener clickListener;

    /**
     * Starts empty, so getItemCount returns 0 until results are supplied.
     */
    public List<Stations> stations = new ArrayList<>();
    public boolean showLocation;

    public StationSearchAdapter(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Returns the code first and the name second. If anything throws, for example when station is
     * null, it returns two empty strings, so callers get a non-null pair either way.
     */
    public static Pair<String,String> getCodeAndName(Stations station){
        try {
            return new Pair<String,String>(station.StationCode, station.StationName);
        }catch (Exception e){
            e.printStackTrace();
        }
        return new Pair<String,String>("","");
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        ViewHolder holder = (ViewHolder) viewholder;

        holder.position = position;

        // All three kinds of content start hidden, so a reused holder shows only what the branch
        // below turns on.
        holder.heading.setVisibility(View.GONE);
        holder.text_Container.setVisibility(View.GONE);
        holder.nearByStations.setVisibility(View.GONE);

        holder.station = stations.get(position);

        // The nearby flag is checked before heading, so a station with both set shows only the
        // nearby entry.
        if(holder.station.getNearByStation){
            holder.nearByStations.setVisibility(View.VISIBLE);
        }else if(!TextUtils.isEmpty(holder.station.heading)){
            holder.heading.setVisibility(View.VISIBLE);
            holder.heading.setText(holder.station.heading);
        }else {
            holder.text_Container.setVisibility(View.VISIBLE);

            try {
                Pair<String, String> codeAndName = getCodeAndName(holder.station);
                holder.text_Code.setText(codeAndName.first);
                holder.text.setText(codeAndName.second);
            }catch (Exception e){
                e.printStackTrace();
                holder.text.setText("");
                holder.text_Code.setText("");
            }
        }

        // When showLocation is false, this block leaves container's visibility as it was.
        try {
            if (this.showLocation){
                holder.container.setVisibility(View.VISIBLE);
                // A row is hidden only when it has no heading and its Latitude is null or parses
                // to 0. For example, Latitude "0.0" with an empty heading hides the row, while
                // "28.6" keeps it, and any heading keeps it too.
                if((holder.station.Latitude == null || Double.parseDouble(holder.station.Latitude) == 0)
                        && TextUtils.isEmpty(holder.station.heading)){
                    holder.container.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            // A non-numeric Latitude throws in parseDouble and lands here after container was
            // already made visible, so that row stays shown.
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewInflater.inflate(parent, R.layout.station_search_adapter, parent, false));
    }

    /**
     * An inner class, so the handlers read the adapter's clickListener at tap time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public int position;
        /**
         * Set on each bind and passed to the listener, so a tap reports the station shown now
         * rather than the one the holder was created with.
         */
        public Stations station;

        @BindView(R.id.heading) public TextView heading;
        @BindView(R.id.text) public TextView text;
        @BindView(R.id.text_Code) public TextView text_Code;
        @BindView(R.id.text_Container) public View text_Container;
        @BindView(R.id.nearByStations) public View nearByStations;
        @BindView(R.id.container) public View container;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The same handler is attached to the nearby entry, the name and the code, and the
            // listener can tell them apart by the view it receives.
            nearByStations.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener, taps on any of the three views are ignored.
                    if(clickListener != null){
                        clickListener.onItemClick(position, view, station);
                    }
                }
            });

            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickListener != null){
                        clickListener.onItemClick(position, view, station);
                    }
                }
            });

            text_Code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickListener != null){
                        clickListener.onItemClick(position, view, station);
                    }
                }
            });
        }
    }
}
