package app.rail;

import com.syvanex.indianrailways.adapter.AvailabilitySmallAdapter;
import com.syvanex.indianrailways.fragments.AvailabilitySmall;

/**
 * Pairs the availability fragment with the fare it shows; defines no methods itself.
 */
public class AvailabilityItemListener implements AvailabilitySmallAdapter.BookingListener {
    public final AvailabilitySmall fragment;
    public final String fare;

    public AvailabilityItemListener(AvailabilitySmall fragment, String fare) {
        this.fragment = fragment;
        this.fare = fare;
    }
}
