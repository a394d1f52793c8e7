// Small replacement for the maker's utility library com.lb.library (not served by any registry).
package com.lb.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message dialog with a positive and a negative button, built in code from MaterialParams.
 */
public class CommonDialog {

    public static class MaterialParams {
        public String message;
        public Drawable background;
        public boolean cancelable;
        public int titleColor = Color.BLACK;
        public int messageColor = Color.BLACK;
        public int positiveColor = Color.BLACK;
        public int negativeColor = Color.BLACK;
        public Drawable positiveBackground;
        public Drawable negativeBackground;
        public String positiveText;
        public String negativeText;
        public View.OnClickListener positiveListener;
        public View.OnClickListener negativeListener;

        public static MaterialParams create(Context context) {
            MaterialParams params = new MaterialParams();
            params.positiveText = context.getString(android.R.string.ok);
            params.negativeText = context.getString(android.R.string.cancel);
            return params;
        }
    }

    public static Dialog show(Context context, final MaterialParams params) {
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(params.cancelable);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        root.setBackground(params.background != null ? params.background : new ColorDrawable(Color.WHITE));
        TextView message = new TextView(context);
        message.setText(params.message);
        message.setTextColor(params.messageColor);
        message.setPadding(0, pad / 2, 0, pad);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addButton(buttons, dialog, params.negativeText, params.negativeColor, params.negativeBackground, params.negativeListener);
        addButton(buttons, dialog, params.positiveText, params.positiveColor, params.positiveBackground, params.positiveListener);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        DialogManager.add(dialog);
        dialog.show();
        return dialog;
    }

    private static void addButton(LinearLayout parent, final Dialog dialog, String text, int color, Drawable background,
                                  final View.OnClickListener listener) {
        if (text == null) {
            return;
        }
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        TextView button = new TextView(parent.getContext());
        button.setText(text);
        button.setTextColor(color);
        button.setPadding(pad, pad, pad, pad);
        if (background != null) {
            button.setBackground(background.getConstantState() != null ? background.getConstantState().newDrawable() : background);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        parent.addView(button);
    }
}
