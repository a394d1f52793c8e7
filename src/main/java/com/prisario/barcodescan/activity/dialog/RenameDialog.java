/*
 * Centered dialog for editing a name and returning it as a String to the OnCompleteListener.
 * setName has to be called before the dialog is first shown, because initViews copies the name
 * into the field during onCreate. The field selects all of its text on focus, the keyboard is
 * requested shortly after, and dismiss always hides the keyboard again.
 */
package com.prisario.barcodescan.activity.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.barcodescan.util.ContactUtils;
import com.lb.library.KeyboardUtil;

import java.util.Timer;
import java.util.TimerTask;

import tool.qr.scanner.barcode.scanner.R;

public class RenameDialog extends BaseDialog<String> implements View.OnClickListener {

    private EditText nameEdit;
    private TextView cancelButton;
    private TextView okButton;
    String name;

    public RenameDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rename_remarks_new;
    }

    /**
     * Only takes effect if called before onCreate runs initViews. Later calls do not change the
     * field.
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    protected void initViews() {
        nameEdit = findViewById(R.id.dialog_rename_edit);
        cancelButton = findViewById(R.id.dialog_button_cancel);
        okButton = findViewById(R.id.dialog_button_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        nameEdit.setText(name);
        nameEdit.setSelectAllOnFocus(true);
        // The keyboard request runs 200 ms later on a Timer, after the rest of this setup has
        // finished.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(nameEdit, context);
            }
        }, 200);
        ContactUtils.setupEditText(nameEdit, context);
    }

    @Override
    protected int getWindowMode() {
        return 1;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Overridden so that both Cancel and OK hide the keyboard along with the dialog.
        KeyboardUtil.hideKeyboard(nameEdit, context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_button_cancel:
                dismiss();
                break;
            case R.id.dialog_button_ok:
                Editable text = nameEdit.getText();
                // Only a zero-length entry is rejected, with a toast, and the dialog stays open. A
                // string of spaces passes and is returned untrimmed.
                if (TextUtils.isEmpty(text)) {
                    showToast(R.string.dialog_input_null);
                    return;
                }
                dismiss();
                if (onCompleteListener != null)
                    onCompleteListener.onComplete(text.toString());
        }
    }
}
