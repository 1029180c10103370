/*
 * Covers the app's file screens against the local server. A file linked from the home page WebView
 * is downloaded through TransferActivity into the download folder and deleted again in
 * FileListActivity. Other tests list a downloaded file of a type with no icon, check that a reused
 * transfer row rebinds after a delete, and pick a document in LocalFileMainActivity from
 * MediaStore rows. Downloads are checked byte for byte against what the server sends. Media rows
 * point at real files written to the shadowed external storage.
 */
package com.pelnetro.wellapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.android.provider.DefaultDataProviderTest;
import com.pelnetro.wellapp.bean.DownloadInfo;
import com.pelnetro.wellapp.bean.FileBean;
import com.pelnetro.wellapp.download.dao.DownloadDao;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.FileListActivity;
import com.pelnetro.wellapp.main.MainActivity;
import com.pelnetro.wellapp.main.TransferActivity;
import com.pelnetro.wellapp.utils.AlertBaseHelper;
import com.pelnetro.wellapp.utils.FileUtil;
import com.pelnetro.wellapp.view.localfile.LocalFileMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilesTest extends AppTestBase {
    /**
     * Application context shared by the download DAO and the content resolver calls.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void homePageFileDownloadedWithItsBytesThenDeleted() throws Exception {
        MainActivity main = login();
        WebView home = webView(main.getWindow().getDecorView());
        URL page = new URL(shadowOf(home).getLastLoadedUrl());
        // Reads the page's HTML directly; group 1 is the first /gzcj/ link path and group 2 its
        // text, which is the file name.
        Matcher link = Pattern.compile("href=\"(/gzcj/[^\"]+)\">([^<]+)<").matcher(new String(page.openStream().readAllBytes(), "UTF-8"));
        assertTrue(link.find());
        assertEquals("渌口区便民服务指南.txt", link.group(2));
        // what the WebView does with the link: asks for it, finds a file, hands it to the page's DownloadListener
        String url = new URL(page, link.group(1)).toString();
        HttpURLConnection answer = (HttpURLConnection) new URL(url).openConnection();
        byte[] bytes = answer.getInputStream().readAllBytes();
        // HttpURLConnection turns header bytes into one char each, so re-encoding as ISO-8859-1
        // gives back the raw bytes to decode.
        String disposition = new String(answer.getHeaderField("Content-Disposition").getBytes("ISO-8859-1"), "UTF-8"); // the name is sent in UTF-8
        final TransferActivity transfer;
        synchronized (server.getStore()) { // the bytes come once the list shows the download
            shadowOf(home).getDownloadListener().onDownloadStart(url, home.getSettings().getUserAgentString(),
                    disposition, answer.getContentType(), answer.getContentLengthLong());
            transfer = next(main, TransferActivity.class);
        }
        // One row in the transfer list while the download is under way.
        assertEquals(1, ((ListView) transfer.findViewById(R.id.lv_uploadlist)).getCount());
        // A finished download leaves the DAO's list, so an empty list marks the end.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return DownloadDao.getInstance(transfer).getDownloadList().isEmpty();
            }
        });
        File local = new File(FileUtil.getSDCardPath() + "/wellapp/download", "渌口区便民服务指南.txt");
        // The saved file must equal, byte for byte, what the server sent for the link.
        assertArrayEquals(bytes, Files.readAllBytes(local.toPath()));

        transfer.findViewById(R.id.viewDownText).performClick();
        final FileListActivity files = next(transfer, FileListActivity.class);
        ListView downloaded = (ListView) files.findViewById(R.id.lv_uploadlist);
        View row = downloaded.getAdapter().getView(0, null, downloaded);
        assertEquals("渌口区便民服务指南.txt", ((TextView) row.findViewById(R.id.fileNameDown)).getText().toString());
        // Deleting from the downloaded-files list asks for confirmation; the file goes once the
        // confirm button is pressed.
        row.findViewById(R.id.stopDown).performClick();
        Dialog confirm = AlertBaseHelper.getAlert(files);
        confirm.findViewById(R.id.tv_sure).performClick();
        assertFalse(local.exists());
        // With the only file gone the list's empty-state view is shown.
        assertEquals(View.VISIBLE, files.findViewById(R.id.no_file_upload).getVisibility());
    }

    @Test
    public void downloadedFileOfTypeWithoutIconListed() throws Exception {
        File dir = new File(FileUtil.getSDCardPath() + "/wellapp/download");
        dir.mkdirs();
        // Sixteen zero bytes: only the extension matters for the listing.
        Files.write(new File(dir, "会议通知.wps").toPath(), new byte[16]);
        FileListActivity files = Robolectric.buildActivity(FileListActivity.class).setup().get();
        ListView downloaded = (ListView) files.findViewById(R.id.lv_uploadlist);
        View row = downloaded.getAdapter().getView(0, null, downloaded);
        assertEquals("会议通知.wps", ((TextView) row.findViewById(R.id.fileNameDown)).getText().toString());
    }

    @Test
    public void downloadRowShownAgainAfterADeleteIsOfItsOwnFile() throws Exception {
        String dir = FileUtil.getSDCardPath() + "/wellapp/download/";
        DownloadDao dao = DownloadDao.getInstance(app);
        dao.save(new DownloadInfo("http://127.0.0.1/gzcj/f1", "通知一.txt", 100, dir + "通知一.txt"));
        dao.save(new DownloadInfo("http://127.0.0.1/gzcj/f2", "通知二.txt", 100, dir + "通知二.txt"));
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class, new Intent().putExtra("isFirst", false)).setup().get();
        ListView list = (ListView) transfer.findViewById(R.id.lv_uploadlist);
        // The row built for the first file is kept so it can be handed back for reuse after the
        // delete.
        View row = list.getAdapter().getView(0, null, list);
        // The second file's progress is set to 40 of its 100 before the first one is deleted.
        dao.updateComplete("http://127.0.0.1/gzcj/f2", 40);
        row.findViewById(R.id.stop).performClick();
        AlertBaseHelper.getAlert(transfer).findViewById(R.id.tv_sure).performClick();
        row = list.getAdapter().getView(0, row, list); // the list hands the freed row to the file now first
        // Showing 40 proves the reused row now shows the second file, not the deleted one.
        assertEquals(40, ((ProgressBar) row.findViewById(R.id.downloadProgressBar)).getProgress());
        row.findViewById(R.id.stop).performClick();
        AlertBaseHelper.getAlert(transfer).findViewById(R.id.tv_sure).performClick();
        // Deleting the second row too leaves no download in the DAO.
        assertTrue(dao.getDownloadList().isEmpty());
    }

    private void putMedia(Uri table, long id, File file) throws Exception {
        // A 2048-byte file so each row points at an existing file with a size; DATE_MODIFIED is in
        // seconds, hence lastModified divided by 1000.
        Files.write(file.toPath(), new byte[2048]);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns._ID, id);
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        app.getContentResolver().insert(table, values);
    }

    @Test
    public void localFilesListedByKindAndPicked() throws Exception {
        // Registers the provider under the media authority so the inserts below and the screen's
        // queries reach it.
        Robolectric.setupContentProvider(DefaultDataProviderTest.MediaStore_.class, "media");
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        putMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1, new File(dir, "现场.jpg"));
        // The document goes into the files table, the photo into the images table.
        putMedia(MediaStore.Files.getContentUri("external"), 2, new File(dir, "会议纪要.doc"));

        final LocalFileMainActivity a = Robolectric.buildActivity(LocalFileMainActivity.class).setup().get();
        final GridView photos = (GridView) a.findViewById(R.id.photo_grid);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The photo grid fills after the query, so the test waits for exactly one photo.
                return photos.getAdapter() != null && photos.getAdapter().getCount() == 1;
            }
        });
        a.findViewById(R.id.word).performClick();
        final ExpandableListView docs = (ExpandableListView) a.findViewById(R.id.pull_refresh_expandable_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ExpandableListAdapter adapter = docs.getExpandableListAdapter();
                // Four groups, the first holding just the .doc file.
                return adapter != null && adapter.getGroupCount() == 4 && adapter.getChildrenCount(0) == 1;
            }
        });
        assertEquals("会议纪要.doc", ((FileBean) docs.getExpandableListAdapter().getChild(0, 0)).getName());
        // The group is expanded and the looper idled so that flat position 1 is its first child.
        docs.expandGroup(0);
        shadowOf(a.getMainLooper()).idle();
        docs.performItemClick(null, 1, 0);
        // The confirm button's text counts the ticked files, here one.
        assertEquals("确定(1)", ((TextView) a.findViewById(R.id.sure)).getText().toString());
        a.findViewById(R.id.sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // selectList is static, so the pick is read from the class after the screen returns
        // RESULT_OK.
        assertEquals(new File(dir, "会议纪要.doc").getPath(), LocalFileMainActivity.selectList.get(0).getPath());
    }
}
