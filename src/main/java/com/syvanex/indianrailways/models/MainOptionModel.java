/*
 * Describes one menu option: an icon resource int, a label, an optional bold flag and an optional
 * click callback.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;

import callbacks.ActionCallback;

public class MainOptionModel implements Serializable {

    public int icon;
    public String text;
    public ActionCallback mainOnClick;
    public Boolean isBold;

    /**
     * Leaves both mainOnClick and isBold null; isBold is a boxed Boolean, so it is null rather
     * than false.
     */
    public MainOptionModel(int icon, String text) {
        this(icon, text, null);
    }

    public MainOptionModel(int icon, String text, ActionCallback mainOnClick) {
        this.icon = icon;
        this.text = text;
        this.mainOnClick = mainOnClick;
    }

    public MainOptionModel(int icon, String text, Boolean isBold, ActionCallback mainOnClick) {
        this(icon, text, mainOnClick);
        this.isBold = isBold;
    }
}
