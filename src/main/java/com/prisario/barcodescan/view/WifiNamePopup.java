/*
 * Focusable popup with a ListView of names. A tap records its position and dismisses the window.
 */
package com.prisario.barcodescan.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * List popup of saved Wi-Fi network names. getSelectedPosition() is the picked position, or -1
 * when it was dismissed without a pick.
 */
public class WifiNamePopup extends PopupWindow implements AdapterView.OnItemClickListener {
    private int mPosition = -1;

    public WifiNamePopup(Context context, List<String> names, int width) {
        super(context);
        ListView listView = new ListView(context);
        // Each name becomes one row of the platform's simple list item layout, in list order, so
        // positions match the indexes in names.
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Because it is focusable and outside-touchable, a touch outside dismisses it and leaves
        // the position unchanged.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public int getSelectedPosition() {
        return mPosition;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is stored before dismiss(), so dismiss handlers already see the pick.
        mPosition = position;
        dismiss();
    }
}
