// Stands in for the old support library's android.support.v4.view.ViewCompat (not served), which the served SlidingUpPanelLayout 3.4.0 calls; each method hands on to the framework View.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {

    public static boolean canScrollHorizontally(View view, int direction) {
        return view.canScrollHorizontally(direction);
    }

    public static boolean canScrollVertically(View view, int direction) {
        return view.canScrollVertically(direction);
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }

    public static void setTranslationY(View view, float value) {
        view.setTranslationY(value);
    }
}
