package com.valtetra.widget;

import android.view.View;

// Shows the search view, or hides it and moves it up out of sight.
public class e implements Runnable {

    public final FloatingSearchView d;
    public final boolean c;

    public e(FloatingSearchView searchView, boolean show) {
        this.d = searchView;
        this.c = show;
    }

    @Override
    public void run() {
        if (c) {
            d.c();
        } else {
            d.b(false);
            d.g.setVisibility(View.INVISIBLE);
            // Moving up by its full height places the view entirely above its laid-out position.
            d.g.setTranslationY(-d.g.getHeight());
        }
    }
}
