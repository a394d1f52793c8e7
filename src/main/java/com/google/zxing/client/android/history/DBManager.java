/*
 * Keeps history in two SQLite tables behind one SQLiteOpenHelper. scan_history stores decoded
 * text, format, content type and the Result timestamp. create_history stores the generator's type,
 * content and abstract. Every delete and update is keyed on the autoincrement id. Callers
 * therefore need an item read back from a query or, for created codes, a bean whose id
 * insertCreateHistory has set.
 */
package com.google.zxing.client.android.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.history.entity.CreateHistoryBean;
import com.google.zxing.client.android.result.ResultHandler;
import com.lb.library.ApplicationHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The history store: one SQLite database with a table of scanned codes and one of created codes.
 * Both queries return the newest row first, which the day sections of the history lists rely on.
 */
public final class DBManager {
    private static final String DB_NAME = "history.db";
    /**
     * A higher version runs the empty onUpgrade, which leaves existing tables as they are.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE_SCAN = "scan_history";
    private static final String TABLE_CREATE = "create_history";

    private static DBManager instance;

    /**
     * Compared in getInstance to detect that the application object has changed.
     */
    private final Context appContext;
    private final SQLiteOpenHelper helper;

    private DBManager(Context context) {
        this.appContext = context;
        // The helper opens the file on the first getReadableDatabase or getWritableDatabase call
        // and runs onCreate then if the tables are missing.
        helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // favorite defaults to 0. insertScanHistory never sets image_path, so scans it
                // stores keep NULL there.
                db.execSQL("CREATE TABLE " + TABLE_SCAN + " (id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT,"
                        + " format TEXT, type TEXT, timestamp INTEGER, remarks TEXT, favorite INTEGER DEFAULT 0,"
                        + " image_path TEXT)");
                db.execSQL("CREATE TABLE " + TABLE_CREATE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT,"
                        + " content TEXT, abstract TEXT, datetime INTEGER, remarks TEXT, favorite INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Opened on the application context; a new application (as each Robolectric test has) gets its
     * own store.
     */
    public static synchronized DBManager getInstance() {
        Context app = ApplicationHolder.getApplication();
        // An identity comparison: the same application returns the cached store, and any other
        // application builds a new helper.
        if (instance == null || instance.appContext != app) {
            instance = new DBManager(app);
        }
        return instance;
    }

    // ---- scans ----

    public void insertScanHistory(Context context, Result result, ResultHandler handler) {
        ContentValues values = new ContentValues();
        values.put("text", result.getText());
        BarcodeFormat format = result.getBarcodeFormat();
        // A null format is stored as QR_CODE, so readScan's BarcodeFormat.valueOf always finds a
        // name.
        values.put("format", (format == null ? BarcodeFormat.QR_CODE : format).toString());
        values.put("type", handler.getType().toString());
        // The same value buildHistoryItem later searches by.
        values.put("timestamp", result.getTimestamp());
        values.put("remarks", "");
        values.put("favorite", 0);
        // insert returns -1 on failure instead of throwing; the new id is not kept for scans.
        helper.getWritableDatabase().insert(TABLE_SCAN, null, values);
    }

    public boolean isExist(String text) {
        // LIMIT 1 stops at the first match. Text is compared exactly, so a difference in case or
        // spacing counts as a new scan.
        Cursor cursor = helper.getReadableDatabase().query(TABLE_SCAN, new String[]{"id"}, "text = ?",
                new String[]{text}, null, null, null, "1");
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public List<HistoryItem> queryScanHistory() {
        List<HistoryItem> items = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE_SCAN, null, null, null, null, null,
                "timestamp DESC, id DESC");
        try {
            while (cursor.moveToNext()) {
                items.add(readScan(cursor));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    /**
     * The scan stored with this Result timestamp, or null.
     */
    public HistoryItem buildHistoryItem(long timestamp) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE_SCAN, null, "timestamp = ?",
                new String[]{String.valueOf(timestamp)}, null, null, "id DESC", "1");
        try {
            return cursor.moveToFirst() ? readScan(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    private static HistoryItem readScan(Cursor cursor) {
        // Only text, format and timestamp are restored; raw bytes and result points are null. A
        // stored format name that BarcodeFormat lacks makes valueOf throw
        // IllegalArgumentException.
        Result result = new Result(cursor.getString(cursor.getColumnIndexOrThrow("text")), null, null,
                BarcodeFormat.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("format"))),
                cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")));
        return new HistoryItem(cursor.getLong(cursor.getColumnIndexOrThrow("id")), result,
                cursor.getString(cursor.getColumnIndexOrThrow("remarks")),
                cursor.getInt(cursor.getColumnIndexOrThrow("favorite")),
                cursor.getString(cursor.getColumnIndexOrThrow("image_path")));
    }

    public void deleteScanHistory(HistoryItem item) {
        // An item whose id matches no row deletes nothing.
        helper.getWritableDatabase().delete(TABLE_SCAN, "id = ?", new String[]{String.valueOf(item.getId())});
    }

    public void updateScanHistoryFavorite(HistoryItem item) {
        ContentValues values = new ContentValues();
        values.put("favorite", item.getFavoriteTag());
        updateScan(item, values);
    }

    public void updateScanHistoryRemarks(HistoryItem item) {
        ContentValues values = new ContentValues();
        values.put("remarks", item.getRemarks());
        updateScan(item, values);
    }

    private void updateScan(HistoryItem item, ContentValues values) {
        // Writes only the columns in values to the row with this id; the other columns keep their
        // stored values.
        helper.getWritableDatabase().update(TABLE_SCAN, values, "id = ?", new String[]{String.valueOf(item.getId())});
    }

    // ---- created codes ----

    public void insertCreateHistory(CreateHistoryBean bean) {
        ContentValues values = new ContentValues();
        values.put("type", bean.getType());
        values.put("content", bean.getContent());
        values.put("abstract", bean.getAbstractData());
        values.put("datetime", bean.getDateTime());
        values.put("remarks", bean.getRemarks());
        values.put("favorite", bean.getFavoriteTag());
        // Writes the new row id back into the bean, or -1 if the insert failed, so later updates
        // and deletes on this bean reach that row.
        bean.setId(helper.getWritableDatabase().insert(TABLE_CREATE, null, values));
    }

    public List<CreateHistoryBean> queryCreateHistory() {
        List<CreateHistoryBean> beans = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE_CREATE, null, null, null, null, null,
                "datetime DESC, id DESC");
        try {
            while (cursor.moveToNext()) {
                CreateHistoryBean bean = CreateHistoryBean.obtain();
                bean.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                bean.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                bean.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
                bean.setAbstractData(cursor.getString(cursor.getColumnIndexOrThrow("abstract")));
                bean.setDateTime(cursor.getLong(cursor.getColumnIndexOrThrow("datetime")));
                bean.setRemarks(cursor.getString(cursor.getColumnIndexOrThrow("remarks")));
                bean.setFavoriteTag(cursor.getInt(cursor.getColumnIndexOrThrow("favorite")));
                beans.add(bean);
            }
        } finally {
            cursor.close();
        }
        return beans;
    }

    public void deleteCreateHistory(CreateHistoryBean bean) {
        helper.getWritableDatabase().delete(TABLE_CREATE, "id = ?", new String[]{String.valueOf(bean.getId())});
    }

    public void updateCreateHistoryFavorite(CreateHistoryBean bean) {
        ContentValues values = new ContentValues();
        values.put("favorite", bean.getFavoriteTag());
        updateCreate(bean, values);
    }

    public void updateCreateHistoryRemarks(CreateHistoryBean bean) {
        ContentValues values = new ContentValues();
        values.put("remarks", bean.getRemarks());
        updateCreate(bean, values);
    }

    private void updateCreate(CreateHistoryBean bean, ContentValues values) {
        // The same id-keyed partial update as updateScan, on the created-code table.
        helper.getWritableDatabase().update(TABLE_CREATE, values, "id = ?", new String[]{String.valueOf(bean.getId())});
    }
}
