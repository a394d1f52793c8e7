/*
 * Bottom-anchored dialog that shows two tip strings as HTML and closes on its button or on a touch
 * outside.
 */
package com.prisario.barcodescan.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import tool.qr.scanner.barcode.scanner.R;

public class TipDialog extends Dialog {
    private Context context;
    private TextView tipText, confirmButton;

    public TipDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tip_dialog);

        // 背景透明
        final Window window = this.getWindow();
        // Full width, wrap-content height and pinned to the bottom, with the
        // dialog_anim_fliper_style window animation applied through the same params.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;

        wl.windowAnimations = R.style.dialog_anim_fliper_style;
        window.setAttributes(wl);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        this.setCanceledOnTouchOutside(true);

        tipText = findViewById(R.id.main_tip);

        String firstTip = context.getResources().getString(R.string.main_dialog_tip);
        String secondTip = context.getResources().getString(R.string.main_dialog_tip_1);
        // The two strings are joined with <br> and parsed as HTML, so they show on separate lines
        // and any markup inside them is rendered.
        String tips = firstTip + "<br>" + secondTip;
        tipText.setText(Html.fromHtml(tips));

        confirmButton = findViewById(R.id.tip_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TipDialog.this.dismiss();
            }
        });
    }


}
