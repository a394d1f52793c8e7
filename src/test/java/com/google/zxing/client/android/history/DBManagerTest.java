/*
 * Exercises the DBManager singleton that stores scan history and created-code history. Each table
 * is driven through insert, query, lookup by time, update and delete. A scan is saved from a zxing
 * Result plus the handler ResultHandlerFactory picks for it. Both tables are read back newest
 * first by stored time, so rows are inserted out of time order to show that the sort ignores
 * insertion order.
 */
package com.google.zxing.client.android.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.history.entity.CreateHistoryBean;
import com.google.zxing.client.android.result.ResultHandlerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    /**
     * insertScanHistory takes a result together with its handler, so the handler is derived from
     * that same result.
     */
    private static void save(Activity activity, Result result) {
        DBManager.getInstance().insertScanHistory(activity, result, ResultHandlerFactory.makeResultHandler(activity, result));
    }

    @Test
    public void scansAreReadBackNewestFirstAndEdited() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        DBManager db = DBManager.getInstance();
        assertFalse(db.isExist("http://example.com"));
        // Times go in as 1000, 3000, 2000; newest first gives 3000, 2000, 1000, so the EAN_13 scan
        // is index 0 and the URL index 2.
        save(activity, new Result("http://example.com", null, null, BarcodeFormat.QR_CODE, 1000L));
        save(activity, new Result("5901234123457", null, null, BarcodeFormat.EAN_13, 3000L));
        // The apostrophe and double quotes show that such text is stored and matched by isExist
        // unchanged.
        save(activity, new Result("it's \"quoted\"", null, null, BarcodeFormat.DATA_MATRIX, 2000L));
        assertTrue(db.isExist("http://example.com"));
        assertTrue(db.isExist("it's \"quoted\""));

        List<HistoryItem> items = db.queryScanHistory();
        assertEquals(3, items.size());
        assertEquals("5901234123457", items.get(0).getResult().getText());
        assertEquals(BarcodeFormat.EAN_13, items.get(0).getResult().getBarcodeFormat());
        assertEquals(3000L, items.get(0).getResult().getTimestamp());
        assertEquals(BarcodeFormat.DATA_MATRIX, items.get(1).getResult().getBarcodeFormat());
        HistoryItem url = items.get(2);
        assertEquals("http://example.com", url.getResult().getText());
        // The type is derived again from the read-back text and format, and must still be URI.
        assertEquals("URI", ResultHandlerFactory.makeResultHandler(activity, url.getResult()).getType().toString());

        url.setFavoriteTag(1);
        db.updateScanHistoryFavorite(url);
        url.setRemarks("site");
        db.updateScanHistoryRemarks(url);
        // Lookup is by timestamp: 1000 finds the URL scan with both edits saved, while 42 matches
        // no row and yields null.
        HistoryItem byTime = db.buildHistoryItem(1000L);
        assertEquals(1, byTime.getFavoriteTag());
        assertEquals("site", byTime.getRemarks());
        assertNull(db.buildHistoryItem(42L));

        db.deleteScanHistory(items.get(0));
        assertEquals(2, db.queryScanHistory().size());
        assertFalse(db.isExist("5901234123457"));
    }

    @Test
    public void createdCodesAreReadBackNewestFirstAndEdited() {
        DBManager db = DBManager.getInstance();
        // Inserted as 10, 30, 20; the query must return 30, 20, 10.
        for (long time : new long[]{10L, 30L, 20L}) {
            CreateHistoryBean bean = CreateHistoryBean.obtain();
            bean.setType("TEXT");
            bean.setContent("content " + time);
            bean.setAbstractData("abstract " + time);
            bean.setDateTime(time);
            bean.setRemarks("");
            db.insertCreateHistory(bean);
        }
        List<CreateHistoryBean> beans = db.queryCreateHistory();
        assertEquals(30L, beans.get(0).getDateTime());
        assertEquals(20L, beans.get(1).getDateTime());
        assertEquals("content 30", beans.get(0).getContent());
        assertEquals("abstract 30", beans.get(0).getAbstractData());
        assertEquals("TEXT", beans.get(0).getType());

        CreateHistoryBean bean = beans.get(1);
        bean.setFavoriteTag(1);
        db.updateCreateHistoryFavorite(bean);
        bean.setRemarks("note");
        db.updateCreateHistoryRemarks(bean);
        // Deleting 30 leaves the edited 20 bean first, with favourite 1 and "note", and the
        // untouched 10 bean second, with favourite 0.
        db.deleteCreateHistory(beans.get(0));
        beans = db.queryCreateHistory();
        assertEquals(2, beans.size());
        assertEquals(1, beans.get(0).getFavoriteTag());
        assertEquals("note", beans.get(0).getRemarks());
        assertEquals(0, beans.get(1).getFavoriteTag());
    }
}
