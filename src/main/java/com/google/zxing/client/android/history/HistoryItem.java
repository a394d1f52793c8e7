/*
 * Holds one history entry for the history screens. Full entries come from the package-private
 * constructor. Header entries use the public empty one and carry only a group and head.
 */
package com.google.zxing.client.android.history;

import com.google.zxing.Result;

/**
 * One scan from the history: the zxing Result rebuilt from its row, with remarks, favourite tag
 * and image path. Group and head mark the day sections DayGroupedHistory builds.
 */
public final class HistoryItem {
    private long id;
    private Result result;
    private String remarks;
    private int favoriteTag;
    private String imagePath;
    /**
     * Day section number, 0 until DayGroupedHistory sets it.
     */
    private int group;
    /**
     * DayGroupedHistory.TYPE_TITLE or TYPE_NORMAL, 0 before grouping.
     */
    private int head;

    public HistoryItem() {
    }

    /**
     * Only code in this package can build a full entry; group and head stay 0 here.
     */
    HistoryItem(long id, Result result, String remarks, int favoriteTag, String imagePath) {
        this.id = id;
        this.result = result;
        this.remarks = remarks;
        this.favoriteTag = favoriteTag;
        this.imagePath = imagePath;
    }

    long getId() {
        return id;
    }

    public Result getResult() {
        return result;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getFavoriteTag() {
        return favoriteTag;
    }

    public void setFavoriteTag(int favoriteTag) {
        this.favoriteTag = favoriteTag;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setHead(int head) {
        this.head = head;
    }
}
