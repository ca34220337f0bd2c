package callbacks;

/**
 * Receives the id of the button tapped in AvailabilityFareCheck (R.id.fare or R.id.getLiveStatus).
 */
public interface AvailabilityListener {
    void onItemClicked(int id);
}
