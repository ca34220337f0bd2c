/*
 * Holds one quote with its author, image and video references, an id and a position, with no logic
 * of its own.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;

public class MotivationalQuote implements Serializable{
    public int id , position;
    public String Quote;
    public String QuoteAuthor;
    public String QuoteImage;
    public String QuoteVideo;
    public String QuoteVideoId;
}
