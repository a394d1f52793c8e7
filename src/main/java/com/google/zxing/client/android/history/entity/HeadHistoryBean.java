/*
 * A header row in a history list: mode MODE_HEAD plus the text shown for its section.
 */
package com.google.zxing.client.android.history.entity;

public class HeadHistoryBean extends HistoryBean {
    private String headText;

    public HeadHistoryBean(String headText) {
        this.mode = MODE_HEAD;
        this.headText = headText;
    }

    public String getHeadText() {
        return headText;
    }
}
