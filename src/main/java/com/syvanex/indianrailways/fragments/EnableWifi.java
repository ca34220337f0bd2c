/*
 * Shows one zoomable help image, fitted to the screen width, under a titled toolbar with a banner
 * ad. The view is inflated in onCreateView and then bound and filled in onViewCreated, so the
 * bound fields exist only from that point.
 */
package com.syvanex.indianrailways.fragments;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import app.rail.BaseSearchFragment;
import app.live.TrainHelperUtils;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class EnableWifi extends BaseSearchFragment {
    @BindView(R.id.photo_view)
    public ImageViewTouch photo_view;

    @BindView(R.id.adContainerView)
    public FrameLayout adContainerView;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    /**
     * Creates a fresh instance with no arguments set; nothing in this fragment reads arguments.
     */
    public static Fragment newInstance(Bundle bundle) {
        EnableWifi enableWifi = new EnableWifi();
        return enableWifi;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.enable_wifi, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first; every bound field is null before it.
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        TrainHelperUtils.loadBannerAd(activity, adContainerView);
        // Fit-width scaling shows the full width of the image, and the user can still zoom from
        // there.
        photo_view.setDisplayType(ImageViewTouchBase.DisplayType.FIT_WIDTH);
        // The bitmap is decoded from resources again each time the view is created.
        photo_view.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.enable_wifi));

        activity.setSupportActionBar(toolbar);
        final ActionBar supportActionBar = activity.getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(getString(R.string.enable_wifi));
    }

}
