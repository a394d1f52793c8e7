/*
 * Base for history list rows. Subclasses set the protected mode in their constructors; left unset
 * it stays 0, which is MODE_HEAD.
 */
package com.google.zxing.client.android.history.entity;

/**
 * A row of a history list. The mode is the list's view type: 0 for a day header, 1 for an item.
 */
public abstract class HistoryBean {
    public static final int MODE_HEAD = 0;
    public static final int MODE_ITEM = 1;

    protected int mode;

    public int getMode() {
        return mode;
    }
}
