/*
 * Handles calendar event results. Button 0 opens the system new-event screen, filled with the
 * event's times, title, place and description. Any other button shares the display text.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.CalendarParsedResult;

import tool.qr.scanner.barcode.scanner.R;

public final class CalendarResultHandler extends ResultHandler {

    public CalendarResultHandler(Activity activity, ParsedResult result) {
        super(activity, result, new int[]{R.string.result_button_calendar, R.string.result_button_share},
                new int[]{R.drawable.ic_history_calendar_icon, R.drawable.ic_share});
    }

    @Override
    public int getDisplayTitle() {
        return R.string.main_generator_calendar;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_history_calendar_icon;
    }

    @Override
    public void handleButtonPress(int index) {
        if (index == 0) {
            // The cast holds because ResultHandlerFactory builds this handler only for CALENDAR
            // results.
            CalendarParsedResult calendar = (CalendarParsedResult) getResult();
            Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendar.getStartTimestamp());
            // A negative end stands for an event without an end time here. The extra is then left
            // out, so no negative time reaches the calendar.
            if (calendar.getEndTimestamp() >= 0) {
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendar.getEndTimestamp());
            }
            // The all-day flag comes from the start alone.
            intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, calendar.isStartAllDay());
            intent.putExtra(CalendarContract.Events.TITLE, calendar.getSummary());
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, calendar.getLocation());
            intent.putExtra(CalendarContract.Events.DESCRIPTION, calendar.getDescription());
            // If no calendar app handles ACTION_INSERT, the no-app toast shows.
            launchIntent(intent);
        } else {
            shareContents();
        }
    }
}
