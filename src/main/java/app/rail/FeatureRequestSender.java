package app.rail;

import callbacks.ActionCallback;

import com.syvanex.indianrailways.fragments.ExFeatureFragment;
import com.syvanex.indianrailways.helperViews.RateFeedBack;

/**
 * Request feature tile: opens the suggestions form, which sends the text by mail.
 */
public class FeatureRequestSender implements ActionCallback {
    public final ExFeatureFragment fragment;

    public FeatureRequestSender(ExFeatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected() {
        new RateFeedBack(fragment.activity);
    }
}
