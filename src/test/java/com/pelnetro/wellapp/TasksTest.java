/*
 * Robolectric tests drive the task screens against the fake `server` from the base class and the
 * local FinalDb store. Every test calls login() before it builds any screen. Data reaches the
 * screens asynchronously, so each test polls with waitFor until a list, text, toast or map reaches
 * the expected state. Some tests first replace a server action or seed the server store and
 * "rkxx.db" to steer what the screens load. The private helpers at the end read item titles
 * through the list adapter, and read map markers through reflection into BaiduMap's private
 * overlays field.
 */
package com.pelnetro.wellapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.pelnetro.wellapp.bean.CjrkBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.gzcjgl.RwxqActivity;
import com.pelnetro.wellapp.gzcjgl.YjsrwActivity;
import com.pelnetro.wellapp.homepage.HomeTaskActivity;
import com.pelnetro.wellapp.myuser.DtjrwActivity;
import com.pelnetro.wellapp.myuser.YshrwActivity;
import com.pelnetro.wellapp.myuser.YtjrwActivity;
import com.pelnetro.wellapp.neartask.NearTaskActivity;

import gzcj.GzcjServer;
import gzcj.Req;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class TasksTest extends AppTestBase {
    /**
     * Task titles the lists and map are expected to show; each waitForTitles or waitForMarkers
     * call lists them in the exact order they must appear.
     */
    private static final String T1 = "渌口镇人口信息采集", T2 = "特殊人群信息走访", T3 = "湘江沿岸房屋信息采集", T4 = "工业园机构信息采集",
            T8 = "工业园务工人员信息采集";
    /**
     * Single titles that the received, submitted and reviewed lists are each expected to hold.
     */
    private static final String RECEIVED = "南洲镇人口信息采集", SUBMITTED = "淦田镇房屋信息采集", REVIEWED = "龙船镇机构信息采集";

    @Test
    public void taskAcceptedFromItsDetailShowsInTheReceivedList() throws Exception {
        login();
        HomeTaskActivity home = Robolectric.buildActivity(HomeTaskActivity.class).setup().get();
        // The list is kept in `latest` because its item 2 is clicked later, after the pager has
        // moved to page 1.
        final ListView latest = (ListView) page(home, 0).findViewById(R.id.list_view2);
        // Page 0 and page 1 show the same five tasks in different orders, so each tab sorts them
        // its own way.
        waitForTitles(latest, R.id.task_bt, T4, T2, T1, T3, T8);
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitForTitles((ListView) page(home, 1).findViewById(R.id.list_view2), R.id.task_bt, T3, T1, T4, T2, T8);

        // Index 2 in the page-0 order (T4, T2, T1, ...) is T1, which the detail screen is then
        // checked to show.
        item(latest, 2).findViewById(R.id.rw_lin).performClick();
        final RwxqActivity detail = next(home, RwxqActivity.class);
        waitForText(detail, R.id.task_bt, T1);
        View accept = detail.findViewById(R.id.jsrw_lin);
        assertEquals(View.VISIBLE, accept.getVisibility());
        ((ViewGroup) accept).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // Acceptance has finished once btn_lin shows; only after that is jsrw_lin checked to be
        // gone.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return detail.findViewById(R.id.btn_lin).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, accept.getVisibility());

        YjsrwActivity received = Robolectric.buildActivity(YjsrwActivity.class).setup().get();
        // The newly accepted T1 comes before RECEIVED, and the typed search text then narrows the
        // list to T1 alone.
        waitForTitles(list(received), R.id.yjsrw_bt, T1, RECEIVED);
        search(received, "渌口");
        waitForTitles(list(received), R.id.yjsrw_bt, T1);
    }

    @Test
    public void eachListShowsTheTasksInItsStateAndStopsAtTheLastPage() throws Exception {
        login();
        final YjsrwActivity received = Robolectric.buildActivity(YjsrwActivity.class).setup().get();
        waitForTitles(list(received), R.id.yjsrw_bt, RECEIVED);
        waitForTitles(list(Robolectric.buildActivity(YtjrwActivity.class).setup().get()), R.id.yjsrw_bt, SUBMITTED);
        waitForTitles(list(Robolectric.buildActivity(YshrwActivity.class).setup().get()), R.id.yjsrw_bt, REVIEWED);
        final DtjrwActivity toSubmit = Robolectric.buildActivity(DtjrwActivity.class).setup().get();
        // With no titles given, the expected list is empty, and the empty view must become
        // visible.
        waitForTitles(list(toSubmit), R.id.yjsrw_bt);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return toSubmit.findViewById(R.id.empty).getVisibility() == View.VISIBLE;
            }
        });

        // pulling up past the last page brings nothing more: the list refreshes as a pull released at its end does
        final PullToRefreshListView pull = (PullToRefreshListView) received.findViewById(R.id.list_view);
        // The pull listener sits in a private field, so reflection fetches it and calls
        // onPullUpToRefresh directly, as a released pull-up would.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        // The view is put in the refreshing state first, so the wait below ends only once that
        // state is left again.
        pull.setRefreshing(false);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(pull)).onPullUpToRefresh(pull);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !pull.isRefreshing();
            }
        });
        // After the pull past the last page the list still holds only RECEIVED, so nothing is
        // appended or duplicated.
        waitForTitles(list(received), R.id.yjsrw_bt, RECEIVED);
    }

    @Test
    public void searchWorksWhenTheSearchFieldsCouldNotBeLoaded() throws Exception {
        // Every getConfig request fails, so the search fields cannot be loaded, yet typing and
        // searching must still filter the list.
        server.action("rwcjJfRwxxDataListAction.getConfig", new GzcjServer.Handler() {
            public Object handle(Req r) {
                throw new IllegalStateException("配置不可用");
            }
        });
        login();
        YtjrwActivity submitted = Robolectric.buildActivity(YtjrwActivity.class).setup().get();
        search(submitted, "淦田");
        waitForTitles(list(submitted), R.id.yjsrw_bt, SUBMITTED);
    }

    @Test
    public void offlineRecordsAreCheckedBeforeSubmittingAndWaitInTheToSubmitList() throws Exception {
        login();
        // A server record and a local record share a name and ID number, but they have different
        // ids (r1, r2) and different tasks (rw01, rw05).
        Map<String, Object> stored = new HashMap<String, Object>();
        stored.put("xxcj_rkxx_id", "r1");
        stored.put("rkxx_rwid", "rw01");
        stored.put("rkxx_xm", "张三");
        stored.put("rkxx_sfz", "430221199001010011");
        server.getStore().list("records").add(stored);
        CjrkBean offline = new CjrkBean();
        offline.setXxcj_rkxx_id("r2");
        offline.setRkxx_rwid("rw05");
        offline.setRkxx_xm("张三");
        offline.setRkxx_sfz("430221199001010011");
        FinalDb.create(RuntimeEnvironment.getApplication(), "rkxx.db").save(offline);

        // These extras open the detail screen of rw05, the task the offline record belongs to.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RwxqActivity.class).putExtra("docUnid", "rw05")
                .putExtra("displayBottom", "1").putExtra("deleteAble", true).putExtra("rwfl", "1");
        ActivityController<RwxqActivity> c = Robolectric.buildActivity(RwxqActivity.class, open).setup();
        // The offline record shows up in the report list under this single heading.
        waitForTitles((ListView) c.get().findViewById(R.id.my_task_report), R.id.tv_wsbd_title, "待上报(离线)");
        c.get().findViewById(R.id.kscj_upload).performClick();
        // The upload is refused, and the toast names the duplicate as name(ID number) followed by
        // the rest of the text.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "张三(430221199001010011)已存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Once the screen is destroyed, the first accepted-task entry must gain rwjs_lxtb, which
        // puts RECEIVED in the to-submit list.
        c.pause().stop().destroy();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.getStore().list("taskAccepts").get(0).containsKey("rwjs_lxtb");
            }
        });
        waitForTitles(list(Robolectric.buildActivity(DtjrwActivity.class).setup().get()), R.id.yjsrw_bt, RECEIVED);
    }

    @Test
    public void recordsTheServerRefusesAreNotCountedAsSubmitted() throws Exception {
        login();
        // Any saveDoc body containing "rk-bad" is refused and any other is saved; with the two
        // records below, rk-ok is saved and rk-bad is refused.
        server.action("rwcjXxcjRkxxDocAction.saveDoc", new GzcjServer.Handler() {
            public Object handle(Req r) {
                return String.valueOf(r.body()).contains("rk-bad") ? GzcjServer.err("保存失败") : GzcjServer.ok("保存成功");
            }
        });
        // The test polls and changes these maps directly, so it relies on them being the store's
        // own entries and not copies.
        final Map<String, Object> task = server.getStore().find("tasks", "jf_rwxx_id", "rw05");
        final Map<String, Object> accepted = server.getStore().find("taskAccepts", "jf_rwxx_id", "rw05");
        for (String id : new String[]{"rk-ok", "rk-bad"}) {
            CjrkBean offline = new CjrkBean();
            offline.setXxcj_rkxx_id(id);
            offline.setRkxx_rwid("rw05");
            offline.setRkxx_xm(id);
            offline.setRkxx_sfz(id);
            FinalDb.create(RuntimeEnvironment.getApplication(), "rkxx.db").save(offline);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RwxqActivity.class).putExtra("docUnid", "rw05")
                .putExtra("displayBottom", "1").putExtra("rwfl", "1");
        Robolectric.buildActivity(RwxqActivity.class, open).setup().get().findViewById(R.id.kscj_upload).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Even with rk-bad refused, the accepted entry reaches state "02" and the task's
                // rwxx_ysbs becomes "1".
                return "02".equals(accepted.get("rwjs_jszt"));
            }
        });
        assertEquals("1", task.get("rwxx_ysbs"));

        // the refused record, sent again from the to-submit list
        accepted.put("rwjs_jszt", "01");
        accepted.put("rwjs_lxtb", "1");
        DtjrwActivity toSubmit = Robolectric.buildActivity(DtjrwActivity.class).setup().get();
        waitForTitles(list(toSubmit), R.id.yjsrw_bt, RECEIVED);
        // Selecting all, clicking the delete control and confirming sends the refused record
        // again, and the server refuses rk-bad again.
        toSubmit.findViewById(R.id.all).performClick();
        toSubmit.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "02".equals(accepted.get("rwjs_jszt"));
            }
        });
        assertEquals("1", task.get("rwxx_ysbs"));
        // The state still reaches "02", but no success toast may appear.
        assertFalse(ShadowToast.showedToast("提交成功"));
    }

    @Test
    public void nearMapShowsTheTasksWithinReachOfThePosition() throws Exception {
        login();
        waitForMarkers(Robolectric.buildActivity(NearTaskActivity.class).setup().get(), T1, T3, T2); // as the map draws them: 503, 790, 1344 m
        // The position is shared state, so the finally block restores the default one for the
        // tests that follow.
        LocationClient.setPosition(27.7900, 113.0610, "株洲县工业园");
        try {
            final NearTaskActivity near = Robolectric.buildActivity(NearTaskActivity.class).setup().get();
            // Near the new position, only T4 and T8 are within reach.
            waitForMarkers(near, T4, T8);
            // The first task marker is T4; accepting it through recTask and the confirm dialog
            // leaves T8 as the only marker.
            near.onMarkerClick(taskMarkers(near).get(0));
            near.recTask(null);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
            waitForMarkers(near, T8);
        } finally {
            LocationClient.setPosition(27.6985, 113.1445, "湖南省株洲市渌口区");
        }
    }

    private static View page(HomeTaskActivity home, int i) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        // The pager adapter holds the fragment for each page; its view carries that page's own
        // list_view2.
        return ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(i).getView();
    }

    private static ListView list(Activity a) {
        // The screen lays out a pull-to-refresh wrapper; the rows sit in the ListView it wraps.
        return ((PullToRefreshListView) a.findViewById(R.id.list_view)).getRefreshableView();
    }

    private static void search(Activity a, String text) {
        type(a, R.id.filter_edit, text);
        a.findViewById(R.id.btn_cancel).performClick();
    }

    private static View item(ListView lv, int i) {
        ListAdapter a = lv.getAdapter();
        // Pull-to-refresh adds header rows, so the wrapped adapter is used to make index 0 the
        // first data row.
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        return a.getView(i, null, lv);
    }

    private static List<String> titles(ListView lv, int id) {
        List<String> out = new ArrayList<String>();
        ListAdapter a = lv.getAdapter();
        // The count also comes from the wrapped adapter, so header and footer rows are never read
        // as titles.
        int n = (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a).getCount();
        // item() builds a fresh view with no convertView, so every row is read even when it is off
        // screen.
        for (int i = 0; i < n; i++) out.add(((TextView) item(lv, i).findViewById(id)).getText().toString());
        return out;
    }

    private static void waitForTitles(final ListView lv, final int id, String... expected) throws Exception {
        final List<String> want = Arrays.asList(expected);
        try {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return titles(lv, id).equals(want);
                }
            });
        } catch (AssertionError e) {
            // If waitFor gives up with an AssertionError, this assert reports the expected titles
            // next to the ones actually shown.
            assertEquals(want, titles(lv, id));
        }
    }

    private static void waitForText(final Activity a, final int id, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(((TextView) a.findViewById(id)).getText().toString());
            }
        });
    }

    private static void waitForMarkers(final NearTaskActivity near, String... names) throws Exception {
        final List<String> want = Arrays.asList(names);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                List<String> shown = new ArrayList<String>();
                for (Marker m : taskMarkers(near)) shown.add(m.getExtraInfo().getString("rwmc"));
                return shown.equals(want);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static List<Marker> overlays(NearTaskActivity a) throws Exception {
        // The map keeps its markers in a private field, so reflection reads that list as it
        // stands.
        BaiduMap map = ((MapView) a.findViewById(R.id.bmapView)).getMap();
        Field f = BaiduMap.class.getDeclaredField("overlays");
        f.setAccessible(true);
        return (List<Marker>) f.get(map);
    }

    private static List<Marker> taskMarkers(NearTaskActivity a) throws Exception {
        List<Marker> out = new ArrayList<Marker>();
        // Markers whose rwid is "99999" are left out, so only the remaining markers are compared
        // with the expected titles.
        for (Marker m : overlays(a)) if (!"99999".equals(m.getExtraInfo().getString("rwid"))) out.add(m);
        return out;
    }
}
