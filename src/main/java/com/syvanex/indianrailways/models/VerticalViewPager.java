/*
 * A ViewPager that turns vertical drags into its normal horizontal paging by swapping touch
 * coordinates. Through reflection it also installs a constant-speed scroller and lowers the fling
 * limits.
 */
package com.syvanex.indianrailways.models;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(Context context) {
        super(context);
        initMyScroller();
    }

    /**
     * Reads private ViewPager fields by name; if one lookup fails, every setting after it is
     * skipped and keeps ViewPager's default. The fling distance is 10 dp, or 20 px at density 2.0,
     * and a minimum velocity of 0 lets a drag of any speed count.
     */
    private void initMyScroller() {
        try {
            Field myScrollerField = ViewPager.class.getDeclaredField("mScroller");
            myScrollerField.setAccessible(true);
            myScrollerField.set(this, new MyScroller(getContext()));
            float density = getContext().getResources().getDisplayMetrics().density;
            Field touchSlopField = ViewPager.class.getDeclaredField("mFlingDistance");
            touchSlopField.setAccessible(true);
            touchSlopField.set(this, (int) (10 * density));
            Field minimumVelocity = ViewPager.class.getDeclaredField("mMinimumVelocity");
            minimumVelocity.setAccessible(true);
            minimumVelocity.set(this, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // swaps the X and Y coordinates so vertical swipes drive horizontal paging
    private MotionEvent swapTouchEvent(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        // Scales each axis by its share of the other dimension. In a 1000×2000 view, (250, 1500)
        // becomes (750, 500); a second swap gives back (250, 1500). The event is changed in place.
        event.setLocation((event.getY() / height) * width, (event.getX() / width) * height);
        return event;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapTouchEvent(event));
        // Swaps the event back so that later handlers get the original coordinates; onTouchEvent
        // consumes the swapped event without restoring it.
        swapTouchEvent(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapTouchEvent(event));
    }


    /**
     * Uses a LinearInterpolator so pages move at constant speed; initMyScroller puts it in place
     * of ViewPager's own scroller.
     */
    public class MyScroller extends Scroller {
        public MyScroller(Context context) {
            super(context, new LinearInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy,
                                int duration) {
            // fixed scroll duration of 175 ms
            super.startScroll(startX, startY, dx, dy, 175);
        }
    }

    /**
     * Both constructors install the custom scroller and fling settings.
     */
    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMyScroller();
    }
}
