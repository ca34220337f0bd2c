/*
 * Shows the detail rows of a refund passed in through the fragment arguments under the key
 * "refundModel". Once the inflated view exists, onViewCreated does the binding, the banner, the
 * list setup and the action-bar setup.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.adapter.RefundAdapter;
import com.syvanex.indianrailways.models.RefundModel;

import app.live.TrainHelperUtils;
import app.rail.BaseSearchFragment;

public class RefundDetail extends BaseSearchFragment {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.adContainerView)
    public FrameLayout adContainerView;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    /**
     * Kept across view recreation; if no arguments arrive, any earlier value stays.
     */
    public RefundModel refundModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.refund_detail, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);

        TrainHelperUtils.loadBannerAd(activity, adContainerView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Cast from Serializable, so the caller must put a RefundModel under this key.
            refundModel = (RefundModel) bundle.getSerializable("refundModel");
        }
        // Without a model or its showDetailPage, the list gets no layout manager or adapter and
        // shows nothing.
        if (refundModel != null && refundModel.showDetailPage != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(new RefundAdapter(refundModel.showDetailPage));
        }
        // Any failure while installing the toolbar or setting its title is printed and skipped, so
        // the list above is still shown.
        try {
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.refund_details));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
