/*
 * Dialog that edits a saved custom product search string. The constructor builds the layout and
 * prefills the field from PreferencesUtils. OK stores the field's text and Cancel discards it.
 */
package com.prisario.barcodescan.activity.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.google.zxing.client.android.util.PreferencesUtils;
import com.prisario.barcodescan.util.ContactUtils;

import tool.qr.scanner.barcode.scanner.R;

public class CustomSearchDialog extends Dialog implements OnClickListener {

    private final EditText searchEdit;

    public CustomSearchDialog(Context context) {
        // All setup happens in the constructor rather than in onCreate, so the field is filled as
        // soon as the dialog is created.
        super(context, R.style.Dialog);
        setContentView(R.layout.dailog_custom_search);
        searchEdit = findViewById(R.id.custom_search_et);
        ContactUtils.setupEditText(searchEdit, context);
        searchEdit.setText(getSavedSearch());
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    private String getSavedSearch() {
        return PreferencesUtils.getCustomProductSearch();
    }

    private void saveSearch(String customSearch) {
        PreferencesUtils.setCustomProductSearch(customSearch);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;

            case R.id.btn_ok:
                // The text is read before dismiss and saved as is, so an empty field stores an
                // empty string.
                String custom = searchEdit.getText().toString();
                dismiss();
                saveSearch(custom);
                break;
        }
    }
}
