/*
 * Shows a list of main menu options, each with an icon and a label that is bold when isBold is
 * set. onCreateViewHolder caches Resources from the first parent. onBindViewHolder stores the
 * MainOptionModel on the holder and fills the views. A tap on the row runs the stored option's
 * mainOnClick.onSelected callback.
 */
package com.syvanex.indianrailways.adapter;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.models.MainOptionModel;

import java.util.List;

public class MainOptionAdapter extends RecyclerView.Adapter {
    public Resources resources;
    public List<MainOptionModel> options;

    public MainOptionAdapter(List<MainOptionModel> options) {
        this.options = options;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set on each bind and read at tap time, so a tap always acts on the option last bound to
         * this row.
         */
        public MainOptionModel option;
        @BindView(R.id.icon)
        public ImageView icon;
        @BindView(R.id.textView)
        public TextView textView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap before any bind, or an option without a mainOnClick, throws here and
                    // is only logged.
                    try {
                        option.mainOnClick.onSelected();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;

        vh.option = options.get(position);

        // option.icon is used as a drawable resource id and resolved through the cached resources.
        vh.icon.setImageDrawable(resources.getDrawable(vh.option.icon));
        // Plain text is set first, so non-bold options also lose any bold span left on a recycled
        // holder.
        vh.textView.setText(vh.option.text);
        try {
            if (vh.option.isBold) {
                SpannableString spannableString = new SpannableString(vh.option.text);
                // The span covers the whole label. Flag 0 here does not follow the
                // EXCLUSIVE_EXCLUSIVE style used elsewhere, but nothing is appended to this label
                // afterwards.
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), 0);
                vh.textView.setText(spannableString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (resources == null) {
            resources = parent.getContext().getResources();
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_option_adapter_view, parent, false));
    }
}
