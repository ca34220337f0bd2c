package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NameScoringTest {

    // Typed text, its Soundex codes with the last word's zeros stripped, and each name's stored codes.
    @Test
    public void exactNameScoresZeroAndCloserNamesRankHigher() {
        assertEquals("N000 D4", CustomTabsUtils.stripZeros("N000 D400"));
        int exact = CustomTabsUtils.longestMatchScore("new delhi", "N000 D4", "NEW DELHI", "N000 D400");
        int sameCity = CustomTabsUtils.longestMatchScore("new delhi", "N000 D4", "OLD DELHI", "O430 D400");
        int firstWordOnly = CustomTabsUtils.longestMatchScore("new delhi", "N000 D4", "NEW JALPAIGURI", "N000 J412");
        assertEquals(0, exact);
        assertTrue(exact > sameCity && sameCity > firstWordOnly);
        // A misspelling still puts the matching word ahead of unrelated names.
        assertTrue(CustomTabsUtils.longestMatchScore("dehli", "D4", "DELHI CANTT", "D400 C530")
                > CustomTabsUtils.longestMatchScore("dehli", "D4", "HAZRAT NIZAMUDDIN", "H263 N253"));
        assertEquals(Integer.MIN_VALUE + 1, CustomTabsUtils.longestMatchScore("", "N000", "NEW DELHI", "N000 D400"));
    }
}
