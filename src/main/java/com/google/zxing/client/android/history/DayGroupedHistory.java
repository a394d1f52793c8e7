/*
 * Turns a history list into a sectioned list for display. The constructor walks the items in their
 * given order, formats each timestamp to a day string with formatDate, and opens a new group with
 * a TYPE_TITLE header item whenever the day differs from the previous item's. Each scan item gets
 * TYPE_NORMAL and the number of its group. Groups follow consecutive runs only, so the input
 * should already be ordered by time.
 */
package com.google.zxing.client.android.history;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class DayGroupedHistory {

    /**
     * Holds the built list with its headers, not the input list; the input items are still changed
     * in place by setGroup and setHead.
     */
    private ArrayList<HistoryItem> historyItems;
    private Map<String,Integer> groupIds = new HashMap<>();
    private Map<Long, ArrayList<HistoryItem>> groupedItems = new HashMap<>();

    /**
     * Header and scan item kinds, passed to HistoryItem.setHead.
     */
    public static final int TYPE_TITLE=1;
    public static final int TYPE_NORMAL=2;

    /**
     * Builds a flat list with a TYPE_TITLE header item before each run of items from the same day.
     * Group ids start at 1. A null input leaves the list null.
     */
    public DayGroupedHistory(ArrayList<HistoryItem> historyItems) {
        if (historyItems==null){
            return;
        }
        int id=0;
        String currentDay="";
        ArrayList<HistoryItem> list=new ArrayList<>();
        for(int i=0;i<historyItems.size();i++){
            // Every input item needs a Result: a header item built with the no-argument
            // constructor has none, so passing an already built list back in throws a
            // NullPointerException at getResult().getTimestamp().
            HistoryItem item= historyItems.get(i);
            // Example: days 1, 1, 2 give header(1), item, item, header(2), item.
            if (currentDay.equals(formatDate(item.getResult().getTimestamp()))){
                if (groupIds.containsKey(formatDate(item.getResult().getTimestamp()))){
                    item.setGroup(groupIds.get(formatDate(item.getResult().getTimestamp())));
                }else {
                    item.setGroup(id);
                }
            }else{
                // Runs make groups, not calendar days: days 1, 2, 1 give three headers with ids 1,
                // 2 and 3.
                currentDay= formatDate(item.getResult().getTimestamp());
                id++;
                HistoryItem headItem = new HistoryItem();
                headItem.setGroup(id);
                headItem.setHead(TYPE_TITLE);
                list.add(headItem);
                item.setGroup(id);
            }
            item.setHead(TYPE_NORMAL);
            list.add(item);
        }
       this.historyItems=list;
    }

    public ArrayList<HistoryItem> getHistoryItems() {
        return historyItems;
    }
    /**
     * Only the day counts, so 23:59 and 00:01 of the next day fall in different groups.
     */
    public String formatDate(long time){
        // A new formatter on each call, using the default time zone.
        SimpleDateFormat dayFormat=new SimpleDateFormat("yyyy-MM-dd");
        return dayFormat.format(new Date(time));
    }
}
