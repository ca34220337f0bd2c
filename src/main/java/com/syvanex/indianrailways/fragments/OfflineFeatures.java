/*
 * Shows a three-column grid of three option tiles (nearby stations, platform locator and rake
 * coach position), so they fill a single row. It reuses the main_fragment layout. It also holds
 * the static step that, once requestPermissionsIfNeeded reports success, shows an ad if one is
 * ready and swaps in the NearByStations screen.
 */
package com.syvanex.indianrailways.fragments;

import android.Manifest;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.adapter.MainOptionAdapter;
import com.syvanex.indianrailways.models.MainOptionModel;

import java.util.ArrayList;

import app.rail.BaseSearchFragment;
import app.rail.CoachPositionOpener;
import app.rail.OfflineFeaturesCallback;
import app.rail.OfflineLocationPermissionCallback;
import app.rail.PlatformLocatorCallback;

public class OfflineFeatures extends BaseSearchFragment {
    public static final int DEFAULT_CODE = 0;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    public Resources resources;
    

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the same layout as MainFragment, which is why the same recyclerView id binds here.
        return inflater.inflate(R.layout.main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setNestedScrollingEnabled(false);
        ArrayList<MainOptionModel> list = new ArrayList<>();
        resources = getResources();

        list.add(new MainOptionModel(R.mipmap.near_by_icon, resources.getString(R.string.near_by_station), new OfflineFeaturesCallback(this)));
        list.add(new MainOptionModel(R.mipmap.p_locator, resources.getString(R.string.platform_locator), new PlatformLocatorCallback(this)));
        list.add(new MainOptionModel(R.mipmap.coach, resources.getString(R.string.rake_coach_position), new CoachPositionOpener(this)));
        recyclerView.setAdapter(new MainOptionAdapter(list));
    }

    /**
     * Static and given the fragment explicitly, so callers such as the callback classes built with
     * this fragment can invoke it.
     */
    public static void requestLocationPermission(OfflineFeatures fragment) {
        // Coarse and fine location are requested together, with a callback object. The method
        // continues only when the call returns true; when it returns false, it neither shows an ad
        // nor navigates.
        if (fragment.activity.requestPermissionsIfNeeded(new OfflineLocationPermissionCallback(fragment),new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})) {
            // The ad check runs on the same activity before the fragment is replaced.
            fragment.activity.app.showAdIfReady(fragment.activity);
            BaseActivity.replaceFragment(fragment.activity, new NearByStations(), true);
        }
    }


}
