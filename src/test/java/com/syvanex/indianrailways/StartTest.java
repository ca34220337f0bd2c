/*
 * Starts the app through AppStart and checks that the fragment in frameLayout is FirstScreen. It
 * then gathers the text of every visible TextView under that container, depth first, and requires
 * each chosen tile label to be among them. tearDown finishes the app after each test.
 */
package com.syvanex.indianrailways;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.fragments.FirstScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The app's start: the launcher's SplashActivity leads to MainActivity's home screen and its tiles. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void tearDown() throws Exception {
        AppStart.finish();
    }

    @Test
    public void splashLeadsToTheHomeScreenWithItsTiles() throws Exception {
        MainActivity main = AppStart.start();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof FirstScreen);
        List<String> texts = new ArrayList<>();
        // Searches only under frameLayout, so labels come from the home fragment rather than the
        // toolbar or drawer.
        collectTexts(main.findViewById(R.id.frameLayout), texts);
        // a tile of each of the three grids
        for (int tile : new int[]{R.string.train_between_station, R.string.pnr_status, R.string.near_by_station, R.string.railway_numbers}) {
            // Compares against the localized string, so the check follows the resources rather
            // than fixed English text.
            assertTrue(texts.contains(main.getString(tile)));
        }
    }

    /**
     * Skips views that are not visible along with their subtrees, so hidden tiles do not count;
     * empty texts are added but do no harm to contains.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
