/*
 * Holds a piece of display text plus optional styling flags, size and color, and carries them
 * across Android parcels. Styling setters return the bean so calls can be chained. The parcel
 * constructor hands the parcel to the parent constructor first, then reads this class's own fields
 * in the order writeToParcel writes them.
 */
package com.google.zxing.client.android.result.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ShowContentTextBean extends ShowContentBean {
    /**
     * Rebuilds beans from a parcel through the parcel constructor; newArray only allocates an
     * empty typed array of the requested size.
     */
    public static final Parcelable.Creator<ShowContentTextBean> CREATOR = new Parcelable.Creator<ShowContentTextBean>() {
        public ShowContentTextBean createFromParcel(Parcel parcel) {
            return new ShowContentTextBean(parcel);
        }

        public ShowContentTextBean[] newArray(int size) {
            return new ShowContentTextBean[size];
        }
    };
    private boolean isBold;
    private boolean isChangeTextColor;
    private boolean isChangeTextSize;
    private boolean isGravityCenter;
    private boolean isUnderline;
    private String text;
    private int textColor;
    private int textSize;

    public ShowContentTextBean() {
    }

    public ShowContentTextBean(String text) {
        this.text = text;
        // Tags the bean with type code 10 through the parent; the no-argument constructor skips
        // this and leaves the type as the parent has it.
        setType(10);
    }

    public ShowContentTextBean(Parcel parcel) {
        super(parcel);
        // The order here must stay identical to writeToParcel: text, size flag, size, color flag,
        // color, underline, bold, centered. Moving one read shifts every later value.
        this.text = parcel.readString();
        this.isChangeTextSize = parcel.readBoolean();
        this.textSize = parcel.readInt();
        this.isChangeTextColor = parcel.readBoolean();
        this.textColor = parcel.readInt();
        this.isUnderline = parcel.readBoolean();
        this.isBold = parcel.readBoolean();
        this.isGravityCenter = parcel.readBoolean();
    }

    public int describeContents() {
        return 0;
    }

    public String getText() {
        return this.text;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public int getTextSize() {
        return this.textSize;
    }

    public boolean isBold() {
        return this.isBold;
    }

    public boolean isChangeTextColor() {
        return this.isChangeTextColor;
    }

    public boolean isChangeTextSize() {
        return this.isChangeTextSize;
    }

    public boolean isGravityCenter() {
        return this.isGravityCenter;
    }

    public boolean isUnderline() {
        return this.isUnderline;
    }

    public ShowContentTextBean setBold(boolean isBold) {
        this.isBold = isBold;
        return this;
    }

    public ShowContentTextBean setGravityCenter(boolean isGravityCenter) {
        this.isGravityCenter = isGravityCenter;
        return this;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The flag and the value are stored together in one call, and the value is kept even when the
     * flag is false.
     */
    public ShowContentTextBean setTextColor(boolean isChangeTextColor, int textColor) {
        this.isChangeTextColor = isChangeTextColor;
        this.textColor = textColor;
        return this;
    }

    public ShowContentTextBean setTextSize(boolean isChangeTextSize, int textSize) {
        this.isChangeTextSize = isChangeTextSize;
        this.textSize = textSize;
        return this;
    }

    public ShowContentTextBean setUnderline(boolean isUnderline) {
        this.isUnderline = isUnderline;
        return this;
    }

    /**
     * Only the text appears here; the styling fields are left out.
     */
    public String toString() {
        return "ShowContentTextBean{text='" + this.text + '\'' + '}';
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.text);
        parcel.writeBoolean(this.isChangeTextSize);
        parcel.writeInt(this.textSize);
        parcel.writeBoolean(this.isChangeTextColor);
        parcel.writeInt(this.textColor);
        parcel.writeBoolean(this.isUnderline);
        parcel.writeBoolean(this.isBold);
        parcel.writeBoolean(this.isGravityCenter);
    }
}
