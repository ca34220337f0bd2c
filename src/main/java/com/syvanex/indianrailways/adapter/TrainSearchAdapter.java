/*
 * Shows trains in a RecyclerView, where each row is either a section heading or a train entry, and
 * hands a tapped train to the search screen. onCreateViewHolder inflates a row and caches
 * Resources the first time it runs. onBindViewHolder picks the heading or the train layout from
 * the item. The row click handler casts the listener to the search fragment's implementation to
 * reach its selection callback, search view and activity. getItemCount and binding read the public
 * trains list directly, so changes to it show only after the adapter is notified.
 */
package com.syvanex.indianrailways.adapter;

import views.ViewInflater;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.fragments.TrainSearch;
import com.syvanex.indianrailways.fragments.TrainSearch.TrainSearchListenerImpl;
import com.syvanex.indianrailways.models.Train;

import app.live.TrainHelperUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TrainSearchAdapter extends RecyclerView.Adapter {

    /**
     * Items in display order; a row's adapter position indexes straight into this list.
     */
    public List<Train> trains = new ArrayList<>();

    /**
     * Taken from the first parent's context and later used to format the route text.
     */
    public Resources resources;

    /**
     * When null, row taps do nothing.
     */
    public TrainSearchListener listener;

    public TrainSearchAdapter(TrainSearchListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Cached once here. Binding relies on it, and that holds because a holder is always
        // created before it is bound.
        if (resources == null) {
            resources = parent.getContext().getResources();
        }

        View inflate = ViewInflater.inflate(parent, R.layout.train_search_adapter, parent, false);

        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ( (ViewHolder) holder).train = trains.get(position);
        ((ViewHolder)holder).heading.setVisibility(View.GONE);
        ((ViewHolder) holder).trainDataContainer.setVisibility(View.GONE);

        // A non-empty heading makes the row a section header. Both parts were hidden just above so
        // that a recycled row never shows leftovers from its previous item.
        if (!TextUtils.isEmpty( ( (ViewHolder) holder).train.heading)) {
            ((ViewHolder) holder).heading.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).heading.setText(((ViewHolder) holder).train.heading);
        }
        else {
            ((ViewHolder) holder).trainDataContainer.setVisibility(View.VISIBLE);

            // If reading the train fails, getNumberAndName returns two empty strings, so both
            // labels are left blank instead of throwing.
            Pair<String, String> trainNumberAndName = getNumberAndName(((ViewHolder) holder).train);

            ((ViewHolder) holder).trainName_Code.setText(trainNumberAndName.first);

            ((ViewHolder) holder).trainName.setText(trainNumberAndName.second);

            try {

                // The route line needs both ends; if either is missing the line is cleared, so a
                // recycled row keeps no old route. For example, "NDLS" and "BCT" give "NDLS
                // <to_small>  BCT", with two spaces on each side of the localized word.
                if (TextUtils.isEmpty( ( (ViewHolder) holder).train.TrainSource ) || TextUtils.isEmpty( ( (ViewHolder) holder).train.TrainDestination )) {
                    ((ViewHolder) holder).metaData.setText("");
                }
                else {
                    ((ViewHolder) holder).metaData.setText(String.format("%s  %s  %s", ((ViewHolder) holder).train.TrainSource, ( (ViewHolder) holder).outer().resources.getString(R.string.to_small), ((ViewHolder) holder).train.TrainDestination));
                }

            } catch ( Exception e) {
                // A formatting failure is printed, and metaData keeps whatever text it already
                // had.
                e.printStackTrace();
            }

        }

    }

    @Override
    public int getItemCount() {
        return trains.size();
    }

    /**
     * Holds the row's views, which ButterKnife fills from the annotated ids, plus the train last
     * bound to the row, which the click handler reads.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Replaced on every bind; null until the first bind.
         */
        public Train train;

        @BindView(R.id.trainName)
        public TextView trainName;

        @BindView(R.id.trainName_Code)
        public TextView trainName_Code;

        @BindView(R.id.metaData)
        public TextView metaData;

        @BindView(R.id.heading)
        public TextView heading;

        @BindView(R.id.trainDataContainer)
        public View trainDataContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            // Must run before any view field is used, because it fills them through the generated
            // binding.
            ButterKnife.bind(this, itemView);

            // Each holder gets one listener, which reads train at tap time, so it follows
            // whichever item the recycled row shows at that moment.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (outer().listener != null) {

                        // Items with no train number ignore taps.
                        if (!TextUtils.isEmpty(train.TrainNumber)) {
                            Train selectedTrain = train;
                            // The listener is always the search fragment's implementation
                            TrainSearchListenerImpl searchListener = (TrainSearchListenerImpl) outer().listener;
                            Objects.requireNonNull(searchListener);
                            if (selectedTrain != null) {
                                try {
                                    // The fragment's callback is read at tap time, so it reflects
                                    // whatever the fragment holds at that moment.
                                    TrainSearch.OnTrainSelectedListener trainSelectedListener = searchListener.trainSearch.trainSelectedListener;
                                    // Without a selection listener nothing happens. Otherwise the
                                    // search view is deactivated, the keyboard hidden and the
                                    // screen closed, only after the train is delivered. Any
                                    // exception here is printed, not thrown.
                                    if (trainSelectedListener != null) {
                                        trainSelectedListener.onTrainSelected(selectedTrain);
                                        searchListener.trainSearch.floatingSearchView.setActivated(false);
                                        TrainHelperUtils.hideKeyboard(searchListener.trainSearch.activity, searchListener.trainSearch.floatingSearchView);
                                        BaseActivity.popBackOrFinish(searchListener.trainSearch.activity);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
        }

        /**
         * Gives the anonymous click listener and onBindViewHolder a named way to reach the
         * enclosing adapter's fields.
         */
        final TrainSearchAdapter outer() {
            return TrainSearchAdapter.this;
        }
    }

    /**
     * Declares no methods; the click handler expects its TrainSearchListenerImpl subtype.
     */
    public interface TrainSearchListener {
    }

    /**
     * Returns the number as first and the name as second. getTrainNumber is called first and its
     * result is discarded. If anything throws, for example on a null train, the exception is
     * printed and ("", "") is returned.
     */
    public static Pair<String, String> getNumberAndName(Train train){
        try {
            train.getTrainNumber();

            return Pair.create(train.TrainNumber, train.TrainName);

        } catch ( Exception e) {
            e.printStackTrace();
        }

        return Pair.create("", "");
    }
}
