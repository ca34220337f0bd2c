/*
 * Lets the user enter a PNR number, fetch its status through a PnrProgress screen, and then open
 * the result or show an error. Setup binds the views, loads a banner ad, restores the last
 * successful PNR into the field and starts PnrLoadTask with this fragment for the history list.
 * searchPnr hands PnrProgress a callback that keeps the model from onResult until onFinished, so
 * onResult must come first for anything to be shown. A lookup with an empty message is saved both
 * as the search text and as a PnrHistory row; clearAll deletes that history and reloads.
 */
package com.syvanex.indianrailways.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Delete;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.databaseModels.PnrHistory;
import com.syvanex.indianrailways.databaseModels.SearchHistory;
import com.syvanex.indianrailways.models.PnrModel;
import com.syvanex.indianrailways.utils.EditTextWithCross;

import java.util.List;

import app.callbacks.PnrCallback;
import app.adapter.PnrHistoryAdapter;
import app.live.TrainHelperUtils;
import app.rail.BaseSearchFragment;
import app.rail.PnrLoadTask;

public class PNRForm extends BaseSearchFragment {

    public static final int DEFAULT_INDEX = 0;
    public PnrHistoryAdapter presenter;

    @BindView(R.id.adContainerView)
    public FrameLayout adContainerView;
    @BindView(R.id.pnrNumber)
    public EditTextWithCross pnrNumber;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    public View progressBar;
    @BindView(R.id.clearAll)
    public View clearAll;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.pnr_form, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every @BindView field is null until this call, so it must come before any use of those
        // fields below.
        ButterKnife.bind(this, view);

        setHasOptionsMenu(true);

        TrainHelperUtils.loadBannerAd(activity, adContainerView);

        // Starts hidden; updateClearAllVisibility shows it once a non-empty list is known.
        clearAll.setVisibility(View.GONE);

        pnrNumber.setMaskIconCallback(new EditTextWithCross.MaskIconCallback() {
            @Override
            public void onMaskClicked() {
                pnrNumber.setText("");
            }
        });

        // A failure to read the saved text is only logged, and the field keeps its inflated
        // content.
        try {
            // The localized label doubles as the storage key, the same key saveSearchHistoryText
            // uses in onResult, so the last successful PNR comes back here.
            String searchHistoryText = SearchHistory.setSearchHistoryText(getString(R.string.pnr_form_pnrnumber));
            if (!TextUtils.isEmpty(searchHistoryText)) {
                pnrNumber.setText(searchHistoryText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Also run again after the history is deleted, so the list is refreshed the same way in
        // both cases.
        new PnrLoadTask(this).execute2();

        activity.setSupportActionBar(toolbar);
        // Non-null here because setSupportActionBar was just given the toolbar.
        final ActionBar supportActionBar = activity.getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(getString(R.string.get_pnr_status));

        setScreenName("PNR Form");
    }

    @OnClick({R.id.submit, R.id.clearAll})
    public void onViewsClicked(View view) {
        switch (view.getId()) {
            case R.id.clearAll:
                new AlertDialog.Builder(activity)
                        .setMessage(getString(R.string.pnr_history_will_be_deleted))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes every PnrHistory row, since there is no where clause,
                                // then reloads so the list and clearAll reflect the empty table.
                                new Delete().from(PnrHistory.class).execute();
                                new PnrLoadTask(PNRForm.this).execute2();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null).create()
                        .show();
                break;
            case R.id.submit:
                String pnr = pnrNumber.getText().toString().trim();
                // Only the trimmed length is checked: nine characters are rejected, while ten or
                // more pass whatever they contain.
                if (pnr.length() < 10) {
                    showError(getString(R.string.enter_valid_pnr));
                    return;
                }
                TrainHelperUtils.hideKeyboard(activity, pnrNumber);

                searchPnr(pnr);
                break;
            default:
        }
    }

    /**
     * Zero items hide the button and any other count shows it; an exception, such as from a null
     * list, is logged and the visibility stays as it was.
     */
    public static void updateClearAllVisibility(PNRForm form, List<?> all) {
        try {
            form.clearAll.setVisibility(all.size() == 0 ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void searchPnr(String pnr) {
        // Offline, only the error is shown and no fragment is opened.
        if (isNetworkAvailable()) {
            Bundle bundle = new Bundle();
            bundle.putString("pnrNumber", pnr);

            PnrProgress pnrProgress = new PnrProgress();

            PnrCallback callback = new PnrCallback() {

                // Holds the model from onResult until onFinished decides whether to open the
                // result or show its message.
                private PnrModel pendingModel;

                @Override
                public void onFinished() {
                    // Cleared after use, so an onFinished with no new onResult before it does
                    // nothing.
                    if (pendingModel != null) {
                        if (TextUtils.isEmpty(pendingModel.message)) {
                            openPnrResult(PNRForm.this, pendingModel);
                        } else {
                            showError(pendingModel.message);
                        }
                        pendingModel = null;
                    }
                }

                @Override
                public void onResult(PnrModel pnrModel) {
                    try {
                        // An empty message marks success; only then is the PNR saved. Failures
                        // still reach pendingModel so onFinished can show their message, but if
                        // saving throws, pendingModel stays unset and nothing is shown.
                        if (TextUtils.isEmpty(pnrModel.message)) {
                            SearchHistory.saveSearchHistoryText(getString(R.string.pnr_form_pnrnumber), pnrModel.PnrNumber);
                            PnrHistory pnrHistory = new PnrHistory();
                            pnrHistory.PnrNumber = pnrModel.PnrNumber;
                            pnrHistory.pnrModel = pnrModel;
                            pnrHistory.save();
                        }
                        pendingModel = pnrModel;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // The callback is set on the instance, not carried in the arguments bundle.
            pnrProgress.callback = callback;
            pnrProgress.setArguments(bundle);
            BaseActivity.commitFragment(activity, pnrProgress, true, false, 1);
        } else {
            showError(getString(R.string.internet_message));
        }
    }

    /**
     * Gives the app a chance to show an ad, then replaces the current fragment with PNRResult,
     * passing the model as a Serializable under "pnrModel".
     */
    public static void openPnrResult(PNRForm form, PnrModel pnrModel) {
        BaseActivity activity = form.activity;
        activity.app.showAdIfReady(activity);
        Bundle bundle = new Bundle();
        bundle.putSerializable("pnrModel", pnrModel);
        PNRResult result = new PNRResult();
        result.setArguments(bundle);
        BaseActivity.replaceFragment(form.activity, result, true);
    }
}
