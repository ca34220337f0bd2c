package rating;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.syvanex.indianrailways.helperViews.RateDialog;

/**
 * Updates the rate dialog's text, colour and Rate button as the stars change.
 */
public class RatingChangeListener implements SimpleRatingBar.OnRatingBarChangeListener {
    public final RateDialog dialog;

    public RatingChangeListener(RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
        dialog.updateRatingViews();
    }
}
