package modes;

/**
 * The train-list sort modes as SortFragment numbers them: 1 none, 2 duration, 3 and 4 departure
 * earliest and latest first, 5 and 6 arrival earliest and latest first.
 */
public class SortModes {

    /**
     * Position of a mode in that order, counted from 0 for "none": mode 2 gives 1, mode 6 gives 5.
     */
    public static int ordinal(int mode) {
        return mode - 1;
    }
}
