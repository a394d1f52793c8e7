/*
 * Builds a full-width popup whose list shows every activity that answers ACTION_SEND with
 * text/plain. A tap sends the stored url straight to the chosen activity. The ResolveInfo list and
 * the AppInfo list are built in the same order, so one list position indexes both.
 */
package com.prisario.barcodescan.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import tool.qr.scanner.barcode.scanner.R;

/**
 * Bottom popup listing the apps that take a shared text; a tap sends the url to that app.
 */
public class SharePopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private final Activity activity;
    private final String url;
    private final List<ResolveInfo> apps;

    public SharePopupWindow(Activity activity, String url) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.url = url;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        PackageManager pm = activity.getPackageManager();
        // When no app matches, the list is empty and there is nothing to tap.
        apps = pm.queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("text/plain"), 0);
        List<AppListDialog.AppInfo> infos = new ArrayList<>();
        for (ResolveInfo app : apps) {
            // Icon and label are loaded here, on the constructing thread, once for every app.
            infos.add(new AppListDialog.AppInfo(app.loadIcon(pm), app.loadLabel(pm).toString()));
        }
        ListView listView = getContentView().findViewById(R.id.share_list);
        listView.setAdapter(new AppInfoAdapter(activity, infos));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResolveInfo app = apps.get(position);
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, url)
                .setClassName(app.activityInfo.packageName, app.activityInfo.name);
        activity.startActivity(intent);
        // The popup closes after each share.
        dismiss();
    }
}
