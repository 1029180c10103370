/*
 * End-to-end Robolectric tests of incident reports against the local test server from AppTestBase,
 * whose store holds incidents and attachments. The tests drive the report screens by clicks and
 * typing, then check the records in the store, where mqsb_mqjd holds the stage: "1" after saving
 * as a draft and "2" after submitting. Work finishes asynchronously, so shows, rows and finishing
 * build conditions for waitFor to poll, and next yields the screen of a given class that another
 * one opened. Results between screens are delivered by hand with receiveResult, and the test
 * writes the camera's output itself.
 */
package com.pelnetro.wellapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.provider.DefaultDataProviderTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnetro.wellapp.constants.Common;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.homepage.MqsbAddActivity;
import com.pelnetro.wellapp.main.GetPicActivity;
import com.pelnetro.wellapp.main.ImageGridActivity;
import com.pelnetro.wellapp.myuser.DsbmqListActivity;
import com.pelnetro.wellapp.myuser.MqsbFormActivity;
import com.pelnetro.wellapp.myuser.MqsbOnlyReadActivity;
import com.pelnetro.wellapp.myuser.YblmqListActivity;
import com.pelnetro.wellapp.myuser.YsbmqListActivity;
import com.pelnetro.wellapp.office.ViewPagerActivity;
import com.pelnetro.wellapp.photoHelp.AlbumHelper;
import com.pelnetro.wellapp.office.ss.MyLocationActivity;
import com.pelnetro.wellapp.utils.SharedPreferencesUtils;
import com.pelnetro.wellapp.view.TextTextView2;

import com.baidu.location.LocationClient;

import gzcj.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class IncidentTest extends AppTestBase {
    /**
     * Owner id given to the drafts seeded in tickedReportsAreDeleted.
     */
    private static final String USER = "5F1D3C7A9B2E4F6081A3C5E7092B4D6F";

    /**
     * The store's own list: records added here are seen by the app, and the app's deletions are
     * seen here.
     */
    private List<Map<String, Object>> incidents() {
        return server.getStore().list("incidents");
    }

    /**
     * True once the TextView's text contains the fragment, so a full address matches on its street
     * part alone.
     */
    private static Callable<Boolean> shows(final Activity a, final int id, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) a.findViewById(id)).getText().toString().contains(text);
            }
        };
    }

    /**
     * Counts only data rows. A ListView's adapter includes its header and footer views, so they
     * are subtracted: a list with one header and two reports has count 3, and 3 - 1 = 2.
     */
    private static Callable<Boolean> rows(final AdapterView<?> v, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                int extra = v instanceof ListView ? ((ListView) v).getHeaderViewsCount() + ((ListView) v).getFooterViewsCount() : 0;
                return v.getAdapter() != null && v.getAdapter().getCount() - extra == n;
            }
        };
    }

    private static Callable<Boolean> finishing(final Activity a) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        };
    }

    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.list_view)).getRefreshableView();
    }

    /**
     * Searches the view tree depth-first for a TextView whose text equals this exactly, clicking
     * the first one found; returns false when none matches.
     */
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The report screen as the home page opens it, once it has its position and its type. */
    private static MqsbAddActivity newReport() throws Exception {
        // The address and the incident type both load after the screen is created, so it is
        // returned only once both are filled.
        final MqsbAddActivity add = Robolectric.buildActivity(MqsbAddActivity.class).setup().get();
        waitFor(shows(add, R.id.address, "渌口区建设路8号"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !((TextTextView2) add.findViewById(R.id.mqsb_mqlx)).getContent().isEmpty();
            }
        });
        return add;
    }

    @Test
    public void reportWithPhotoAndPositionSavedThenSent() throws Exception {
        login();
        // Stubs the position the app reads, so the address shown is known in advance.
        LocationClient.setPosition(27.70, 113.15, "中国湖南省株洲市渌口区建设路8号");
        // Granted so choosing the camera goes ahead without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // as on a device, the app's external files dir (Android/data/<package>) lies in the external storage
        MqsbAddActivity add = newReport();
        type(add, R.id.content, "建设路路灯不亮");
        // A second position, so the picked location can be told apart from the first fix.
        LocationClient.setPosition(27.71, 113.16, "湖南省株洲市渌口区湘江路3号");
        add.findViewById(R.id.locate).performClick();
        MyLocationActivity loc = next(add, MyLocationActivity.class);
        waitFor(shows(loc, R.id.address, "湘江路3号"));
        loc.findViewById(R.id.top_right_title).performClick();
        // Robolectric does not pass results between screens, so the picker's result is fed back to
        // the report screen by hand.
        shadowOf(add).receiveResult(loc.getIntent(), Activity.RESULT_OK, shadowOf(loc).getResultIntent());
        waitFor(shows(add, R.id.address, "湘江路3号"));
        AdapterView<?> grid = (AdapterView<?>) add.findViewById(R.id.gridview);
        // Cell 0 is the add-photo cell; it opens a dialog whose 拍照 entry starts the camera.
        grid.performItemClick(null, 0, 0);
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照"));
        Intent camera = shadowOf(add).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes the photo to the file behind the uri given
        Uri out = (Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test acts as the camera: it writes a 64x48 JPEG under the app's external files dir,
        // named by the last segment of the uri the app supplied.
        OutputStream os = new FileOutputStream(new File(add.getExternalFilesDir(""), out.getLastPathSegment()));
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        os.close();
        // A camera given EXTRA_OUTPUT returns no data, hence null.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        // Two cells: the new photo and the add cell.
        waitFor(rows(grid, 2));
        // mqsb_zsbc saves a draft; the screen finishes once the server has answered.
        add.findViewById(R.id.mqsb_zsbc).performClick();
        waitFor(finishing(add));
        Map<String, Object> saved = server.getStore().find("incidents", "mqsb_mqms", "建设路路灯不亮");
        // Stage 1 marks a draft. The address is the picked one, not the first fix.
        assertEquals("1", Store.str(saved, "mqsb_mqjd"));
        assertEquals("湖南省株洲市渌口区湘江路3号", Store.str(saved, "mqsb_dd"));

        DsbmqListActivity drafts = Robolectric.buildActivity(DsbmqListActivity.class).setup().get();
        waitFor(rows(list(drafts), 1));
        // Position 1 is the first report, past the list header.
        list(drafts).performItemClick(null, 1, 0);
        MqsbAddActivity again = next(drafts, MqsbAddActivity.class);
        waitFor(shows(again, R.id.content, "建设路路灯不亮"));
        // The reopened draft shows its stored photo again, plus the add cell.
        waitFor(rows((AdapterView<?>) again.findViewById(R.id.gridview), 2));
        // mqsb_zjtj submits the report and leads to the read-only screen.
        again.findViewById(R.id.mqsb_zjtj).performClick();
        next(again, MqsbOnlyReadActivity.class);
        // saved is checked again after submitting. The assertion passes only if it is the store's
        // own map, which now holds stage 2.
        assertEquals("2", Store.str(saved, "mqsb_mqjd"));

        YsbmqListActivity sent = Robolectric.buildActivity(YsbmqListActivity.class).setup().get();
        waitFor(rows(list(sent), 1));
        list(sent).performItemClick(null, 1, 0);
        MqsbOnlyReadActivity read = next(sent, MqsbOnlyReadActivity.class);
        waitFor(shows(read, R.id.mqsb_dd, "湘江路3号"));
        AdapterView<?> photos = (AdapterView<?>) read.findViewById(R.id.grid_view);
        // The read-only grid has no add cell, so one photo gives one row.
        waitFor(rows(photos, 1));
        photos.performItemClick(null, 0, 0);
        ViewPagerActivity big = next(read, ViewPagerActivity.class);
        // The viewer's url is fetched over HTTP from the test server.
        InputStream in = new URL(big.getIntent().getStringExtra("url")).openStream();
        byte[] fetched = in.readAllBytes();
        in.close();
        // The attachment record, found by this report's incident id, names the stored file in its
        // caption field. That file's bytes on disk must equal what the url served.
        String name = Store.str(server.getStore().find("attachments", "docUnid", Store.str(saved, "mq_mqsb_id")), "caption");
        assertArrayEquals(Files.readAllBytes(new File(Common.SAVE_TP_PATH, name).toPath()), fetched);
    }

    @Test
    public void theReportFormSendsWhatWasFilledIn() throws Exception {
        login();
        // Exercises the form screen apart from the photo and location flow.
        final MqsbFormActivity form = Robolectric.buildActivity(MqsbFormActivity.class).setup().get();
        final TextTextView2 kind = (TextTextView2) form.findViewById(R.id.mqsb_mqlx);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !kind.getContent().isEmpty();
            }
        });
        type(form, R.id.content, "桥下垃圾堆积");
        ((TextView) form.findViewById(R.id.address)).setText("湖南省株洲市渌口区湘江路3号");
        // saveDoc is called directly with Insert instead of through a button.
        form.saveDoc("Insert");
        waitFor(finishing(form));
        Map<String, Object> sent = server.getStore().find("incidents", "mqsb_mqms", "桥下垃圾堆积");
        assertEquals("湖南省株洲市渌口区湘江路3号", Store.str(sent, "mqsb_dd"));
        // The type label as shown is sent in mqsb_mqlx_cn_, and the reporter's name comes from the
        // wgymc preference.
        assertEquals(kind.getContent(), Store.str(sent, "mqsb_mqlx_cn_"));
        assertEquals(SharedPreferencesUtils.get(form, "wgymc", ""), Store.str(sent, "mqsb_sbrxm"));
    }

    @Test
    public void reportBegunFromThePhotoChosenInTheAlbum() throws Exception { // the home page's 从相册上报
        login();
        // A test provider under the media authority answers MediaStore queries, so AlbumHelper
        // finds the row inserted below.
        Robolectric.setupContentProvider(DefaultDataProviderTest.MediaStore_.class, "media");
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media._ID, 1L);
        photo.put(MediaStore.Images.Media.DATA, new File(Common.SAVE_TP_PATH, "lamp.jpg").getPath());
        photo.put(MediaStore.Images.Media.BUCKET_ID, "camera");
        photo.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        AlbumHelper.getHelper().init(RuntimeEnvironment.getApplication()); // the process-wide album cache, as a new process reads it
        // true forces the reload, so the new row is in the buckets before GetPicActivity reads
        // them.
        AlbumHelper.getHelper().getImagesBucketList(true);
        GetPicActivity albums = Robolectric.buildActivity(GetPicActivity.class).setup().get();
        ((AdapterView<?>) albums.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        // This grid was opened without the camera extra, so cell 0 below is the photo itself.
        ImageGridActivity chosen = next(albums, ImageGridActivity.class);
        ((AdapterView<?>) chosen.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        // Nothing started this screen for a result, so confirming sends the ticked path on to a
        // new report screen.
        chosen.findViewById(R.id.top_right_title).performClick();
        MqsbAddActivity add = next(chosen, MqsbAddActivity.class);
        waitFor(rows((AdapterView<?>) add.findViewById(R.id.gridview), 2)); // the photo and the add button
    }

    @Test
    public void handledReportShowsItsOpinion() throws Exception {
        login();
        YblmqListActivity done = Robolectric.buildActivity(YblmqListActivity.class).setup().get();
        waitFor(rows(list(done), 1));
        done.findViewById(R.id.top_right_title).performClick(); // 编辑: the tick boxes show
        // Row 1 is the first report past the header; its check box shows only in edit mode.
        assertEquals(View.VISIBLE, list(done).getAdapter().getView(1, null, list(done)).findViewById(R.id.check).getVisibility());
        list(done).performItemClick(null, 1, 0);
        MqsbOnlyReadActivity read = next(done, MqsbOnlyReadActivity.class);
        // The reply, the handling unit and the type all load into the read-only screen.
        waitFor(shows(read, R.id.hfjg_hfjg, "已安排清运"));
        assertEquals("渌口镇环卫所", ((TextView) read.findViewById(R.id.hfjg_dw)).getText().toString());
        waitFor(shows(read, R.id.mqsb_mqlx, "环境卫生"));
    }

    @Test
    public void tickedReportsAreDeleted() throws Exception {
        // Three drafts at stage 1 owned by USER, added straight to the store before login.
        for (String text : new String[]{"井盖缺失", "路面积水", "噪音扰民"}) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("mq_mqsb_id", server.getStore().newId());
            m.put("mqsb_yhid", USER);
            m.put("mqsb_mqms", text);
            m.put("mqsb_mqjd", "1");
            incidents().add(m);
        }
        login();
        DsbmqListActivity drafts = Robolectric.buildActivity(DsbmqListActivity.class).setup().get();
        ListView lv = list(drafts);
        waitFor(rows(lv, 3));
        drafts.findViewById(R.id.top_right_title).performClick();
        // Clicks the check box in the row view for each of the first two data rows.
        for (int i = 0; i < 2; i++) lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv).findViewById(R.id.check).performClick();
        drafts.findViewById(R.id.delete).performClick();
        // Nothing is deleted until the confirm dialog is accepted.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(rows(lv, 1));
        // The list drops to one row while the store still holds two records, the first of them now
        // at stage 3.
        assertEquals(2, incidents().size());
        assertEquals("3", Store.str(incidents().get(0), "mqsb_mqjd"));

        // Marks the remaining record as sent so it appears in the sent list instead.
        incidents().get(1).put("mqsb_mqjd", "2"); // the one left, sent
        YsbmqListActivity sent = Robolectric.buildActivity(YsbmqListActivity.class).setup().get();
        lv = list(sent);
        waitFor(rows(lv, 1));
        sent.findViewById(R.id.top_right_title).performClick();
        View check = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.check);
        assertEquals(View.VISIBLE, check.getVisibility());
        check.performClick();
        sent.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(rows(lv, 0));
        // Deleting from the sent list removes the record from the store.
        assertEquals(1, incidents().size());
    }

    @Test
    public void reportWithoutContentIsStoppedBeforeAnyRequest() throws Exception {
        login();
        LocationClient.setPosition(27.70, 113.15, "湖南省株洲市渌口区建设路8号");
        MqsbAddActivity add = newReport();
        // Submitting with no content shows a toast and keeps the screen open. The store's count
        // stays at the one incident it started with.
        add.findViewById(R.id.mqsb_zjtj).performClick();
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(1, incidents().size());
    }
}
