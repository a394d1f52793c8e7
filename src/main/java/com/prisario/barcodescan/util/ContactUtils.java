/*
 * Static helpers for two jobs: reading a picked contact through the ContentResolver, and setting
 * up input views. readContact first reads the contact's id and display name from the picked uri.
 * It then calls readFirst twice, once on the phone table and once on the email table, each
 * filtered by that id.
 */
package com.prisario.barcodescan.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lb.library.KeyboardUtil;

/**
 * Reads picked contacts and holds small view helpers of the input screens.
 */
public class ContactUtils {

    /**
     * Returns {name, first phone, first email} of the contact at the picked uri; an entry the
     * contact lacks is null.
     */
    public static String[] readContact(Context context, Uri uri) {
        String[] user = new String[3];
        ContentResolver resolver = context.getContentResolver();
        String id = null;
        // Only the first row counts. Its id links the contact to the phone and email rows read
        // below.
        Cursor cursor = resolver.query(uri, new String[]{ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = cursor.getString(0);
                user[0] = cursor.getString(1);
            }
            // The cursor is closed whenever the query returned one, whether or not a row was
            // found.
            cursor.close();
        }
        if (id == null) {
            // With no row the whole array is null, and the phone and email queries are skipped.
            return user;
        }
        user[1] = readFirst(resolver, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.CONTACT_ID, id);
        user[2] = readFirst(resolver, ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                ContactsContract.CommonDataKinds.Email.ADDRESS, ContactsContract.CommonDataKinds.Email.CONTACT_ID, id);
        return user;
    }

    /**
     * The number of a phone entry picked from the phones list, or null.
     */
    public static String readPhone(Context context, Uri uri) {
        String phone = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                phone = cursor.getString(0);
            }
            cursor.close();
        }
        return phone;
    }

    private static String readFirst(ContentResolver resolver, Uri uri, String column, String idColumn, String id) {
        String value = null;
        // The id is passed as a bound argument for the '?' placeholder, not joined into the query
        // text. When several rows match, the first one returned wins, because no sort order is
        // given.
        Cursor cursor = resolver.query(uri, new String[]{column}, idColumn + " = ?", new String[]{id}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                value = cursor.getString(0);
            }
            cursor.close();
        }
        return value;
    }

    /**
     * Height of the system navigation bar, 0 when the system defines none.
     */
    public static int getNavigationBarHeight(Context context) {
        // getIdentifier returns 0 when the framework has no such dimension, and that is what gives
        // the 0 result.
        int resId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * A single-line field whose Done key closes the keyboard.
     */
    public static void setupEditText(final EditText editText, final Context context) {
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtil.hideKeyboard(editText, context);
                    // Returning true marks the Done action as handled. Other actions return false
                    // and keep their default handling.
                    return true;
                }
                return false;
            }
        });
    }
}
