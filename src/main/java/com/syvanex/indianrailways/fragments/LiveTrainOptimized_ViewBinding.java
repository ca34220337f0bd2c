/*
 * Copies 36 views of a LiveTrainOptimized layout into the fragment's fields and attaches a tap
 * listener to 11 more ids, each listener calling the fragment's onViewsClicked with the tapped
 * view. Those tap sources live in this object's own fields, not the fragment's, so unbind can
 * still detach them after the fragment's fields are cleared. Construction throws on the first id
 * that is missing or bound to a view of the wrong type. unbind reverses both steps and may run
 * only once.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.syvanex.indianrailways.R;

/**
 * Connects LiveTrainOptimized to its views. The numbered ids of its @OnClick (public.xml) and
 * backButton, which onViewsClicked also handles, all go to onViewsClicked.
 */
public class LiveTrainOptimized_ViewBinding implements Unbinder {
  /**
   * The fragment being filled; unbind sets it to null, and that null is how a second unbind is
   * caught.
   */
  public LiveTrainOptimized target;

  public View backButtonView;

  /**
   * Holds the view under R.id.alarm, which is a tap source; it is not the fragment's alarmView
   * field, which comes from R.id.alarmView.
   */
  public View alarmView;

  public View alarmDismissView;

  public View cancelInfoCrossView;

  public View dateChangeView;

  public View insideNoView;

  public View insideYesView;

  public View internet_modeView;

  public View refreshStatusView;

  public View seatMapView;

  public View shareView;

  /**
   * Runs on the UI thread, since it reads views and attaches listeners to them.
   */
  @UiThread
  public LiveTrainOptimized_ViewBinding(final LiveTrainOptimized target, View source) {
    this.target = target;

    // A single local reused for every tap source; each value is saved into its field before the
    // next lookup overwrites it.
    View view;
    // Fields filled with findRequiredView, like this one, stay plain View. Those filled with
    // findRequiredViewAsType are cast to the given class, and a mismatch throws.
    target.aLProgress = Utils.findRequiredView(source, R.id.aLProgress, "field 'aLProgress'");
    target.acquiringLocation = Utils.findRequiredViewAsType(source, R.id.acquiringLocation, "field 'acquiringLocation'", TextView.class);
    target.acquiringLocationContainer = Utils.findRequiredView(source, R.id.acquiringLocationContainer, "field 'acquiringLocationContainer'");
    target.actionBar = Utils.findRequiredView(source, R.id.actionBar, "field 'actionBar'");
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
    target.alarmContainer = Utils.findRequiredViewAsType(source, R.id.alarmContainer, "field 'alarmContainer'", RelativeLayout.class);
    target.alarmMessage = Utils.findRequiredViewAsType(source, R.id.alarmMessage, "field 'alarmMessage'", TextView.class);
    // Fills the fragment's alarmView from R.id.alarmView; the binding's own alarmView field is a
    // different view, R.id.alarm.
    target.alarmView = Utils.findRequiredView(source, R.id.alarmView, "field 'alarmView'");
    target.cancelInfo = Utils.findRequiredViewAsType(source, R.id.cancelInfo, "field 'cancelInfo'", TextView.class);
    target.cancelInfoContainer = Utils.findRequiredView(source, R.id.cancelInfoContainer, "field 'cancelInfoContainer'");
    target.carProgressBar = Utils.findRequiredViewAsType(source, R.id.carProgressBar, "field 'carProgressBar'", ProgressBar.class);
    target.cardDest = Utils.findRequiredViewAsType(source, R.id.cardDest, "field 'cardDest'", TextView.class);
    target.cardKmToNextStation = Utils.findRequiredViewAsType(source, R.id.cardKmToNextStation, "field 'cardKmToNextStation'", TextView.class);
    target.cardSource = Utils.findRequiredViewAsType(source, R.id.cardSource, "field 'cardSource'", TextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'dateText'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
    target.delayedText = Utils.findRequiredViewAsType(source, R.id.delayedText, "field 'delayedText'", TextView.class);
    target.insideAskContainer = Utils.findRequiredView(source, R.id.insideAskContainer, "field 'insideAskContainer'");
    // Typed as SwitchCompat, so the layout must use that widget or a subclass under
    // insideAskSwitch.
    target.insideAskSwitch = Utils.findRequiredViewAsType(source, R.id.insideAskSwitch, "field 'insideAskSwitch'", SwitchCompat.class);
    target.internetText = Utils.findRequiredViewAsType(source, R.id.internetText, "field 'internetText'", TextView.class);
    target.kmLeft = Utils.findRequiredViewAsType(source, R.id.kmLeft, "field 'kmLeft'", TextView.class);
    target.listContainer = Utils.findRequiredViewAsType(source, R.id.listContainer, "field 'listContainer'", RelativeLayout.class);
    target.mode_icon = Utils.findRequiredViewAsType(source, R.id.mode_icon, "field 'mode_icon'", AppCompatImageView.class);
    target.nextStation = Utils.findRequiredViewAsType(source, R.id.nextStation, "field 'nextStation'", TextView.class);
    target.nextStationData = Utils.findRequiredViewAsType(source, R.id.nextStationData, "field 'nextStationData'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.progressIndicator = Utils.findRequiredView(source, R.id.progressIndicator, "field 'progressIndicator'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.redToast = Utils.findRequiredView(source, R.id.redToast, "field 'redToast'");
    target.slideArrow = Utils.findRequiredViewAsType(source, R.id.slideArrow, "field 'slideArrow'", AppCompatImageView.class);
    // The sliding panel must be a SlidingUpPanelLayout, or the cast check throws here.
    target.sliding_layout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'sliding_layout'", SlidingUpPanelLayout.class);
    target.toReachStation = Utils.findRequiredViewAsType(source, R.id.toReachStation, "field 'toReachStation'", TextView.class);
    target.toReachStationData = Utils.findRequiredViewAsType(source, R.id.toReachStationData, "field 'toReachStationData'", TextView.class);
    target.trainName = Utils.findRequiredViewAsType(source, R.id.trainName, "field 'trainName'", TextView.class);
    target.trainSpeed = Utils.findRequiredViewAsType(source, R.id.trainSpeed, "field 'trainSpeed'", TextView.class);
    target.updatedText = Utils.findRequiredViewAsType(source, R.id.updatedText, "field 'updatedText'", TextView.class);
    // The back button gets no fragment field, as the description names only the method; this
    // binding keeps the view solely so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onViewsClicked'");
    backButtonView = view;
    // Every listener below has the same body. The fragment's one handler receives the tapped view
    // and has to tell the eleven sources apart by its id. The debouncing listener ignores a tap
    // that comes while another one is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewsClicked(clickedView);
      }
    });
    // This block attaches to R.id.alarm; the view is saved in the binding's alarmView, not the
    // fragment's.
    view = Utils.findRequiredView(source, R.id.alarm, "method 'onViewsClicked'");
    alarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewsClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarmDismiss, "method 'onViewsClicked'");
    alarmDismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewsClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelInfoCross, "method 'onViewsClicked'");
    cancelInfoCrossView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewsClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.dateChange, "method 'onViewsClicked'");
    dateChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewsClicked(clickedView);
      }
    });
    // insideNo and insideYes are two separate sources with the same handler, so only the id check
    // in onViewsClicked decides between them.
    view = Utils.findRequiredView(source, R.id.insideNo, "method 'onViewsClicked'");
    insideNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewsClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.insideYes, "method 'onViewsClicked'");
    insideYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewsClicked(clickedView);
      }
    });
    // The view under R.id.internet_mode is stored in internet_modeView and goes to the same
    // handler as the rest.
    view = Utils.findRequiredView(source, R.id.internet_mode, "method 'onViewsClicked'");
    internet_modeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewsClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.refreshStatus, "method 'onViewsClicked'");
    refreshStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewsClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.seatMap, "method 'onViewsClicked'");
    seatMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewsClicked(clickedView);
      }
    });
    // The last tap source; after this block all eleven view fields are set, and unbind relies on
    // each of them being non-null.
    view = Utils.findRequiredView(source, R.id.share, "method 'onViewsClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewsClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before this.target is nulled, so the fragment's fields can still be
    // cleared below.
    LiveTrainOptimized target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the fragment no longer holds its old view tree, and it must not read
    // them until a new binding fills them again.
    target.aLProgress = null;
    target.acquiringLocation = null;
    target.acquiringLocationContainer = null;
    target.actionBar = null;
    target.adContainerView = null;
    target.alarmContainer = null;
    target.alarmMessage = null;
    target.alarmView = null;
    target.cancelInfo = null;
    target.cancelInfoContainer = null;
    target.carProgressBar = null;
    target.cardDest = null;
    target.cardKmToNextStation = null;
    target.cardSource = null;
    target.dateText = null;
    target.dateTextView = null;
    target.delayedText = null;
    target.insideAskContainer = null;
    target.insideAskSwitch = null;
    target.internetText = null;
    target.kmLeft = null;
    target.listContainer = null;
    target.mode_icon = null;
    target.nextStation = null;
    target.nextStationData = null;
    target.progressBar = null;
    target.progressIndicator = null;
    target.recyclerView = null;
    target.redToast = null;
    target.slideArrow = null;
    target.sliding_layout = null;
    target.toReachStation = null;
    target.toReachStationData = null;
    target.trainName = null;
    target.trainSpeed = null;
    target.updatedText = null;

    // Each listener holds target, so it is removed before its view reference is dropped; otherwise
    // the views would keep the fragment reachable.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    alarmView.setOnClickListener(null);
    alarmView = null;
    alarmDismissView.setOnClickListener(null);
    alarmDismissView = null;
    cancelInfoCrossView.setOnClickListener(null);
    cancelInfoCrossView = null;
    dateChangeView.setOnClickListener(null);
    dateChangeView = null;
    insideNoView.setOnClickListener(null);
    insideNoView = null;
    insideYesView.setOnClickListener(null);
    insideYesView = null;
    internet_modeView.setOnClickListener(null);
    internet_modeView = null;
    refreshStatusView.setOnClickListener(null);
    refreshStatusView = null;
    seatMapView.setOnClickListener(null);
    seatMapView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
