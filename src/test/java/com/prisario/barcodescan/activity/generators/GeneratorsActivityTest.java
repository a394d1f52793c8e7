/*
 * Robolectric tests for GeneratorsActivity, which shows one form per generator grid position. open
 * starts the screen for a position. fill types into fields or taps views found by resource name.
 * create taps create and returns the Intent that was started, or null. The tests cover the encoded
 * payload and the stored history row for every form, and that a recreated screen keeps exactly one
 * form. They also cover the toast for invalid input, filling fields from a contact picked through
 * FakeContacts after the permission flow, and how the calendar form keeps the end after the start
 * and switches to dates for all-day events.
 */
package com.prisario.barcodescan.activity.generators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.client.android.encode.EncodeActivityTest;
import com.google.zxing.client.android.fragment.GeneratorFragmentTest;
import com.google.zxing.client.android.history.DBManager;
import com.google.zxing.client.android.history.entity.CreateHistoryBean;
import com.prisario.barcodescan.activity.generators.forms.BaseGeneratorFragment;
import com.prisario.barcodescan.view.GeneratorEditText;
import com.prisario.barcodescan.view.MyEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import tool.qr.scanner.barcode.scanner.R;

@RunWith(RobolectricTestRunner.class)
public class GeneratorsActivityTest {

    /** The form screen of a grid position; Text (3) has its own screen there, so it is started directly. */
    private static GeneratorsActivity open(int position) {
        // Position 3 is started with an explicit type_index extra. Every other position uses the
        // Intent from tapCell. The looper is then idled so that form setup posted during creation
        // has run before the caller looks at views.
        Intent intent = position == 3 ? new Intent(RuntimeEnvironment.getApplication(), GeneratorsActivity.class)
                .putExtra("type_index", 3) : GeneratorFragmentTest.tapCell(position);
        GeneratorsActivity activity = Robolectric.buildActivity(GeneratorsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** "id=text" types into a field, "#id" taps a view. */
    private static void fill(Activity activity, String... steps) {
        for (String step : steps) {
            // "#" is stripped from the whole step and the rest is split at the first "=" only, so
            // a value may itself hold "=". For example "input_1=a=b" gives the id "input_1" and
            // the value "a=b". A tap step such as "#selector_wep" yields just the id.
            String[] kv = step.replace("#", "").split("=", 2);
            View view = activity.findViewById(activity.getResources().getIdentifier(kv[0], "id", activity.getPackageName()));
            if (step.startsWith("#")) {
                // A field that is not a GeneratorEditText is assumed to be a MyEditText, so a step
                // that names any other view type fails with a ClassCastException.
                view.performClick();
            } else if (view instanceof GeneratorEditText) {
                ((GeneratorEditText) view).getEditText().setText(kv[1]);
            } else {
                ((MyEditText) view).setEditText(kv[1]);
            }
        }
        // A single idle after all steps lets work posted by the typing and taps run before the
        // caller checks the create button.
        ShadowLooper.idleMainLooper();
    }

    private static Intent create(Activity activity) {
        activity.findViewById(R.id.tv_create).performClick();
        ShadowLooper.idleMainLooper();
        // Null here means the tap started nothing, which is how a refused creation shows up in
        // invalidInputShowsTheFormToastAndAddsNothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * One case: grid position, expected payload, expected abstract text, then the fill steps.
     */
    private static Object[] c(int position, String payload, String abstractText, String... steps) {
        return new Object[]{position, payload, abstractText, steps};
    }

    @Test
    public void everyFormShowsItsPayloadAndStoresOneRow() throws Exception {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(null, "clip \n\n text"));
        // The MECARD case expects BDAY to be the current date in yyyyMMdd form, so its expected
        // payload has to be built when the test runs.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // Several positions have more than one case, one per selector. A trailing step that is
        // left blank drops its field from the payload: the second vCard has no TEL or EMAIL line.
        // The abstract collapses whitespace, so "clip \n\n text" becomes "clip text". Position 13
        // reuses the instagram_name field id.
        Object[][] cases = {
                c(0, "clip \n\n text", "clip text"),
                c(1, "https://example.com", "https://example.com", "input_1=https://example.com"),
                c(2, "WIFI:T:WPA;S:Home;P:pw;", "Home", "wifi_ssid=Home", "wifi_password=pw"),
                c(2, "WIFI:T:WEP;S:Home;P:pw;", "Home", "#selector_wep", "wifi_ssid=Home", "wifi_password=pw"),
                c(2, "WIFI:T:NONE;S:Cafe;P:;", "Cafe", "#selector_none", "wifi_ssid=Cafe"),
                c(3, "clip \n\n text", "clip text", "#clipboard_layout"),
                c(4, "BEGIN:VCARD\nVERSION:3.0\nN:Ann\nTEL:123\nEMAIL:a@b.co\nEND:VCARD", "Ann",
                        "input_1=Ann", "input_2=123", "input_3=a@b.co"),
                c(4, "BEGIN:VCARD\nVERSION:3.0\nN:Ann\nEND:VCARD", "Ann", "input_1=Ann"),
                c(5, "+1 555", "+1 555", "input_1=+1 555"),
                c(6, "MATMSG:TO:a@b.co;SUB:Hi;BODY:Body;;", "a@b.co", "input_1=a@b.co", "input_2=Hi", "input_3=Body"),
                c(7, "smsto:123:hi", "123", "input_1=123", "input_2=hi"),
                c(8, "https://www.paypal.me/joe", "joe", "input_1=joe"),
                c(9, "instagram://user?username=joe", "joe", "instagram_name=joe"),
                c(10, "fb://profile/joe", "joe", "facebook_id=joe"),
                c(10, "https://fb.com/joe", "https://fb.com/joe", "#selector_url", "facebook_id=https://fb.com/joe"),
                c(11, "555", "555", "input_1=555"),
                c(12, "https://youtu.be/abc", "https://youtu.be/abc", "youtube_input=https://youtu.be/abc"),
                c(12, "https://www.youtube.com/watch?v=abc", "abc", "#selector_video_id", "youtube_input=abc"),
                c(12, "https://www.youtube.com/channel/abc", "abc", "#selector_channel_id", "youtube_input=abc"),
                c(13, "twitter://user?screen_name=joe", "joe", "instagram_name=joe"),
                c(14, "spotify:search:A;B", "A;B", "input_1=A", "input_2=B"),
                c(15, "777", "777", "input_1=777"),
                c(16, "MECARD:\nN:Ann;\nTEL:1;\nEMAIL:;\nADR:;\nBDAY:" + today + ";\nORG:;\nNOTE:a b;\n;", "Ann",
                        "mycard_note=a b", "mycard_name=Ann", "mycard_telephone=1"),
        };
        for (Object[] test : cases) {
            int position = (Integer) test[0];
            String[] steps = (String[]) test[3];
            GeneratorsActivity activity = open(position);
            View createButton = activity.findViewById(R.id.tv_create);
            // Only position 0 is expected to have create enabled before any input, since it takes
            // the clipboard text with no steps. The message names the position that failed.
            assertEquals("position " + position, position == 0, createButton.isEnabled());
            fill(activity, steps);
            assertTrue(createButton.isEnabled());
            // The count is taken per case, so each create must add exactly one row, whatever
            // earlier cases stored.
            int before = DBManager.getInstance().queryCreateHistory().size();
            Intent intent = create(activity);
            assertEquals(test[1], EncodeActivityTest.decodeShownCode(intent));
            List<CreateHistoryBean> rows = DBManager.getInstance().queryCreateHistory();
            assertEquals(before + 1, rows.size());
            // The stored type must equal the name of the GeneratorTypes entry for the same
            // position.
            assertEquals(GeneratorTypes.typeFromIndex(position).toString(), rows.get(0).getType());
            assertEquals(test[1], rows.get(0).getContent());
            // For example, the WiFi rows store just the SSID ("Home") and the Spotify row stores
            // "A;B".
            assertEquals(test[2], rows.get(0).getAbstractData());
        }
    }

    @Test
    public void rebuiltScreenKeepsOneFormThatStillEnablesCreate() throws Exception {
        // The form is rebuilt through recreate. The count below then demands a single
        // BaseGeneratorFragment, so a restored form and a newly added one must not both be
        // present.
        ActivityController<GeneratorsActivity> controller =
                Robolectric.buildActivity(GeneratorsActivity.class, GeneratorFragmentTest.tapCell(1)).setup();
        controller.recreate();
        GeneratorsActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(form -> form instanceof BaseGeneratorFragment).count());
        // Typing into the form after the rebuild must still enable create and reach the payload,
        // so the visible form has to be the one the activity listens to.
        fill(activity, "input_1=https://example.com");
        assertTrue(activity.findViewById(R.id.tv_create).isEnabled());
        assertEquals("https://example.com", EncodeActivityTest.decodeShownCode(create(activity)));
    }

    @Test
    public void invalidInputShowsTheFormToastAndAddsNothing() {
        // Each case is a position, the expected toast string resource and the steps. Position 17
        // shows that a whitespace-only title counts as empty; positions 3 and 13 get no input at
        // all.
        Object[][] cases = {
                {6, R.string.mail_input_empty, new String[]{"input_2=Hi"}},
                {6, R.string.email_input_error_hint, new String[]{"input_1=ann@"}},
                {2, R.string.wifi_input_empty, new String[]{"wifi_ssid=Home"}},
                {4, R.string.enter_content_one, new String[]{"input_2=123"}},
                {16, R.string.name_input_empty, new String[]{"mycard_telephone=1"}},
                {17, R.string.text_input_empty, new String[]{"calendar_title= \n "}},
                {3, R.string.text_input_empty, new String[]{}},
                {13, R.string.enter_content, new String[]{}},
        };
        // One count taken before all cases must be unchanged afterwards, so no refused case may
        // store a row.
        int rows = DBManager.getInstance().queryCreateHistory().size();
        for (Object[] test : cases) {
            GeneratorsActivity activity = open((Integer) test[0]);
            fill(activity, (String[]) test[2]);
            assertNull(create(activity));
            assertEquals(activity.getString((Integer) test[1]), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(rows, DBManager.getInstance().queryCreateHistory().size());
    }

    @Test
    public void contactIconAsksForThePermissionThenFillsThePickedContact() {
        // FakeContacts is registered under the contacts authority so that the activity's contact
        // queries reach it instead of a real provider.
        Robolectric.buildContentProvider(FakeContacts.class).create(ContactsContract.AUTHORITY);
        // Each row is a position, then the ids of the name, phone and email fields to be filled
        // from the picked contact.
        String[][] fields = {{"4", "input_1", "input_2", "input_3"}, {"16", "mycard_name", "mycard_telephone", "mycard_email"}};
        for (String[] form : fields) {
            // Denying first makes tapping the add icon show the explanation dialog before any
            // permission request.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
            GeneratorsActivity activity = open(Integer.parseInt(form[0]));
            activity.findViewById(R.id.add).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Walks the dialog content to the last child of the last child of its first view and
            // clicks it. This relies on that layout's nesting, not on an id.
            ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            buttons = (ViewGroup) buttons.getChildAt(buttons.getChildCount() - 1);
            buttons.getChildAt(buttons.getChildCount() - 1).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
            // The grant is delivered with the recorded request code, so the activity matches it to
            // its own request and then starts the contact picker.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
            Intent pick = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
            // The picked URI ends in contact id 7, which FakeContacts answers with the name; the
            // phone and email lookups are then matched on "7" as the first selection argument.
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
            String[] expected = {"Ann Lee", "555 0100", "ann@example.com"};
            for (int i = 0; i < 3; i++) {
                assertEquals(expected[i], ((GeneratorEditText) activity.findViewById(
                        activity.getResources().getIdentifier(form[i + 1], "id", activity.getPackageName()))).getText());
            }
        }
    }

    @Test
    public void calendarKeepsEndAfterStartAndAllDaySwitchesToDates() throws Exception {
        GeneratorsActivity activity = open(17);
        TextView start = activity.findViewById(R.id.start);
        TextView end = activity.findViewById(R.id.end);
        // The default start shows MM-dd HH:mm with minutes of 00 or 30, and the default end is one
        // hour later.
        assertTrue(start.getText().toString().matches("\\d\\d-\\d\\d \\d\\d:[03]0"));
        assertEquals(shift(start, 1), end.getText().toString());

        // DatePicker months are zero-based, so 4 is May and the start shows "05-11".
        pickDate(activity, R.id.start_layout, 2030, 4, 11);
        assertTrue(start.getText().toString().startsWith("05-11 "));
        assertEquals(shift(start, 1), end.getText().toString());
        // Moving the end to May 1, before the May 11 start, must pull the start back to one hour
        // before the new end.
        pickDate(activity, R.id.end_layout, 2030, 4, 1);
        assertTrue(end.getText().toString().startsWith("05-01 "));
        assertEquals(shift(end, -1), start.getText().toString());

        fill(activity, "calendar_title=Party", "description=Bring\n  cake");
        // DTSTART may fall in April or in May 2030. For example, an end of "05-01 00:30" puts the
        // start at "04-30 23:30". The description's newline and spaces collapse to one space, and
        // an unfilled location stays empty.
        assertTrue(decodeCreated(activity).matches("BEGIN:VEVENT\nSUMMARY:Party\nLOCATION:\nDTSTART:20300[45]\\d\\dT\\d{6}\n"
                + "DTEND:20300501T\\d{6}\nDESCRIPTION:Bring cake\nEND:VEVENT"));

        // In all-day mode the end shows only MM-dd and DTEND carries only the date.
        fill(activity, "#all_day");
        assertEquals("05-01", end.getText().toString());
        assertTrue(decodeCreated(activity).contains("\nDTEND:20300501\nDESCRIPTION:"));
        // After a date is confirmed in all-day mode, no time picker may follow.
        activity.findViewById(R.id.start_layout).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
    }

    /**
     * The month is zero-based as in DatePicker. The following time picker is dismissed, not
     * confirmed, so the row keeps its time.
     */
    private static void pickDate(Activity activity, int rowId, int year, int month, int day) {
        activity.findViewById(rowId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // timed mode follows with the time picker; keep the time
        assertTrue(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
    }

    private static String shift(TextView time, int hours) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        // The text has no year, so parsing uses 1970; that still rolls days correctly. For example
        // "05-01 00:30" shifted by -1 hour gives "04-30 23:30".
        return format.format(new Date(format.parse(time.getText().toString()).getTime() + hours * 3600000L));
    }

    private static String decodeCreated(Activity activity) throws Exception {
        return EncodeActivityTest.decodeShownCode(create(activity));
    }

    public static class FakeContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Row values must match the projection's width, so the test relies on the activity
            // asking for two columns for the contact URI and one for the phone and email lookups.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().startsWith("/contacts/7")) {
                cursor.addRow(new Object[]{"7", "Ann Lee"});
            } else if ("7".equals(args[0])) {
                cursor.addRow(new Object[]{uri.getPath().contains("phones") ? "555 0100" : "ann@example.com"});
            }
            return cursor;
        }

        /**
         * The other overrides are required by ContentProvider and return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
