package com.drarorel.android.nlc.event;

/**
 * Posted when a login done from a detail screen returns to it.
 */
public class LoginJumpEvent {
}
