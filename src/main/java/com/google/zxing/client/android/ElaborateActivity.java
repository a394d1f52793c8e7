/*
 * Shows the details of one scanned code stored in history. onCreate inflates the layout, initView
 * looks up the display widgets, and initEvent loads the HistoryItem whose timestamp arrives in the
 * "time" extra. initEvent then builds a ResultHandler for that item's Result and calls
 * handleDecodeInternally. That method fills the image, format, type, time and content views, may
 * start supplemental retrieval, and wires up to four action buttons plus the copy buttons from the
 * handler. The image comes from a Parcelable "barcode" extra when "inteTye" is "capture", and
 * otherwise from the history item's stored image file.
 */
package com.google.zxing.client.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.client.android.clipboard.ClipboardInterface;
import com.google.zxing.client.android.history.HistoryItem;
import com.google.zxing.client.android.history.DBManager;
import com.google.zxing.client.android.result.ResultButtonListener;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.google.zxing.client.android.result.supplement.SupplementalInfoRetriever;
import com.google.zxing.client.android.util.FileUtil;
import com.prisario.barcodescan.activity.base.BaseActivity;
import com.lb.library.AndroidUtil;
import com.lb.library.ToastUtil;

import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;

import tool.qr.scanner.barcode.scanner.R;

public class ElaborateActivity extends BaseActivity {
    private String intentType;
    private Result result;
    private ResultHandler resultHandler;
    private Boolean copyToClipboard;
    /**
     * Null when no image was passed or found; handleDecodeInternally then shows the bundled
     * item_image drawable instead.
     */
    private Bitmap barcode;

    private View showView;
    private ImageView barcodeImageView;
    private TextView formatTextView;
    private TextView typeTextView;
    private TextView timeTextView;
    private TextView contentsTextView;
    private TextView supplementTextView;
    private ViewGroup buttonView;

    private static final Collection<ResultMetadataType> DISPLAYABLE_METADATA_TYPES =
            EnumSet.of(ResultMetadataType.ISSUE_NUMBER,
                    ResultMetadataType.SUGGESTED_PRICE,
                    ResultMetadataType.ERROR_CORRECTION_LEVEL,
                    ResultMetadataType.POSSIBLE_COUNTRY);

    /**
     * Needs initView and initEvent to have set the views, result and resultHandler first. Every
     * field it reads is dereferenced without a null check.
     */
    private void handleDecodeInternally() {
        CharSequence displayContents = resultHandler.getDisplayContents();
        if(barcode == null){
            barcodeImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.item_image));
        }else{
            barcodeImageView.setImageBitmap(barcode);
        }
        formatTextView.setText(result.getBarcodeFormat().toString());
        // Maps the handler's parsed type to a localized label; TEXT and any type not listed here
        // share the text label.
        switch (resultHandler.getType()) {
            case ADDRESSBOOK:
                typeTextView.setText(getString(R.string.main_generator_contacts));
                break;
            case EMAIL_ADDRESS:
                typeTextView.setText(getString(R.string.main_generator_email));
                break;
            case PRODUCT:
                typeTextView.setText(getString(R.string.barcode));
                break;
            case URI:
                typeTextView.setText(getString(R.string.main_generator_website));
                break;
            case GEO:
                typeTextView.setText(getString(R.string.main_generator_geo));
                break;
            case TEL:
                typeTextView.setText(getString(R.string.main_generator_tel));
                break;
            case SMS:
                typeTextView.setText(getString(R.string.main_generator_sms));
                break;
            case CALENDAR:
                typeTextView.setText(getString(R.string.main_generator_calendar));
                break;
            case WIFI:
                typeTextView.setText(getString(R.string.main_generator_wifi));
                break;
            case VIN:
                typeTextView.setText(getString(R.string.main_generator_vin));
                break;
            case TEXT:
            default:
                typeTextView.setText(getString(R.string.main_generator_text));
                break;
        }
        // Short date and short time in the default locale, built from the Result's millisecond
        // timestamp.
        DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        timeTextView.setText(formatter.format(new Date(result.getTimestamp())));

        String resultStr = resultHandler.getResult().getDisplayResult();
        String[] lines = resultStr.split("\n");
        // Example: a display result "Home\nWPA\nsecret" is shown as "SSID: Home\nSecurity:
        // WPA\nPassword: secret"; every other type shows the handler's display contents unchanged.
        if("WIFI".equals(resultHandler.getType().toString())){
            if(lines==null || lines.length==0){
                contentsTextView.setText(resultStr);
            }else{
                String wifiResult = "SSID: " + lines[0] +"\nSecurity: " + lines[1] + "\nPassword: " + lines[2];
                contentsTextView.setText(wifiResult);
            }
        }else{
            contentsTextView.setText(displayContents);
        }

        // Cleared first so that text or a click handler left by an earlier retrieval does not
        // remain if retrieval is skipped.
        supplementTextView.setText("");
        supplementTextView.setOnClickListener(null);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Retrieval is on by default; only an explicit false stored under
        // "preferences_supplemental" turns it off.
        if (prefs.getBoolean("preferences_supplemental", true)) {
            SupplementalInfoRetriever.maybeInvokeRetrieval(supplementTextView,
                    resultHandler.getResult(),
                    DBManager.getInstance(),
                    this);
        }
        Button btnCopy = findViewById(R.id.text_copy);
        Button copyPassword = findViewById(R.id.text_copy_password);
        int buttonCount = resultHandler.getButtonCount();
        // Wire up the button clicks
        buttonView.requestFocus();
        // buttonView must alternate button and divider children, so slot x is child 2x and its
        // divider is child 2x+1, spanning children 0 to 7. Example: with buttonCount 2, buttons 0
        // and 1 show and only divider 0 is made visible, because no button follows button 1; slots
        // 2 and 3 are hidden along with their dividers.
        for (int x = 0; x < 4; x++) {
            TextView button = (TextView) buttonView.getChildAt(x*2);
            View divider = buttonView.getChildAt(x*2 + 1);
            if (x < buttonCount) {
                button.setVisibility(View.VISIBLE);
                if (buttonCount > x+1){
                    divider.setVisibility(View.VISIBLE);
                }
                button.setText(resultHandler.getButtonText(x));
                // The listener is given the slot index, so a click runs the handler's action
                // number x.
                button.setOnClickListener(new ResultButtonListener(resultHandler, x));
            } else {
                button.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
        }
        // The copy buttons are shown only when the handler offers at least one action.
        if(buttonCount > 0){
            btnCopy.setVisibility(View.VISIBLE);
            boolean isWifi = false;
            String btnCopyStr = null;
            // URI copies as a link; WIFI also reveals a second button for the password and
            // relabels the first for the network name; every other type copies the plain text.
            switch (resultHandler.getType()){
                case URI:
                    btnCopyStr = getString(R.string.copy_link);
                    isWifi = false;
                    break;
                case WIFI:
                    copyPassword.setVisibility(View.VISIBLE);
                    copyPassword.setText(getBaseContext().getString(R.string.copy_password));
                    btnCopyStr = getBaseContext().getString(R.string.copy_name);
                    isWifi = true;
                    break;
                case GEO:
                case TEL:
                case PRODUCT:
                case CALENDAR:
                case ADDRESSBOOK:
                case EMAIL_ADDRESS:
                case SMS:
                case TEXT:
                default:
                    btnCopyStr = getString(R.string.copy_text);
                    isWifi = false;
                    break;

            }
            btnCopy.setText(btnCopyStr);

            // Copied into a final local so that the anonymous listeners below can capture it.
            final boolean wifi = isWifi;
            btnCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = null;
                    if(wifi && lines != null && lines.length != 0){
                        text = lines[0];
                    }else{
                        text = resultHandler.getResult().getDisplayResult();
                    }
                    ClipboardInterface.setText(text, getBaseContext());
                    ToastUtil.showToast(getBaseContext(), getBaseContext().getString(R.string.copied));
                }
            });
            copyPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = null;
                    if(wifi && lines != null && lines.length != 0){
                        text = lines[2];
                    }else{
                        text = resultHandler.getResult().getDisplayResult();
                    }
                    ClipboardInterface.setText(text, getBaseContext());
                    ToastUtil.showToast(getBaseContext(), getBaseContext().getString(R.string.copied));
                }
            });
        }

        // When "preferences_auto_open_web" is set (it is off by default), the handler's default
        // action runs at once without a tap.
        if (resultHandler.getDefaultButtonID() != null &&
                prefs.getBoolean("preferences_auto_open_web", false)) {
            resultHandler.handleButtonPress(resultHandler.getDefaultButtonID());
        }

    }

    private void initEvent() {
        // Rebuilds the Result from the history database using the "time" extra; if the extra is
        // missing, 0 is passed to buildHistoryItem as is.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        long timestamp = intent.getLongExtra("time", 0);

        HistoryItem historyItem = DBManager.getInstance().buildHistoryItem(timestamp);
        result = historyItem.getResult();
        resultHandler = ResultHandlerFactory.makeResultHandler(this, result);

        // The "inteTye" extra must be present, because equals is called on its value directly.
        intentType = intent.getStringExtra("inteTye");
        if (intentType.equals("capture")) {
            // On the capture path the image arrives as a Parcelable Bitmap extra, and
            // copyToClipboard is read from the extras.
            barcode = intent.getParcelableExtra("barcode");
            copyToClipboard = extras.getBoolean("copyToClipboard");

        } else {//history
            // From history, the stored image is loaded through FileUtil.convertToBitmap with
            // arguments 120 and 120, but only if the file exists; otherwise barcode stays null and
            // the placeholder is shown.
            if(FileUtil.isExist(historyItem.getImagePath())){
                barcode = FileUtil.convertToBitmap(historyItem.getImagePath(),120,120);

            }
            copyToClipboard = true;
        }
        handleDecodeInternally();

    }
    //调用界面元素内容
    private void initView(){

        // Every lookup goes through show_result_layout, so that container must hold each of these
        // ids.
        showView = findViewById(R.id.show_result_layout);
        barcodeImageView = showView.findViewById(R.id.barcode_image_view);
        formatTextView = showView.findViewById(R.id.format_text_view);
        typeTextView =showView.findViewById(R.id.type_text_view);
        timeTextView = showView.findViewById(R.id.time_text_view);
        contentsTextView = showView.findViewById(R.id.contents_text_view);
        supplementTextView = showView.findViewById(R.id.contents_supplement_text_view);
        buttonView = showView.findViewById(R.id.result_button_view);
    }
    /**
     * Has the public void (View) signature that an android:onClick layout attribute needs; it
     * closes the screen through AndroidUtil.end.
     */
    public void eOnClick(View view) {
        AndroidUtil.end(this);
    }

    /**
     * The order matters. The content view must exist before initView, and initView must fill the
     * fields before initEvent displays the result.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elaborate);
        setActionBarHeight();
        initView();
        initEvent();
    }
}
