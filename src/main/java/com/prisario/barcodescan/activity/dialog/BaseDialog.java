/*
 * Base for dialogs that report a typed result T to an OnCompleteListener. onCreate sets the layout
 * from getLayoutId, sizes the window by getWindowMode, then calls initViews, so subclasses can
 * find their views there. Subclasses call the listener themselves once they have a result.
 */
package com.prisario.barcodescan.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.lb.library.ScreenUtil;

public abstract class BaseDialog<T> extends Dialog {

    /**
     * May be null; the subclasses shown check for null before calling it.
     */
    protected OnCompleteListener<T> onCompleteListener;
    protected Context context;

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    protected abstract int getLayoutId();

    /**
     * Mode 1 centers the window at 90% of screen width, e.g. 1080 px gives 972. Mode 2 docks it to
     * the bottom at full width with no background drawable. Any other mode returns early and
     * leaves the window as the theme set it.
     */
    void applyWindowMode(int mode) {
        final Window window;
        WindowManager.LayoutParams params;
        if (mode == 1) {
            int screenWidth = ScreenUtil.getScreenWidth(context);
            params = getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = (int) (screenWidth * 0.9);
            window = getWindow();
        } else if (mode == 2) {
            window = this.getWindow();
            params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.horizontalMargin = 0f;
            window.setBackgroundDrawable(null);
        } else return;
        window.setAttributes(params);
    }

    public void setOnCompleteListener(OnCompleteListener<T> onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    protected abstract void initViews();

    protected void showToast(int resourceId) {
        Toast.makeText(context, resourceId, Toast.LENGTH_SHORT).show();
    }

    protected abstract int getWindowMode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up views in it, and before the
        // window mode is applied.
        setContentView(getLayoutId());
        applyWindowMode(getWindowMode());
        initViews();
    }

    public interface OnCompleteListener<T> {
        void onComplete(T result);
    }
}
