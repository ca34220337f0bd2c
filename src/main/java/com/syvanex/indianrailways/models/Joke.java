/*
 * Serializable joke entry: an id, a modified date, a list position, a notification label, and
 * text, image, GIF and video fields, including a video id.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;
import java.util.Date;

public class Joke implements Serializable {
    public int id;

    public Date modified;

    public int position;

    public String NotificationLabel;

    public String JokeText;
    public String JokeImage;
    public String JokeGif;
    public String JokeVideo;
    public String JokeVideoId;
}
