package com.pelnetro.wellapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.provider.DefaultDataProviderTest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelnetro.wellapp.bean.FileBean;
import com.pelnetro.wellapp.download.dao.DownloadDao;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.FileListActivity;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.main.TransferActivity;
import com.pelnetro.wellapp.utils.AlertBaseHelper;
import com.pelnetro.wellapp.utils.FileUtil;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.pelnetro.wellapp.utils.SystemUtil;
import com.pelnetro.wellapp.view.localfile.LocalFileMainActivity;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

public class FilesTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Posts as the app's screens do and returns the answer's text. */
    private String post(String url, RequestParams params) throws Exception {
        final String[] answer = new String[1];
        RequestUtil.asyncRequest(app, url, params, new TextHttpResponseHandler() {
            public void onSuccess(int status, Header[] headers, String body) {
                answer[0] = body;
            }

            public void onFailure(int status, Header[] headers, String body, Throwable e) {
                answer[0] = "failed " + status;
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return answer[0] != null;
            }
        });
        return answer[0];
    }

    @Test
    public void attachmentDownloadedWithItsBytesThenDeleted() throws Exception {
        byte[] bytes = "渌口现场记录\0\1\2".getBytes("UTF-8");
        File src = new File(app.getCacheDir(), "记录.txt");
        Files.write(src.toPath(), bytes);
        String base = ((MyApplication) app).getProjectURL();
        // uploaded and listed as the incident form does
        RequestParams upload = new RequestParams();
        upload.put("file", src);
        post(SystemUtil.getFjUrl(app, base + "/attachmentUpload.action") + "&formUnid=9768AF2E0E879317E81E8F0396A59439&docUnid=D1&cfgtype=2&attrType=normal", upload);
        RequestParams list = new RequestParams();
        list.put("docUnid", "D1");
        list.put("attrType", "normal");
        JSONObject annex = new JSONObject(post(SystemUtil.getUrl(app, base + "/app.action", "templateAttachmentAction", "getList"), list))
                .getJSONArray("content").getJSONObject(0);
        assertEquals("记录.txt", annex.getString("caption"));

        String url = SystemUtil.getUrl(app, base + "/app.action", "templateAttachmentAction", "down") + "&docUnid=D1&attrType=normal&unid=" + annex.getString("unid");
        final File local = new File(FileUtil.getSDCardPath() + "/wellapp/download", "记录.txt");
        Intent intent = new Intent(app, TransferActivity.class).putExtra("isFirst", true).putExtra("url", url)
                .putExtra("localFile", local.getPath()).putExtra("resouceName", "记录.txt").putExtra("fileSize", annex.getString("fileSize"));
        final TransferActivity transfer;
        synchronized (server.getStore()) { // the bytes come once the list shows the download
            transfer = Robolectric.buildActivity(TransferActivity.class, intent).setup().get();
        }
        assertEquals(1, ((ListView) transfer.findViewById(R.id.lv_uploadlist)).getCount());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return DownloadDao.getInstance(transfer).getDownloadList().isEmpty();
            }
        });
        assertArrayEquals(bytes, Files.readAllBytes(local.toPath()));

        transfer.findViewById(R.id.viewDownText).performClick();
        final FileListActivity files = next(transfer, FileListActivity.class);
        ListView downloaded = (ListView) files.findViewById(R.id.lv_uploadlist);
        View row = downloaded.getAdapter().getView(0, null, downloaded);
        assertEquals("记录.txt", ((TextView) row.findViewById(R.id.fileNameDown)).getText().toString());
        row.findViewById(R.id.stopDown).performClick();
        Dialog confirm = AlertBaseHelper.getAlert(files);
        confirm.findViewById(R.id.tv_sure).performClick();
        assertFalse(local.exists());
        assertEquals(View.VISIBLE, files.findViewById(R.id.no_file_upload).getVisibility());
    }

    private void putMedia(Uri table, long id, File file) throws Exception {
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
        Robolectric.setupContentProvider(DefaultDataProviderTest.MediaStore_.class, "media");
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        putMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1, new File(dir, "现场.jpg"));
        putMedia(MediaStore.Files.getContentUri("external"), 2, new File(dir, "会议纪要.doc"));

        final LocalFileMainActivity a = Robolectric.buildActivity(LocalFileMainActivity.class).setup().get();
        final GridView photos = (GridView) a.findViewById(R.id.photo_grid);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return photos.getAdapter() != null && photos.getAdapter().getCount() == 1;
            }
        });
        a.findViewById(R.id.word).performClick();
        final ExpandableListView docs = (ExpandableListView) a.findViewById(R.id.pull_refresh_expandable_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ExpandableListAdapter adapter = docs.getExpandableListAdapter();
                return adapter != null && adapter.getGroupCount() == 4 && adapter.getChildrenCount(0) == 1;
            }
        });
        assertEquals("会议纪要.doc", ((FileBean) docs.getExpandableListAdapter().getChild(0, 0)).getName());
        docs.expandGroup(0);
        shadowOf(a.getMainLooper()).idle();
        docs.performItemClick(null, 1, 0);
        assertEquals("确定(1)", ((TextView) a.findViewById(R.id.sure)).getText().toString());
        a.findViewById(R.id.sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(new File(dir, "会议纪要.doc").getPath(), LocalFileMainActivity.selectList.get(0).getPath());
    }
}
