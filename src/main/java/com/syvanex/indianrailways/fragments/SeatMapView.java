/*
 * Reads a SeatMapModel and an optional PnrModel from the arguments and builds one SeatMapFragment
 * per SubCoach of its CoachItem. The pages go into a ViewPager whose tabs are titled by
 * SubCoachName. Each page gets its sub-coach, the PNR and this fragment's callback as plain fields
 * rather than arguments, so callback must be set before onViewCreated runs for the pages to
 * receive it. Each page sets up its WebView and then starts a SeatMapLoadTask, whose loaded SVG
 * triggers the page client that hides the spinner and runs highlightScript.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.models.Coaches;
import com.syvanex.indianrailways.models.PnrModel;
import com.syvanex.indianrailways.models.SeatMapModel;

import app.rail.BaseSearchFragment;
import pager.TabPagerAdapter;

/**
 * Seat maps of one coach class, a tab per sub-coach (for example its ICF and LHB layouts). The
 * toolbar shows only when "showToolBar" is given, that is when the screen stands on its own rather
 * than inside CoachDetail.
 */
public class SeatMapView extends BaseSearchFragment {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    /**
     * Handed to every page as its berthCallback.
     */
    public CoachDetail.CoachCallback callback;

    /**
     * args must hold "seatMapModel"; "pnrModel" and "showToolBar" may be left out.
     */
    public static SeatMapView newInstance(Bundle args) {
        SeatMapView fragment = new SeatMapView();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seat_map_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        Bundle args = getArguments();
        SeatMapModel seatMapModel = (SeatMapModel) args.getSerializable("seatMapModel");
        PnrModel pnrModel = (PnrModel) args.getSerializable("pnrModel");
        Coaches.CoachItem coachItem = seatMapModel.coachItem;

        // fragments and titles are sized by the sub-coach count and filled at the same index, so
        // tab titles line up with their pages.
        Fragment[] fragments = new Fragment[coachItem.SubCoach.size()];
        String[] titles = new String[fragments.length];
        for (int index = 0; index < fragments.length; index++) {
            SeatMapFragment page = new SeatMapFragment();
            page.subCoach = coachItem.SubCoach.get(index);
            page.pnrModel = pnrModel;
            page.berthCallback = callback;
            fragments[index] = page;
            titles[index] = page.subCoach.SubCoachName;
        }
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
        // A single layout needs no tabs.
        if (fragments.length < 2) {
            tabLayout.setVisibility(View.GONE);
        }

        // Any non-empty "showToolBar" value shows the toolbar; a missing or empty one hides it and
        // sets no action bar.
        if (TextUtils.isEmpty(args.getString("showToolBar"))) {
            toolbar.setVisibility(View.GONE);
        } else {
            setHasOptionsMenu(true);
            setScreenName("Seat Map View");
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The title reads as the coach name followed by its code in brackets.
            actionBar.setTitle(coachItem.CoachName + " (" + coachItem.CoachCode + ")");
        }
    }

    /**
     * One coach layout: SeatMapLoadTask reads atlas/&lt;SubCoachURL&gt;.svg, sets the zoom and the
     * berth script, then loads the SVG here; the script runs once the page has loaded.
     */
    public static class SeatMapFragment extends BaseSearchFragment {
        @BindView(R.id.progressBar)
        public View progressBar;
        @BindView(R.id.photo_view)
        public WebView photo_view;

        public Coaches.SubCoach subCoach;
        public PnrModel pnrModel;
        public CoachDetail.CoachCallback berthCallback;
        /**
         * Null until set; when still null at page load, no script is run.
         */
        public String highlightScript;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.seat_map_fragment, container, false);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            ButterKnife.bind(this, view);

            WebSettings settings = photo_view.getSettings();
            // JavaScript must be on for evaluateJavascript to run the highlight script once the
            // page has loaded.
            settings.setJavaScriptEnabled(true);
            // Pinch zoom works, but no on-screen zoom buttons are drawn.
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            photo_view.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView webView, String url) {
                    progressBar.setVisibility(View.GONE);
                    if (highlightScript != null) {
                        webView.evaluateJavascript(highlightScript, null);
                    }
                }
            });
            // Started only after the client is installed, so the finished-page handler is already
            // in place when the SVG loads.
            new SeatMapLoadTask(this).execute2();
        }
    }
}
