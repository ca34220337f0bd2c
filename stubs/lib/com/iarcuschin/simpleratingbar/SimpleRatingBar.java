// Stands in for the SimpleRatingBar library's view: five stars, rated in whole stars by touch.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRatingBar extends View {
    /**
     * The star count is fixed at five. The library reads its star count, colors and step size from
     * layout attributes.
     */
    private static final int STARS = 5;

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;
    private OnRatingBarChangeListener listener;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setColor(Color.rgb(0xFF, 0xB3, 0x00));
        outline.setColor(Color.rgb(0x75, 0x75, 0x75));
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public float getRating() {
        return rating;
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int starSize = Math.round(40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(starSize * STARS, widthMeasureSpec), resolveSize(starSize, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // A touch always rounds up to a whole star. On a 500-pixel bar, x = 250 gives
            // ceil(2.5) = 3 stars. The library can also rate in fractional steps set by its step
            // size.
            float touched = (float) Math.ceil(event.getX() / getWidth() * STARS);
            touched = Math.max(1, Math.min(STARS, touched));
            if (touched != rating) {
                rating = touched;
                invalidate();
                if (listener != null) {
                    listener.onRatingChanged(this, rating, true);
                }
            }
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() / (float) STARS, getHeight());
        for (int i = 0; i < STARS; i++) {
            buildStar(i * size + size / 2, getHeight() / 2f, size * 0.45f);
            if (i < rating) {
                canvas.drawPath(star, fill);
            }
            canvas.drawPath(star, outline);
        }
    }

    /** A five-pointed star around (cx, cy) with the given outer radius. */
    private void buildStar(float cx, float cy, float radius) {
        star.reset();
        for (int point = 0; point < 10; point++) {
            double angle = Math.PI / 5 * point - Math.PI / 2;
            float r = point % 2 == 0 ? radius : radius * 0.4f;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (point == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
