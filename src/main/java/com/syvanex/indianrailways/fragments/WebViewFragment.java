package com.syvanex.indianrailways.fragments;

import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.syvanex.indianrailways.R;

import app.rail.BaseSearchFragment;

/**
 * A toolbar over a web view, as its binder fills them. Nothing in the app opens it.
 */
public class WebViewFragment extends BaseSearchFragment {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.webView)
    public WebView webView;
}
