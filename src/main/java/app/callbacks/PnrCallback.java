package app.callbacks;

import com.syvanex.indianrailways.models.PnrModel;

/**
 * Receives a fetched PNR status, then onFinished once the lookup is over.
 */
public interface PnrCallback {
    void onResult(PnrModel pnrModel);

    void onFinished();
}
