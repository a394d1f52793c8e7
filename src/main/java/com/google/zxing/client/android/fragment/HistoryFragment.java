/*
 * Shows scan history and create history as two tabs of a ViewPager, with title buttons for
 * select-all and delete that act on whichever tab is current. initView builds the tabs, the
 * adapter and the two page fragments. A tab tap goes through onTabSelected, which moves the pager,
 * updates mCurrentFragmentIndex, resets both title buttons, reloads the chosen list and recolors
 * the tab views. onClick, cancelEditState and reset forward to fragmentScan or fragmentCreate, so
 * the index and those fields must follow the page shown. A storage denial, or a grant that still
 * leaves the permission missing, opens a settings dialog.
 */
package com.google.zxing.client.android.fragment;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.client.android.history.FragmentCreateHistory;
import com.google.zxing.client.android.history.FragmentScanHistory;
import com.google.zxing.client.android.util.PermissionUtil;
import com.prisario.barcodescan.activity.base.BaseFragment;
import com.lb.library.ToastUtil;
import com.lb.library.dialog.CommonDialog;
import com.lb.library.permission.SettingsDialog;
import com.lb.library.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import tool.qr.scanner.barcode.scanner.R;

/**
 * Hosts two history tabs. Index 0 is scan history and index 1 is create history. tabTitles,
 * tabFragments and mCustomViewList must all keep this order.
 */
public class HistoryFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {
    /**
     * onPermissionsGranted checks this list itself rather than the granted list it receives.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request code given to the settings dialog built in onPermissionsDenied.
     */
    public static final int REQUEST_PERMISSION = 12306;
    /**
     * Single instance returned by create. It outlives its views, so initView rebuilds every list
     * and field each time a view is created.
     */
    private static HistoryFragment historyFragment;
    /**
     * initView sets these to new instances, and instantiateItem may replace them with pages the
     * child manager kept.
     */
    private FragmentCreateHistory fragmentCreate;
    private FragmentScanHistory fragmentScan;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private ContentPagerAdapter contentPagerAdapter;

    private List<Fragment> tabFragments;
    private List<String> tabTitles;
    /**
     * Assigned in initView; every set* method needs a created view, or these are still null.
     */
    public ImageView titleSelect;
    public ImageView titleDelete;
    /**
     * Custom tab views in tab order, repainted by onTabSelected.
     */
    private List<View> mCustomViewList;

    /**
     * 0 means scan and 1 means create; onClick treats any nonzero value as create.
     */
    private int mCurrentFragmentIndex = 0;

    /**
     * Lazily creates one shared instance and returns that same object on every later call.
     */
    public static HistoryFragment create() {
        if (historyFragment == null) {
            historyFragment = new HistoryFragment();
        }
        return historyFragment;
    }

    /**
     * Indicator size is changed only when indicatorWidth is positive; otherwise the layout's own
     * size stays. TextView.setTextSize reads textSizeSp as sp.
     */
    public static View getTabView(Context context, String text, int indicatorWidth, int indicatorHeight, int textSizeSp) {
        View tabView = LayoutInflater.from(context).inflate(R.layout.tab_item_layout, null);
        TextView textView = tabView.findViewById(R.id.tab_item_text);
        if (indicatorWidth > 0) {
            View indicator = tabView.findViewById(R.id.tab_item_indicator);
            ViewGroup.LayoutParams params = indicator.getLayoutParams();
            params.width = indicatorWidth;
            params.height = indicatorHeight;
            indicator.setLayoutParams(params);
        }
        textView.setTextSize(textSizeSp);
        textView.setText(text);
        return tabView;
    }

    private void initView(View view) {
        //去除状态栏位置按钮被遮挡
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            View topMargin = view.findViewById(R.id.action_bar_margin_top);
            if(topMargin != null){
                ViewGroup.LayoutParams lp = topMargin.getLayoutParams();
                if(lp == null){
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                }
                // Sizes the spacer to the status bar height so the title buttons sit below it. A
                // spacer with no layout params first gets new MATCH_PARENT ones.
                lp.height = ScreenUtil.getStatusBarHeight(getContext());
                topMargin.setLayoutParams(lp);
            }
        }

        titleSelect = view.findViewById(R.id.selector_title_image);
        // The fragment itself is the click listener, and onClick dispatches on the view id.
        titleSelect.setOnClickListener(this);
        titleDelete = view.findViewById(R.id.delete_title_image);
        titleDelete.setOnClickListener(this);

        mCustomViewList = new ArrayList<>();
        tabTitles = new ArrayList<>();
        tabFragments = new ArrayList<>();
        mViewPager = view.findViewById(R.id.history_view_pager);
        mTabLayout = view.findViewById(R.id.history_tab_layout);
        // Tabs are added before the adapter is set, so getCount already returns 2. The scan tab is
        // added first and selected, and the index follows it on every new view.
        mCurrentFragmentIndex = 0;
        addTab(getString(R.string.history_scan_result), true);
        addTab(getString(R.string.history_create_result), false);

        // Pages live in the child fragment manager, which can keep them across this fragment's
        // views.
        contentPagerAdapter = new ContentPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(contentPagerAdapter);
        // Swipes move the tab selection, and tab taps move the pager through onTabSelected.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));

        mTabLayout.addOnTabSelectedListener(this);
        fragmentScan = new FragmentScanHistory(this);
        fragmentCreate = new FragmentCreateHistory(this);
        // tabFragments must hold both pages before the pager first asks getItem for one.
        tabFragments.add(fragmentScan);
        tabFragments.add(fragmentCreate);
    }

    /**
     * Keeps tabTitles and mCustomViewList in step with the TabLayout. The listener is attached
     * only after both tabs exist, so onTabSelected never runs for the first selection. The
     * isCurrent branch therefore paints that tab's text and indicator itself.
     */
    public void addTab(String title, boolean isCurrent) {
        tabTitles.add(title);
        // The indicator is 60 by 8 pixels and the text is 16sp.
        View tabView = getTabView(getContext(), title, 60, 8, 16);
        mCustomViewList.add(tabView);
        if (isCurrent) {
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(tabView), isCurrent);
            ((TextView) tabView.findViewById(R.id.tab_item_text)).setTextColor(getResources().getColor(R.color.theme_color));
            View indicator = tabView.findViewById(R.id.tab_item_indicator);
            indicator.setBackgroundColor(getResources().getColor(R.color.theme_color));
            indicator.setVisibility(View.VISIBLE);
        } else {
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(tabView));
        }
    }

    /**
     * Returns false when the current page was in edit state; both title buttons are reset and the
     * page reloaded. Returns true when there was nothing to cancel. The null checks cover calls
     * made before initView.
     */
    public boolean cancelEditState() {
        if (mCurrentFragmentIndex == 0 && null != fragmentScan && fragmentScan.isEditState) {
            setTitleSelect(false);
            setTitleDelete(false);
            fragmentScan.load();
            return false;
        }
        if (mCurrentFragmentIndex == 1 && null != fragmentCreate && fragmentCreate.isEditState) {
            setTitleSelect(false);
            setTitleDelete(false);
            fragmentCreate.load();
            return false;
        }
        return true;
    }

    public int getCurrentFragmentIndex() {
        return mCurrentFragmentIndex;
    }

    @Override
    public void onClick(View v) {
        // Select toggles select-all on the current page and mirrors its isSelectAll on the button.
        // Delete runs that page's clickDelete, then shows the page's isEditState.
        switch (v.getId()) {
            case R.id.selector_title_image:
                if (mCurrentFragmentIndex == 0) {
                    fragmentScan.clickSelect();
                    setTitleSelect(fragmentScan.isSelectAll);
                } else {
                    fragmentCreate.clickSelect();
                    setTitleSelect(fragmentCreate.isSelectAll);
                }
                break;
            case R.id.delete_title_image:
                if (mCurrentFragmentIndex == 0) {
                    fragmentScan.clickDelete();
                    setTitleDelete(fragmentScan.isEditState);
                } else {
                    fragmentCreate.clickDelete();
                    setTitleDelete(fragmentCreate.isEditState);
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against
        // container.
        View view = inflater.inflate(R.layout.activity_history, null);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog carries the storage message and REQUEST_PERMISSION as its request
        // code.
        CommonDialog.MaterialParams params = PermissionUtil.getCommonMaterialParams(mActivity);
        params.message = getResources().getString(R.string.permissions_storage_msg);
        SettingsDialog.Builder builder = new SettingsDialog.Builder(this);
        builder.setParams(params);
        builder.setRequestCode(REQUEST_PERMISSION);
        builder.build().show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Checks all of PERMISSIONS, so a partial grant still shows the denial dialog.
        if (com.lb.library.permission.PermissionManager.hasPermissions(mActivity, PERMISSIONS)) {
            ToastUtil.showToast(mActivity, R.string.permissions_successfully_msg);
        } else {
            onPermissionsDenied(requestCode, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the raw result to PermissionManager, with this fragment as the target of the
        // granted and denied callbacks.
        com.lb.library.permission.PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The pager and index change first, so the reload and title reset below act on the new
        // page.
        mViewPager.setCurrentItem(tab.getPosition());
        mCurrentFragmentIndex = tab.getPosition();
        // Switching tabs clears the edit buttons: the delete icon returns to its off state and
        // select-all is hidden.
        setTitleSelect(false);
        setTitleDelete(false);
        if (mCurrentFragmentIndex == 0 && null != fragmentScan) {
            fragmentScan.load();
        }
        if (mCurrentFragmentIndex == 1 && null != fragmentCreate) {
            fragmentCreate.load();
        }
        if (mCustomViewList == null || mCustomViewList.size() == 0)
            return;
        // The selected position gets the theme color and a visible indicator, and the others get
        // gray with a hidden one. A null view ends the loop, leaving later tabs unpainted.
        for (int i = 0; i < mCustomViewList.size(); i++) {
            View tabView = mCustomViewList.get(i);
            if (tabView == null)
                return;
            TextView textView = tabView.findViewById(R.id.tab_item_text);
            View indicator = tabView.findViewById(R.id.tab_item_indicator);
            if (i == tab.getPosition()) {
                textView.setTextColor(getResources().getColor(R.color.theme_color));
                indicator.setBackgroundColor(getResources().getColor(R.color.theme_color));
                indicator.setVisibility(View.VISIBLE);
            } else {
                textView.setTextColor(getResources().getColor(R.color.history_gray_color));
                indicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Reloads both pages. Neither field is checked for null, so initView must have run.
     */
    public void reset() {
        fragmentCreate.load();
        fragmentScan.load();
    }

    /**
     * true shows the first delete icon as selected and reveals select-all. false switches to the
     * second icon and hides select-all.
     */
    public void setTitleDelete(boolean editState) {
        if (editState) {
            titleDelete.setSelected(true);
            titleDelete.setImageResource(R.drawable.ic_title_delete1);
            titleSelect.setVisibility(View.VISIBLE);
        } else {
            titleDelete.setSelected(false);
            titleDelete.setImageResource(R.drawable.ic_title_delete2);
            titleSelect.setVisibility(View.GONE);
        }
    }

    /**
     * Select-all is always hidden; delete shows only when isScan is false.
     */
    public void setTitleLayout(boolean isScan) {
        titleSelect.setVisibility(View.GONE);
        titleDelete.setVisibility(isScan ? View.GONE : View.VISIBLE);
    }

    /**
     * The selected state and the icon always change together.
     */
    public void setTitleSelect(boolean select) {
        if (select) {
            titleSelect.setSelected(true);
            titleSelect.setImageResource(R.drawable.ic_selectall_on);
        } else {
            titleSelect.setSelected(false);
            titleSelect.setImageResource(R.drawable.ic_selectall_off);
        }
    }

    /**
     * FragmentPagerAdapter looks up a kept fragment in the child manager first and calls getItem
     * only for a position that has none.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count comes from tabTitles while items come from tabFragments. Both lists
            // need the same length, or getItem throws IndexOutOfBoundsException.
            return tabTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        /**
         * A page that the child manager kept from an earlier view is attached again instead of
         * getItem's, so the fields follow the page that is shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object page = super.instantiateItem(container, position);
            // Every position other than 0 is cast to FragmentCreateHistory, which holds only while
            // there are exactly two pages.
            if (position == 0) {
                fragmentScan = (FragmentScanHistory) page;
            } else {
                fragmentCreate = (FragmentCreateHistory) page;
            }
            return page;
        }

        /**
         * 返回每个页面的标题
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

    }
}
