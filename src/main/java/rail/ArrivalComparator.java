package rail;

import com.syvanex.indianrailways.fragments.TrainSortListener;
import com.syvanex.indianrailways.models.Train;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Locale;

public class ArrivalComparator implements Comparator<Train> {
    public final int order;
    public final SimpleDateFormat formatter = new SimpleDateFormat("HH.mm", Locale.UK);

    public ArrivalComparator(TrainSortListener listener, int order) {
        this.order = order;
    }

    /**
     * Compares arrival times in "HH.mm" form by clock time. Order 5 sorts earliest first; any
     * other value sorts latest first. An unparseable time makes the pair equal.
     */
    @Override
    public int compare(Train one, Train other) {
        try {
            int ret = formatter.parse(one.ArrivalTime).compareTo(formatter.parse(other.ArrivalTime));
            return order == 5 ? ret : -ret;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
