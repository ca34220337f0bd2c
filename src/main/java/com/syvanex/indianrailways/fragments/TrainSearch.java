/*
 * Search screen for picking a train: typing more than two characters runs a database search in the
 * background, while shorter input shows recent searches followed by trains delivered to
 * newSuggestions. Every source feeds one list inside TrainSearchAdapter, which is refilled
 * whenever the chosen source changes. A caller gets the picked train through the
 * OnTrainSelectedListener passed to newInstance. TrainSearchHandler is registered with the
 * activity at view creation and may deliver its trains later.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.ActionMenuView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtetra.widget.FloatingSearchView;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.adapter.TrainSearchAdapter;
import com.syvanex.indianrailways.databaseModels.RecentSearches;
import com.syvanex.indianrailways.models.Train;

import database.TrainDatabaseHelper;
import app.live.BackgroundTask;
import app.rail.BaseSearchFragment;

import java.util.ArrayList;
import java.util.List;

public class TrainSearch extends BaseSearchFragment {

    /**
     * Set by newInstance next to the arguments; it is not part of the Bundle.
     */
    public OnTrainSelectedListener trainSelectedListener;
    public String hint;

    public View rootView;
    /**
     * Created with the fragment, so its trains list exists before onCreateView and is reused
     * across view recreations.
     */
    public TrainSearchAdapter searchAdapter = new TrainSearchAdapter(new TrainSearchListenerImpl());
    @BindView(R.id.floatingSearchView)
    public FloatingSearchView floatingSearchView;

    /**
     * savedTrains is filled by newSuggestions; recentTrains comes from RecentSearches and gets a
     * heading-only Train at index 0 when non-empty.
     */
    public List<Train> savedTrains, recentTrains;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and its listeners are built only once per instance; a reused view is detached
        // from its old parent before being returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.station_search, container, false);

            ButterKnife.bind(this, rootView);

            floatingSearchView.setAdapter(searchAdapter);
            floatingSearchView.setActivated(true);
            floatingSearchView.setIcon(R.drawable.back_arrow);
            floatingSearchView.setOnIconClickListener(new FloatingSearchView.c_2() {
                @Override
                public void a() {
                    floatingSearchView.setActivated(false);
                    BaseActivity.popBackOrFinish(activity);
                }
            });

            Bundle args = getArguments();
            if (args != null) {
                hint = args.getString("hint");
                if (!TextUtils.isEmpty(hint)) {
                    floatingSearchView.setHint(hint);
                }
            }

            // The clear item starts hidden and is shown only while there is text and the search
            // view is activated.
            floatingSearchView.getMenu().findItem(R.id.clear).setVisible(false);

            floatingSearchView.d.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    boolean visible = charSequence.length() > 0 && floatingSearchView.isActivated();
                    floatingSearchView.getMenu().findItem(R.id.clear).setVisible(visible);

                    search(charSequence.toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            floatingSearchView.setOnSearchFocusChangedListener(new FloatingSearchView.d_2() {
                @Override
                public void a(boolean b) {
                    // On this callback, clear is shown only when b is true and the text is
                    // non-empty.
                    boolean suggestions = floatingSearchView.getText().length() == 0;
                    boolean visible = b && !suggestions;
                    floatingSearchView.getMenu().findItem(R.id.clear).setVisible(visible);
                }
            });
            floatingSearchView.setOnMenuItemClickListener(new ActionMenuView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.clear) {
                        floatingSearchView.setText(null);
                        floatingSearchView.performHapticFeedback(3);
                    }
                    return true;
                }
            });

            // Returning true consumes touches that no child handled, so they do not fall through
            // to views behind the search view.
            floatingSearchView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });

            recentTrains = RecentSearches.getRecentTrain();

            // The heading row is added only when there is at least one recent train, so an empty
            // history adds no header.
            if (recentTrains != null && recentTrains.size() > 0) {
                Train train = new Train();
                train.heading = getString(R.string.recent_search);
                recentTrains.add(0, train);
            }

            refreshResults();

            activity.loadPopularTrains(navigationListener);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();

            if (parent != null)
                parent.removeView(rootView);
        }


        return rootView;
    }

    /**
     * Set by a finished SearchTask and reset to null by short queries; while non-empty it replaces
     * the recent and suggested lists.
     */
    public List<Train> searchResults;

    public static Fragment newInstance(Bundle bundle, OnTrainSelectedListener trainSelectedListener) {
        TrainSearch search = new TrainSearch();
        search.setArguments(bundle);
        search.trainSelectedListener = trainSelectedListener;
        return search;
    }

    public SearchTask currentSearch;

    // Queries of up to two characters show the default list instead of searching
    private void search(String query) {
        if (TextUtils.isEmpty(query) || query.length() <= 2) {
            searchResults = null;
            refreshResults();
            return;
        }
        if (currentSearch != null)
            currentSearch.cancelled = true;
        currentSearch = new SearchTask(query);
        currentSearch.execute2();
    }

    /**
     * Uses search results if any, otherwise recent trains then saved trains; an empty pick leaves
     * the adapter's rows untouched, so clearing the query with no history and no suggestions keeps
     * the last results on screen.
     */
    public final void refreshResults() {
        List<Train> results = null;
        if (searchResults != null && searchResults.size() > 0)
            results = searchResults;
        else {
            results = new ArrayList<>();

            if (recentTrains != null && recentTrains.size() > 0)
                results.addAll(recentTrains);

            if (savedTrains != null && savedTrains.size() > 0)
                results.addAll(savedTrains);
        }

        if (results != null && results.size() > 0) {
            searchAdapter.trains.clear();
            searchAdapter.trains.addAll(results);
            searchAdapter.notifyDataSetChanged();
        }
    }

    public BaseActivity.TrainSearchCallback navigationListener = new TrainSearchHandler();

    /**
     * Hands the adapter this fragment, whose trainSelectedListener receives the tapped train.
     */
    public class TrainSearchListenerImpl implements TrainSearchAdapter.TrainSearchListener {
        public final TrainSearch trainSearch = TrainSearch.this;
    }

    public class TrainSearchHandler implements BaseActivity.TrainSearchCallback {
        public final TrainSearch fragment = TrainSearch.this;

        @Override
        public void newSuggestions(List<Train> suggestions) {
            // Null or empty suggestions are ignored, so an earlier non-empty list stays in
            // savedTrains.
            if (suggestions == null || suggestions.isEmpty())
                return;
            savedTrains = suggestions;

            // Same choice as refreshResults: search results win while present, so new suggestions
            // are stored but not shown until the query is shortened.
            List<Train> results = null;
            if (searchResults != null && searchResults.size() > 0)
                results = searchResults;
            else {
                results = new ArrayList<Train>();
                if (recentTrains != null && recentTrains.size() > 0)
                    results.addAll(recentTrains);
                if (savedTrains != null && savedTrains.size() > 0)
                    results.addAll(savedTrains);
            }

            if (results != null && results.size() > 0) {
                searchAdapter.trains.clear();
                searchAdapter.trains.addAll(results);
                searchAdapter.notifyDataSetChanged();
            }
        }
    }

    public class SearchTask extends BackgroundTask {
        public List<Train> results;
        public String query;

        public SearchTask(String query) {
            this.query = query;
        }

        @Override
        public Object doInBackground2() {
            try {
                // An exception leaves results null, which onPostExecute2 treats like no matches.
                results = TrainDatabaseHelper.getInstance().searchTrains(query);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute2(Object result) {
            try {
                // Publishes only while the fragment is visible and the query matched something;
                // with zero matches searchResults keeps its old value and the list stays as it
                // was.
                if (isVisible() && results != null && results.size() > 0) {
                    searchResults = results;
                    refreshResults();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface OnTrainSelectedListener {
        void onTrainSelected(Train train);
    }
}
