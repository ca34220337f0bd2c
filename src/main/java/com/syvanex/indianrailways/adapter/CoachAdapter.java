/*
 * Shows a train's coaches as a row of tappable items and, on a tap, opens the matching coach view
 * in the CoachDetail fragment reached through the listener. onCreateViewHolder takes Resources
 * from the parent the first time it runs. onBindViewHolder styles each row from its
 * TrainRoute.Coach, the selected position and the PNR passenger map. A tap goes through the
 * holder's click handler into selectCoach, which records the position, swaps the coach view and
 * rebinds every row so the highlight moves.
 */
package com.syvanex.indianrailways.adapter;

import views.ViewInflater;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.fragments.CoachDetail;
import com.syvanex.indianrailways.fragments.CoachDetail.CoachDetailClickListener;
import com.syvanex.indianrailways.fragments.SeatMapView;
import com.syvanex.indianrailways.models.Coaches;
import com.syvanex.indianrailways.models.PnrModel;
import com.syvanex.indianrailways.models.SeatMapModel;
import com.syvanex.indianrailways.models.TrainRoute;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CoachAdapter extends RecyclerView.Adapter {

    public List<TrainRoute.Coach> coaches;
    public CoachClickListener listener;
    public Resources resources;
    /**
     * Position of the highlighted row; -1 means nothing is picked yet, and it matches no adapter
     * position.
     */
    public int selectedPosition = -1;
    /**
     * PNR passengers grouped by coach code. Lookups upper-case the coach code, so only upper-case
     * keys can match, and a coach with an entry is drawn with a red name background.
     */
    public Map<String, List<PnrModel.Passenger>> pnrPassengers;

    public CoachAdapter(Map<String, List<PnrModel.Passenger>> pnrPassengers,
                        List<TrainRoute.Coach> coaches, CoachClickListener listener) {
        this.coaches = coaches;
        this.listener = listener;
        this.pnrPassengers = pnrPassengers;
    }

    /**
     * Handles a tap at adapterPosition. Codes with no seat map (engine, PC, SLR, GN/GS/GEN/UR, L)
     * get a fixed view by name. Any other code is looked up in the train's coach layouts and, if
     * it is found, a SeatMapView child fragment replaces whatever sits in seatMapFrame. An empty
     * coach code changes no view but still moves the highlight.
     */
    public void selectCoach(int adapterPosition) {
        selectedPosition = adapterPosition;
        if (listener != null){
            TrainRoute.Coach coach = coaches.get(adapterPosition);
            List<PnrModel.Passenger> pnrPassengers = null;
            // A null map or a null coach code throws here; the catch leaves pnrPassengers null, so
            // the seat map still opens, only without passenger data.
            try {
                pnrPassengers = this.pnrPassengers.get(coach.coach.toUpperCase());
            } catch (Exception e) {
                e.printStackTrace();
            }
            CoachDetail coachDetail = ((CoachDetailClickListener) listener).this$0;
            if (!TextUtils.isEmpty(coach.coach)) {
                // The engine flag is tested before the code string, so an engine row opens the
                // engine view whatever its code is.
                if (coach.isEngine) {
                    CoachDetail.showCoachView(coachDetail, "engine");
                } else if (coach.coach.equals("PC")) {
                    CoachDetail.showCoachView(coachDetail, "pantry");
                } else if (coach.coach.equals("SLR")) {
                    CoachDetail.showCoachView(coachDetail, "sittingluggage");
                } else if (coach.coach.equals("GN") || coach.coach.equals("GS") || coach.coach.equals("GEN")
                        || coach.coach.equals("UR")) {
                    CoachDetail.showCoachView(coachDetail, "general");
                } else if (coach.coach.equals("L")) {
                    CoachDetail.showCoachView(coachDetail, "luggage");
                } else {
                    // A null result means no layout is known for this code on this train, and that
                    // case gets the "noseat" view below.
                    Coaches.CoachItem coachItem = coachDetail.coachLayouts.coachClick(coachDetail.train, coach.coach);
                    if (coachItem != null) {
                        // Builds a fresh CoachItem with one unnamed SubCoach instead of passing
                        // coachItem on, so the image URL chosen below is set only on this copy.
                        Coaches.CoachItem seatMapItem = new Coaches.CoachItem();
                        seatMapItem.CoachCode = coachItem.CoachCode;
                        seatMapItem.CoachName = coachItem.CoachName;
                        seatMapItem.TrainType = coachItem.TrainType;
                        seatMapItem.CoachClick = coachItem.CoachClick;
                        ArrayList<Coaches.SubCoach> subCoaches = new ArrayList<>();
                        Coaches.SubCoach subCoach = new Coaches.SubCoach();
                        subCoaches.add(subCoach);
                        seatMapItem.SubCoach = subCoaches;
                        subCoach.SubCoachName = "";
                        subCoach.SubCoachURL = coachItem.CoachClick.icf_image;
                        // non-ICF rakes use the LHB layout image when one is available
                        if (!TextUtils.isEmpty(coachDetail.train.RakeType)
                                && !coachDetail.train.RakeType.toLowerCase().contains("icf")) {
                            // Example: RakeType "LHB" lower-cases to "lhb", which has no "icf", so
                            // a non-null lhb_image replaces the ICF URL; RakeType "ICF" or an
                            // empty RakeType keeps icf_image.
                            String lhbImage = coachItem.CoachClick.lhb_image;
                            if (lhbImage != null) {
                                subCoach.SubCoachURL = lhbImage;
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("seatMapModel", new SeatMapModel(null, seatMapItem));
                        // The PNR model is attached only when this coach has at least one
                        // passenger; otherwise SeatMapView receives only seatMapModel.
                        if (pnrPassengers != null && pnrPassengers.size() > 0) {
                            PnrModel pnrModel = new PnrModel();
                            pnrModel.passengers = pnrPassengers;
                            bundle.putSerializable("pnrModel", pnrModel);
                        }
                        SeatMapView seatMapView = SeatMapView.newInstance(bundle);
                        // The seat map gets the same callback object that CoachDetail holds.
                        seatMapView.callback = coachDetail.callback;
                        coachDetail.getChildFragmentManager().beginTransaction().replace(R.id.seatMapFrame, seatMapView)
                                .commit();
                    } else {
                        CoachDetail.showCoachView(coachDetail, "noseat");
                    }
                }
            }
        }
        // This runs even without a listener. Every row is rebound, so the old selection loses its
        // blue circle and the new one gains it.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return coaches.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.container.setVisibility(View.VISIBLE);
        TrainRoute.Coach coach = coaches.get(position);
        viewHolder.coachNumber.setBackgroundDrawable(null);
        viewHolder.coachNumber.setTextColor(resources.getColor(android.R.color.background_dark));
        viewHolder.coachImage.setImageDrawable(resources.getDrawable(R.mipmap.train_coach));
        viewHolder.coachName.setText("");
        viewHolder.coachNumber.setText("");
        viewHolder.coachNameContainer.setVisibility(View.VISIBLE);
        viewHolder.smoke.setVisibility(View.GONE);
        if (coach.isEngine){
            viewHolder.coachImage.setImageDrawable(resources.getDrawable(R.mipmap.engine));
            viewHolder.coachNameContainer.setVisibility(View.GONE);
            viewHolder.smoke.setVisibility(View.VISIBLE);
        }
        viewHolder.coachNameContainer.setBackgroundColor(Color.TRANSPARENT);
        viewHolder.coachName.setTextColor(resources.getColor(android.R.color.background_dark));
        // A coach with no number hides its whole row, leaving no gap for it.
        if (!TextUtils.isEmpty(coach.number)){
            viewHolder.coachNumber.setText(coach.number);
            viewHolder.coachName.setText(coach.coach);
            if (pnrPassengers != null && coach.coach != null && pnrPassengers.containsKey(coach.coach.toUpperCase())){
                try {
                    viewHolder.coachNameContainer.setBackgroundColor(resources.getColor(R.color.pnr_red));
                    viewHolder.coachName.setTextColor(resources.getColor(android.R.color.white));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Coaches numbered "0" and engines show no number and never get the selection circle,
            // so a selected engine row stays unmarked.
            if (coach.number.equalsIgnoreCase("0") || coach.isEngine){
                viewHolder.coachNumber.setText("");
            } else if (position == selectedPosition){
                viewHolder.coachNumber.setBackgroundDrawable(ResourcesCompat.getDrawable(this.resources, R.drawable.blue_circe_fill, null));
                viewHolder.coachNumber.setTextColor(resources.getColor(android.R.color.white));
            }
        } else {
            viewHolder.container.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Resources is taken once from the first parent and reused for every later bind.
        if (resources == null)
            resources = parent.getContext().getResources();
        return new ViewHolder(ViewInflater.inflate(parent, R.layout.coach_adapter, parent, false));
    }

    /**
     * selectCoach requires the listener to be a CoachDetailClickListener, because it casts to that
     * type to reach its CoachDetail.
     */
    public interface CoachClickListener {}

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.coachNumber)
        public TextView coachNumber;
        @BindView(R.id.coachName)
        public AppCompatTextView coachName;

        @BindView(R.id.coachNameContainer)
        public View coachNameContainer;

        @BindView(R.id.container)
        public View container;

        @BindView(R.id.coachImage)
        public AppCompatImageView coachImage;

        @BindView(R.id.smoke)
        public AppCompatImageView smoke;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives NO_POSITION while the row is being removed or
                    // before a pending data change is laid out; such taps are ignored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        selectCoach(position);
                    }
                }
            });
        }
    }
}
