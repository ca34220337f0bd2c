/*
 * Creates the MapView in onViewCreated and forwards every later lifecycle step of the fragment to
 * it; the map itself arrives later through onMapReady. Pause and stop reach the map before the
 * fragment's own handling. The map is destroyed along with the fragment's view, not with the
 * fragment.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.models.TrainRoute;

import app.rail.BaseSearchFragment;

/**
 * RouteBase's map tab: a marker on each halt of the "train" argument that has coordinates, joined
 * by a line in route order, with the camera fitted to them once the map has loaded.
 */
public class RouteMap extends BaseSearchFragment implements OnMapReadyCallback {
    @BindView(R.id.mapView)
    public MapView mapView;

    public Train train;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.route_map, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        train = (Train) getArguments().getSerializable("train");
        // The MapView needs onCreate with the saved state before getMapAsync; the lifecycle
        // methods below keep it in step afterwards.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // With no route list, the map shows no markers and the camera stays where it starts.
        if (train.routes == null) return;
        PolylineOptions line = new PolylineOptions();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        int count = 0;
        for (TrainRoute.Route route : train.routes) {
            // Halts missing either coordinate are skipped, so the line joins only located halts;
            // for halts A, B without coordinates, and C, it runs straight from A to C.
            if (TextUtils.isEmpty(route.Latitude) || TextUtils.isEmpty(route.Longitude)) continue;
            LatLng position = new LatLng(Double.parseDouble(route.Latitude), Double.parseDouble(route.Longitude));
            googleMap.addMarker(new MarkerOptions().position(position).title(route.StationName + " (" + route.StationCode + ")"));
            line.add(position);
            bounds.include(position);
            count++;
        }
        // LatLngBounds.Builder.build throws when no point was included, so with zero located halts
        // the line and the camera move are both skipped.
        if (count > 0) {
            googleMap.addPolyline(line);
            final LatLngBounds routeBounds = bounds.build();
            // Moving the camera to bounds with padding needs the map to have its size, so it waits
            // for the loaded callback instead of running at once.
            googleMap.setOnMapLoadedCallback(() -> googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(routeBounds,
                    getResources().getDimensionPixelSize(R.dimen.route_map_padding))));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Destroyed here rather than in onDestroy, because the MapView is part of the view that is
        // being torn down.
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
}
