/*
 * Presents a grid of code generator types and opens the matching editor screen when one is tapped.
 * The arrays TYPES, ICON and LABEL run in parallel, with one position per type. initData turns
 * ICON and LABEL into GeneratorData items, and ContentAdapter binds those items to the grid cells.
 * A tap sends the cell's position as the "type_index" extra, to TextInputActivity for position 3
 * and to GeneratorsActivity for every other position. onCreateView must call initView before
 * initData, because initData sets the adapter on the grid that initView looks up.
 */
package com.google.zxing.client.android.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.barcodescan.activity.TextInputActivity;
import com.prisario.barcodescan.activity.generators.GeneratorsActivity;
import com.prisario.barcodescan.activity.base.BaseFragment;
import com.lb.library.LogUtil;
import com.lb.library.ScreenUtil;

import java.util.ArrayList;

import tool.qr.scanner.barcode.scanner.R;

public class GeneratorFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String KEY_TYPE_INDEX = "type_index";
    public static final String KEY_TYPE_CLIPBOARD = "Clipboard";
    public static final String KEY_TYPE_WIFI = "Wifi";
    public static final String KEY_TYPE_PAYPAL = "Paypal";
    public static final String KEY_TYPE_SMS = "Sms";
    public static final String KEY_TYPE_WEBSITE = "Website";
    public static final String KEY_TYPE_CONTACT = "Contact";
    public static final String KEY_TYPE_EMAIL = "Email";
    public static final String KEY_TYPE_TELEPHONE = "Telephone";
    public static final String KEY_TYPE_TEXT = "Text";

    public static final String KEY_TYPE_FACEBOOK = "Facebook";
    public static final String KEY_TYPE_INSTAGRAM = "Instagram";
    public static final String KEY_TYPE_WHATSAPP = "WhatsApp";
    public static final String KEY_TYPE_YOUTUBE = "Youtube";
    public static final String KEY_TYPE_TWITTER = "Twitter";
    public static final String KEY_TYPE_SPOTIFY = "Spotify";
    public static final String KEY_TYPE_VIBER = "Viber";
    public static final String KEY_TYPE_MY_CARD = "MyCard";
    public static final String KEY_TYPE_CALENDAR = "Calendar";


    /**
     * Order matters: index i here, in ICON and in LABEL describes the same entry, and onItemClick
     * sends that index as type_index. For example, index 2 is Wifi with ic_wifi and
     * main_generator_wifi; all three arrays hold 18 entries.
     */
    public static final String[] TYPES = new String[]{KEY_TYPE_CLIPBOARD,
            KEY_TYPE_WEBSITE, KEY_TYPE_WIFI, KEY_TYPE_TEXT,
            KEY_TYPE_CONTACT, KEY_TYPE_TELEPHONE, KEY_TYPE_EMAIL,
            KEY_TYPE_SMS, KEY_TYPE_PAYPAL,KEY_TYPE_INSTAGRAM, KEY_TYPE_FACEBOOK,
            KEY_TYPE_WHATSAPP, KEY_TYPE_YOUTUBE, KEY_TYPE_TWITTER,
            KEY_TYPE_SPOTIFY, KEY_TYPE_VIBER, KEY_TYPE_MY_CARD, KEY_TYPE_CALENDAR
    };
    private GridView mGridView;
    private View view;
    /**
     * Built once and kept when the view is recreated, because initData fills it only while it is
     * null.
     */
    private ArrayList<GeneratorData> mGeneratorList;

    /**
     * initData loops up to ICON.length and indexes LABEL with the same i, so LABEL needs at least
     * as many entries as ICON.
     */
    public static int[] ICON = new int[]{
            R.drawable.ic_clipboard,
            R.drawable.ic_webslite,
            R.drawable.ic_wifi,
            R.drawable.ic_text,
            R.drawable.ic_contacts,
            R.drawable.ic_tel,
            R.drawable.ic_email,
            R.drawable.ic_sms,
            R.drawable.ic_paypal,
            R.drawable.ic_instagram_png,
            R.drawable.ic_facebook2,
            R.drawable.ic_whatsapp,
            R.drawable.ic_youtube,
            R.drawable.ic_twitter,
            R.drawable.ic_spotify,
            R.drawable.ic_viber,
            R.drawable.ic_my_card,
            R.drawable.ic_calendar
    };

    public static int[] LABEL = new int[]{
            R.string.main_generator_clipboard,
            R.string.main_generator_website,
            R.string.main_generator_wifi,
            R.string.main_generator_text,
            R.string.main_generator_contacts,
            R.string.main_generator_tel,
            R.string.main_generator_email,
            R.string.main_generator_sms,
            R.string.main_generator_paypal,
            R.string.main_generator_instagram,
            R.string.main_generator_facebook,
            R.string.main_generator_whatsapp,
            R.string.main_generator_youtube,
            R.string.main_generator_twitter,
            R.string.main_generator_spotify,
            R.string.main_generator_viber,
            R.string.main_generator_my_card,
            R.string.main_generator_calendar
    };

    /**
     * name holds the resolved label text. iconRes holds a drawable resource id from ICON.
     */
    public class GeneratorData{
        private String name;
        private int iconRes;
        public String getName() {
            return name;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }
    }

    /**
     * Binds GeneratorData entries to cells inflated from mResource; the list is held by reference,
     * not copied.
     */
    public class ContentAdapter extends BaseAdapter {

        private ArrayList<GeneratorData> items;

        private LayoutInflater mInflater;
        private int mResource;

        ContentAdapter(Context context, int resource, ArrayList<GeneratorData> list) {
            mInflater = LayoutInflater.from(context);
            mResource = resource;
            items = list;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid shows no cells.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, which matches the index that onItemClick receives.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // A recycled cell reuses the ViewHolder stored in its tag; a new cell gets a fresh
            // holder attached before use.
            if (convertView == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(mResource, parent, false);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // The holder's views are reassigned on every call, for new and recycled cells alike.
            holder.ivType = view.findViewById(R.id.share_item_icon);
            holder.tvName = view.findViewById(R.id.share_item_name);

            // A position past the end of the list returns the cell without binding any data.
            if (position >= items.size()) {
                return view;
            }
            GeneratorData typeItem = items.get(position);
            // Below Lollipop the drawable is loaded through ContextCompat with mActivity; from
            // Lollipop on it comes from the fragment's Resources.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                holder.ivType.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(mActivity, typeItem.getIconRes()));
            }else {
                holder.ivType.setImageDrawable(getResources().getDrawable(typeItem.getIconRes()));
            }
            holder.tvName.setText(typeItem.getName());
            return view;
        }

        class ViewHolder {
            ImageView ivType;
            TextView tvName;
        }
    }


    public GeneratorFragment() {

    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent, so layout params from any container are not applied to the
        // root view.
        view = inflater.inflate(R.layout.share, null);
        initView();
        initData();
        return view;
    }

    private void initData() {
        // Labels are resolved to strings from mActivity's resources when the list is first built,
        // so they keep the locale that was active at that moment.
        if (mGeneratorList == null) {
            mGeneratorList = new ArrayList<>();
            for (int i = 0; i < ICON.length; i++) {
                GeneratorData data = new GeneratorData();
                data.setName(mActivity.getResources().getString(LABEL[i]));
                data.setIconRes(ICON[i]);
                mGeneratorList.add(data);
            }
        }
        // A new adapter is created on every call, but each one shares the same list.
        ContentAdapter adapter = new ContentAdapter(mActivity,R.layout.layout_share_girde,mGeneratorList);
        mGridView.setAdapter(adapter);
    }


    private void initView(){
        // From KitKat on, the action_bar_margin_top spacer gets the height that ScreenUtil reports
        // for the status bar; this is skipped if the layout has no such view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View actionBarMarginTop = view.findViewById(R.id.action_bar_margin_top);
            if (actionBarMarginTop != null) {
                ViewGroup.LayoutParams params = actionBarMarginTop.getLayoutParams();
                if (params == null) {
                    // A spacer without params gets full width and zero height, and the height is
                    // overwritten just below.
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0);
                }
                params.height = ScreenUtil.getStatusBarHeight(this.getContext());
                actionBarMarginTop.setLayoutParams(params);
            }
        }
        mGridView = view.findViewById(R.id.share_information);
        // Taps on grid cells are handled by this fragment's onItemClick.
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Logs only when LogUtil.enabled is set.
        if(LogUtil.enabled){
            LogUtil.log("wankailog","position = " + position);
        }
        Intent intent;
        // Only position 3, Text, opens TextInputActivity; positions 0, 16, 17 and all others open
        // GeneratorsActivity.
        if(position == 0){
            intent = new Intent(this.getContext(), GeneratorsActivity.class);
        }else if (position == 3){
            intent = new Intent(this.getContext(), TextInputActivity.class);
        }else if(position == 16){
            intent = new Intent(this.getContext(), GeneratorsActivity.class);
        }else if(position == 17){
            intent = new Intent(this.getContext(), GeneratorsActivity.class);
        }else{
            intent = new Intent(this.getContext(), GeneratorsActivity.class);
        }

        // The position is the only data passed on; for example, tapping Wifi sends 2, its index in
        // TYPES.
        intent.putExtra(KEY_TYPE_INDEX,position);
        mActivity.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
