/*
 * Fetches feature URLs from the server in the background and loads one into the
 * PlayGameWithFeatures web view, showing that activity's progress view in the meantime. The
 * feature's ordinal picks the URL: 0 is GameUrl, 1 is SpeedOMeter and 2 is InternetSpeed. If the
 * request fails or the reply cannot be parsed, features stays null and a server-busy dialog is
 * shown instead.
 */
package com.syvanex.indianrailways.activities;

import android.os.AsyncTask;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.models.FeatureModel;

import app.live.RailApiClient;

public class FeatureUrlTask extends AsyncTask<Void, Void, Void> {
	public final PlayGameWithFeatures activity;
	public FeatureModel features;
	
	public FeatureUrlTask(PlayGameWithFeatures activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onPreExecute() {
		super.onPreExecute();
		activity.progressView.setVisibility(View.VISIBLE);
		activity.progressText.setText(activity.getString(R.string.please_wait));
	}
	
	@Override
	@Nullable
	public Void doInBackground(Void... params) {
		RailApiClient api = MyApplication.getClient();
		String response = null;
		try {
			response = api.postApi("getfeatureurls", null);
			if (response != null) {
				// features is assigned only when parsing succeeds, so a Gson error leaves it null.
				features = new Gson().fromJson(response, FeatureModel.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public void onPostExecute(Void data) {
		super.onPostExecute(data);
		try {
			activity.progressView.setVisibility(View.GONE);
			// An ordinal above 2 matches no case, so the progress view hides and nothing loads.
			if (features != null) switch (activity.feature.ordinal()) {
				case 0:
					activity.webView.loadUrl(features.GameUrl);
					break;
				case 1:
					activity.webView.loadUrl(features.SpeedOMeter);
					break;
				case 2:
					activity.webView.loadUrl(features.InternetSpeed);
			} else {
				new AlertDialog.Builder(activity.dialogContext)
						.setMessage(activity.getString(R.string.server_busy))
						.setPositiveButton(android.R.string.ok, null)
						.create()
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
