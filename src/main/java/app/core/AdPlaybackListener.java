/*
 * Passes each ad event it receives to the controller of the view model it was built with, cast to
 * AdController.
 */
package app.core;

import app.client.AdEvent;

public final class AdPlaybackListener extends AdCallbackBase {
    public final AdContainer adContainer;
    public final AdViewModel viewModel;

    public AdPlaybackListener(AdContainer adContainer, AdViewModel viewModel) {
        this.adContainer = adContainer;
        this.viewModel = viewModel;
    }

    /**
     * The stored container plays no part here; only the view model's controller receives the
     * event.
     */
    @Override
    public final void onEvent(AdEvent adEvent) {
        ((AdController) this.viewModel.controller).handleEvent(adEvent);
    }
}
