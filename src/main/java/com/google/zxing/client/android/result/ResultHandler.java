/*
 * Shared base for scan result handlers. ResultHandlerFactory builds a subclass, which passes in
 * paired button text and icon arrays. A screen reads the buttons by index and sends clicks back to
 * handleButtonPress. Subclasses turn a press into an intent through launchIntent and the small
 * helpers built on it, which share its task flag and its toast when no app can take the intent.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.google.zxing.client.android.result.entity.ShowContentBean;
import com.google.zxing.client.android.result.entity.ShowContentTextBean;
import com.google.zxing.client.android.util.PreferencesUtils;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

import java.util.ArrayList;
import java.util.List;

import tool.qr.scanner.barcode.scanner.R;

/**
 * Base of the handlers for one parsed result type: the title and icon of the type, the content
 * rows to show, and up to three action buttons, each a text, an icon and the intent it starts.
 */
public abstract class ResultHandler {
    private final Activity activity;
    private final ParsedResult result;
    /**
     * The text and icon arrays are paired by index. getButtonCount reads only buttonTexts, so both
     * arrays must have the same length.
     */
    private final int[] buttonTexts;
    private final int[] buttonDrawables;

    /**
     * Package-private, so only handlers in this package can extend it.
     */
    ResultHandler(Activity activity, ParsedResult result, int[] buttonTexts, int[] buttonDrawables) {
        this.activity = activity;
        this.result = result;
        this.buttonTexts = buttonTexts;
        this.buttonDrawables = buttonDrawables;
    }

    public final ParsedResult getResult() {
        return result;
    }

    final Activity getActivity() {
        return activity;
    }

    public final ParsedResultType getType() {
        return result.getType();
    }

    public CharSequence getDisplayContents() {
        // Carriage returns are removed, so "\r\n" line ends split into plain lines in
        // getShowContent and shared text carries none.
        return result.getDisplayResult().replace("\r", "");
    }

    public abstract int getDisplayTitle();

    public abstract int getIconRes();

    /**
     * One text row per line of the display contents.
     */
    public List<ShowContentBean> getShowContent() {
        List<ShowContentBean> list = new ArrayList<>();
        // Example: "a\nb\n" gives rows "a" and "b", since split drops trailing empty strings,
        // while "a\n\nb" keeps an empty middle row.
        for (String line : getDisplayContents().toString().split("\n")) {
            list.add(new ShowContentTextBean(line));
        }
        return list;
    }

    public int getButtonCount() {
        return buttonTexts.length;
    }

    public int getButtonText(int index) {
        // Index must be from 0 to getButtonCount() - 1, or the array access throws.
        return buttonTexts[index];
    }

    public int getButtonDrawable(int index) {
        return buttonDrawables[index];
    }

    public abstract void handleButtonPress(int index);

    /**
     * The button pressed at once when auto-open is on, or null where the type has none.
     */
    public Integer getDefaultButtonID() {
        // URIResultHandler overrides this with 0; every other handler shown keeps null.
        return null;
    }

    final void launchIntent(Intent intent) {
        // Marks the launched activity so its screens are cleared from this task when the task is
        // reset from the launcher.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.result_no_app, Toast.LENGTH_SHORT).show();
        }
    }

    final void openURL(String url) {
        launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    final void shareText(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser wraps the send intent, so the user picks a target app each time even if a
        // default is set.
        launchIntent(Intent.createChooser(intent, activity.getString(R.string.result_button_share)));
    }

    final void shareContents() {
        shareText(getDisplayContents().toString());
    }

    final void dialPhone(String number) {
        // ACTION_DIAL only fills the number into the dialer; it does not place the call.
        launchIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    final void sendSMS(String number, String body) {
        // A null number is replaced so no "null" text lands in the URI; the body travels in the
        // sms_body extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (number == null ? "" : number)));
        intent.putExtra("sms_body", body);
        launchIntent(intent);
    }

    final void webSearch(String query) {
        String country = PreferencesUtils.getCountry();
        // With a search country chosen in Settings ("-" is Auto), the search is for that country.
        if (!"-".equals(country)) {
            // Example: query "a b" and country "DE" give q=a%20b&gl=DE. The query is encoded, and
            // the country is appended as stored.
            openURL("https://www.google.com/search?q=" + Uri.encode(query) + "&gl=" + country);
            return;
        }
        // With Auto, the system web search intent lets an installed search app run the query.
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, query);
        launchIntent(intent);
    }
}
