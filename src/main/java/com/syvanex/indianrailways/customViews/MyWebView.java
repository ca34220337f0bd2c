/*
 * A WebView that gives the keyboard a plain BaseInputConnection and prints, to standard output,
 * the milliseconds between successive key presses it dispatches. The time field carries the last
 * key-down moment from one call to the next.
 */
package com.syvanex.indianrailways.customViews;

import text.TextBuilder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

public class MyWebView extends WebView {

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The false argument declares that this view is not a full text editor.
        BaseInputConnection fic = new BaseInputConnection(this, false);
        return fic;
    }

    /**
     * Stays zero until the first key-down, which is why the first press logs nothing.
     */
    public long time;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The event is dispatched before any timing, and its result is returned unchanged, so the
        // logging never affects handling.
        boolean dispatchKeyEvent = super.dispatchKeyEvent(event);
        // Only key-down counts, so a press and its release give one sample. For example, presses
        // at 1000 and 1250 ms log 250.
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            if(time!=0) {
                long l = System.currentTimeMillis() - time;
                System.out.println(TextBuilder.newBuilder("pressed time in millis ").append(l).toString());
            }
            time = System.currentTimeMillis();
        }
        return dispatchKeyEvent;
    }

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
