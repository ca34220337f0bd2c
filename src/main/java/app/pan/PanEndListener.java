/*
 * When an animation ends, asks the PanView for bounds of its content rectangle and translates the
 * view by the returned left and top offsets; the other animator callbacks do nothing.
 */
package app.pan;

import android.graphics.RectF;

public class PanEndListener implements android.animation.Animator.AnimatorListener {

    public final PanView view;

    public PanEndListener(PanView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(android.animation.Animator animator) {

    }

    @Override
    public void onAnimationEnd(android.animation.Animator animator) {
        RectF postAnimationBounds = this.view.computeBounds(this.view.contentRect, true, true);
        // Zero on both axes means nothing to shift, so translateBy is skipped.
        if (postAnimationBounds.left != 0f || postAnimationBounds.top != 0f) {
            this.view.translateBy(postAnimationBounds.left, postAnimationBounds.top);
        }
    }

    @Override
    public void onAnimationCancel(android.animation.Animator animator) {

    }

    @Override
    public void onAnimationRepeat(android.animation.Animator animator) {

    }
}
