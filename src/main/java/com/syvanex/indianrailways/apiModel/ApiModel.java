/*
 * Holds two public strings, Action and MyFile, and has no behavior.
 */
package com.syvanex.indianrailways.apiModel;

public class ApiModel {

    public String Action;

    public String MyFile;


}
