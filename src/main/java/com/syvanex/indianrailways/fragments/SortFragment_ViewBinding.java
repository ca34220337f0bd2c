/*
 * Connects SortFragment to its inflated layout. The constructor finds each required view by id,
 * casts it to the field's type and stores it on the fragment. It also gives the four option texts,
 * the duration text and the close container click listeners that forward to onViewsClicked.
 * ButterKnife.bind in the fragment's onViewCreated builds this object, so the fields are filled
 * before applySortHighlight runs. unbind reverses this by clearing the fields and detaching each
 * listener, and may run only once.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class SortFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the fragment's fields; set to null by unbind.
   */
  public SortFragment target;

  /**
   * Click targets are kept here so unbind can remove their listeners. crossContainerView has no
   * matching field on the fragment.
   */
  public View durationTextView;

  public View departureTextFirstView;

  public View departureTextSecondView;

  public View arrivalTextFirstView;

  public View arrivalTextSecondView;

  public View crossContainerView;

  @UiThread
  public SortFragment_ViewBinding(final SortFragment fragment, View source) {
    this.target = fragment;

    // findRequiredViewAsType fails with an error naming the field when the id is missing from the
    // layout or the view has another type. A layout change that drops a view therefore fails at
    // bind time, not on first use.
    fragment.durationIcon = Utils.findRequiredViewAsType(source, R.id.durationIcon, "field \'durationIcon\'", AppCompatImageView.class);
    fragment.durationLabel = Utils.findRequiredViewAsType(source, R.id.durationLabel, "field \'durationLabel\'", TextView.class);
    // A view that is both a field and a click target is looked up once and then cast, so the same
    // instance gets the field and the listener.
    View view = Utils.findRequiredView(source, R.id.durationText, "field \'durationText\' and method \'onViewsClicked\'");
    fragment.durationText = Utils.castView(view, R.id.durationText, "field \'durationText\'", TextView.class);

    durationTextView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before passing a click on to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewsClicked(v);
      }
    });
    fragment.departureIcon = Utils.findRequiredViewAsType(source, R.id.departureIcon, "field \'departureIcon\'", AppCompatImageView.class);
    fragment.departureLabel = Utils.findRequiredViewAsType(source, R.id.departureLabel, "field \'departureLabel\'", TextView.class);
    view = Utils.findRequiredView(source, R.id.departureTextFirst, "field \'departureTextFirst\' and method \'onViewsClicked\'");
    fragment.departureTextFirst = Utils.castView(view, R.id.departureTextFirst, "field \'departureTextFirst\'", TextView.class);

    departureTextFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewsClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.departureTextSecond, "field \'departureTextSecond\' and method \'onViewsClicked\'");
    fragment.departureTextSecond = Utils.castView(view, R.id.departureTextSecond, "field \'departureTextSecond\'", TextView.class);

    departureTextSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewsClicked(v);
      }
    });
    fragment.arrivalIcon = Utils.findRequiredViewAsType(source, R.id.arrivalIcon, "field \'arrivalIcon\'", AppCompatImageView.class);
    fragment.arrivalLabel = Utils.findRequiredViewAsType(source, R.id.arrivalLabel, "field \'arrivalLabel\'", TextView.class);
    view = Utils.findRequiredView(source, R.id.arrivalTextFirst, "field \'arrivalTextFirst\' and method \'onViewsClicked\'");
    fragment.arrivalTextFirst = Utils.castView(view, R.id.arrivalTextFirst, "field \'arrivalTextFirst\'", TextView.class);

    arrivalTextFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewsClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.arrivalTextSecond, "field \'arrivalTextSecond\' and method \'onViewsClicked\'");
    fragment.arrivalTextSecond = Utils.castView(view, R.id.arrivalTextSecond, "field \'arrivalTextSecond\'", TextView.class);

    arrivalTextSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewsClicked(v);
      }
    });
    fragment.crossIcon = Utils.findRequiredViewAsType(source, R.id.crossIcon, "field \'crossIcon\'", ImageView.class);

    fragment.scrollView = Utils.findRequiredView(source, R.id.scrollView, "field \'scrollView\'");
    // crossContainer is only a click target, so it is found with findRequiredView and never stored
    // on the fragment.
    view = Utils.findRequiredView(source, R.id.crossContainer, "method \'onViewsClicked\'");

    crossContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewsClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SortFragment target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.durationIcon = null;
    target.durationLabel = null;
    target.durationText = null;
    target.departureIcon = null;
    target.departureLabel = null;
    target.departureTextFirst = null;
    target.departureTextSecond = null;
    target.arrivalIcon = null;
    target.arrivalLabel = null;
    target.arrivalTextFirst = null;
    target.arrivalTextSecond = null;
    target.crossIcon = null;
    target.scrollView = null;

    // Each anonymous listener holds the fragment, so removing them lets the old views release it.
    durationTextView.setOnClickListener(null);
    durationTextView = null;
    departureTextFirstView.setOnClickListener(null);
    departureTextFirstView = null;
    departureTextSecondView.setOnClickListener(null);
    departureTextSecondView = null;
    arrivalTextFirstView.setOnClickListener(null);
    arrivalTextFirstView = null;
    arrivalTextSecondView.setOnClickListener(null);
    arrivalTextSecondView = null;
    crossContainerView.setOnClickListener(null);
    crossContainerView = null;
  }
}
