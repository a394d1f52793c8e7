package com.google.zxing.client.android.event;

/**
 * EventBus event: the app language was changed.
 */
public class EventLanguage {
}
