package com.drarorel.android.nlc.event;

/**
 * The home skin settings (JSON) to apply.
 */
public class SkinEvent {
    public String skindata;

    /**
     * The JSON is carried unparsed; each subscriber parses it.
     */
    public SkinEvent(String skindata) {
        this.skindata = skindata;
    }
}
