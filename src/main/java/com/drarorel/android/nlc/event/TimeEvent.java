package com.drarorel.android.nlc.event;

/**
 * One tick of the SMS code countdown: the text the code button shows.
 */
public class TimeEvent {
    public String time;

    /**
     * The text is already formatted for the button; subscribers show it as is.
     */
    public TimeEvent(String time) {
        this.time = time;
    }
}
