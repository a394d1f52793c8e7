/*
 * Abstract Parcelable base for content-list items that carries only an integer type, which stays 0
 * until setType is called, including after Parcel construction.
 */
package com.google.zxing.client.android.result.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of a result's content list. The type tells the kinds apart (10 is a text row). Subclasses
 * write their own fields only, so the Parcel constructor reads nothing.
 */
public abstract class ShowContentBean implements Parcelable {
    private int type;

    public ShowContentBean() {
    }

    public ShowContentBean(Parcel parcel) {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
