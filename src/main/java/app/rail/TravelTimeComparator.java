package app.rail;

import com.syvanex.indianrailways.fragments.TrainSortListener;
import com.syvanex.indianrailways.models.Train;

import java.util.Comparator;

/**
 * Compares Trains by travel time, shortest first. The constructor argument is ignored.
 */
public class TravelTimeComparator implements Comparator {
    public TravelTimeComparator(TrainSortListener trainSortListener) {
    }

    // Travel times are given as "hours.minutes"; compares them in minutes.
    public int compare(Object lhs, Object rhs) {
        Train one = (Train) lhs;
        Train other = (Train) rhs;
        int diff = 0;
        int diff2 = 0;
        // If parsing throws, that value stays 0. A value such as "5."
        // splits into one part and also stays 0.
        try {
            String temp = one.TravelTime;
            if (temp.contains(".")) {
                String[] split = temp.split("\\.");
                if (split.length > 1) {
                    // "5.30" gives 5 * 60 + 30 = 330 minutes.
                    diff = (Integer.parseInt(split[0]) * 60) + Integer.parseInt(split[1]);
                }
            } else {
                // A value without a dot is whole hours, so "7" gives 420 minutes.
                diff = Integer.parseInt(temp) * 60;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String temp2 = other.TravelTime;
            if (temp2.contains(".")) {
                String[] split2 = temp2.split("\\.");
                if (split2.length > 1) {
                    diff2 = (Integer.parseInt(split2[0]) * 60) + Integer.parseInt(split2[1]);
                }
            } else {
                diff2 = Integer.parseInt(temp2) * 60;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A negative result puts the first train earlier, for example 330 - 420 = -90 for "5.30"
        // against "7".
        return diff - diff2;
    }
}
