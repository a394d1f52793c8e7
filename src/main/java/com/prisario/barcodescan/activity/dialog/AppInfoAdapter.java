/*
 * List adapter that shows one row per AppListDialog.AppInfo, each row holding the app's icon and
 * name.
 */
package com.prisario.barcodescan.activity.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tool.qr.scanner.barcode.scanner.R;

public class AppInfoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, so the count and rows follow whatever the list holds when the list view
     * asks for them.
     */
    private List<AppListDialog.AppInfo> appInfos;

    public AppInfoAdapter(Context context, List<AppListDialog.AppInfo> list) {
        this.context = context;
        appInfos = list;
    }

    @Override
    public int getCount() {
        return appInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppListDialog.AppInfo info = appInfos.get(position);
        ViewHolder holder = null;
        // A row is inflated, and its holder stored as the tag, only when there is no view to
        // recycle. Recycled rows reuse the tagged holder and skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_appinfo, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.icon.setImageDrawable(info.getIcon());
        String name = info.getName();
        holder.name.setText(name);
        return convertView;
    }

    /**
     * Caches one row's icon and name views so a recycled row can be rebound directly.
     */
    class ViewHolder {
        public ImageView icon;
        public TextView name;

        public ViewHolder(View view) {
            icon = view.findViewById(R.id.appinfo_item_icon);
            name = view.findViewById(R.id.appinfo_item_name);
        }
    }
}
