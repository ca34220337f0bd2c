/*
 * Drives a station picker field that shows either a placeholder row or a filled row with a code
 * and a name, plus a clear button. The constructor binds the views through ButterKnife, so it must
 * run before any other method. It then sets the title and placeholder, resets the field to the
 * empty state and hides the clear button. setNewText and setText first hide the rows and then show
 * the one that matches the input. The clear button only forwards taps to the listener set through
 * setOnClearText.
 */
package com.syvanex.indianrailways.models;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;

public class SetStationViewHolder {
    @BindView(R.id.fromStationLabel1)
    public TextView fromStationLabel1;
    @BindView(R.id.fromStationLabel2_Container)
    public View fromStationLabel2_Container;
    @BindView(R.id.fromStationLabel2_Code)
    public TextView fromStationLabel2_Code;
    @BindView(R.id.fromStationLabel2)
    public TextView fromStationLabel2;
    @BindView(R.id.fromStation_Code)
    public TextView fromStation_Code;
    @BindView(R.id.fromStation)
    public TextView fromStation;
    @BindView(R.id.fromStationContainer)
    public View fromStationContainer;
    @BindView(R.id.clearButton)
    public View clearButton;
    /**
     * When false, the title label is hidden whenever text is set, and shown again only if that
     * text is non-empty.
     */
    public boolean showTitle;
    public OnClearText onClearText;

    public SetStationViewHolder(View mView, String fromStationTitle, String selectStationPlaceHolder) {
        this(mView, fromStationTitle, selectStationPlaceHolder, false);
    }

    public void setClearButton(boolean status) {
        if (status)
            clearButton.setVisibility(View.VISIBLE);
        else
            clearButton.setVisibility(View.GONE);
    }

    /**
     * Shows the filled row only when both code and name are non-empty; for example ("ABC", "")
     * falls back to the placeholder row, yet both texts are still written to the hidden views.
     */
    public void setNewText(Pair<String, String> pair) {
        if (!showTitle)
            fromStationLabel1.setVisibility(View.GONE);
        fromStationLabel2_Container.setVisibility(View.GONE);
        fromStationContainer.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(pair.first) && !TextUtils.isEmpty(pair.second)) {
            fromStationLabel1.setVisibility(View.VISIBLE);
            fromStationContainer.setVisibility(View.VISIBLE);
        } else {
            fromStationLabel2_Container.setVisibility(View.VISIBLE);
        }
        fromStation_Code.setText(pair.first);
        fromStation.setText(pair.second);
    }

    public void setOnClearText(OnClearText onClearText) {
        this.onClearText = onClearText;
    }

    /**
     * Same switch as setNewText but keyed on the name alone; the code view keeps its previous
     * text.
     */
    public void setText(String text) {
        if (!showTitle)
            fromStationLabel1.setVisibility(View.GONE);
        fromStationLabel2_Container.setVisibility(View.GONE);
        fromStationContainer.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(text)) {
            fromStationLabel1.setVisibility(View.VISIBLE);
            fromStationContainer.setVisibility(View.VISIBLE);
        } else {
            fromStationLabel2_Container.setVisibility(View.VISIBLE);
        }
        fromStation.setText(text);
    }

    public SetStationViewHolder(View mView, String fromStationTitle, String selectStationPlaceHolder, boolean showTitle) {
        ButterKnife.bind(this, mView);
        this.showTitle = showTitle;
        fromStationLabel1.setText(fromStationTitle);
        fromStationLabel2.setText(selectStationPlaceHolder);
        fromStationLabel2_Code.setText("....");
        setNewText(Pair.create("", ""));
        setClearButton(false);
        // A tap with no listener registered does nothing.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClearText != null) {
                    onClearText.onClear();
                }
            }
        });
    }

    public interface OnClearText {
        void onClear();
    }
}
