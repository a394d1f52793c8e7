/*
 * Lets the user type or edit free text, shows a running count against 200, and on confirm returns
 * the whitespace-stripped text to the caller as an activity result. The "edit" extra selects the
 * mode: the literal "text" starts empty with a hint, and any other value is pre-filled. In that
 * pre-filled mode, confirming answers with an encode intent that asks for a QR code. onCreate must
 * read the extra before building the views, because initView branches on it.
 */
package com.google.zxing.client.android.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.lb.library.ScreenUtil;
import com.lb.library.StatusBarUtil;
import com.prisario.barcodescan.activity.base.BaseActivity;
import com.lb.library.AndroidUtil;

import java.util.regex.Pattern;

import tool.qr.scanner.barcode.scanner.R;

public class TextActivity extends BaseActivity {
    static final int TITLE_COLUMN = 0;
    static final int URL_COLUMN = 1;
    private EditText editText;
    private TextView countView;
    private String type;
    private String text;

    private void initEvent() {
        this.editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The count is the raw length of the field, taken before whitespace is stripped on
            // confirm, so "a b" shows 3/200.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                TextActivity.this.countView.setText(s.length() + "/200");
            }
        });
    }

    private void initData() {
        // Requires the starting intent to carry extras with an "edit" string; without extras this
        // throws, and without the string initView fails on a null type.
        this.type = getIntent().getExtras().getString("edit");
    }

    private void initView() {
        this.editText = findViewById(R.id.bookmarkpicker_editText);
        // Works together with setSingleLine(false) below.
        this.editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        this.editText.setSingleLine(false);
        this.countView = findViewById(R.id.bookmarkpicker_content_number);
        if (this.type.equals("text")) {
            this.editText.setHint(getString(R.string.please_enter_text));
        } else {
            // The cursor goes to the end of the pre-filled text, and the counter is set by hand
            // because the watcher is only attached afterwards in initEvent.
            this.editText.setText(this.type);
            this.editText.setSelection(this.type.length());
            this.countView.setText(this.type.length() + "/200");
        }
        initEvent();
    }

    public static String replaceBlank(String str) {
        if (str != null) {
            // The pattern removes every whitespace character anywhere in the string, not just at
            // the ends, so "a b\nc" becomes "abc".
            return Pattern.compile("\\s*|\t|\r|\n").matcher(str).replaceAll("");
        }
        return "";
    }

    public void bOnClick(View view) {
        switch (view.getId()) {
            case R.id.bookmarkpicker_complete:
                this.text = replaceBlank(this.editText.getText().toString());
                Intent intent;
                if (this.type.equals("text")) {
                    // In text mode an empty result after stripping cancels, while a non-empty one
                    // returns a plain intent holding only the data.
                    if (!"".equals(this.text)) {
                        intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        intent.putExtra("ENCODE_DATA", this.text);
                    } else {
                        setResult(RESULT_CANCELED);
                        break;
                    }
                } else if (!"".equals(this.text)) {
                    intent = new Intent("com.google.zxing.client.android.ENCODE");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    intent.putExtra("ENCODE_TYPE", "TEXT_TYPE");
                    intent.putExtra("ENCODE_DATA", this.text);
                    intent.putExtra("ENCODE_FORMAT", BarcodeFormat.QR_CODE.toString());
                } else {
                    // Empty input outside text mode ends the activity without setting any result.
                    break;
                }
                setResult(RESULT_OK, intent);
                break;
            // Back also reaches AndroidUtil.end below with no result set; unknown ids return early
            // and skip it.
            case R.id.bookmarkpicker_back:
                break;
            default:
                return;
        }
        AndroidUtil.end(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        StatusBarUtil.setStatusBar(this);
        ScreenUtil.rotateScreen(this);
        initData();
        initView();
    }
}
