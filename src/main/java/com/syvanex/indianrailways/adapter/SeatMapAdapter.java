/*
 * Shows seat-map entries in a RecyclerView, where each row is either a section heading or a coach
 * with its code, name and train type. The list given to the constructor is kept by reference and
 * read by getItemCount and onBindViewHolder, so later changes to it show up on the next layout
 * pass. Holders are created by onCreateViewHolder and rebound to new positions as they are reused.
 * Each holder's click handler reports the position from its last bind to the optional listener.
 */
package com.syvanex.indianrailways.adapter;

import views.ViewInflater;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.live.ItemClickListener;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.models.SeatMapModel;

import java.util.List;

public class SeatMapAdapter extends RecyclerView.Adapter {

    public List<SeatMapModel> seatMaps;
    public ItemClickListener clickListener;

    public SeatMapAdapter(List<SeatMapModel> seatMaps, ItemClickListener clickListener) {
        this.seatMaps = seatMaps;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return seatMaps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        ViewHolder holder = (ViewHolder) viewholder;

        // Stored so that the click handler, set up once per holder, reports the row shown now
        // rather than the row the holder was first made for.
        holder.position = position;

        // Both views are hidden first so a reused holder drops the visibility of its previous row;
        // the branch below then shows exactly one of them.
        holder.heading.setVisibility(View.GONE);
        holder.mainContainer.setVisibility(View.GONE);

        SeatMapModel seatMapModel = seatMaps.get(position);
        // TextUtils.isEmpty is true for null or "", so only a non-empty heading makes a title row,
        // and only non-title rows read coachItem. For example, heading "Sleeper" shows the title,
        // while heading null shows the coach's code, name and type.
        if(!TextUtils.isEmpty(seatMapModel.heading)){
            holder.heading.setVisibility(View.VISIBLE);
            holder.heading.setText(seatMapModel.heading);
        }else {
            holder.mainContainer.setVisibility(View.VISIBLE);
            holder.classCode.setText(seatMapModel.coachItem.CoachCode);
            holder.classText.setText(seatMapModel.coachItem.CoachName);
            holder.trainType.setText(seatMapModel.coachItem.TrainType);
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewInflater.inflate(parent, R.layout.seat_map_adapter, parent, false));
    }

    /**
     * An inner class, so the click handler reads the adapter's clickListener field at tap time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public int position;
        @BindView(R.id.mainContainer) public View mainContainer;
        @BindView(R.id.classCode) public TextView classCode;
        @BindView(R.id.classText) public TextView classText;
        @BindView(R.id.trainType) public TextView trainType;
        @BindView(R.id.heading) public TextView heading;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated view fields from itemView; they are null until this line runs,
            // so the listener setup must come after it.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener, taps are ignored.
                    if(clickListener != null){
                        clickListener.onItemClick(position, view);
                    }
                }
            });
        }
    }
}
