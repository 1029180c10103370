/*
 * Covers the second-hand market: publishing an item with a category, location and photo, favouring
 * another user's item, moving one's own items between the published, sold and taken-down lists,
 * and the checks that stop an incomplete form. Activities are built with Robolectric, results
 * between screens are passed by hand with receiveResult, and each test waits on conditions that
 * read either the views or the server store. The seed data holds four market items. Some of them
 * belong to the logged-in user ME, and BIKE belongs to another user.
 */
package com.pelnetro.wellapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.myuser.HomeXxfbActivity;
import com.pelnetro.wellapp.myuser.WfbdListActivity;
import com.pelnetro.wellapp.myuser.WmcdListActivity;
import com.pelnetro.wellapp.myuser.WscdListActivity;
import com.pelnetro.wellapp.myuser.XjbbListActivity;
import com.pelnetro.wellapp.myuser.XxfbAddActivity;
import com.pelnetro.wellapp.myuser.XxfbDetailActivity;
import com.pelnetro.wellapp.office.ss.SelectActivity;
import com.pelnetro.wellapp.view.TextTextView2;

import gzcj.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class MarketTest extends AppTestBase {
    /**
     * BIKE is matched against an item's mq_xxfb_id; ME is matched against the owner field
     * xxfb_yhid and the favourers list scry.
     */
    private static final String BIKE = "9B1D3F5A7C9E4B2D8F0A1C3E5B7D9F1A", ME = "5F1D3C7A9B2E4F6081A3C5E7092B4D6F";

    private List<Map<String, Object>> items() {
        return server.getStore().list("marketItems");
    }

    /**
     * Builds the activity from an explicit intent naming its class.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.list_view)).getRefreshableView();
    }

    /**
     * Counts data rows only, subtracting the header and footer views that the adapter count
     * includes.
     */
    private static Callable<Boolean> rows(final ListView lv, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == n;
            }
        };
    }

    private static View row(ListView lv, int i) {
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Clicks the view under root that shows this text. */
    private static boolean click(View root, String text) {
        // Walks the view tree depth first. A TextView whose text matches exactly is clicked, and
        // its performClick result is returned. A group stops at the first child that reports a
        // click, so only the first match in child order is clicked. The method returns false when
        // nothing matches, which callers assert against.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root.performClick();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (click(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void confirm() {
        // Clicks tv_sure on the most recently shown dialog; callers use it right after an action
        // that asks for confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void publishWithPhotoShowsOnMarketAndMine() throws Exception {
        login();
        // The form takes its address from this position. The shown address must start at the
        // province, and the stored xxfb_dz is the given address without its leading country part.
        LocationClient.setPosition(27.70, 113.14, "中国湖南省株洲市渌口区渌江路1号");
        WfbdListActivity mine = open(WfbdListActivity.class);
        waitFor(rows(list(mine), 2));
        assertTrue(click(mine.getWindow().getDecorView(), "发布信息"));
        final XxfbAddActivity add = next(mine, XxfbAddActivity.class);
        type(add, R.id.xxfb_bt, "儿童滑板车");
        type(add, R.id.xxfb_content, "用了半年");
        type(add, R.id.xxfb_jg, "60");
        ((TextTextView2) add.findViewById(R.id.xxfb_fl)).getTextView().performClick();
        // The category picker's row at position 1 must fill in the category, with the picker's own
        // result intent handed back by hand.
        SelectActivity select = next(add, SelectActivity.class);
        ((ListView) select.findViewById(R.id.listView)).performItemClick(null, 1, 0);
        shadowOf(add).receiveResult(select.getIntent(), Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("交通工具", ((TextTextView2) add.findViewById(R.id.xxfb_fl)).getContent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(add.getWindow().getDecorView(), R.id.address).startsWith("湖南省");
            }
        });
        GridView grid = (GridView) add.findViewById(R.id.gridview);
        // Grid position 0 opens the photo source dialog. Choosing the album starts an activity for
        // result, whose intent is captured so the result can be returned to it.
        grid.performItemClick(null, 0, 0);
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选择手机相册"));
        Intent album = shadowOf(add).getNextStartedActivityForResult().intent;
        // A real 64×48 JPEG is written to the app's external files directory and returned as a
        // file Uri, so the app receives an image it can decode. The photo grid then holds two
        // entries.
        File photo = new File(add.getExternalFilesDir(null), "scooter.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(add).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(2, grid.getAdapter().getCount());
        // Publishing ends when the form finishes. The stored item must carry ME as owner and the
        // located address, and it must have an attachment of type normal linked by the item's id.
        add.findViewById(R.id.xxfb_qdfb).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return add.isFinishing();
            }
        });
        Map<String, Object> it = server.getStore().find("marketItems", "xxfb_xxbt", "儿童滑板车");
        assertEquals(ME, Store.str(it, "xxfb_yhid"));
        assertEquals("湖南省株洲市渌口区渌江路1号", Store.str(it, "xxfb_dz"));
        assertEquals("normal", Store.str(server.getStore().find("attachments", "docUnid", Store.str(it, "mq_xxfb_id")), "attrType"));

        // The published list grows from two to three with the new item first. The market home
        // grows from three to four, and its first row shows the image grid.
        shadowOf(mine).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        waitFor(rows(list(mine), 3));
        assertEquals("儿童滑板车", text(row(list(mine), 0), R.id.xxfb_xxbt));
        HomeXxfbActivity home = open(HomeXxfbActivity.class);
        waitFor(rows(list(home), 4));
        View first = row(list(home), 0);
        assertEquals("儿童滑板车", text(first, R.id.tv_bt));
        assertEquals(View.VISIBLE, first.findViewById(R.id.grid_view).getVisibility());
    }

    @Test
    public void anotherUsersItemFavouredThenUnfavoured() throws Exception {
        login();
        HomeXxfbActivity home = open(HomeXxfbActivity.class);
        waitFor(rows(list(home), 3));
        // The third home row is another user's bike. Its details load asynchronously, so the wait
        // below looks for its price.
        View bike = row(list(home), 2);
        assertEquals("渌口老王", text(bike, R.id.tv_name));
        bike.findViewById(R.id.rel_xxfb).performClick();
        final XxfbDetailActivity detail = next(home, XxfbDetailActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(detail.getWindow().getDecorView(), R.id.xxfb_jg).equals("￥200");
            }
        });
        // Favouring the item must add ME to the item's scry list in the store.
        detail.findViewById(R.id.xxfb_sc_rel).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((List<?>) server.getStore().find("marketItems", "mq_xxfb_id", BIKE).get("scry")).contains(ME);
            }
        });
        WscdListActivity fav = open(WscdListActivity.class);
        ListView lv = list(fav);
        waitFor(rows(lv, 1));
        assertEquals("八成新自行车", text(row(lv, 0), R.id.xxfb_xxbt));
        // The title-bar button is clicked before the row is ticked and deleted. Unfavouring
        // empties the favourites list and removes ME from scry.
        fav.findViewById(R.id.top_right_title).performClick();
        ((CheckBox) row(lv, 0).findViewById(R.id.check)).setChecked(true);
        fav.findViewById(R.id.delete).performClick();
        confirm();
        waitFor(rows(lv, 0));
        assertTrue(((List<?>) server.getStore().find("marketItems", "mq_xxfb_id", BIKE).get("scry")).isEmpty());
    }

    @Test
    public void soldMovesToSoldAndTakenDownComesBackWhenPublishedAgain() throws Exception {
        login();
        WfbdListActivity mine = open(WfbdListActivity.class);
        ListView lv = list(mine);
        waitFor(rows(lv, 2));
        assertEquals("台灯", text(row(lv, 0), R.id.xxfb_xxbt));
        // The first published row's tv_mc action, once confirmed, moves it to the sold list,
        // leaving one published row.
        row(lv, 0).findViewById(R.id.tv_mc).performClick();
        confirm();
        waitFor(rows(lv, 1));
        WmcdListActivity sold = open(WmcdListActivity.class);
        waitFor(rows(list(sold), 1));
        assertEquals("台灯", text(row(list(sold), 0), R.id.xxfb_xxbt));

        // row(lv, 0) is built anew from the refreshed adapter, so it is the remaining item, and
        // its tv_xj action takes it down.
        row(lv, 0).findViewById(R.id.tv_xj).performClick();
        confirm();
        waitFor(rows(lv, 0));
        XjbbListActivity down = open(XjbbListActivity.class);
        waitFor(rows(list(down), 1));
        assertEquals("电饭煲", text(row(list(down), 0), R.id.xxfb_xxbt));
        // Deleting the item from the taken-down list brings it back as published: a newly opened
        // published list shows one row again.
        row(list(down), 0).findViewById(R.id.delete).performClick();
        confirm();
        waitFor(rows(list(down), 0));
        waitFor(rows(list(open(WfbdListActivity.class)), 1));
    }

    @Test
    public void aSoldRowReusedForAnotherItemDeletesOnlyTheTickedOne() throws Exception {
        login();
        // Every item owned by ME is set to xxfb_jyzt "02" directly in the store, after which the
        // sold list shows two rows.
        for (Map<String, Object> it : items()) if (ME.equals(Store.str(it, "xxfb_yhid"))) it.put("xxfb_jyzt", "02");
        WmcdListActivity sold = open(WmcdListActivity.class);
        ListView lv = list(sold);
        waitFor(rows(lv, 2));
        sold.findViewById(R.id.top_right_title).performClick();
        // Keeps row 0's view, ticks the checkbox in a freshly built row 1, and then rebinds row 1
        // into the kept view.
        View first = row(lv, 0);
        ((CheckBox) row(lv, 1).findViewById(R.id.check)).setChecked(true);
        lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, first, lv); // as a scrolling list reuses the first row
        sold.findViewById(R.id.delete).performClick();
        confirm();
        // Only the ticked item may go: the wait ends at the first drop below four items, and
        // exactly three must remain.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return items().size() < 4;
            }
        });
        assertEquals(3, items().size());
    }

    @Test
    public void requiredFieldLeftEmptyStopsPublishingBeforeAnyRequest() throws Exception {
        login();
        XxfbAddActivity add = open(XxfbAddActivity.class);
        type(add, R.id.xxfb_content, "用了半年");
        type(add, R.id.xxfb_jg, "60");
        // Validation runs in order, title first and then category. Each message is a toast shown
        // synchronously right after the click.
        add.findViewById(R.id.xxfb_qdfb).performClick();
        assertEquals("请填写信息标题", ShadowToast.getTextOfLatestToast());
        type(add, R.id.xxfb_bt, "儿童滑板车");
        add.findViewById(R.id.xxfb_qdfb).performClick();
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
        // The sleep and looper idle let any request that was started complete; the store must
        // still hold all four items.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, items().size());
    }
}
