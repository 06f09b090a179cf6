package com.drarorel.android.nlc.event;

/**
 * Posted after a suggestion was sent, so the list reloads.
 */
public class SendSuggEvent {
}
