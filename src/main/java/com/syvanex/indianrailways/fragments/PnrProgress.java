package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.models.PnrModel;

import app.callbacks.PnrCallback;
import app.live.BackgroundTask;
import app.live.RailApiClient;
import app.rail.BaseSearchFragment;

/**
 * Shows a spinner while the PNR given under "pnrNumber" is looked up through RailApiClient.fetchPnrStatus,
 * then goes back to the screen that opened it. callback gets onResult with the PnrModel (a failed lookup
 * gives a model whose message holds the error), then onFinished once this screen is gone.
 */
public class PnrProgress extends BaseSearchFragment {
    public PnrCallback callback;
    public BackgroundTask lookup;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pnr_progress, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (lookup != null) {
            return;
        }
        final String pnrNumber = getArguments() != null ? getArguments().getString("pnrNumber") : null;
        lookup = new BackgroundTask<Void, Void, PnrModel>() {
            @Override
            public PnrModel doInBackground2() {
                RailApiClient client = MyApplication.getClient();
                PnrModel model = null;
                String error = client.notRespondingMessage;
                try {
                    Pair<String, String> response = client.fetchPnrStatus(pnrNumber);
                    if (TextUtils.isEmpty(response.first)) {
                        model = new Gson().fromJson(response.second, PnrModel.class);
                    } else {
                        error = response.first;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (model == null) {
                    model = new PnrModel();
                    model.PnrNumber = pnrNumber;
                    model.message = error;
                }
                return model;
            }

            @Override
            public void onPostExecute2(PnrModel model) {
                if (callback != null) {
                    callback.onResult(model);
                }
                BaseActivity.popBackOrFinish(activity);
            }
        }.execute2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving before the answer drops it; either way the opener learns that the lookup is over.
        if (lookup != null) {
            lookup.cancelled = true;
        }
        if (callback != null) {
            callback.onFinished();
        }
    }
}
