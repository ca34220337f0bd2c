package app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.databaseModels.PnrHistory;
import com.syvanex.indianrailways.fragments.PNRForm;
import com.syvanex.indianrailways.models.PnrModel;

import java.util.List;

import app.live.ItemClickListener;
import app.live.TrainHelperUtils;
import views.ViewInflater;

/**
 * The saved PNRs on PNRForm, in the order PnrLoadTask gives; a row with a heading starts the previous
 * trips. A row whose status was never fetched fetches it (PnrHistory.getPnrData) and shows a spinner
 * meanwhile. A tap on a row, or on its delete icon, goes to the listener with the row's position.
 */
public class PnrHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Told by PnrHistory.getPnrData when its fetch starts or stops, and when it is over.
     */
    public interface OperationFinished {
        void onProgressChanged(boolean showProgress);

        void onOperationFinished();
    }

    public final PNRForm form;
    public final List<PnrHistory> items;
    public final ItemClickListener listener;

    public PnrHistoryAdapter(PNRForm form, List<PnrHistory> items, ItemClickListener listener) {
        this.form = form;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewInflater.inflate(parent, R.layout.pnr_history_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final PnrHistory history = items.get(position);

        if (history.pnrModel == null) {
            history.getPnrData(new OperationFinished() {
                @Override
                public void onProgressChanged(boolean showProgress) {
                    refresh(history);
                }

                @Override
                public void onOperationFinished() {
                    refresh(history);
                }
            });
        }

        viewHolder.heading.setVisibility(TextUtils.isEmpty(history.heading) ? View.GONE : View.VISIBLE);
        viewHolder.heading.setText(history.heading);
        viewHolder.pnrNumber.setText(history.PnrNumber);
        viewHolder.progressBar.setVisibility(history.showProgress ? View.VISIBLE : View.GONE);

        PnrModel pnrModel = history.pnrModel;
        viewHolder.trainNumberName.setText(pnrModel != null ? pnrModel.TrainNumber + " " + pnrModel.TrainName : "");
        viewHolder.sourceDestination.setText(pnrModel != null ? pnrModel.TrainSourceStationCode + " "
                + form.getString(R.string.to).toLowerCase() + " " + pnrModel.TrainDestCode : "");
        viewHolder.travelDate.setText("");
        try {
            if (pnrModel != null && pnrModel.DepartureDate != null) {
                viewHolder.travelDate.setText(TrainHelperUtils.formatDate(pnrModel.DepartureDate, 3) + " " + pnrModel.DepartureTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebinds the row of a history entry, unless it has left the list or the list is being laid out (the
     * bind that started the fetch shows the spinner itself).
     */
    public void refresh(PnrHistory history) {
        int position = items.indexOf(history);
        if (position >= 0 && !form.recyclerView.isComputingLayout()) {
            notifyItemChanged(position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView heading;
        public TextView pnrNumber;
        public TextView trainNumberName;
        public TextView sourceDestination;
        public TextView travelDate;
        public View progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            heading = itemView.findViewById(R.id.heading);
            pnrNumber = itemView.findViewById(R.id.pnrNumber);
            trainNumberName = itemView.findViewById(R.id.trainNumberName);
            sourceDestination = itemView.findViewById(R.id.sourceDestination);
            travelDate = itemView.findViewById(R.id.travelDate);
            progressBar = itemView.findViewById(R.id.progressBar);
            itemView.findViewById(R.id.container).setOnClickListener(this);
            itemView.findViewById(R.id.deletePnr).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(position, view);
            }
        }
    }
}
