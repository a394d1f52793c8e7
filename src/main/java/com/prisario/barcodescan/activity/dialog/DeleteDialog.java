/*
 * Centered confirmation dialog that reports true to its listener when the user confirms. Cancel
 * closes it without reporting.
 */
package com.prisario.barcodescan.activity.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import tool.qr.scanner.barcode.scanner.R;

public class DeleteDialog extends BaseDialog<Boolean> implements View.OnClickListener {

    private TextView cancelButton;
    private TextView okButton;

    public DeleteDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_delete_new;
    }

    @Override
    protected void initViews() {
        cancelButton = findViewById(R.id.dialog_button_cancel);
        okButton = findViewById(R.id.dialog_button_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    protected int getWindowMode() {
        // Mode 1 in BaseDialog: centered at 90% of screen width.
        return 1;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // There is no break here, so after reporting true, control falls through to the cancel
            // case and the dialog also closes.
            case R.id.dialog_button_ok:
                if (onCompleteListener != null)
                    onCompleteListener.onComplete(true);
            case R.id.dialog_button_cancel:
                dismiss();
        }
    }

}
