/*
 * Lets the user fill one to three text fields for a chosen kind of content and join them into one
 * string. It sends that string to the app's own encode screen to be drawn as a QR code and saves a
 * history record at the same time. The kind is an index read from the launching intent in
 * onCreate. setView uses that index to choose which rows, hints, input types and selector buttons
 * appear, and onClick uses the same index, plus the highlighted selector position, to build the
 * string. Contact and phone pickers fill the fields once READ_CONTACTS is granted, and a popup of
 * saved Wi-Fi names can fill the network field.
 */
package com.google.zxing.client.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.clipboard.ClipboardInterface;
import com.google.zxing.client.android.history.entity.CreateHistoryBean;
import com.google.zxing.client.android.fragment.GeneratorFragment;
import com.google.zxing.client.android.history.DBManager;
import com.google.zxing.client.android.util.PermissionUtil;
import com.prisario.barcodescan.activity.base.BaseActivity;
import com.prisario.barcodescan.activity.generators.GeneratorUtils;
import com.prisario.barcodescan.view.WifiNamePopup;
import com.lb.library.AndroidUtil;
import com.lb.library.ToastUtil;
import com.lb.library.KeyboardUtil;
import com.lb.library.permission.PermissionManager;
import com.lb.library.permission.PermissionRequest;

import java.util.ArrayList;
import java.util.List;

import tool.qr.scanner.barcode.scanner.R;

public class GeneratorsActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Set once the contact picker has been opened from a permission grant; onPermissionsGranted
     * reads it so the picker is not launched a second time.
     */
    public boolean contactPickerOpened;
    /**
     * Position in GeneratorFragment's TYPES, LABEL and ICON arrays and in LABEL_TIPS. It picks
     * both the form layout in setView and the string format in onClick, so one number must mean
     * the same kind in every one of them.
     */
    private int mTypeIndex;
    private TextView mTypeText;
    private ImageView mChooseWifi;
    private WifiNamePopup mWifiPopup;
    private TextView mTypeName1;
    private EditText mTypeContent1;
    private View mClipboardLayout;
    private TextView mClipboardText;
    private TextView mTypeCount1;
    private TextView mTypeName2;
    private EditText mTypeContent2;
    private TextView mTypeCount2;
    private TextView mTypeName3;
    private EditText mTypeContent3;
    private TextView mTypeCount3;
    private View mHelpView;
    private View mAddIcon;
    private AppCompatImageView mPasswordIcon;
    /**
     * Saved Wi-Fi network names collected in initData. The popup is built from this list, and
     * onDismiss reads back the chosen entry by its position in it.
     */
    private ArrayList<String> mData;
    private View mTypeSelectorLayout;
    private TextView mTypeSelector1;
    private TextView mTypeSelector2;
    private TextView mTypeSelector3;
    /**
     * Index of the highlighted selector button, 0 to 2. It stays 0 for types without selectors,
     * and onClick reads it only for the Wi-Fi, 9, 10, 12 and 13 types, which all set up selectors.
     */
    private int mCurrentSelectorPosition;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult;
     * REQUEST_FINISH is the code used for the encode screen.
     */
    private static final int REQUEST_PICK_CONTACT = 1;
    private static final int REQUEST_PICK_TELEPHONE = 2;
    public static final int REQUEST_FINISH = 3;

    /**
     * Label for field one, per type index, read in setView with mTypeIndex; the order of entries
     * must follow the type indices used throughout this class.
     */
    public static int[] LABEL_TIPS = new int[] {
            R.string.main_tip_clipboard,  R.string.main_tip_url,
            R.string.main_tip_ssid,
            R.string.main_tip_text,
            R.string.main_tip_name,
            R.string.main_tip_phone,
            R.string.main_tip_email,
            R.string.main_tip_recipient_phone,
            R.string.main_tip_paypal,
            R.string.main_tip_username,
            R.string.main_tip_facebook,
            R.string.main_tip_phone,
            R.string.main_tip_whatsapp,
            R.string.main_tip_username,
            R.string.main_tip_artist,
            R.string.main_tip_phone
    };
    /**
     * The only permission requested; it guards both contact pickers that requestContact can
     * launch.
     */
    private static final String[] PERMISSIONS = new String[]{Manifest.permission.READ_CONTACTS};
    /**
     * Request code shared by the runtime permission request and by the settings dialog shown after
     * a denial.
     */
    public static final int REQUEST_PERMISSION = 12306;

    @Override
    public void setActionBarHeight(View view) {
        super.setActionBarHeight(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to index 3, the same value used when there is no intent
            // at all.
            mTypeIndex = intent.getIntExtra("type_index", 3);
        } else {
            mTypeIndex = 3;
        }
        // The helper runs only on a fresh start, not when the activity is recreated from saved
        // state.
        if (savedInstanceState == null) {
            com.prisario.barcodescan.helper.ActivityHelper.onActivityCreate(this,null);
        }
        // The layout must be set before initView looks up its views. initView ends by calling
        // setView, so every view field is bound before any type-specific setup touches it.
        // initData only fills mData, which nothing reads until the spinner button is tapped.
        setContentView(R.layout.activity_generator);
        setActionBarHeight();
        initView();
        initData();
    }

    public void initData() {
        // Starts a new list on each call, so calling again never duplicates entries.
        mData = new ArrayList<>();
        // Saved networks are listed only when Wi-Fi is enabled. Otherwise mData stays empty and the
        // spinner button shows a message instead of a list.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wifiManager != null) {
            int wifiState = wifiManager.getWifiState();
            if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                @SuppressLint("MissingPermission") List<WifiConfiguration> infos = wifiManager.getConfiguredNetworks();
                // Each configured network adds one name, in the order the manager returns them;
                // for example, a stored SSID of "\"Home\"" is listed as Home.
                for (WifiConfiguration info : infos) {
                    // strip the surrounding quotes from the SSID
                    mData.add(info.SSID.subSequence(1, info.SSID.length() - 1).toString());
                }
            }
        }
    }

    /**
     * Binds every view the form uses and wires the click listeners and character counters. It ends
     * by calling setView, which relies on all these fields already being set.
     */
    public void initView() {
        mTypeText = findViewById(R.id.activity_generator_type);
        mChooseWifi = findViewById(R.id.activity_generator_spinner);
        mChooseWifi.setOnClickListener(this);
        ImageView typeLogo = findViewById(R.id.activity_generator_logo);
        mHelpView = findViewById(R.id.help_view);
        // The logo drawable is chosen with the same type index as the labels.
        typeLogo.setBackground(getResources().getDrawable(GeneratorFragment.ICON[mTypeIndex]));
        mTypeName1 = findViewById(R.id.activity_generator_type_name);
        mTypeContent1 = findViewById(R.id.activity_generator_type_content);

        mClipboardLayout = findViewById(R.id.clipboard_layout);
        mClipboardLayout.setOnClickListener(this);
        mClipboardText = findViewById(R.id.clipboard_text);
        mTypeCount1 = findViewById(R.id.activity_generator_type_content_count);
        mAddIcon = findViewById(R.id.generator_add);
        mAddIcon.setOnClickListener(this);
        mPasswordIcon = findViewById(R.id.psw_icon);
        mPasswordIcon.setOnClickListener(this);

        mTypeName2 = findViewById(R.id.activity_generator_type_one_name);
        mTypeContent2 = findViewById(R.id.activity_generator_type_one_content);
        mTypeCount2 = findViewById(R.id.activity_generator_type_one_content_count);

        mTypeName3 = findViewById(R.id.activity_generator_two_type_name);
        mTypeContent3 = findViewById(R.id.activity_generator_two_type_content);
        mTypeCount3 = findViewById(R.id.activity_generator_type_two_content_count);

        mTypeSelectorLayout = findViewById(R.id.type_selector_layout);
        mTypeSelector1 = findViewById(R.id.type_selector_1);
        mTypeSelector2 = findViewById(R.id.type_selector_2);
        mTypeSelector3 = findViewById(R.id.type_selector_3);
        mTypeSelector1.setOnClickListener(this);
        mTypeSelector2.setOnClickListener(this);
        mTypeSelector3.setOnClickListener(this);

        Toolbar toolbar = findViewById(R.id.share_toolbar);
        // The navigation icon leaves through AndroidUtil.end instead of the create path, so no
        // history entry is written.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtil.end(GeneratorsActivity.this);
            }
        });
        findViewById(R.id.share_title_create).setOnClickListener(this);


        // Each field has its own counter beside it, blank while the field is empty; for example,
        // typing "abc" sets the counter to 3.
        mTypeContent1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The type is matched by its name in TYPES, not by index. For that type the
                // clipboard suggestion shows only while field one is empty and hides as soon as
                // anything is typed.
                if ("Text".equals(GeneratorFragment.TYPES[mTypeIndex])) {
                    mClipboardLayout.setVisibility(s.toString().length() == 0 ? View.VISIBLE : View.GONE);
                }
                mTypeCount1.setText(s.toString().length() == 0? "" : String.valueOf(s.toString().length()));
            }
        });

        mTypeContent2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mTypeCount2.setText(s.toString().length() == 0 ? "" : String.valueOf(s.toString().length()));
            }
        });

        mTypeContent3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mTypeCount3.setText(s.toString().length() == 0? "" : String.valueOf(s.toString().length()));
            }
        });

        setView();

    }

    /**
     * Returns true only when READ_CONTACTS is already held. Otherwise it starts the request with
     * an explanatory dialog and returns false, and the picker opens later from
     * onPermissionsGranted instead of from the click.
     */
    private boolean initPermissions() {
        if (!PermissionManager.hasPermissions(this,PERMISSIONS)) {
            PermissionRequest.Builder builder = new PermissionRequest.Builder(this, REQUEST_PERMISSION, PERMISSIONS);
            com.lb.library.dialog.CommonDialog.MaterialParams params = PermissionUtil.getCommonMaterialParams(this);
            params.message = getResources().getString(R.string.permissions_contact_tip);
            builder.setParams(params);
            PermissionManager.requestPermissions(builder.build());
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String phone;
        switch (requestCode) {
           case REQUEST_PICK_CONTACT:
                if (resultCode != RESULT_OK) {
                    return;
                }
                if (data == null || data.getData() == null) {
                    ToastUtil.showToast(this, R.string.select_email_is_null_tips);
                    return;
                }
                // readContact is read as name, phone and email at indices 0, 1 and 2, matching the
                // three rows setView lays out for type 4.
                final String[] contactFields = com.prisario.barcodescan.util.ContactUtils.readContact(this, data.getData());
                // A contact without a name is rejected as a whole, and all fields keep their
                // earlier values.
                if (TextUtils.isEmpty(contactFields[0])) {
                    ToastUtil.showToast(this, R.string.select_email_is_null_tips);
                    return;
                }
                mTypeContent1.setText(contactFields[0]);
                mTypeContent1.setSelection(contactFields[0].length());
                // An empty phone or email clears its row instead of keeping an earlier value, so
                // the form always reflects the last contact picked. The cursor goes to the end of
                // each filled row so further typing appends.
                if (TextUtils.isEmpty(contactFields[1])) {
                    mTypeContent2.setText("");
                } else {
                    mTypeContent2.setText(contactFields[1]);
                    mTypeContent2.setSelection(contactFields[1].length());
                }
               if (TextUtils.isEmpty(contactFields[2])) {
                   mTypeContent3.setText("");
               } else {
                   mTypeContent3.setText(contactFields[2]);
                   mTypeContent3.setSelection(contactFields[2].length());
               }
                break;
            case REQUEST_PICK_TELEPHONE:
                if (resultCode != RESULT_OK) {
                    return;
                }
                if (data == null || data.getData() == null) {
                    ToastUtil.showToast(this, R.string.select_email_is_null_tips);
                    return;
                }
                phone = com.prisario.barcodescan.util.ContactUtils.readPhone(this, data.getData());
                // An empty phone result returns silently, without the toast shown for a missing
                // URI.
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                mTypeContent1.setText(phone);
                mTypeContent1.setSelection(phone.length());
                break;
            // The encode screen can close this activity too by returning RESULT_OK with key_finish
            // set to true; any other result leaves the form open for another code.
            case REQUEST_FINISH:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        if (data.getBooleanExtra("key_finish", false)) {
                            finish();
                        }
                    }
                }
                break;
            default:break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to PermissionManager together with this activity; the granted and denied
        // outcomes arrive through the two overrides below.
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The permission is checked again here because this callback is not taken as proof on its own.
     * The contactPickerOpened flag is set after the first picker launch and never cleared here, so
     * later grants in this activity don't reopen the picker.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        boolean hasRead = PermissionManager.hasPermissions(this, PERMISSIONS);
        if (hasRead) {
            if (!contactPickerOpened) {
                requestContact();
                contactPickerOpened = true;
            }
        } else {
            // A grant that does not actually give the permission is handled as a denial, so the
            // settings dialog appears.
            onPermissionsDenied(requestCode, perms);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        com.lb.library.dialog.CommonDialog.MaterialParams params = PermissionUtil.getCommonMaterialParams(this);
        params.message = getResources().getString(R.string.permissions_contact_msg);
        com.lb.library.permission.SettingsDialog.Builder builder = new com.lb.library.permission.SettingsDialog.Builder(this);
        builder.setParams(params);
        builder.setRequestCode(REQUEST_PERMISSION);
        builder.build().show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.generator_add:
                // With the permission already held, the picker opens at once; otherwise
                // initPermissions starts a request and the picker waits for the grant.
                if (initPermissions()) {
                    requestContact();
                }
                break;
            case R.id.share_title_create:
                // Each branch below either assigns content or returns early with a toast, so the
                // intent never carries null.
                String content = null;
                if (mTypeIndex == 2) {
                    // For Wi-Fi, field one is the SSID and field two the password, and the
                    // selector picks the security token.
                    String wifiSsId = mTypeContent1.getText().toString();
                    String wifiPsw = mTypeContent2.getText().toString();
                    if (TextUtils.isEmpty(wifiSsId) || TextUtils.isEmpty(wifiPsw)) {
                        Toast.makeText(this, R.string.wifi_input_empty, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String type = "";

                    // Positions map 0 to WPA, 1 to WEP and 2 to NONE. setView resets this type to
                    // position 0 through initSelectorLayout, and showSelectorLayout is only called
                    // with 0 to 2, so type is not left empty.
                    switch (mCurrentSelectorPosition) {
                        case 0:
                            type = "WPA";
                            break;
                        case 1:
                            type = "WEP";
                            break;
                        case 2:
                            type = "NONE";
                            break;
                    }
                    // Both fields are required even when NONE is chosen, and the field separators
                    // in values are escaped. For example, SSID "Home", password "pw" and position 0
                    // give "WIFI:T:WPA;S:Home;P:pw;".
                    content = "WIFI:" + "T:" + type + ";" + "S:" + GeneratorUtils.escapeWifi(wifiSsId) + ";" + "P:"
                            + GeneratorUtils.escapeWifi(wifiPsw) + ";";
                } else if (mTypeIndex == 4) {
                    String nameStr = mTypeContent1.getText().toString();
                    String phoneStr = mTypeContent2.getText().toString();
                    String emailStr = mTypeContent3.getText().toString();
                    if (TextUtils.isEmpty(nameStr)) {
                        Toast.makeText(this, R.string.enter_content_one, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(phoneStr)) {
                        Toast.makeText(this, R.string.enter_content_two, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(emailStr)) {
                        content = nameStr + "\n" + phoneStr;
                    } else {
                        StringBuilder builder = new StringBuilder();
                        builder.append(nameStr).append("\n").append(phoneStr).append("\n").append(emailStr);
                        content = builder.toString();
                    }
                } else if (mTypeIndex == 6) {
                    String emailStr = mTypeContent1.getText().toString();
                    String subStr = mTypeContent2.getText().toString();
                    String emailContentStr = mTypeContent3.getText().toString();
                    if (TextUtils.isEmpty(emailStr)) {
                        Toast.makeText(this, R.string.email_title, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    content = emailStr;
                    if (!TextUtils.isEmpty(subStr)) {
                        content = emailStr + "\n" + subStr;
                    }
                    if (!TextUtils.isEmpty(emailContentStr)) {
                        content = content + "\n" + emailContentStr;
                    }
                } else if (mTypeIndex == 7 || mTypeIndex == 14) {
                    // Types 7 and 14 both need two non-empty fields, joined by one newline; for
                    // example, "555" and "hello" give "555\nhello".
                    String content1 = mTypeContent1.getText().toString();
                    String content2 = mTypeContent2.getText().toString();
                    if (TextUtils.isEmpty(content1) || TextUtils.isEmpty(content2)) {
                        Toast.makeText(this, R.string.enter_content, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    content = content1 + "\n" + content2;
                } else {
                    // Every other type sends field one, after a non-empty check.
                    content = mTypeContent1.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(this, R.string.enter_content, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The prefixes for 13, 10 and 9 are added only at selector position 0; their
                    // URL position keeps the address as typed. For 12, position 0 (URL) keeps
                    // it, position 1 produces a watch URL and position 2 a channel URL.
                    if (mTypeIndex == 13 && mCurrentSelectorPosition == 0) {
                        content = "twitter://user?screen_name=" + content;
                    } else if (mTypeIndex == 10 && mCurrentSelectorPosition == 0) {
                        content = "fb://profile/" + content;
                    } else if (mTypeIndex == 9 && mCurrentSelectorPosition == 0) {
                        content = "instagram://user?username=" + content;
                    } else if (mTypeIndex == 12) {
                        if (mCurrentSelectorPosition == 1) {
                            content = "https://www.youtube.com/watch?v=" + content;
                        } else if (mCurrentSelectorPosition == 2) {
                            content = "https://www.youtube.com/channel/" + content;
                        }
                    }
                }
                // One timestamp is shared by the intent and the history record, so both describe
                // the same creation.
                long time = System.currentTimeMillis();
                // Uses an action string but is limited to this app's package, so only the app's
                // own encode screen receives the data.
                Intent intent = new Intent("com.google.zxing.client.android.ENCODE");
                intent.putExtra("ENCODE_TYPE", "TEXT_TYPE");
                intent.putExtra("ENCODE_DATA", content);
                intent.putExtra("ENCODE_FORMAT", BarcodeFormat.QR_CODE.toString());
                // The type index itself is sent as the title extra, not a label string.
                intent.putExtra("ENCODE_SHOW_TITLE", mTypeIndex);
                intent.putExtra("INTENT_FLAG_IS_HISTORY", false);
                intent.putExtra("INTENT_FLAG_TIME", time);
                intent.setPackage(this.getPackageName());
                // Started for a result so the REQUEST_FINISH case can close this screen when the
                // encoder asks.
                startActivityForResult(intent, REQUEST_FINISH);

                // The history entry is written right after the encode screen is launched, whatever
                // happens there. The type name doubles as the remark, and the favorite tag starts
                // at 0.
                CreateHistoryBean item = CreateHistoryBean.obtain();
                item.setType(GeneratorFragment.TYPES[mTypeIndex]);
                item.setContent(content);
                item.setDateTime(time);
                item.setRemarks(GeneratorFragment.TYPES[mTypeIndex]);
                item.setFavoriteTag(0);
                DBManager.getInstance().insertCreateHistory(item);
                break;
            case R.id.clipboard_layout:
                // Copies the preview text held in mClipboardText, not a fresh clipboard read, and
                // places the cursor at its end.
                mTypeContent1.setText(mClipboardText.getText());
                mTypeContent1.setSelection(mClipboardText.getText().length());
                break;
            case R.id.activity_generator_spinner:
                // With no saved networks, including when Wi-Fi was not enabled when initData ran,
                // a toast is shown instead of the popup.
                if (mData.size() == 0) {
                    ToastUtil.showToast(getApplicationContext(), R.string.no_wifi_connected);
                    return;
                }
                // Hides the keyboard, then builds a new popup sized to field one's current width
                // and anchored below it. A new popup is made on each tap, so mWifiPopup always
                // refers to the one last shown, which onDismiss reads.
                KeyboardUtil.hideKeyboard(mTypeContent1, GeneratorsActivity.this);
                mWifiPopup = new WifiNamePopup(GeneratorsActivity.this, mData, mTypeContent1.getWidth());
                mWifiPopup.setOnDismissListener(GeneratorsActivity.this);
                mWifiPopup.showAsDropDown(mTypeContent1);
                break;
            case R.id.psw_icon:
                // Flips the state kept in the icon's selected flag, which setPasswordVisibility
                // keeps in step.
                setPasswordVisibility(!mPasswordIcon.isSelected());
                break;
            case R.id.type_selector_1:
                // Each selector button records its position, and that position decides the label,
                // the hint and the prefix onClick applies.
                showSelectorLayout(0);
                break;
            case R.id.type_selector_2:
                showSelectorLayout(1);
                break;
            case R.id.type_selector_3:
                showSelectorLayout(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss() {
        if (mWifiPopup.getSelectedPosition() != -1) {
            mTypeContent1.setText(mData.get(mWifiPopup.getSelectedPosition()));
        }
    }

    /**
     * The variation constants overlap: VISIBLE_PASSWORD (0x90) already contains the PASSWORD bit
     * (0x80), so visible gives 0x91 and hidden gives 0x81. The cursor is moved back to the end
     * after the input type is set, and the icon's selected state is what the next tap flips.
     */
    public void setPasswordVisibility(boolean visible) {
        mTypeContent2.setInputType(InputType.TYPE_CLASS_TEXT | (visible ? (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        mTypeContent2.setSelection(mTypeContent2.getText().length());
        mPasswordIcon.setColorFilter(visible ? getResources().getColor(R.color.theme_color) : 0xff9b9b9b, PorterDuff.Mode.SRC_IN);
        mPasswordIcon.setSelected(visible);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sets up the form for mTypeIndex. Field one's label is set only when the index lies within
     * GeneratorFragment.LABEL. Each listed type then adds rows, hints, input types, extra buttons
     * or selectors, and an unlisted index keeps the single default row.
     */
    private void setView() {
        if (mTypeIndex >= 0 && mTypeIndex < GeneratorFragment.LABEL.length) {
            mTypeText.setText(GeneratorFragment.LABEL[mTypeIndex]);
            mTypeName1.setText(LABEL_TIPS[mTypeIndex]);
        }
        // mTypeIndex is a position in GeneratorFragment.TYPES
        switch (mTypeIndex) {
            case 4:
                showEditText(3);
                mHelpView.setVisibility(View.INVISIBLE);
                mAddIcon.setVisibility(View.VISIBLE);
                mTypeContent1.setHint(R.string.contacts_name_tips);
                mTypeName2.setText(getString(R.string.main_tip_phone));
                // Number-only input for the phone row; types 5, 7, 11 and 15 do the same for field
                // one.
                mTypeContent2.setInputType(InputType.TYPE_CLASS_NUMBER);
                mTypeContent2.setHint(R.string.contacts_name_phone_number);
                mTypeName3.setText(getString(R.string.main_tip_email));
                mTypeContent3.setHint(R.string.email_title);
                break;
            case 11:
            case 15:
                mTypeContent1.setHint(R.string.contacts_name_phone_number);
                mTypeContent1.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 6:
                showEditText(3);
                mTypeContent1.setHint(R.string.email_title);
                mTypeName2.setText(getString(R.string.subject));
                mTypeContent2.setHint(R.string.please_input_email_subject);
                mTypeName3.setText(getString(R.string.main_tip_email_content));
                mTypeContent3.setHint(R.string.email_content);
                break;
            case 7:
                showEditText(2);
                mTypeContent1.setHint(R.string.contacts_name_phone_number);
                mTypeContent2.setHint(R.string.sms_content);
                mTypeContent1.setInputType(InputType.TYPE_CLASS_NUMBER);
                mTypeName2.setText(getString(R.string.main_tip_sms_content));
                break;
            case 5:
                mAddIcon.setVisibility(View.VISIBLE);
                mTypeContent1.setHint(R.string.contacts_name_phone_number);
                mTypeContent1.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 1:
                mTypeContent1.setHint(R.string.url_tips);
                break;
            case 8:
                mTypeContent1.setHint(R.string.paypal_content);
                break;
            case 14:
                showEditText(2);
                mTypeContent1.setHint(R.string.spotify_name);
                mTypeContent2.setHint(R.string.spotify_content);
                mTypeName2.setText(getString(R.string.main_tip_song));
                break;
            case 2:
                showEditText(2);
                mChooseWifi.setVisibility(View.VISIBLE);
                findViewById(R.id.wifi_notices).setVisibility(View.VISIBLE);
                mTypeName2.setText(getString(R.string.main_tip_password));
                mTypeContent1.setHint(R.string.wifi_tips);
                mTypeContent2.setHint(R.string.wifi_content);
                mPasswordIcon.setVisibility(View.VISIBLE);
                // The Wi-Fi password starts visible, and this call also sets the icon's selected
                // state that the icon's click handler inverts.
                setPasswordVisibility(true);
                // Three security choices. The labels are display text only; onClick turns
                // positions 0, 1 and 2 into WPA, WEP and NONE.
                initSelectorLayout("WPA/WPA2", "WEB", "NONE");
                break;
            case 9:
            case 13:
                // Calls the Integer overload, which turns the resource ids into strings first.
                initSelectorLayout(R.string.username, R.string.url);
                break;
            case 10:
                initSelectorLayout(R.string.facebook_id, R.string.url);
                break;
            case 12:
                initSelectorLayout(R.string.url, R.string.video_id, R.string.channel_id);
                break;
            case 3:
                // Type 3 only offers the clipboard as a tappable preview; its text reaches field
                // one only when that preview is clicked.
                CharSequence text = ClipboardInterface.getText(this);
                if (text != null) {
                    mClipboardLayout.setVisibility(View.VISIBLE);
                    mClipboardText.setText(text);
                } else {
                    mClipboardLayout.setVisibility(View.GONE);
                }
                break;
            case 0:
                // Type 0 fills field one from the clipboard straight away; when the clipboard
                // gives null, only a toast appears.
                CharSequence textStr = ClipboardInterface.getText(this);
                if (textStr != null) {
                    String s = textStr.toString();
                    mTypeContent1.setText(s);
                    mTypeContent1.setSelection(s.length());
                    mTypeCount1.setText(s.length() == 0? "" : String.valueOf(s.length()));
                } else {
                    Toast.makeText(this, getString(R.string.no_content), Toast.LENGTH_SHORT).show();
                }
                break;
            default:break;
        }

        // Counters are cleared for every type except 0, whose field one was just filled from the
        // clipboard and whose count must stay.
        if (mTypeIndex != 0) {
            mTypeCount1.setText("");
            mTypeCount3.setText("");
            mTypeCount2.setText("");
        }
    }

    /**
     * Reveals rows cumulatively: 2 shows row two, 3 shows rows two and three, and anything below 2
     * changes nothing. It never hides a row, so a row stays shown once revealed.
     */
    private void showEditText(int rowCount) {
        if (rowCount >= 2) {
            mTypeName2.setVisibility(View.VISIBLE);
            mTypeContent2.setVisibility(View.VISIBLE);
            mTypeCount2.setVisibility(View.VISIBLE);
            if (rowCount >= 3) {
                mTypeName3.setVisibility(View.VISIBLE);
                mTypeContent3.setVisibility(View.VISIBLE);
                mTypeCount3.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores the position first, because setEditTextLabelAndHint reads it. It then styles the
     * chosen button as selected and the other two as normal. A position outside 0 to 2 would be
     * stored but change no styling.
     */
    private void showSelectorLayout(int type) {
        mCurrentSelectorPosition = type;
        setEditTextLabelAndHint();
        if (mCurrentSelectorPosition == 0) {
            mTypeSelector1.setBackgroundResource(R.drawable.shape_share_activity_item_selected);
            mTypeSelector1.setTextColor(Color.WHITE);
            mTypeSelector2.setBackgroundResource(R.drawable.shape_share_activity_item_normal);
            mTypeSelector2.setTextColor(ContextCompat.getColor(this, R.color.share_item_text_color));
            mTypeSelector3.setBackgroundResource(R.drawable.shape_share_activity_item_normal);
            mTypeSelector3.setTextColor(ContextCompat.getColor(this, R.color.share_item_text_color));
        } else if (mCurrentSelectorPosition == 1) {
            mTypeSelector1.setBackgroundResource(R.drawable.shape_share_activity_item_normal);
            mTypeSelector1.setTextColor(ContextCompat.getColor(this, R.color.share_item_text_color));
            mTypeSelector2.setBackgroundResource(R.drawable.shape_share_activity_item_selected);
            mTypeSelector2.setTextColor(Color.WHITE);
            mTypeSelector3.setBackgroundResource(R.drawable.shape_share_activity_item_normal);
            mTypeSelector3.setTextColor(ContextCompat.getColor(this, R.color.share_item_text_color));
        } else if (mCurrentSelectorPosition == 2) {
            mTypeSelector1.setBackgroundResource(R.drawable.shape_share_activity_item_normal);
            mTypeSelector1.setTextColor(ContextCompat.getColor(this, R.color.share_item_text_color));
            mTypeSelector2.setBackgroundResource(R.drawable.shape_share_activity_item_normal);
            mTypeSelector2.setTextColor(ContextCompat.getColor(this, R.color.share_item_text_color));
            mTypeSelector3.setBackgroundResource(R.drawable.shape_share_activity_item_selected);
            mTypeSelector3.setTextColor(Color.WHITE);
        }
    }

    /**
     * Only types 9, 10, 12 and 13 change field one's label and hint with the selector; Wi-Fi and
     * every other type keep theirs. For type 12 at position 2, for example, the label becomes the
     * channel-id string followed by a colon.
     */
    private void setEditTextLabelAndHint() {
        switch (mTypeIndex) {
            case 9:
            case 13:
                if (mCurrentSelectorPosition == 0) {
                    mTypeName1.setText(getResources().getString(R.string.username) + ":");
                    mTypeContent1.setHint(R.string.instagram_content);
                } else {
                    mTypeName1.setText(getResources().getString(R.string.url) + ":");
                    mTypeContent1.setHint(R.string.please_input_url);
                }
                break;
            case 10:
                if (mCurrentSelectorPosition == 0) {
                    mTypeName1.setText(getResources().getString(R.string.facebook_id) + ":");
                    mTypeContent1.setHint(R.string.facebook_content);
                } else {
                    mTypeName1.setText(getResources().getString(R.string.url) + ":");
                    mTypeContent1.setHint(R.string.facebook_content_url);
                }
                break;
            case 12:
                if (mCurrentSelectorPosition == 0) {
                    mTypeName1.setText(getResources().getString(R.string.url) + ":");
                    mTypeContent1.setHint(R.string.please_input_url);
                } else if (mCurrentSelectorPosition == 1) {
                    mTypeName1.setText(getResources().getString(R.string.video_id) + ":");
                    mTypeContent1.setHint(R.string.please_input_video_id);
                } else {
                    mTypeName1.setText(getResources().getString(R.string.channel_id) + ":");
                    mTypeContent1.setHint(R.string.please_input_channel_id);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Resolves two or three string ids and passes them to the String overload; any other count is
     * ignored and leaves the selector row as it was.
     */
    private void initSelectorLayout(Integer... labelResIds) {
        if (labelResIds.length == 2) {
            initSelectorLayout(getResources().getString(labelResIds[0]), getResources().getString(labelResIds[1]));
        }
        if (labelResIds.length == 3) {
            initSelectorLayout(getResources().getString(labelResIds[0]), getResources().getString(labelResIds[1]),
                    getResources().getString(labelResIds[2]));
        }
    }

    /**
     * With two or more labels it shows the row, fills the first two buttons and resets the
     * selection to position 0. The third button shows only when exactly three labels are given and
     * is hidden otherwise. Fewer than two labels hides the whole row.
     */
    private void initSelectorLayout(String... strings) {
        if (strings.length >= 2) {
            mTypeSelectorLayout.setVisibility(View.VISIBLE);
            mTypeSelector1.setVisibility(View.VISIBLE);
            mTypeSelector1.setText(strings[0]);
            mTypeSelector2.setVisibility(View.VISIBLE);
            mTypeSelector2.setText(strings[1]);
            if (strings.length == 3) {
                mTypeSelector3.setVisibility(View.VISIBLE);
                mTypeSelector3.setText(strings[2]);
            } else {
                mTypeSelector3.setVisibility(View.GONE);
            }
            showSelectorLayout(0);
        } else {
            mTypeSelectorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Type 4 picks a whole contact and type 5 a single phone number. Each uses its own request
     * code, so onActivityResult knows which fields to fill. Other types start nothing.
     */
    private void requestContact() {
        if (mTypeIndex == 4) {

            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, REQUEST_PICK_CONTACT);
        } else if (mTypeIndex == 5) {
            Intent phoneIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            startActivityForResult(phoneIntent, REQUEST_PICK_TELEPHONE);
        }
    }
}
