/*
 * Full-screen WebView for one of three features, chosen by the playGameFeature intent extra, with
 * a progress overlay, a geolocation permission dialog and back navigation through web history.
 * onCreate resets and configures the WebView, attaches the progress and permission callbacks, and
 * then starts FeatureUrlTask. pageLoaded lets the full overlay appear only until the first page
 * finishes.
 */
package com.syvanex.indianrailways.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;

import app.live.TaskExecutor;

public class PlayGameWithFeatures extends BaseActivity {
    @BindView(R.id.webView)
    public WebView webView;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    @BindView(R.id.progressView)
    public View progressView;

    @BindView(R.id.progressText)
    public TextView progressText;


    /**
     * Read from the intent in onCreate; it picks the action bar title.
     */
    public enum GameFeature {
        PLAY_GAMES, SPEEDO_METER, INTERNET_SPEED
    }

    /**
     * Stays false until the first page finishes, then keeps the full overlay hidden for later page
     * loads.
     */
    public boolean pageLoaded;
    /**
     * Holds the activity so the permission dialog built inside the WebChromeClient has an activity
     * context.
     */
    public Context dialogContext;

    public GameFeature feature;

    @Override
    public void onBackPressed() {
        // Back steps through web history first and closes the screen only when there is no history
        // left.
        if(webView.canGoBack())
            webView.goBack();
        else
            finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_game_with_features);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        progressBar.setVisibility(View.GONE);
        dialogContext = this;

        // May be null if the extra is missing; the title logic then falls through to
        // internet_speed.
        feature = (GameFeature) getIntent().getSerializableExtra("playGameFeature");

        try {
            // Cache, form data and history are cleared and caching is turned off, so each visit
            // starts from a fresh state.
            webView.clearCache(true);
            webView.clearFormData();
            webView.clearHistory();
            webView.clearView();

            WebSettings webSettings = webView.getSettings();
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setDomStorageEnabled(true);

            webSettings.setGeolocationEnabled(true);

            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // The dialog answers the request: OK grants access and retains it for this origin,
                // while Cancel denies it without retaining.
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext)
                        .setMessage(getString(R.string.localtion_required));

                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, true);
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                });
                builder.create().show();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                try {
                    // Progress runs from 0 to 100; at 45 the text reads the please-wait string
                    // followed by 45%.
                    progressBar.setProgress(newProgress);
                    progressText.setText(getString(R.string.please_wait) + " " + newProgress +"%");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // Setting pageLoaded here means later onPageStarted calls show only the bar,
                    // not the full overlay.
                    pageLoaded = true;
                    progressBar.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    progressText.setText(getString(R.string.please_wait));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                try {
                    progressBar.setVisibility(View.VISIBLE);
                    // On the first load the overlay and text appear. After any page has finished,
                    // navigating shows just the progress bar.
                    if(!pageLoaded) {
                        progressView.setVisibility(View.VISIBLE);
                        progressText.setText(getString(R.string.please_wait));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Both clients are attached before this task starts, so progress and page callbacks are
        // already in place.
        TaskExecutor.execute(new FeatureUrlTask(this), new Void[0]);

        try {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            // PLAY_GAMES and SPEEDO_METER get their own titles; anything else, including null,
            // gets the internet speed title.
            actionBar.setTitle(feature == GameFeature.PLAY_GAMES ? getString(R.string.play_games) : (feature == GameFeature.SPEEDO_METER ? getString(R.string.speedo_meter) : getString(R.string.internet_speed)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button behaves like the back key, and super is still called afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                if(webView.canGoBack())
                    webView.goBack();
                else
                    finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
