/*
 * Hosts four bottom tabs (scan, generator, history, settings), keeps the screen on and locks it to
 * portrait. Tab clicks and two intent actions ask MainFragmentSwitcher to show a fragment by tag
 * and keep it in mCurrentFragment, then call setBtStatus, which records mCurrentPosition and
 * recolors the menu. That position is saved under "last_position" when state is saved and restored
 * in onCreate. Light detection, camera manager, handler and viewfinder requests from elsewhere are
 * routed to the scan fragment, and some of them act only while it is the current tab.
 */
package com.google.zxing.client.android;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.Subscribe;

import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.event.EventLanguage;
import com.google.zxing.client.android.fragment.GeneratorFragment;
import com.google.zxing.client.android.fragment.HistoryFragment;
import com.google.zxing.client.android.fragment.MainFragmentSwitcher;
import com.google.zxing.client.android.fragment.ScanFragment;
import com.google.zxing.client.android.util.ClickUtils;
import com.google.zxing.client.android.util.SpUtil;
import com.prisario.barcodescan.activity.base.BaseActivity;
import com.prisario.barcodescan.activity.dialog.TipDialog;
import com.prisario.barcodescan.helper.ActivityHelper;
import com.lb.library.AndroidUtil;
import com.lb.library.ClassUtil;
import com.lb.library.LogUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.state.AppState;

import tool.qr.scanner.barcode.scanner.R;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static final int RESULT_LOAD_IMAGE = 0x001;
    public boolean isShow = true;
    private LinearLayout mBottomMenu;
    private ImageView mIvScan;
    private ImageView mIvHistory;
    private ImageView mIvGenerator;
    private ImageView mIvSetting;

    private TextView mTvScan;
    private TextView mTvHistory;
    private TextView mTvGenerator;
    private TextView mTvSetting;

    /**
     * Owns the tab fragments; it is created in onCreate after initView, and every tag lookup below
     * goes through it.
     */
    private MainFragmentSwitcher mainFragmentSwitcher;
    private TipDialog mainTipDialog;

    /**
     * 当前位置
     */
    private int mCurrentPosition = -1;
    /**
     * Fragment the switcher last showed; used to skip reshowing the active tab and to decide
     * whether the scan-only calls apply.
     */
    private Fragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.main_layout);
        // Views must be bound before initData, because setBtStatus writes to them.
        initView();
        int lastPosition = -1;
        if (savedInstanceState != null) {
            lastPosition = savedInstanceState.getInt("last_position");
        }
        mainFragmentSwitcher = new MainFragmentSwitcher(getSupportFragmentManager());
        // With no saved state lastPosition stays -1, and Math.max turns it into 0, the scan tab.
        initData(Math.max(0, lastPosition));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    private void initData(int position) {
        // The same index drives both the switcher and setBtStatus, so the menu highlight follows
        // the restored tab.
        mCurrentFragment = mainFragmentSwitcher.showLastFragment(position);
        setBtStatus(position);
    }

    private void initView() {
        mBottomMenu = findViewById(R.id.menu_main);
        findViewById(R.id.main_layout_sacn).setOnClickListener(this);
        findViewById(R.id.main_layout_history).setOnClickListener(this);
        findViewById(R.id.main_layout_generator).setOnClickListener(this);
        findViewById(R.id.main_layout_setting).setOnClickListener(this);

        mIvScan = findViewById(R.id.main_scan_image);
        mIvGenerator = findViewById(R.id.main_gener_image);
        mIvHistory = findViewById(R.id.main_history_image);
        mIvSetting = findViewById(R.id.main_setting_image);
        mTvScan = findViewById(R.id.main_scan_text);
        mTvGenerator = findViewById(R.id.main_gener_text);
        mTvHistory = findViewById(R.id.main_history_text);
        mTvSetting = findViewById(R.id.main_setting_text);
        // On KITKAT and later the spacer view is sized to the status bar height; a spacer without
        // LayoutParams first gets a MATCH_PARENT one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View actionBarMarginTop = findViewById(R.id.action_bar_margin_top);
            if (actionBarMarginTop != null) {
                ViewGroup.LayoutParams layoutParams = actionBarMarginTop.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                }
                layoutParams.height = ScreenUtil.getStatusBarHeight(this);
                actionBarMarginTop.setLayoutParams(layoutParams);
            }
        }

        // The first-start flag is cleared as soon as the dialog is shown, so later launches skip
        // it even if onStop closed it early.
        if (SpUtil.get().isFirstStartApp()) {
            mainTipDialog = new TipDialog(this);
            mainTipDialog.show();
            SpUtil.get().setFirstStartApp(false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int position = -1;
        // Only these two actions switch tabs, history to position 2 and generator to 1 as in
        // onClick; any other intent, including null, returns before the menu is touched.
        if (intent != null && "action_to_main_history".equals(intent.getAction())) {
            mCurrentFragment = mainFragmentSwitcher.showFragmentByTag("historyfragment");
            position = 2;
        } else if (intent != null && "action_to_main_generator".equals(intent.getAction())) {
            mCurrentFragment = mainFragmentSwitcher.showFragmentByTag("generatorfragment");
            position = 1;
        } else {
            return;
        }
        setBtStatus(position);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the first-start dialog when the activity stops; the reference is kept, so each
        // later onStop checks isShowing again.
        if (mainTipDialog != null && mainTipDialog.isShowing()) {
            mainTipDialog.dismiss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A value of -1 means setBtStatus never ran; onCreate clamps it to 0.
        if (outState != null) {
            outState.putInt("last_position", mCurrentPosition);
        }
    }

    @Override
    protected void onResume() {
        ActivityHelper.onActivityResumed(this);
        AppState.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils reports as too fast are dropped entirely, so neither the fragment
        // nor the menu changes.
        if (ClickUtils.isFastChangeFragment()) {
            return;
        }
        int position = -1;
        switch (v.getId()) {
            case R.id.main_layout_sacn:
                // The instanceof guard avoids reshowing a tab that is already visible; the
                // position is still set, and setBtStatus returns early when it is unchanged.
                if (!(mCurrentFragment instanceof ScanFragment)) {
                    mCurrentFragment = mainFragmentSwitcher.showFragmentByTag("scanfragment");
                }
                position = 0;
                break;
            case R.id.main_layout_generator:
                if (!(mCurrentFragment instanceof GeneratorFragment)) {
                    mCurrentFragment = mainFragmentSwitcher.showFragmentByTag("generatorfragment");
                }
                position = 1;
                break;
            case R.id.main_layout_history:
                if (!(mCurrentFragment instanceof HistoryFragment)) {
                    mCurrentFragment = mainFragmentSwitcher.showFragmentByTag("historyfragment");
                }
                position = 2;
                break;
            case R.id.main_layout_setting:
                // Fully qualified because this package has its own SettingFragment, a different
                // type from the one in the fragment package.
                if (!(mCurrentFragment instanceof com.google.zxing.client.android.fragment.SettingFragment)) {
                    mCurrentFragment = mainFragmentSwitcher.showFragmentByTag("settingfragment");
                }
                position = 3;
                break;
            default:
                // Unknown view ids leave all state untouched.
                return;
        }
        setBtStatus(position);
    }

    /**
     * Reloads the four tab labels from string resources without changing the selection.
     */
    private void setBtStatus() {
        mTvScan.setText(getResources().getString(R.string.main_scan));
        mTvGenerator.setText(getResources().getString(R.string.main_generator));
        mTvHistory.setText(getResources().getString(R.string.main_history));
        mTvSetting.setText(getResources().getString(R.string.main_setting));
    }

    private void setBtStatus(int position) {
        // Reselecting the current tab is ignored, so colors and status bar are rewritten only on a
        // real change.
        if (mCurrentPosition == position) {
            return;
        }
        mCurrentPosition = position;
        // Light status bar mode is turned on for every tab, and case 0 then turns it off again for
        // the scan tab.
        StatusBarUtil.setLightMode(this, true);
        // Exactly one icon is selected and one label gets main_text_selected; a position outside 0
        // to 3 updates only mCurrentPosition and the status bar.
        switch (position) {
            case 0:
                mIvScan.setSelected(true);
                mIvGenerator.setSelected(false);
                mIvHistory.setSelected(false);
                mIvSetting.setSelected(false);
                mTvScan.setTextColor(getResources().getColor(R.color.main_text_selected));
                mTvGenerator.setTextColor(getResources().getColor(R.color.main_text_color));
                mTvHistory.setTextColor(getResources().getColor(R.color.main_text_color));
                mTvSetting.setTextColor(getResources().getColor(R.color.main_text_color));
                StatusBarUtil.setLightMode(this, false);
                break;
            case 1:
                mIvScan.setSelected(false);
                mIvGenerator.setSelected(true);
                mIvHistory.setSelected(false);
                mIvSetting.setSelected(false);
                mTvScan.setTextColor(getResources().getColor(R.color.main_text_color));
                mTvGenerator.setTextColor(getResources().getColor(R.color.main_text_selected));
                mTvHistory.setTextColor(getResources().getColor(R.color.main_text_color));
                mTvSetting.setTextColor(getResources().getColor(R.color.main_text_color));
                break;
            case 2:
                mIvScan.setSelected(false);
                mIvGenerator.setSelected(false);
                mIvHistory.setSelected(true);
                mIvSetting.setSelected(false);
                mTvScan.setTextColor(getResources().getColor(R.color.main_text_color));
                mTvGenerator.setTextColor(getResources().getColor(R.color.main_text_color));
                mTvHistory.setTextColor(getResources().getColor(R.color.main_text_selected));
                mTvSetting.setTextColor(getResources().getColor(R.color.main_text_color));
                break;
            case 3:
                mIvScan.setSelected(false);
                mIvGenerator.setSelected(false);
                mIvHistory.setSelected(false);
                mIvSetting.setSelected(true);
                mTvScan.setTextColor(getResources().getColor(R.color.main_text_color));
                mTvGenerator.setTextColor(getResources().getColor(R.color.main_text_color));
                mTvHistory.setTextColor(getResources().getColor(R.color.main_text_color));
                mTvSetting.setTextColor(getResources().getColor(R.color.main_text_selected));
                break;
        }
    }

    /**
     * The body is empty, so language events change nothing here.
     */
    @Subscribe
    public void onLanguageChange(EventLanguage language) {
    }

    /**
     * Passes data to the scan fragment's monitorTheLightChange only while that fragment is the
     * current tab; otherwise the data is dropped.
     */
    public void lightDetect(byte[] data) {
        if (mCurrentFragment != null && mCurrentFragment instanceof ScanFragment) {
            ((ScanFragment) mCurrentFragment).monitorTheLightChange(data);
        }
    }

    /**
     * Calls startWarnLight(false) only while the scan fragment is current, and does nothing on
     * other tabs.
     */
    public void lightWarn() {
        if (mCurrentFragment != null && mCurrentFragment instanceof ScanFragment) {
            ((ScanFragment) mCurrentFragment).startWarnLight(false);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // After the normal start, a target whose class is a BaseActivity subclass is flagged
        // through ActivityHelper; intents with no component are not flagged.
        super.startActivityForResult(intent, requestCode, options);
        ComponentName component = intent.getComponent();
        if (component != null) {
            if (ClassUtil.isSubclass(component.getClassName(), BaseActivity.class)) {
                ActivityHelper.setStartingInnerActivity(true);
            }
        }
    }

    public void setBottomStatus(boolean hide) {
        if (mBottomMenu != null) {
            // The menu hides only when hide is true and a fragment is shown; in every other case
            // it is made visible.
            if (hide && mCurrentFragment != null) {
                mBottomMenu.setVisibility(View.GONE);
            } else {
                mBottomMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A false result from cancelEditState consumes the back press; only true goes on to
        // ActivityHelper.requestExit, whose callback ends the activity.
        if (!HistoryFragment.create().cancelEditState()) {
            return;
        } else {
            ActivityHelper.requestExit(this, new Runnable() {
                @Override
                public void run() {
                    LogUtil.log("test", "onBackPressed-MainActivity");
                    AndroidUtil.end(MainActivity.this);
                }
            });
        }
    }

    /**
     * Looks the scan fragment up by tag whichever tab is current, so it may be hidden; the cast
     * requires that tag to hold a ScanFragment.
     */
    public ScanFragment getScanFragment() {
        return ((ScanFragment) mainFragmentSwitcher.getFragmentByTag("scanfragment"));
    }

    public CameraManager getCameraManager() {
        // The looked-up fragment is dereferenced directly, so the scan fragment must already exist
        // when this is called.
        return ((ScanFragment) mainFragmentSwitcher.getFragmentByTag("scanfragment")).getCameraManager();
    }

    /**
     * Returns null whenever another tab is current.
     */
    public ViewfinderView getViewfinderView() {
        if (mCurrentFragment != null && mCurrentFragment instanceof ScanFragment) {
            return ((ScanFragment) mCurrentFragment).getViewfinderView();
        } else {
            return null;
        }
    }

    public Handler getHandler() {
        // Null only while the switcher is not yet created; otherwise it returns the scan
        // fragment's handler whichever tab is showing.
        return mainFragmentSwitcher == null ? null : ((ScanFragment) mainFragmentSwitcher.getFragmentByTag("scanfragment")).getHandler();

    }
}
