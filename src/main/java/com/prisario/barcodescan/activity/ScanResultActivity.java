/*
 * Shows one decoded barcode: a type icon and title, the scan time and format, the content, a copy
 * button and a grid of action buttons, all from the ResultHandler made for it. Callers go through
 * startResult, which puts the Result and the fromHistory flag in static fields before launching
 * this page, and onCreate reads them. The static canOpenResult flag is cleared on launch and set
 * again when the page pauses, stops or is destroyed; ScanAlbumActivity checks it before opening a
 * page. Long content first appears collapsed behind a "more" button, with a close button to fold
 * it again, and preferences may copy the text or open a URI at once.
 */
package com.prisario.barcodescan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.MainActivity;
import com.google.zxing.client.android.clipboard.ClipboardInterface;
import com.google.zxing.client.android.result.ResultButtonListener;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.google.zxing.client.android.result.URIResultHandler;
import com.google.zxing.client.android.util.PreferencesUtils;
import com.google.zxing.client.android.util.SpUtil;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.prisario.barcodescan.activity.base.BaseActivity;
import com.prisario.barcodescan.view.ObservableScrollView;
import com.prisario.barcodescan.view.ShowContentRecyclerView;
import com.prisario.barcodescan.view.SimpleButton;
import com.prisario.barcodescan.view.ContentAdapter;
import com.lb.library.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tool.qr.scanner.barcode.scanner.R;

public class ScanResultActivity extends BaseActivity implements View.OnClickListener,
        ObservableScrollView.ScrollChangeListener {
    /**
     * Hands the Result from startResult to the next onCreate; volatile because ScanAlbumActivity
     * calls startResult from a pool thread.
     */
    private static volatile Result scanResult;
    private ResultHandler resultHandler;
    private ParsedResult parsedResult;
    /**
     * Static like scanResult, so the most recent startResult call decides it for the page being
     * created.
     */
    private static boolean fromHistory;//从历史记录打开此界面

    private ObservableScrollView scrollView;
    private AppCompatImageView typeIcon;
    private TextView typeTitle;
    private TextView timeFormatText;
    private ShowContentRecyclerView contentRecyclerView;
    private LinearLayout moreButton;
    private LinearLayout closeButton;
    private RecyclerView buttonList;
    private View gradientView;

    private ContentAdapter contentAdapter;
    private String timeText;
    private String formatName;
    private String resultText;

    /**
     * Read by ScanAlbumActivity before it calls startResult.
     */
    public static boolean canOpenResult = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        if (scanResult == null) {
            finish();//防止异常情况导致的scanResult为空
            return;
        }
        initData();
        initView();
        applyAutoActions();
        // The product tips dialog appears only while the first-product flag is set;
        // showProductDialog clears it.
        if (ParsedResultType.PRODUCT.equals(parsedResult.getType()) && SpUtil.get().isFirstScanProduct()) {
            showProductDialog();
        }
    }

    @Override
    public void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy) {
        // The close button is toggled only while the content is expanded, that is, while the more
        // button is hidden.
        if (moreButton.getVisibility() != View.VISIBLE) {
            closeButton.setVisibility(isScrolledToBottom() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * True once the view has scrolled past everything above the button grid. For example, with
     * content 2000 px tall, a 400 px grid, a 1200 px viewport and scrollY 500, 1600 < 1700 gives
     * true.
     */
    private boolean isScrolledToBottom() {
        return scrollView.getChildAt(0).getMeasuredHeight()
                - buttonList.getMeasuredHeight() < scrollView.getHeight() + scrollView.getScrollY();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        canOpenResult = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        canOpenResult = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is reset on pause, stop and destroy, so leaving this page by any route lets a
        // scanner open a new one.
        canOpenResult = true;
    }

    private void initData() {
        parsedResult = ResultParser.parseResult(scanResult);
        resultHandler = ResultHandlerFactory.makeResultHandler(this, scanResult);
        BarcodeFormat barcodeFormat = scanResult.getBarcodeFormat();
        // A result with no format is labelled QR_CODE.
        if (barcodeFormat == null) {
            barcodeFormat = BarcodeFormat.QR_CODE;
        }
        formatName = barcodeFormat.toString();
        ParsedResultType parsedResultType = parsedResult.getType();
        if (parsedResultType == null) {
            parsedResultType = ParsedResultType.TEXT;
        }
        parsedResultType.toString();
        // Formats the scan timestamp, in milliseconds, as month/day/year and 24-hour time in the
        // default locale.
        timeText = new SimpleDateFormat("MM/dd/yy HH:mm").format(new Date(scanResult.getTimestamp()));
        resultText = scanResult.getText();
    }

    private void initView() {
        View statusView = findViewById(R.id.status_bar_space);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            statusView.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams params = statusView.getLayoutParams();
            params.height = ScreenUtil.getStatusBarHeight(this);
            statusView.setLayoutParams(params);
        }

        findViewById(R.id.action_bar_back).setOnClickListener(this);
        View historyMenu = findViewById(R.id.menu_history);
        // Opened from history, the history menu is hidden; otherwise it leads back to the history
        // screen.
        if (fromHistory) {
            historyMenu.setVisibility(View.GONE);
        } else {
            historyMenu.setVisibility(View.VISIBLE);
            historyMenu.setOnClickListener(this);
        }
        scrollView = findViewById(R.id.sv_scan_result);
        scrollView.setOnScrollViewChangeListener(this);

        typeIcon = findViewById(R.id.type_icon);
        // The icon resource comes from the handler, with the text icon as placeholder while it
        // loads.
        Glide.with(this).load(Integer.valueOf(resultHandler.getIconRes())).placeholder(R.drawable.ic_text).into(typeIcon);
        typeTitle = findViewById(R.id.type_text);
        typeTitle.setText(resultHandler.getDisplayTitle());
        timeFormatText = findViewById(R.id.time_add_format);
        // Time and barcode format share one line, separated by a space.
        timeFormatText.setText(timeText + " " + formatName);
        gradientView = findViewById(R.id.gradient);
        moreButton = findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);

        contentRecyclerView = findViewById(R.id.show_content_recyclerview);
        contentRecyclerView.setCanRoll(false);
        LinearLayoutManager contentLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        contentLayoutManager.setAutoMeasureEnabled(true);
        contentRecyclerView.setLayoutManager(contentLayoutManager);
        contentAdapter = new ContentAdapter(this, resultHandler.getShowContent());
        // Content from a URI handler is shown in link mode.
        if (resultHandler instanceof URIResultHandler) {
            contentAdapter.setLinkMode(true);
        }
        contentRecyclerView.setAdapter(contentAdapter);
        contentRecyclerView.setHasFixedSize(true);
        contentRecyclerView.setNestedScrollingEnabled(false);
        // Listens once: it removes itself on the first layout, then shows the more button and
        // gradient if the list reports more content than it shows.
        contentRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (contentRecyclerView.hasMoreContent()) {
                    moreButton.setVisibility(View.VISIBLE);
                    gradientView.setVisibility(View.VISIBLE);
                }
            }
        });

        SimpleButton copyButton = findViewById(R.id.btn_copy);
        copyButton.setOnStateChangeListener(new SimpleButton.StateChangeListener() {
            @Override
            public void onStateChanged(int state) {
                // Copies the raw scanned text; the automatic copy in applyAutoActions uses the
                // handler's display contents instead.
                if (state == 1) {
                    ClipboardInterface.setText(resultText, ScanResultActivity.this);
                }
            }
        });

        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);

        buttonList = findViewById(R.id.btn_list);
        // Action buttons are laid out two per row.
        buttonList.setLayoutManager(new GridLayoutManager(this, 2));
        buttonList.setAdapter(createButtonAdapter());
    }

    /**
     * Static and synchronized because it writes the shared static fields. A null result or one
     * with empty text is ignored, so nothing is launched and canOpenResult keeps its value. Both
     * statics are set before startActivity, and canOpenResult is cleared after it.
     */
    public static synchronized void startResult(Activity activity, Result rawResult, boolean fromHistory) {
        if (rawResult != null && !TextUtils.isEmpty(rawResult.getText())) {
            scanResult = rawResult;
            // Set before the launch, so the new page's onCreate reads this call's value.
            ScanResultActivity.fromHistory = fromHistory;
            activity.startActivity(new Intent(activity, ScanResultActivity.class));
            canOpenResult = false;
        }
    }

    /**
     * Builds three parallel lists from the handler, one entry per button at the same index; a
     * handler with 3 buttons gives indices 0 to 2, each bound to a ResultButtonListener for that
     * index.
     */
    private ResultButtonAdapter createButtonAdapter() {
        List<String> strings = new ArrayList<>();
        List<Integer> iconResIds = new ArrayList<>();
        List<View.OnClickListener> listeners = new ArrayList<>();
        int buttonCount = resultHandler.getButtonCount();
        for (int i = 0; i < buttonCount; i++) {
            strings.add(getResources().getString(resultHandler.getButtonText(i)));
            iconResIds.add(resultHandler.getButtonDrawable(i));
            listeners.add(new ResultButtonListener(resultHandler, i));
        }
        return new ResultButtonAdapter(this, strings, iconResIds, listeners);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back:
                onBackPressed();
                break;
            case R.id.menu_history:
                // When opened from a scan, MainActivity is started with CLEAR_TOP and SINGLE_TOP,
                // so an existing instance is brought to the front with the activities above it
                // closed, and the action asks it for its history screen; in both cases this page
                // then finishes.
                if (!fromHistory) {
                    Intent intent = new Intent(ScanResultActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setAction("action_to_main_history");
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.btn_more:
                showFullContent();
                break;
            case R.id.btn_close:
                // Mode 0 is the collapsed display, the reverse of the mode 1 that showFullContent
                // sets, so the more button and gradient return and the close button hides.
                contentRecyclerView.setShowData(0);
                moreButton.setVisibility(View.VISIBLE);
                gradientView.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Expands the content with mode 1 and hides the more button and gradient. The close button is
     * shown only after the next layout, once the taller content has been measured, and only if the
     * view is not already scrolled to the bottom.
     */
    private void showFullContent() {
        contentRecyclerView.setShowData(1);
        moreButton.setVisibility(View.GONE);
        gradientView.setVisibility(View.GONE);
        closeButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                closeButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (!isScrolledToBottom()) {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * With the preference on, the display contents are copied at once. The default button is
     * pressed only for URI results that have one, and only with the auto-open-web preference on.
     */
    private void applyAutoActions() {
        if (PreferencesUtils.getCopyToClipboard()) {
            ClipboardInterface.setText(resultHandler.getDisplayContents(), this);
        }
        if (resultHandler.getDefaultButtonID() != null
                && ParsedResultType.URI.equals(parsedResult.getType()) && PreferencesUtils.getAutoOpenWeb()) {
            resultHandler.handleButtonPress(resultHandler.getDefaultButtonID());
        }
    }

    /**
     * Binds one grid item per index of three parallel lists; they must be the same length, and the
     * item count is taken from the texts list.
     */
    public static class ResultButtonAdapter extends RecyclerView.Adapter<ResultButtonAdapter.ButtonViewHolder> {
        private Context context;
        private List<String> texts;
        private List<Integer> iconResIds;
        private List<View.OnClickListener> listeners;

        public ResultButtonAdapter(Context context, List<String> texts, List<Integer> iconResIds, List<View.OnClickListener> listeners) {
            this.context = context;
            this.texts = texts;
            this.iconResIds = iconResIds;
            this.listeners = listeners;
        }

        @Override
        public ButtonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_btn_list, parent, false);
            return new ButtonViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ButtonViewHolder holder, int position) {
            holder.title.setText(texts.get(position));
            Glide.with(context).load(iconResIds.get(position)).placeholder(R.drawable.ic_share).into(holder.icon);
            // A null listener is not set on the item.
            if (listeners.get(position) != null) {
                holder.itemView.setOnClickListener(listeners.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return texts.size();
        }

        static class ButtonViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            AppCompatImageView icon;

            public ButtonViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.btn_text);
                icon = itemView.findViewById(R.id.btn_drawable);
            }
        }
    }

    /**
     * Builds a full-width dialog at the bottom of the screen with its own animation, shows it at
     * once and clears the first-product flag right after, so the tips show only on the first
     * product scan.
     */
    private void showProductDialog() {
        new Dialog(this, R.style.Dialog) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.dialog_product);
                Window window = getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.BOTTOM;
                lp.windowAnimations = R.style.dialog_anim_fliper_style;
                window.setAttributes(lp);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                setCanceledOnTouchOutside(true);
                TextView textView = findViewById(R.id.dialog_product_tips);
                TextView textView1 = findViewById(R.id.dialog_product_text);
                AppCompatImageView imageView = findViewById(R.id.dialog_product_img);
                Glide.with(ScanResultActivity.this).load(Integer.valueOf(R.drawable.product_dialog_tips)).into(imageView);
                findViewById(R.id.dialog_product_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }.show();
        SpUtil.get().setFirstScanProduct(false);
    }

}
