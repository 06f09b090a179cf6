package com.drarorel.android.nlc.event;

/**
 * Posted when the user's avatar changed, so the screens reload it.
 */
public class AvatarEvent {
}
