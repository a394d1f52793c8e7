/*
 * Test helpers for the History tab. scan and create store rows through DBManager the way the app
 * does, fresh replaces the HistoryFragment singleton, and show adds it to an activity. list,
 * loaded and reload find a pager page's RecyclerView and wait for its adapter to change. Lists may
 * fill in later, so waitFor polls a condition while running the main looper, for up to about three
 * seconds.
 */
package com.google.zxing.client.android.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.history.DBManager;
import com.google.zxing.client.android.history.entity.CreateHistoryBean;
import com.google.zxing.client.android.result.ResultHandlerFactory;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import tool.qr.scanner.barcode.scanner.R;

/** Hosts the History tab in a plain activity, on rows stored the way the app stores them. */
public final class HistoryHost {
    public static AppCompatActivity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Builds epoch milliseconds for a day of one fixed month, with seconds and milliseconds
     * zeroed, in the default time zone. Tests order rows by passing different days and hours.
     */
    public static long at(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MARCH, day, hour, minute, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static void scan(Activity activity, String text, long time) {
        Result result = new Result(text, null, null, BarcodeFormat.QR_CODE, time);
        // The scan's time comes from the Result, and it is stored along with the handler made for
        // that result.
        DBManager.getInstance().insertScanHistory(activity, result, ResultHandlerFactory.makeResultHandler(activity, result));
    }

    public static void create(String type, String content, long time) {
        // Type and content are what the created list shows and reopens; the row is not a
        // favourite, has empty remarks and uses the content as its abstract.
        CreateHistoryBean bean = CreateHistoryBean.obtain();
        bean.setType(type);
        bean.setContent(content);
        bean.setDateTime(time);
        bean.setFavoriteTag(0);
        bean.setRemarks("");
        bean.setAbstractData(content);
        DBManager.getInstance().insertCreateHistory(bean);
    }

    /** A fresh HistoryFragment (the singleton is cleared) shown in the activity, its scan list loaded. */
    public static HistoryFragment fresh() throws Exception {
        Field field = HistoryFragment.class.getDeclaredField("historyFragment");
        field.setAccessible(true);
        // Nulling the static field makes create build a new instance instead of returning one from
        // an earlier test.
        field.set(null, null);
        return HistoryFragment.create();
    }

    public static HistoryFragment show(AppCompatActivity activity) throws Exception {
        HistoryFragment fragment = fresh();
        // commitNow attaches the fragment at once, so its pager can begin creating pages.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        loaded(list(fragment, 0), null);
        return fragment;
    }

    public static RecyclerView list(HistoryFragment fragment, int tab) {
        // the pager's own tag for the page at this position
        String tag = "android:switcher:" + R.id.history_view_pager + ":" + tab;
        // Waits because the pager adds pages to the child manager after the fragment's own view
        // exists.
        waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag(tag) != null);
        Fragment page = fragment.getChildFragmentManager().findFragmentByTag(tag);
        // Both pages use the same list id, so only the tab index decides which list this is.
        return page.getView().findViewById(R.id.create_recyclerview);
    }

    /** Waits until the list has an adapter other than `old`, then lays it out. */
    public static RecyclerView loaded(RecyclerView list, RecyclerView.Adapter<?> old) {
        // Passing null as old just waits for a first adapter.
        waitFor(() -> list.getAdapter() != null && list.getAdapter() != old);
        // Runs delayed UI tasks so the new adapter's rows are laid out before anyone reads them.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        return list;
    }

    public static RecyclerView reload(RecyclerView list, Runnable action) {
        // The adapter is captured before the action so a swap can be detected. An action that
        // keeps the adapter makes loaded fail after the wait.
        RecyclerView.Adapter<?> old = list.getAdapter();
        action.run();
        return loaded(list, old);
    }

    public static List<View> rows(RecyclerView list) {
        // Pending layout is flushed first so the children match the current adapter.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only views with item_menu count, which drops other children such as section headers.
            if (list.getChildAt(i).findViewById(R.id.item_menu) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    public static void waitFor(BooleanSupplier condition) {
        // Up to 300 tries with 10 ms sleeps, about three seconds plus looper time, giving other
        // threads time to finish.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Fails the test if the condition never became true.
        assertTrue(condition.getAsBoolean());
    }
}
