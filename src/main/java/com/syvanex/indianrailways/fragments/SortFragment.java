/*
 * Shows a panel of train sort choices (overall duration, then departure and arrival time in two
 * orders each), highlights the chosen one and applies it to a train list. A tap on an option
 * arrives through the generated view binding and sets sortMode. It then repaints the highlight and
 * sorts the list adapter's trains in place with the matching comparator. After that it refreshes
 * the RecyclerView, writes a label into the TrainList parent and asks the parent
 * BaseSearchFragment to close the panel. applySortHighlight reads sortMode through
 * SortModes.ordinal to choose which icons and texts are drawn dark and which grey.
 */
package com.syvanex.indianrailways.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvanex.indianrailways.R;

import java.util.Collections;
import java.util.List;

import modes.SortModes;
import rail.ArrivalComparator;
import app.rail.BaseSearchFragment;
import app.rail.TrainTimeComparator;
import app.rail.TravelTimeComparator;

/**
 * sortMode starts at 1, option taps set it to 2 through 6, and 0 means nothing is selected, which
 * skips both highlighting and sorting. The fragment must be the child of a BaseSearchFragment,
 * because both dismiss paths cast getParentFragment to it.
 */
public class SortFragment extends Fragment {

    /**
     * The sort listener.
     */
    public SortSelectionListener sortListener;

    /**
     * The sort mode.
     */
    public int sortMode = 1;

    /**
     * The overall duration icon.
     */
    @BindView(R.id.durationIcon)
    public AppCompatImageView durationIcon;

    /**
     * The overall duration label.
     */
    @BindView(R.id.durationLabel)
    public TextView durationLabel;

    /**
     * The overall duration text.
     */
    @BindView(R.id.durationText)
    public TextView durationText;

    /**
     * The departure icon.
     */
    @BindView(R.id.departureIcon)
    public AppCompatImageView departureIcon;

    /**
     * The departure label.
     */
    @BindView(R.id.departureLabel)
    public TextView departureLabel;

    /**
     * The departure time first sort text.
     */
    @BindView(R.id.departureTextFirst)
    public TextView departureTextFirst;

    /**
     * The departure time second sort text.
     */
    @BindView(R.id.departureTextSecond)
    public TextView departureTextSecond;

    /**
     * The arrival icon.
     */
    @BindView(R.id.arrivalIcon)
    public AppCompatImageView arrivalIcon;

    /**
     * The arrival label.
     */
    @BindView(R.id.arrivalLabel)
    public TextView arrivalLabel;

    /**
     * The arrival time first sort text.
     */
    @BindView(R.id.arrivalTextFirst)
    public TextView arrivalTextFirst;

    /**
     * The arrival time second sort text.
     */
    @BindView(R.id.arrivalTextSecond)
    public TextView arrivalTextSecond;

    /**
     * The cross icon.
     */
    @BindView(R.id.crossIcon)
    public ImageView crossIcon;

    /**
     * The main scroll view.
     */
    @BindView(R.id.scrollView)
    public View scrollView;

    /**
     * The context.
     */
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept because every colour and drawable lookup in setHighlighted needs a Context.
        // onCreate runs before onViewCreated, so it is set before any view is painted.
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sort_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick handler through
        // SortFragment_ViewBinding; applySortHighlight and the cross icon below rely on those
        // fields being set.
        ButterKnife.bind(this, view);
        // An empty listener still makes the root view clickable, so taps on blank parts of the
        // panel stop here instead of reaching views drawn beneath it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Highlight the selected sort.
        applySortHighlight();
        // Apply cross icon.
        crossIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.cross));
    }

    /**
     * Handles clicks on the sort options and the close button.
     */
    @OnClick({R.id.departureTextFirst, R.id.departureTextSecond,
            R.id.arrivalTextFirst, R.id.arrivalTextSecond,
            R.id.durationText, R.id.crossContainer})
    public void onViewsClicked(View view) {
        // Check view.
        switch (view.getId()) {
            // Only these mode numbers and the initial 1 ever reach sortMode. Changing one changes
            // which branch SortModes.ordinal selects below, and which label the mode == 3 and mode
            // == 5 checks produce.
            case R.id.departureTextFirst:
                sortMode = 3;
                break;
            case R.id.departureTextSecond:
                sortMode = 4;
                break;
            case R.id.arrivalTextFirst:
                sortMode = 5;
                break;
            case R.id.arrivalTextSecond:
                sortMode = 6;
                break;
            case R.id.durationText:
                sortMode = 2;
                break;
            // The close button leaves sortMode and the list untouched, and returns early so the
            // sort and the second dismissal below are skipped.
            case R.id.crossContainer:
                // Dismiss.
                BaseSearchFragment fragment =
                        (BaseSearchFragment) getParentFragment();
                fragment.shouldRetry();
                return;
        }

        // Apply checked value.
        applySortHighlight();

        // Listener should be set.
        if (sortListener != null) {
            int mode = sortMode;
            // The listener's fragment field gives the TrainListFragment whose adapter list is
            // sorted.
            TrainSortListener listener = (TrainSortListener) sortListener;
            if (mode != 0) {
                try {
                    // Sort the train list and update its sort label.
                    TrainListFragment trainListFragment = listener.fragment;
                    // Also stored on the list fragment, so it records the same mode that was
                    // applied to its adapter.
                    trainListFragment.sortMode = mode;
                    String sortedInfo = null;
                    // Each branch sorts adapter.trains in place and builds the text shown above
                    // the list. A mode that SortModes.ordinal maps to no branch leaves the order
                    // and the label as they were.
                    switch (SortModes.ordinal(mode)) {
                        case 1: {
                            Collections.sort(trainListFragment.adapter.trains, new TravelTimeComparator(listener));
                            sortedInfo = trainListFragment.getString(R.string.shortest_first);
                            break;
                        }
                        case 2:
                        case 3: {
                            // The label is the departure string, " - ", then earliest_first when
                            // the mode is 3 and latest_first otherwise; for mode 4 that is
                            // departure + " - " + latest_first. The arrival label below is built
                            // the same way, with mode 5 as earliest first.
                            sortedInfo = trainListFragment.getString(R.string.departure) + " - "
                                    + (mode == 3 ? trainListFragment.getString(R.string.earliest_first)
                                    : trainListFragment.getString(R.string.latest_first));
                            List trains = trainListFragment.adapter.trains;
                            // This sort has its own catch, so a comparator failure here still
                            // leaves the label set and the list refreshed.
                            try {
                                // The comparator receives the mode, so one class serves both
                                // departure directions; ArrivalComparator below does the same for
                                // arrival.
                                Collections.sort(trains, new TrainTimeComparator(trainListFragment, mode));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        case 4:
                        case 5: {
                            sortedInfo = trainListFragment.getString(R.string.arrival) + " - "
                                    + (mode == 5 ? trainListFragment.getString(R.string.earliest_first)
                                    : trainListFragment.getString(R.string.latest_first));
                            Collections.sort(trainListFragment.adapter.trains, new ArrivalComparator(listener, mode));
                            break;
                        }
                        default:
                            break;
                    }
                    // Collections.sort reorders the same list the adapter shows, so the
                    // RecyclerView must rebind every row. This also runs when no branch matched.
                    trainListFragment.recyclerView.getAdapter().notifyDataSetChanged();
                    if (sortedInfo != null) {
                        // When the list fragment has no TrainList parent, the sort still stands
                        // but no label is written.
                        TrainList trainList = trainListFragment.getTrainListParent();
                        if (trainList != null) {
                            trainList.sortedInfo.setText(sortedInfo);
                        }
                    }
                } catch (Exception e) {
                    // Any failure in the sort block is printed and swallowed, so the panel still
                    // closes below.
                    e.printStackTrace();
                }
            }
        }

        // Dismiss it.
        BaseSearchFragment fragment =
                (BaseSearchFragment) getParentFragment();
        // Reached after every option tap, even when no listener is set, so picking a sort also
        // closes the panel.
        fragment.shouldRetry();
    }

    /**
     * Highlights the views of the selected sort mode.
     */
    public final void applySortHighlight() {
        // No sort selected.
        if (sortMode == 0) {
            // Mode 0 leaves every view as the layout or an earlier call left it.
            return;
        }

        // Check sort mode.
        switch (SortModes.ordinal(sortMode)) {
            // Every case sets all seven view groups explicitly, so the previous selection is
            // cleared without tracking which one was lit. A new case must do the same.
            case 1:
                setHighlighted(true, durationIcon, durationLabel, durationText);
                setHighlighted(false, departureIcon, departureLabel);
                setHighlighted(false, departureTextFirst);
                setHighlighted(false, departureTextSecond);
                setHighlighted(false, arrivalIcon, arrivalLabel);
                setHighlighted(false, arrivalTextFirst);
                setHighlighted(false, arrivalTextSecond);
                break;
            case 0:
                setHighlighted(false, durationIcon, durationLabel, durationText);
                setHighlighted(false, departureIcon, departureLabel);
                setHighlighted(false, departureTextFirst);
                setHighlighted(false, departureTextSecond);
                setHighlighted(false, arrivalIcon, arrivalLabel);
                setHighlighted(false, arrivalTextFirst);
                setHighlighted(false, arrivalTextSecond);
                break;
            // Departure with its first text lit; case 3 lights the second text instead, and cases
            // 4 and 5 do the same for arrival.
            case 2:
                setHighlighted(false, durationIcon, durationLabel, durationText);
                setHighlighted(true, departureIcon, departureLabel);
                setHighlighted(true, departureTextFirst);
                setHighlighted(false, departureTextSecond);
                setHighlighted(false, arrivalIcon, arrivalLabel);
                setHighlighted(false, arrivalTextFirst);
                setHighlighted(false, arrivalTextSecond);
                break;
            case 3: {
                setHighlighted(false, durationIcon, durationLabel, durationText);
                setHighlighted(true, departureIcon, departureLabel);
                setHighlighted(false, departureTextFirst);
                setHighlighted(true, departureTextSecond);
                setHighlighted(false, arrivalIcon, arrivalLabel);
                setHighlighted(false, arrivalTextFirst);
                setHighlighted(false, arrivalTextSecond);
                break;
            }
            case 4: {
                setHighlighted(false, durationIcon, durationLabel, durationText);
                setHighlighted(false, departureIcon, departureLabel);
                setHighlighted(false, departureTextFirst);
                setHighlighted(false, departureTextSecond);
                setHighlighted(true, arrivalIcon, arrivalLabel);
                setHighlighted(true, arrivalTextFirst);
                setHighlighted(false, arrivalTextSecond);
                break;
            }
            case 5: {
                setHighlighted(false, durationIcon, durationLabel, durationText);
                setHighlighted(false, departureIcon, departureLabel);
                setHighlighted(false, departureTextFirst);
                setHighlighted(false, departureTextSecond);
                setHighlighted(true, arrivalIcon, arrivalLabel);
                setHighlighted(false, arrivalTextFirst);
                setHighlighted(true, arrivalTextSecond);
                break;
            }
        }
    }

    /**
     * Method to set highlighted text color.
     *
     * @param highlighted True or false whether it should be highlighted or not.
     * @param views       Variable args view to set color.
     */
    public final void setHighlighted(boolean highlighted, View... views) {
        // Iterate.
        for (View view : views) {
            // Each view gets its own try, so one failed lookup does not stop the rest from being
            // painted. AppCompatCheckedTextView is a TextView, which is why its checked state is
            // set inside the text branch and not in a separate else-if.
            try {
                // Set text color.
                if (view instanceof TextView) {
                    // Set text color.
                    ((TextView) view).setTextColor(ResourcesCompat
                            .getColor(context.getResources(),
                                    highlighted ? android.R.color.background_dark : R.color.middle_grey, null));

                    // Set checked state.
                    if (view instanceof AppCompatCheckedTextView) {
                        ((AppCompatCheckedTextView) view).setChecked(highlighted);
                    }
                }
                // Set icon.
                else if (view instanceof AppCompatImageView) {
                    // Get drawable.
                    Drawable drawable = null;
                    // Icons are matched by id to a black (highlighted) or gray drawable; an image
                    // view with any other id gets no drawable and keeps its current image.
                    switch (view.getId()) {
                        case R.id.departureIcon:
                            drawable = ContextCompat.getDrawable(context,
                                    highlighted ? R.mipmap.dep_black : R.mipmap.dep_gray);
                            break;
                        case R.id.durationIcon:
                            drawable = ContextCompat.getDrawable(context,
                                    highlighted ? R.mipmap.d1_black : R.mipmap.d1_gray);
                            break;
                        case R.id.arrivalIcon: {
                            drawable = ContextCompat.getDrawable(context,
                                    highlighted ? R.mipmap.arr_black : R.mipmap.arr_gray);
                            break;
                        }
                    }

                    // Check icon.
                    if (drawable != null) {
                        // Set icon.
                        ((AppCompatImageView) view).setImageDrawable(drawable);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Listener notified of the selected sort.
     */
    public interface SortSelectionListener {
    }
}
