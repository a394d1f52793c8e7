/*
 * Sections keep the order they are added in, and so do the rows inside each ItemBean. Nothing here
 * sorts or checks dates. Both getters return the live lists, so callers can change them in place.
 */
package com.google.zxing.client.android.history;

import java.util.ArrayList;
import java.util.List;

/**
 * History rows grouped into day sections, in list order. Each row is one string of fields joined
 * by the list's SPLIT_CHAR.
 */
public class CreateHistoryItem {
    private List<ItemBean> data = new ArrayList<>();

    public List<ItemBean> getData() {
        return data;
    }

    public void addData(ItemBean itemBean) {
        data.add(itemBean);
    }

    public ItemBean newItemBean() {
        return new ItemBean();
    }

    public static class ItemBean {
        private long datetime;
        private List<String> itemArrayList = new ArrayList<>();

        public long getDatetime() {
            return datetime;
        }

        public void setDatetime(long datetime) {
            this.datetime = datetime;
        }

        public List<String> getItemArrayList() {
            return itemArrayList;
        }

        public void addData(String item) {
            itemArrayList.add(item);
        }
    }
}
