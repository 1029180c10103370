/*
 * Exercises the collection forms and their per-task lists for population, special population,
 * housing and organisation records. A form saves a record on the device, the matching list ticks
 * and submits that task's records, and a server-backed list opened with zt 02 then shows them. The
 * helpers open screens directly with the intent extras each screen reads. They fill TextEditView
 * and TextTextView2 fields and drive a list's popup menu, its tick-all control and its single
 * action button. The last tests cover a missing required field, a duplicate the server already
 * holds, and records that are deleted or already sent.
 */
package com.pelnetro.wellapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.CjrkBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.gzcjgl.CjfwFormActivity;
import com.pelnetro.wellapp.gzcjgl.CjfwListActivity;
import com.pelnetro.wellapp.gzcjgl.CjjgFormActivity;
import com.pelnetro.wellapp.gzcjgl.CjjgListActivity;
import com.pelnetro.wellapp.gzcjgl.CjrkFormActivity;
import com.pelnetro.wellapp.gzcjgl.CjrkListActivity;
import com.pelnetro.wellapp.gzcjgl.RwFwxxListActivity;
import com.pelnetro.wellapp.gzcjgl.RwJgxxListActivity;
import com.pelnetro.wellapp.gzcjgl.RwTsrqListActivity;
import com.pelnetro.wellapp.gzcjgl.TsrqFormActivity;
import com.pelnetro.wellapp.gzcjgl.TsrqListActivity;
import com.pelnetro.wellapp.gzcjgl.YsbsjListActivity;
import com.pelnetro.wellapp.office.ss.SelectActivity;
import com.pelnetro.wellapp.view.TextEditView;
import com.pelnetro.wellapp.view.TextTextView2;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The collection screens of a task, as RwxqActivity opens them: a form keeps a record, the list submits it, the server lists it. */
public class CollectTest extends AppTestBase {
    /**
     * Identity number of the main record in the population and special population tests, and of
     * the server record the duplicate test plants.
     */
    private static final String SFZ = "430221198506120034";

    @Test
    public void populationRecordIsSubmittedAndListedAsReported() throws Exception {
        login();
        // Kept under rw08 so that the rw05 list later holding exactly one row, as submit asserts,
        // shows that a list keeps only its own task's records.
        CjrkFormActivity other = open(CjrkFormActivity.class, "rkxx_rwid", "rw08"); // another task's record on the device
        fill(other, R.id.rkxx_xm, "赵六");
        fill(other, R.id.rkxx_sfz, "430221199001010010");
        save(other);
        CjrkFormActivity form = open(CjrkFormActivity.class, "rkxx_rwid", "rw05");
        fill(form, R.id.rkxx_xm, "张三");
        fill(form, R.id.rkxx_sfz, SFZ);
        // pick goes through SelectActivity and checks the chosen value comes back to the form.
        pick(form, R.id.rkxx_xb, "女");
        save(form);
        CjrkListActivity list = open(CjrkListActivity.class, "rwid", "rw05");
        rows(list).performItemClick(null, 1, 0); // edited and saved: the list reloads the task's records
        CjrkFormActivity edit = next(list, CjrkFormActivity.class);
        edit.findViewById(R.id.top_right_title).performClick();
        // Robolectric does not pass results between separately built activities, so the edit
        // form's result code is handed to the list by hand to trigger its reload.
        shadowOf(list).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), null);
        submit(list);
        // Submitting is done once the server's task-accept entry for rw05 has rwjs_jszt 02, the
        // same status the reported list is then opened with.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "02".equals(server.getStore().find("taskAccepts", "jf_rwxx_id", "rw05").get("rwjs_jszt"));
            }
        });
        YsbsjListActivity reported = open(YsbsjListActivity.class, "unid", "rw05", "zt", "02");
        waitForRows(reported, "张三");
        // Position 1 is the first record row; position 0 belongs to the pull-to-refresh list's
        // header.
        list(reported).performItemClick(null, 1, 0);
        CjrkFormActivity read = next(reported, CjrkFormActivity.class);
        // The read-only form must show the values the server got, including the picked dictionary
        // value.
        assertEquals(SFZ, ((TextEditView) read.findViewById(R.id.rkxx_sfz)).getEditContent());
        assertEquals("女", ((TextTextView2) read.findViewById(R.id.rkxx_xb)).getContent());
    }

    @Test
    public void specialPopulationRecordIsSubmittedAndListed() throws Exception {
        login();
        // Each form reads its task id under its own prefixed key, here tsrq_rwid, while every list
        // reads plain rwid.
        TsrqFormActivity form = open(TsrqFormActivity.class, "tsrq_rwid", "rw02");
        fill(form, R.id.tsrq_xm, "李四");
        fill(form, R.id.tsrq_sfz, SFZ);
        pick(form, R.id.tsrq_rylx, "社区矫正人员");
        save(form);
        submit(open(TsrqListActivity.class, "rwid", "rw02"));
        waitForRows(open(RwTsrqListActivity.class, "unid", "rw02", "zt", "02"), "李四");
    }

    @Test
    public void housingRecordTakesThePositionAndIsSubmittedAndListed() throws Exception {
        login();
        // setPosition is static, so the finally below must put a position back even when the form
        // steps fail.
        LocationClient.setPosition(27.70, 113.15, "中国湖南省株洲市渌口区建设路8号");
        try {
            final CjfwFormActivity form = open(CjfwFormActivity.class, "fwxx_rwid", "rw06");
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // The expected address is the set one without its first two characters, so the
                    // form fills a shortened address from the location.
                    return "湖南省株洲市渌口区建设路8号".equals(((TextEditView) form.findViewById(R.id.fwxx_fwdz)).getEditContent());
                }
            });
            // Only checked as non-empty, since its exact text depends on how the form formats the
            // number.
            assertFalse(((TextEditView) form.findViewById(R.id.fwxx_jd)).getEditContent().isEmpty());
            fill(form, R.id.fwxx_fwmc, "建设路8号民房");
            save(form);
        } finally {
            // Restores a position for the tests that run later in the same process.
            LocationClient.setPosition(27.6985, 113.1445, "湖南省株洲市渌口区");
        }
        CjfwListActivity list = open(CjfwListActivity.class, "rwid", "rw06");
        submit(list);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode()); // RwxqActivity then recounts the task's records
        waitForRows(open(RwFwxxListActivity.class, "unid", "rw06", "zt", "02"), "建设路8号民房");
    }

    @Test
    public void organisationRecordIsSubmittedAndListed() throws Exception {
        login();
        CjjgFormActivity form = open(CjjgFormActivity.class, "jgxx_rwid", "rw04");
        fill(form, R.id.jgxx_jgmc, "渌口机械厂");
        fill(form, R.id.jgxx_tyshxydm, "91430221MA4L12345X");
        fill(form, R.id.jgxx_jglxdh, "13907331234");
        pick(form, R.id.jgxx_jglx, "企业");
        save(form);
        submit(open(CjjgListActivity.class, "rwid", "rw04"));
        waitForRows(open(RwJgxxListActivity.class, "unid", "rw04", "zt", "02"), "渌口机械厂");
    }

    @Test
    public void requiredFieldLeftEmptyIsShownAndNothingKept() throws Exception {
        // No login: a missing name has to stop the save on the device before any request.
        CjrkFormActivity form = open(CjrkFormActivity.class, "rkxx_rwid", "rw05");
        fill(form, R.id.rkxx_sfz, SFZ);
        form.findViewById(R.id.top_right_title).performClick();
        assertFalse(form.isFinishing());
        // The field's own error_message child is shown, and the form stays open.
        assertEquals(View.VISIBLE, form.findViewById(R.id.rkxx_xm).findViewById(R.id.error_message).getVisibility());
        // The local database for population records is still empty, so nothing was kept.
        assertTrue(FinalDb.create(form, "rkxx.db").findAll(CjrkBean.class).isEmpty());
    }

    @Test
    public void recordAlreadyOnTheServerIsReportedAndNotSentTwice() throws Exception {
        login();
        // A record with the same name and identity number, already at status 02, put straight into
        // the server's live records list.
        Map<String, Object> stored = new HashMap<String, Object>();
        stored.put("xxcj_rkxx_id", "r0");
        stored.put("rkxx_rwid", "rw01");
        stored.put("rkxx_xm", "王五");
        stored.put("rkxx_sfz", SFZ);
        stored.put("rkxx_zt", "02");
        final List<Map<String, Object>> records = server.getStore().list("records");
        records.add(stored);
        // Taken after the add, so equal sizes afterwards mean the submit added nothing.
        final int before = records.size();
        CjrkListActivity list = listWithOneSavedPerson();
        // Menu item 0 with every row ticked; the action button is R.id.delete whichever item was
        // chosen.
        choose(list, 0);
        list.findViewById(R.id.delete).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The tip dialog's content must name the person and number; until a dialog shows,
                // the check keeps waiting.
                TextView tip = ShadowDialog.getLatestDialog() == null ? null : (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content);
                return tip != null && ("张三(" + SFZ + ")已存在").equals(tip.getText().toString());
            }
        });
        // Nothing new on the server, the local record kept, and the list still showing its one
        // row.
        assertEquals(before, records.size());
        assertEquals(1, FinalDb.create(list, "rkxx.db").findAll(CjrkBean.class).size());
        assertEquals(1, count(rows(list)));
    }

    @Test
    public void submittedRecordIsNotSentAgain() throws Exception {
        login();
        CjrkListActivity list = listWithOneSavedPerson();
        submit(list);
        // After a submit the list is empty, so pressing the button again finds nothing ticked.
        pressNoneTicked(list, 0);
    }

    @Test
    public void deletedRecordIsNotSubmitted() throws Exception {
        CjrkListActivity list = listWithOneSavedPerson();
        // Item 1 deletes the ticked rows on the device without a server call; the list drops to
        // zero rows.
        choose(list, 1);
        list.findViewById(R.id.delete).performClick();
        assertEquals(0, count(rows(list)));
        // With the only record deleted, a submit finds nothing ticked and sends nothing.
        pressNoneTicked(list, 0);
    }

    /**
     * Extras come as key-value pairs, so an odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** 张三 saved in the form of task rw05, then that task's list opened. */
    private static CjrkListActivity listWithOneSavedPerson() throws Exception {
        CjrkFormActivity form = open(CjrkFormActivity.class, "rkxx_rwid", "rw05");
        fill(form, R.id.rkxx_xm, "张三");
        fill(form, R.id.rkxx_sfz, SFZ);
        save(form);
        return open(CjrkListActivity.class, "rwid", "rw05");
    }

    /**
     * A TextEditView wraps an EditText, and the text goes there so the form reads it as typed.
     */
    private static void fill(Activity form, int id, String text) {
        ((TextEditView) form.findViewById(id)).getEditText().setText(text);
    }

    /** A dictionary field: its choices come from the server in SelectActivity, the row chosen comes back to the form. */
    private static void pick(final Activity form, int id, String name) throws Exception {
        ((TextTextView2) form.findViewById(id)).getTextView().performClick();
        // SelectActivity is only started as an intent; the helper waits for it, then builds it
        // with that intent so it loads its own choices.
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(form).getNextStartedActivity();
                return started[0] != null;
            }
        });
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, started[0]).setup().get();
        ListView choices = (ListView) select.findViewById(R.id.listView);
        // Every row whose name matches is clicked; if none matches, the result stays unset and the
        // assertion below fails.
        for (int i = 0; i < choices.getCount(); i++) {
            // getView with no recycled view builds a fresh row just to read its item_name text.
            if (name.equals(((TextView) choices.getAdapter().getView(i, null, choices).findViewById(R.id.item_name)).getText().toString())) {
                choices.performItemClick(null, i, 0);
            }
        }
        // The select screen's result code and intent are passed back by hand, as Robolectric does
        // not deliver them.
        shadowOf(form).receiveResult(started[0], shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(name, ((TextTextView2) form.findViewById(id)).getContent());
    }

    private static void save(Activity form) {
        // The toast is asserted at once with no waiting, so a save is expected to finish on the
        // device within the click.
        form.findViewById(R.id.top_right_title).performClick();
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }

    /** The list's menu item (0 提交, 1 删除), then all the task's records ticked. */
    private static void choose(WisdomActivity list, int item) {
        // top_right opens the popup menu, the menu row picks the action, and the all control ticks
        // every row.
        list.findViewById(R.id.top_right).performClick();
        ((ListView) list.getAddPopWindow().getContentView().findViewById(R.id.list_view)).performItemClick(null, item, 0);
        list.findViewById(R.id.all).performClick();
    }

    /** The list's menu item, then its button pressed with no record ticked: nothing is sent. */
    private static void pressNoneTicked(WisdomActivity list, int item) {
        list.findViewById(R.id.top_right).performClick();
        ((ListView) list.getAddPopWindow().getContentView().findViewById(R.id.list_view)).performItemClick(null, item, 0);
        list.findViewById(R.id.delete).performClick();
        assertEquals("请选择需要操作的数据", ShadowToast.getTextOfLatestToast());
    }

    private static void submit(final WisdomActivity list) throws Exception {
        // Exactly one row before and none after: the submitted record leaves the task's local
        // list.
        assertEquals(1, count(rows(list)));
        choose(list, 0);
        list.findViewById(R.id.delete).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "提交成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(0, count(rows(list)));
    }

    private static ListView list(Activity a) {
        // list_view is the server-backed list on reported-record screens, unlike the task list in
        // rows.
        return ((PullToRefreshListView) a.findViewById(R.id.list_view)).getRefreshableView();
    }

    private static ListView rows(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.lv_permanentfamilyplanningmanagement_list)).getRefreshableView();
    }

    /**
     * Counts only records: with one header and one record the list's adapter counts 2, while the
     * wrapped adapter counts 1.
     */
    private static int count(ListView lv) {
        ListAdapter a = lv.getAdapter();
        return (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a).getCount();
    }

    /**
     * Waits until the names match in order and in number, so an extra, missing or misordered row
     * keeps it waiting until waitFor times out.
     */
    private static void waitForRows(Activity a, String... names) throws Exception {
        final ListView lv = list(a);
        final List<String> want = Arrays.asList(names);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                List<String> got = new ArrayList<String>();
                // The cast assumes the list always wraps its adapter for the pull-to-refresh
                // header.
                ListAdapter ad = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
                for (int i = 0; i < ad.getCount(); i++) {
                    got.add(((TextView) ad.getView(i, null, lv).findViewById(R.id.tv_item_jsglxx_list_rkxm)).getText().toString());
                }
                return got.equals(want);
            }
        });
    }
}
