package com.google.zxing.client.android.history;

/**
 * The scan list's day sections: the same shape as the create list's.
 */
public class ScanHistoryItem extends CreateHistoryItem {
}
