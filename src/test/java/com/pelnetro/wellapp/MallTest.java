/*
 * Exercises the points mall: browsing and filtering gifts, redeeming one directly or through the
 * cart, managing delivery addresses, order history and the ranking. Tests build activities with
 * Robolectric, pass results between screens by hand with receiveResult, and wait on asynchronous
 * loads through the small Callable factories defined here. Server state is read and changed in the
 * shared server's store, so the expected numbers follow from the seed data: the user starts with
 * 100 points, the cup costs 30 with 10 in stock, and the umbrella has none.
 */
package com.pelnetro.wellapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnetro.wellapp.bean.LpxxBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.DhjlActivity;
import com.pelnetro.wellapp.main.DhphActivity;
import com.pelnetro.wellapp.main.DhspActivity;
import com.pelnetro.wellapp.main.DzDetailActivity;
import com.pelnetro.wellapp.main.GwcActivity;
import com.pelnetro.wellapp.main.JfscActivity;
import com.pelnetro.wellapp.main.LpsdxqActivity;
import com.pelnetro.wellapp.main.LpxqActivity;
import com.pelnetro.wellapp.main.WddzActivity;
import com.pelnetro.wellapp.view.TextEditView;
import com.pelnetro.wellapp.view.TextTextView2;

import gzcj.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

public class MallTest extends AppTestBase {
    /**
     * Gift ids matched against jf_lpxx_id in the store's gifts table.
     */
    private static final String CUP = "2C4E6A8B0D1F43A5B7C9E1F3A5B7C9D1", UMBRELLA = "3D5F7B9C1E2A44B6C8D0F2A4B6C8D0E2";

    /**
     * Reads a field of the logged-in test user's record straight from the server store, so
     * assertions see what the server committed rather than what a screen shows.
     */
    private String userField(String key) {
        return Store.str(server.getStore().find("users", "yhxx_yhm", ACCOUNT), key);
    }

    /**
     * Reads a field of a gift's record in the same way, finding the gift by its id.
     */
    private String gift(String id, String key) {
        return Store.str(server.getStore().find("gifts", "jf_lpxx_id", id), key);
    }

    /**
     * Uses a substring match, so the condition also holds when the view wraps the value in a label
     * or a longer address.
     */
    private static Callable<Boolean> shows(final Activity a, final int id, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) a.findViewById(id)).getText().toString().contains(text);
            }
        };
    }

    private static Callable<Boolean> visible(final Activity a, final int id) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(id).getVisibility() == View.VISIBLE;
            }
        };
    }

    /**
     * Only dialogs still showing count, and only when they contain a tv_error view whose text
     * matches exactly, so a tip that is already dismissed cannot satisfy the condition.
     */
    private static Callable<Boolean> tip(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    View v = d.findViewById(R.id.tv_error);
                    if (v != null && d.isShowing() && text.equals(((TextView) v).getText().toString())) return true;
                }
                return false;
            }
        };
    }

    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.list_view)).getRefreshableView();
    }

    /**
     * Counts data rows only, because a ListView's adapter count includes header and footer views.
     * For example, an adapter count of 3 with one header and one footer means one row. A GridView
     * subtracts nothing.
     */
    private static Callable<Boolean> rows(final AdapterView<?> v, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                int extra = v instanceof ListView ? ((ListView) v).getHeaderViewsCount() + ((ListView) v).getFooterViewsCount() : 0;
                return v.getAdapter() != null && v.getAdapter().getCount() - extra == n;
            }
        };
    }

    /** Clicks a view whose answer is a tip dialog and waits for that tip. */
    private static void clickForTip(View v, String text) throws Exception {
        // Clearing the record of shown dialogs first means that tip() can only be satisfied by a
        // dialog opened by this click.
        ShadowDialog.reset();
        v.performClick();
        waitFor(tip(text));
    }

    /** Row i as the list shows it. */
    private static View row(ListView lv, int i) {
        // Passing a null convertView builds a fresh row, so the fields read from it reflect the
        // adapter's data at the moment of the call. The index is shifted past the header views.
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    private static void clickRow(AdapterView<?> lv, int position) {
        // Unlike row(), the position is passed unchanged, so for a ListView it counts header views
        // as well.
        lv.performItemClick(null, position, 0);
    }

    /**
     * Opens the confirm-order screen directly with a single gift serialised as a JSON list in the
     * data extra. Name and price come from the store so they match what the server charges, and
     * num is the quantity.
     */
    private DhspActivity redeem(String giftId, String num) {
        LpxxBean b = new LpxxBean();
        b.setJf_lpxx_id(giftId);
        b.setLpxx_lpmc(gift(giftId, "lpxx_lpmc"));
        b.setLpxx_xhjf(gift(giftId, "lpxx_xhjf"));
        b.setCustom_select_num(num);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DhspActivity.class).putExtra("data", new Gson().toJson(Arrays.asList(b)));
        return Robolectric.buildActivity(DhspActivity.class, i).setup().get();
    }

    private LpxqActivity giftPage(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LpxqActivity.class).putExtra("unid", id);
        return Robolectric.buildActivity(LpxqActivity.class, i).setup().get();
    }

    /** Each gift put in the cart from its page, then the cart opened. */
    private GwcActivity cartWith(String... ids) throws Exception {
        for (String id : ids) {
            final LpxqActivity lp = giftPage(id);
            // The add button is only clicked once it has become visible.
            waitFor(visible(lp, R.id.add));
            clickForTip(lp.findViewById(R.id.add), "加入购物车成功");
        }
        return Robolectric.buildActivity(GwcActivity.class).setup().get();
    }

    @Test
    public void browseAndRedeemNowWithTheDefaultAddress() throws Exception {
        login();
        final JfscActivity mall = Robolectric.buildActivity(JfscActivity.class).setup().get();
        final GridView grid = (GridView) mall.findViewById(R.id.grid_view);
        waitFor(shows(mall, R.id.wdjg, "100"));
        waitFor(rows(grid, 3));
        ((SeekBar) mall.findViewById(R.id.progress)).setProgress(40);
        // With the slider moved to 40 on the line above, the grid must narrow from three gifts to
        // two. Position 0 of the narrowed grid is the cup, whose page title is checked below.
        waitFor(rows(grid, 2));
        clickRow(grid, 0);
        final LpxqActivity lp = next(mall, LpxqActivity.class);
        waitFor(visible(lp, R.id.dh));
        assertEquals("保温杯", ((TextView) lp.findViewById(R.id.title)).getText().toString());
        lp.findViewById(R.id.dh).performClick();
        DhspActivity dh = next(lp, DhspActivity.class);
        waitFor(shows(dh, R.id.shdz, "渌口镇建设路1号"));
        // Redeeming one cup costs its price: 100 − 30 leaves 70 points, and its stock falls from
        // 10 to 9.
        clickForTip(dh.findViewById(R.id.tjdj), "提交成功");
        assertEquals("70", userField("yhxx_jf"));
        assertEquals("9", gift(CUP, "lpxx_sysl"));

        mall.findViewById(R.id.dhjl).performClick();
        DhjlActivity jl = next(mall, DhjlActivity.class);
        waitFor(rows(list(jl), 1));
        assertEquals("保温杯", ((TextView) row(list(jl), 0).findViewById(R.id.name)).getText().toString());
        // Position 1 rather than 0, because performItemClick counts the list's header views in the
        // position.
        clickRow(list(jl), 1);
        LpsdxqActivity xq = next(jl, LpsdxqActivity.class);
        // The order details list the single gift and repeat the delivery address chosen at
        // redemption.
        waitFor(rows((ListView) xq.findViewById(R.id.list_view), 1));
        waitFor(shows(xq, R.id.shdz, "渌口镇建设路1号"));
    }

    @Test
    public void cartOrdersTheTickedAndTheRankingFollows() throws Exception {
        login();
        GwcActivity gwc = cartWith(CUP, UMBRELLA);
        ListView lv = list(gwc);
        waitFor(rows(lv, 2));
        View cup = row(lv, 0);
        // Raises the cup to quantity 2 and unticks the umbrella. The wait below then expects the
        // cup's new quantity, gwc_dhc 2, on the first cart entry in the store after the click on
        // container.
        cup.findViewById(R.id.jia).performClick();
        row(lv, 1).findViewById(R.id.check).performClick();
        gwc.findViewById(R.id.container).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "2".equals(Store.str(server.getStore().list("mallCart").get(0), "gwc_dhc"));
            }
        });
        View bar = (View) gwc.findViewById(R.id.tjdj).getParent(); // the rows have a "num" too
        // The total counts only ticked rows: the cup at 2 × 30 = 60, with the unticked umbrella
        // adding nothing.
        assertEquals("60", ((TextView) bar.findViewById(R.id.num)).getText().toString());
        gwc.findViewById(R.id.tjdj).performClick();
        DhspActivity dh = next(gwc, DhspActivity.class);
        assertEquals("2", ((TextView) row((ListView) dh.findViewById(R.id.list_view), 0).findViewById(R.id.value)).getText().toString());
        waitFor(shows(dh, R.id.shdz, "渌口镇建设路1号"));
        clickForTip(dh.findViewById(R.id.tjdj), "提交成功");
        // 100 − 60 leaves 40 points, and the ordered cup leaves the cart, so one entry remains.
        assertEquals("40", userField("yhxx_jf"));
        assertEquals(1, server.getStore().list("mallCart").size());
        // Hands the cart the order screen's OK result by hand, after which the cart list must
        // reload to the single remaining row.
        shadowOf(gwc).receiveResult(dh.getIntent(), Activity.RESULT_OK, null);
        waitFor(rows(lv, 1));

        DhphActivity ph = Robolectric.buildActivity(DhphActivity.class).setup().get();
        waitFor(rows(list(ph), 3));
        assertEquals("兑换数 : 7", ((TextView) row(list(ph), 0).findViewById(R.id.dhsl)).getText().toString());
    }

    @Test
    public void aCartRowReusedForAnotherGiftLeavesTheFirstGiftsQuantity() throws Exception {
        login();
        // The umbrella is added twice, so the cart has two rows: the cup at quantity 1 and the
        // umbrella at 2.
        GwcActivity gwc = cartWith(CUP, UMBRELLA, UMBRELLA);
        ListView lv = list(gwc);
        waitFor(rows(lv, 2));
        View reused = lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, row(lv, 0), lv); // as a scrolling list reuses the cup's row
        // The plus button on the rebound view must act on the umbrella, raising its entry from 2
        // to 3, while the cup that the view first showed stays at 1.
        reused.findViewById(R.id.jia).performClick();
        gwc.findViewById(R.id.container).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "3".equals(Store.str(server.getStore().list("mallCart").get(1), "gwc_dhc"));
            }
        });
        assertEquals("1", Store.str(server.getStore().list("mallCart").get(0), "gwc_dhc"));
    }

    @Test
    public void addressAddedMadeDefaultAndDeleted() throws Exception {
        login();
        DhspActivity dh = redeem(CUP, "1");
        waitFor(shows(dh, R.id.shdz, "渌口镇建设路1号"));
        // The address list opened from the order screen starts with the seeded default address as
        // its only row.
        dh.findViewById(R.id.xzdz).performClick();
        WddzActivity wd = next(dh, WddzActivity.class);
        final ListView lv = list(wd);
        waitFor(rows(lv, 1));
        wd.findViewById(R.id.add).performClick();
        final DzDetailActivity dz = next(wd, DzDetailActivity.class);
        ((TextEditView) dz.findViewById(R.id.shdz_shr)).getEditText().setText("王芳");
        ((TextEditView) dz.findViewById(R.id.shdz_lxdh)).getEditText().setText("13900139000");
        // The location button fills the region field asynchronously, so the wait ends once that
        // field is no longer empty.
        dz.findViewById(R.id.location).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !((TextTextView2) dz.findViewById(R.id.shdz_szdqmc)).getContent().isEmpty();
            }
        });
        type(dz, R.id.shdz_xxdz, "幸福路8号");
        dz.findViewById(R.id.save).performClick();
        // Saving finishes the edit screen. Its OK result is then handed to the address list by
        // hand, which must reload to two rows.
        waitForFinish(dz);
        shadowOf(wd).receiveResult(dz.getIntent(), Activity.RESULT_OK, null);
        waitFor(rows(lv, 2));
        // Ticking the check on the new address, row 1, must make it the default, seen as shdz_sfmr
        // "1" on its store record. That record is looked up once and then polled.
        row(lv, 1).findViewById(R.id.check).performClick();
        final Map<String, Object> added = server.getStore().find("mallAddresses", "shdz_shr", "王芳");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(Store.str(added, "shdz_sfmr"));
            }
        });
        // Deleting row 0, the old default, leaves only the new address, both on screen and in the
        // store.
        row(lv, 0).findViewById(R.id.delete).performClick();
        waitFor(rows(lv, 1));
        assertEquals(1, server.getStore().list("mallAddresses").size());

        // A fresh order screen must now pick up the new default address together with its phone
        // number.
        DhspActivity again = redeem(CUP, "1");
        waitFor(shows(again, R.id.shdz, "幸福路8号"));
        assertEquals("13900139000", ((TextView) again.findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void redemptionShortOfStockOrPointsIsRefusedWithNothingTaken() throws Exception {
        login();
        final LpxqActivity lp = giftPage(UMBRELLA);
        waitFor(visible(lp, R.id.dh));
        lp.findViewById(R.id.dh).performClick();
        DhspActivity dh = next(lp, DhspActivity.class);
        waitFor(shows(dh, R.id.shdz, "渌口镇建设路1号"));
        // The umbrella has no stock, so the order is refused and its stock stays at 0.
        clickForTip(dh.findViewById(R.id.tjdj), "提交失败");
        assertEquals("0", gift(UMBRELLA, "lpxx_sysl"));

        // Four cups cost 4 × 30 = 120, more than the 100 points held, so this order is refused
        // too. Points, stock and the order table must all stay untouched.
        DhspActivity over = redeem(CUP, "4");
        waitFor(shows(over, R.id.shdz, "渌口镇建设路1号"));
        clickForTip(over.findViewById(R.id.tjdj), "提交失败");
        assertEquals("100", userField("yhxx_jf"));
        assertEquals("10", gift(CUP, "lpxx_sysl"));
        assertEquals(0, server.getStore().list("mallOrders").size());
    }

    @Test
    public void pointsEqualToThePriceAreEnough() throws Exception {
        login();
        // Sets the user's points in the store to exactly the cup's price before its page loads.
        // The page must then keep jfbz hidden.
        server.getStore().find("users", "yhxx_yhm", ACCOUNT).put("yhxx_jf", gift(CUP, "lpxx_xhjf"));
        LpxqActivity lp = giftPage(CUP);
        waitFor(visible(lp, R.id.dh));
        assertEquals(View.GONE, lp.findViewById(R.id.jfbz).getVisibility());
    }
}
