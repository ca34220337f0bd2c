/*
 * Wraps a single Fragment instance, which is passed to the only constructor.
 */
package com.syvanex.indianrailways.models;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

public class FirstScreenModel implements Serializable {

    public Fragment fragment;

    public FirstScreenModel(Fragment fragment) {
        this.fragment = fragment;
    }
}
