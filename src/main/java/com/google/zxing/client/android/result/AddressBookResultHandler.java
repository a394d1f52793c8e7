/*
 * Handles contact results. Button 0 opens the system insert-contact screen, filled from the parsed
 * contact. Any other button shares the display text.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.AddressBookParsedResult;

import tool.qr.scanner.barcode.scanner.R;

public final class AddressBookResultHandler extends ResultHandler {

    public AddressBookResultHandler(Activity activity, ParsedResult result) {
        super(activity, result, new int[]{R.string.result_button_contact, R.string.result_button_share},
                new int[]{R.drawable.ic_contacts, R.drawable.ic_share});
    }

    @Override
    public int getDisplayTitle() {
        return R.string.main_generator_contacts;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_contacts;
    }

    /**
     * Only the first name, phone, email and address are passed on: phones {"1", "2"} put "1". A
     * null or empty array gives a null extra.
     */
    private static String first(String[] values) {
        return values == null || values.length == 0 ? null : values[0];
    }

    @Override
    public void handleButtonPress(int index) {
        if (index == 0) {
            // The cast holds because ResultHandlerFactory builds this handler only for ADDRESSBOOK
            // results.
            AddressBookParsedResult contact = (AddressBookParsedResult) getResult();
            Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION, ContactsContract.Contacts.CONTENT_URI);
            intent.putExtra(ContactsContract.Intents.Insert.NAME, first(contact.getNames()));
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, first(contact.getPhoneNumbers()));
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, first(contact.getEmails()));
            intent.putExtra(ContactsContract.Intents.Insert.POSTAL, first(contact.getAddresses()));
            // Organisation, title and note are single values in the parsed result, so they go in
            // as they are.
            intent.putExtra(ContactsContract.Intents.Insert.COMPANY, contact.getOrg());
            intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, contact.getTitle());
            intent.putExtra(ContactsContract.Intents.Insert.NOTES, contact.getNote());
            // If no app takes the insert intent, launchIntent shows a toast instead of throwing.
            launchIntent(intent);
        } else {
            shareContents();
        }
    }
}
