/*
 * Checks that DefaultDataProvider merges image and video rows from the media store into one list,
 * newest first, with each column mapped to a BaseInfo getter. A fake provider registered under the
 * "media" authority answers both tables from memory. The test inserts rows, starts the
 * asynchronous load and idles the main looper until the callback has delivered a list.
 */
package com.baidu.android.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.baidu.android.data.bean.BaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultDataProviderTest {

    /** The device's media store: rows kept per table uri. */
    public static class MediaStore_ extends ContentProvider {
        /**
         * Rows per table uri, kept in insertion order.
         */
        private final Map<Uri, List<ContentValues>> tables = new HashMap<Uri, List<ContentValues>>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (!tables.containsKey(uri)) tables.put(uri, new ArrayList<ContentValues>());
            tables.get(uri).add(values);
            // Returns the table uri with the row's _ID appended, so every inserted row must carry
            // an _ID.
            return ContentUris.withAppendedId(uri, values.getAsLong(MediaStore.MediaColumns._ID));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, arguments and sort order are ignored, so any ordering in the result comes
            // from DefaultDataProvider; columns a row lacks come back null, and projection must be
            // non-null.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (tables.containsKey(uri)) {
                for (ContentValues values : tables.get(uri)) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) row[i] = values.get(projection[i]);
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Derives all three dates from one value: modified 300 gives DATE_TAKEN 300000, DATE_ADDED 290
     * and DATE_MODIFIED 300.
     */
    private static void put(Uri table, long id, String path, long modified) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns._ID, id);
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, modified * 1000);
        values.put(MediaStore.MediaColumns.DATE_ADDED, modified - 10);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, modified);
        RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
    }

    @Test
    public void imagesAndVideosComeBackNewestFirst() throws Exception {
        // "media" is the authority MediaStore uris use, so image and video inserts and queries
        // reach this fake.
        Robolectric.setupContentProvider(MediaStore_.class, "media");
        put(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1, "/sdcard/DCIM/a.jpg", 100);
        put(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2, "/sdcard/DCIM/b.mp4", 300);
        // Rows go in out of date order across two tables, so the expected b, c, a order can only
        // come from sorting the merged rows.
        put(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 3, "/sdcard/DCIM/c.jpg", 200);

        final List<List<BaseInfo>> results = new ArrayList<List<BaseInfo>>();
        new DefaultDataProvider().asyncGetData(RuntimeEnvironment.getApplication(),
                new DefaultDataProvider.OnResultCallBack() {
                    @Override
                    public void onResult(List<BaseInfo> list) {
                        results.add(list);
                    }
                });
        // Waits up to 500 rounds of 10 ms, about five seconds, idling the main looper each time so
        // that a result posted there can run.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // If no result arrived in time, get(0) throws and the test fails.
        List<BaseInfo> list = results.get(0);
        assertEquals(3, list.size());
        assertEquals("/sdcard/DCIM/b.mp4", list.get(0).get_data());
        assertTrue(list.get(0).isVideo());
        assertEquals(2, list.get(0).get_id());
        assertEquals(300000, list.get(0).getDatetaken());
        assertEquals(290, list.get(0).getDate_added());
        assertEquals("/sdcard/DCIM/c.jpg", list.get(1).get_data());
        assertFalse(list.get(1).isVideo());
        assertEquals("/sdcard/DCIM/a.jpg", list.get(2).get_data());
        assertEquals(100, list.get(2).getDate_modified());
    }
}
