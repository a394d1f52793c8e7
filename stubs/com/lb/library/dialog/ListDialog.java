// Small replacement for the maker's utility library com.lb.library (not served by any registry).
package com.lb.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * A titled single-choice list with a negative button; the checked row is drawn in checkedColor.
 */
public class ListDialog {

    public static class Builder {
        public String title;
        public List<String> items;
        public int checkedIndex = -1;
        public int checkedColor = Color.BLUE;
        public int itemBackgroundRes;
        public Drawable background;
        public String negativeButtonText;
        public int negativeButtonColor = Color.BLACK;
        public AdapterView.OnItemClickListener onItemClickListener;

        public static Builder create(Context context, String title) {
            Builder builder = new Builder();
            builder.title = title;
            return builder;
        }
    }

    public static Dialog show(Activity activity, final Builder builder) {
        final Dialog dialog = new Dialog(activity);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(builder.background != null ? builder.background : new ColorDrawable(Color.WHITE));
        TextView title = new TextView(activity);
        title.setText(builder.title);
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setPadding(pad, pad, pad, pad / 2);
        root.addView(title);
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, builder.items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(position == builder.checkedIndex ? builder.checkedColor : Color.BLACK);
                if (builder.itemBackgroundRes != 0) {
                    view.setBackgroundResource(builder.itemBackgroundRes);
                }
                return view;
            }
        });
        listView.setOnItemClickListener(builder.onItemClickListener);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (builder.negativeButtonText != null) {
            TextView negative = new TextView(activity);
            negative.setText(builder.negativeButtonText);
            negative.setTextColor(builder.negativeButtonColor);
            negative.setPadding(pad, pad, pad, pad);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            root.addView(negative);
        }
        dialog.setContentView(root);
        DialogManager.add(dialog);
        dialog.show();
        return dialog;
    }
}
