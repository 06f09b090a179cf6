package com.drarorel.android.nlc.event;

/**
 * Posted when a newer version is found, so the screens show the update dot.
 */
public class AppUpdateTipEvent {
}
