/*
 * Lists refund tiers as RecyclerView rows. Each RefundModel.RefundData entry becomes an optional
 * heading, an optional "after" time, a charges line and a refund line. Resources are taken from
 * the parent's context on the first onCreateViewHolder call and reused by onBindViewHolder. Each
 * bind first resets visibility, text and label colour, then fills only the parts the entry has,
 * because recycled rows would otherwise keep values from an earlier entry.
 */
package com.syvanex.indianrailways.adapter;

import views.ViewInflater;

import text.ResourceTextAppender;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.models.RefundModel;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class RefundAdapter extends RecyclerView.Adapter {

    public List<RefundModel.RefundData> refunds;
    /**
     * Formats AfterTime as two-digit day, UK short month name and 24-hour time; for example, 5
     * March at 14:30 gives 05 Mar, 14:30.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, HH:mm", Locale.UK);
    /**
     * Null until the first onCreateViewHolder call. onBindViewHolder dereferences it, which works
     * because RecyclerView creates a holder before binding it.
     */
    public Resources resources;

    public RefundAdapter(List<RefundModel.RefundData> refunds) {
        this.refunds = refunds;
    }

    @Override
    public int getItemCount() {
        return this.refunds.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        RefundModel.RefundData refundData = this.refunds.get(position);

        viewHolder.heading.setVisibility(View.GONE);
        // Both optional views start hidden on every bind and are shown again only when the entry
        // has data for them.
        viewHolder.afterDate.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(refundData.headingText)) {
            viewHolder.heading.setVisibility(View.VISIBLE);
            viewHolder.heading.setText(refundData.headingText);
        }

        if (refundData.AfterTime != null) {
            viewHolder.afterDate.setVisibility(View.VISIBLE);
            // The text is the localized after string, a space, and the formatted time.
            viewHolder.afterDate.setText(String.format("%s %s", this.resources.getString(R.string.after), this.dateFormat.format(refundData.AfterTime)));
        }

        viewHolder.chargesLabel.setText("");
        viewHolder.charges.setText("");
        viewHolder.refundLabel.setText("");
        viewHolder.refund.setText("");
        // Gray is the default refund-label colour, and only the no-refund branch below changes it
        // to orange; resetting it here stops a recycled row from staying orange.
        viewHolder.refundLabel.setTextColor(ResourcesCompat.getColor(this.resources, R.color.text_color_gray, null));

        // Charges take precedence: MinClerkCharges is shown only when Charges is zero. If both are
        // zero, the charges label and amount stay empty.
        if (refundData.Charges != 0) {
            viewHolder.chargesLabel.setText(resources.getString(R.string.Charges));
            StringBuilder builder = new StringBuilder();
            ResourceTextAppender.appendResourceString(this.resources, R.string.rupee_symbol, builder, " ");
            // The amount is appended after whatever ResourceTextAppender put in the builder for
            // the rupee symbol.
            viewHolder.charges.setText(builder.append(refundData.Charges).toString());
        } else if (refundData.MinClerkCharges != 0) {
            viewHolder.chargesLabel.setText(resources.getString(R.string.Min_clerk_charges));
            StringBuilder builder = new StringBuilder();
            ResourceTextAppender.appendResourceString(this.resources, R.string.rupee_symbol, builder, " ");
            viewHolder.charges.setText(builder.append(refundData.MinClerkCharges).toString());
        }

        // A zero Refund leaves the amount view empty and shows the no-refund label in orange
        // instead.
        if (refundData.Refund != 0) {
            viewHolder.refundLabel.setText(resources.getString(R.string.refund));
            StringBuilder builder = new StringBuilder();
            ResourceTextAppender.appendResourceString(this.resources, R.string.rupee_symbol, builder, " ");
            viewHolder.refund.setText(builder.append(refundData.Refund).toString());
        } else {
            viewHolder.refundLabel.setText(resources.getString(R.string.no_refund));
            viewHolder.refundLabel.setTextColor(ResourcesCompat.getColor(this.resources, R.color.orange, null));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the first parent's Resources are kept; later calls reuse that instance.
        if (this.resources == null) this.resources = parent.getContext().getResources();
        return new ViewHolder(ViewInflater.inflate(parent, R.layout.refund_adapter, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.heading)
        public TextView heading;

        @BindView(R.id.afterDate)
        public TextView afterDate;

        @BindView(R.id.chargesLabel)
        public TextView chargesLabel;

        @BindView(R.id.charges)
        public TextView charges;

        @BindView(R.id.refundLabel)
        public TextView refundLabel;

        @BindView(R.id.refund)
        public TextView refund;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
