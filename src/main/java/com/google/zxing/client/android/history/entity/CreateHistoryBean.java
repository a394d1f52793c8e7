/*
 * Data row for the create history list. It is marked as an item row, so a list reading getMode
 * draws it apart from HeadHistoryBean's header rows.
 */
package com.google.zxing.client.android.history.entity;

/**
 * One created code as stored in the create history: its generator type name, the encoded
 * content, the shorter text shown in lists, the creation time, remarks and favourite tag.
 */
public class CreateHistoryBean extends HistoryBean {
    private long id;
    private String type;
    private String content;
    private String abstractData;
    private long dateTime;
    private String remarks;
    private int favoriteTag;
    private boolean select;

    public CreateHistoryBean() {
        // Without this, mode would keep its default 0, which is MODE_HEAD, and the row would be
        // treated as a header.
        this.mode = MODE_ITEM;
    }

    /**
     * Returns a new instance on every call; nothing is pooled or reused.
     */
    public static CreateHistoryBean obtain() {
        return new CreateHistoryBean();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAbstractData() {
        return abstractData;
    }

    public void setAbstractData(String abstractData) {
        this.abstractData = abstractData;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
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

    public boolean isSelect() {
        return select;
    }
}
