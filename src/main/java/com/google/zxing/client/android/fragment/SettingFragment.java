/*
 * Shows the settings screen and turns its rows into actions: a custom product search dialog, a
 * search-country picker, a language toggle, the privacy policy page and a share popup.
 * onCreateView inflates the layout, pads the top spacer on KitKat and later, and calls initView,
 * which restores the saved scroll position, wires every row to this fragment's onClick and builds
 * the country picker. Country and language choices are written to PreferencesUtils and SpUtil as
 * soon as they are picked. The static scrollY carries the scroll offset from a language change to
 * the next initView. onDestroyView closes any dialog or popup still open.
 */
package com.google.zxing.client.android.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;


import common.language.util.LocaleHelper;

import com.google.zxing.client.android.util.ClickUtils;
import com.google.zxing.client.android.util.PreferencesUtils;
import com.google.zxing.client.android.util.SpUtil;
import com.prisario.barcodescan.activity.base.BaseFragment;
import com.prisario.barcodescan.activity.dialog.CustomSearchDialog;
import com.prisario.barcodescan.activity.dialog.SharePopupWindow;
import com.prisario.barcodescan.view.PreferenceItemView;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.privacy.PrivacyConfig;
import com.lb.library.StatusBarUtil;
import com.lb.library.dialog.DialogManager;
import com.lb.library.dialog.ListDialog;

import java.util.Arrays;

import tool.qr.scanner.barcode.scanner.R;

public class SettingFragment extends BaseFragment implements View.OnClickListener {
    private static SettingFragment instance;

    /**
     * Creates the fragment lazily on the first call, locking on the class so two threads cannot
     * both create one, and returns that same object on every later call.
     */
    public static SettingFragment getInstance() {
        if (instance == null) {
            synchronized (SettingFragment.class) {
                if (instance == null) {
                    instance = new SettingFragment();
                }
            }
        }
        return instance;
    }
    /**
     * Static so it outlives this view: onClick stores the offset just before applying a new
     * language, and initView reads it once and then resets it to 0, so a normal reopen starts at
     * the top.
     */
    private static int scrollY;
    private ScrollView scrollView;
    private PreferenceItemView language;
    private LinearLayout root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        // On API 19 and later the top spacer is sized to the status bar height, so the action bar
        // sits below the status bar rather than under it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            View actionBarMarginTop = rootView.findViewById(R.id.action_bar_margin_top);
            if(actionBarMarginTop != null){
                ViewGroup.LayoutParams layoutParams = actionBarMarginTop.getLayoutParams();
                // Width MATCH_PARENT and height 0 only fill the gap when the spacer has no params
                // yet; the height is set on the next line in either case.
                if(layoutParams == null){
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0);
                }
                layoutParams.height = StatusBarUtil.getStatusBarHeight(getActivity());
                actionBarMarginTop.setLayoutParams(layoutParams);
                actionBarMarginTop.setBackgroundColor(Color.WHITE);
            }
        }
        initView(rootView);
        return rootView;
    }
    private CustomSearchDialog customSearchDialog;
    private void initView(View rootView) {
        root =  rootView.findViewById(R.id.setting_root);
        scrollView = rootView.findViewById(R.id.scroll_setting);
        // The offset is applied before it is cleared, so it is used exactly once.
        scrollView.setScrollY(scrollY);
        scrollY = 0;
        rootView.findViewById(R.id.preferences_custom_product_search).setOnClickListener(this);
        language = rootView.findViewById(R.id.preferences_language);
        // The row's selected state mirrors the stored English preference, and onClick flips both
        // together.
        language.setSelected(SpUtil.get().isUseEnglish());
        language.setOnClickListener(this);
        rootView.findViewById(R.id.preferences_privacy_policy).setOnClickListener(this);
        rootView.findViewById(R.id.preferences_share).setOnClickListener(this);
        initCountry(rootView);
    }

    /**
     * Fills the country row and opens a single-choice list of the country_codes entries. The
     * stored value "-" means automatic and is shown as the Auto string.
     */
    private void initCountry(View rootView) {
        final String[] countryArray = getResources().getStringArray(R.array.country_codes);
        final PreferenceItemView searchCountry = rootView.findViewById(R.id.preferences_search_country);
        String country = PreferencesUtils.getCountry();
        searchCountry.setSummary("-".equals(country) ? getResources().getString(R.string.Auto) : country);
        searchCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListDialog.Builder builder = ListDialog.Builder.create(mActivity,null);
                builder.itemBackgroundRes = R.drawable.history_meun_selector;
                builder.checkedColor = getResources().getColor(R.color.theme_color);
                builder.items = Arrays.asList(countryArray);
                builder.title = getResources().getString(R.string.preferences_search_country);
                builder.negativeButtonText = getResources().getString(R.string.button_cancel);
                builder.negativeButtonColor = getResources().getColor(R.color.theme_color);
                builder.background = getResources().getDrawable(R.drawable.fang_write_bg_8);
                // checkedIndex is the first entry equal to the stored country, e.g. a stored value
                // matching entry 3 gives 3. A value matching no entry, such as "-", leaves it at
                // 0, the automatic row.
                int selectIndex = 0;
                String currentCountry = PreferencesUtils.getCountry();
                for (int i = 0; i < countryArray.length; i++) {
                    if (currentCountry.equals(countryArray[i])) {
                        selectIndex = i;
                        break;
                    }
                }
                builder.checkedIndex = selectIndex;
                builder.onItemClickListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // index 0 stands for automatic country selection
                        PreferencesUtils.setCountry(i == 0 ? "-" : countryArray[i]);
                        searchCountry.setSummary(countryArray[i]);
                        // Closes the list after one pick, so the dialog acts as a single-choice
                        // picker.
                        DialogManager.dismissAll();
                    }
                };
                ListDialog.show(mActivity, builder);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.preferences_custom_product_search:
                // Returns early when isFastDoubleClick reports true, so a quick second tap does
                // not create a second dialog.
                if(ClickUtils.isFastDoubleClick()){
                    return;
                }
                // The dialog is kept in a field so onDestroyView can dismiss it.
                customSearchDialog = new CustomSearchDialog(mActivity);
                customSearchDialog.show();
                break;

            // Opens the privacy page with a bundled asset name plus a remote address; the null
            // title text and backgrounds are handed to PrivacyConfig as given.
            case R.id.preferences_privacy_policy:
                PrivacyConfig config = new PrivacyConfig();
                config.setAssetFileName("AppPrivacy.txt");
                config.setRemoteUrl("https://privacy.example/AppPrivacy.txt");
                config.setTitleBackground(null);
                config.setTitleColor(Color.WHITE);
                config.setContentBackground(null);
                config.setContentTextColor(0xDE000000);
                config.setTitleText(null);
                PrivacyPolicyActivity.open(mActivity, config);
                break;
            case R.id.preferences_share:
                // Kept in a field for onDestroyView and anchored at the bottom of the root layout.
                sharePopupWindow = new SharePopupWindow(mActivity,"https://play.google.com/store/apps/details?id=tool.scanner.qrscan.barcodescan");
                sharePopupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.preferences_language:
                boolean selected = language.isSelected();
                language.setSelected(!selected);
                SpUtil.get().setUseEnglish(!selected);
                // The scroll offset is saved before applyLanguage, so a view built again
                // afterwards can reopen at the same place.
                scrollY = scrollView.getScrollY();
                LocaleHelper.applyLanguage(mActivity);
                break;
        }
    }

    private SharePopupWindow sharePopupWindow;
    /**
     * Dismisses the custom search dialog, the share popup and any DialogManager dialog, such as
     * the country list, before the view goes away, so none of them outlive the view they came
     * from.
     */
    @Override
    public void onDestroyView() {
        if(customSearchDialog != null){
            customSearchDialog.dismiss();
        }
        if(sharePopupWindow != null){
            sharePopupWindow.dismiss();
        }
        DialogManager.dismissAll();
        super.onDestroyView();
    }
}
