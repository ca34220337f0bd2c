package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;

import app.rail.BaseSearchFragment;

/**
 * A toolbar over a web view.
 */
public class WebViewFragment extends BaseSearchFragment {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.webView)
    public WebView webView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_view_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
