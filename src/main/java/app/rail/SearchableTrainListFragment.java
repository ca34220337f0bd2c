/*
 * Adds a search box to list fragments that filters the shown list in place. A subclass passes its
 * recycler view, error label, full item list, the names of public fields to match and a hint
 * through setSearchData. onCreateOptionsMenu inflates the menu and wires a query listener that
 * pushes either the full list or a filtered copy into the adapter, if that adapter is a
 * SearchableAdapter. setSearchData and the menu can run in either order, because both apply the
 * hint once the search view exists.
 */
package app.rail;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import adapters.SearchableAdapter;

public class SearchableTrainListFragment extends BaseSearchFragment {
    public SearchView searchView;
    public String[] searchFields;
    public TextView searchErrorText;
    public RecyclerView recyclerView;
    public List<?> items;
    public String queryHint;

    public boolean showInfoMenu;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        if (!this.showInfoMenu) {
            menuInflater.inflate(R.menu.search_menu, menu);
        } else {
            menuInflater.inflate(R.menu.search_info_menu, menu);
        }
        MenuItem findItem = menu.findItem(R.id.action_search);
        if (findItem != null) {
            // The action view is cast to the AppCompat SearchView, so the menu item must declare
            // that class.
            this.searchView = (SearchView) findItem.getActionView();
        }
        if (this.searchView != null) {
            this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String str) {
                    SearchableTrainListFragment searchableTrainListFragment = SearchableTrainListFragment.this;
                    if (searchableTrainListFragment.searchErrorText != null) {
                        // Clears any earlier no-data message before handling each new query.
                        searchableTrainListFragment.searchErrorText.setText("");
                    }
                    if (searchableTrainListFragment.items != null) {
                        // Queries shorter than two characters restore the full list instead of
                        // filtering, so a single letter does not narrow it.
                        if (TextUtils.isEmpty(str) || str.length() < 2) {
                            if (!(searchableTrainListFragment.recyclerView == null || searchableTrainListFragment.recyclerView.getAdapter() == null || !(searchableTrainListFragment.recyclerView.getAdapter() instanceof SearchableAdapter))) {
                                ((SearchableAdapter) searchableTrainListFragment.recyclerView.getAdapter()).updateItems(searchableTrainListFragment.items);
                            }
                        } else {
                            List<Object> arrayList = new ArrayList<>();
                            List<?> items = searchableTrainListFragment.items;
                            // Matching is a case-insensitive substring test on each named field's
                            // string form. For example, the query "ra" with fields TrainName and
                            // TrainNumber keeps an item whose TrainName is "Rajdhani" and drops
                            // one whose name and number both lack "ra".
                            for (Object next : items) {
                                boolean z = false;
                                matched:
                                {
                                    try {
                                        // With no search fields set, every item is kept.
                                        if (searchableTrainListFragment.searchFields != null) {
                                            Class<?> cls = next.getClass();
                                            String lowerCase = str.toLowerCase();
                                            String[] strArr = searchableTrainListFragment.searchFields;
                                            int length = strArr.length;
                                            int i = 0;
                                            while (true) {
                                                if (i >= length) {
                                                    // no search field contains the query: leave the item out
                                                    break matched;
                                                }
                                                // getField finds only public fields, including
                                                // inherited ones. A missing name throws; the error
                                                // is printed and the item is kept rather than
                                                // dropped.
                                                Field field = cls.getField(strArr[i]);
                                                field.setAccessible(true);
                                                // Concatenating with an empty string turns a null
                                                // field into the text "null", so a query such as
                                                // "nul" matches it.
                                                if ((field.get(next) + "").toLowerCase().contains(lowerCase)) {
                                                    // The first matching field ends the scan, and
                                                    // leaving the loop this way reaches z = true.
                                                    break;
                                                }
                                                i++;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Reached on a match, when no search fields are set, or after
                                    // an exception; only the labelled break skips it.
                                    z = true;
                                }
                                if (z) {
                                    arrayList.add(next);
                                }
                            }
                            if (!(searchableTrainListFragment.recyclerView == null || searchableTrainListFragment.recyclerView.getAdapter() == null || !(searchableTrainListFragment.recyclerView.getAdapter() instanceof SearchableAdapter))) {
                                ((SearchableAdapter) searchableTrainListFragment.recyclerView.getAdapter()).updateItems(arrayList);
                            }
                            // The adapter still receives the empty list, so the recycler shows
                            // nothing while the no-data text is displayed.
                            if (arrayList.size() == 0) {
                                TextView textView = searchableTrainListFragment.searchErrorText;
                                if (textView != null) {
                                    textView.setText(searchableTrainListFragment.getString(R.string.no_data));
                                }
                            }
                        }
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String str) {
                    // Submit is consumed without any action because filtering already happens on
                    // every keystroke.
                    return true;
                }
            });
        }
        if (!TextUtils.isEmpty(this.queryHint) && this.searchView != null) {
            this.searchView.setQueryHint(this.queryHint);
        }
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.homeAction) {
            return super.onOptionsItemSelected(menuItem);
        }
        FragmentActivity baseActivity = this.activity;
        Object obj = BaseActivity.syncLock;
        try {
            // A null name with flag 1, which is POP_BACK_STACK_INCLUSIVE, pops every entry on the
            // back stack.
            baseActivity.getSupportFragmentManager().popBackStack((String) null, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Stores the state the query listener reads; call it again after a reload so that searches use
     * the new items. The list is kept by reference, not copied.
     */
    public void setSearchData(RecyclerView recyclerView, TextView textView, List<?> list, String[] strArr, String str) {
        this.recyclerView = recyclerView;
        this.searchErrorText = textView;
        this.items = list;
        this.searchFields = strArr;
        this.queryHint = str;
        if (!TextUtils.isEmpty(this.queryHint) && this.searchView != null) {
            this.searchView.setQueryHint(this.queryHint);
        }
    }

    /**
     * Pushes the stored full list back into the adapter, clearing any filter currently shown,
     * provided the adapter is a SearchableAdapter.
     */
    public void refreshList() {
        try {
            if (this.items != null && this.recyclerView != null && this.recyclerView.getAdapter() != null && this.recyclerView.getAdapter() instanceof SearchableAdapter) {
                ((SearchableAdapter) this.recyclerView.getAdapter()).updateItems(this.items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
