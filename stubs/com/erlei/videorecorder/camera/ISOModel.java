package com.erlei.videorecorder.camera;

import java.util.List;

/**
 * Stand-in for erlei VideoRecorder's ISOModel (com.erlei.videorecorder, not served): the camera
 * parameter that sets the ISO and the values it takes.
 */
public class ISOModel {

    public String key;
    public List<String> supportValues;
}
