/*
 * Robolectric tests of the Me tab and the screens it opens, run against the test server. They
 * cover daily sign-in points and their history, profile editing with field checks and reading the
 * profile back, and a profile load that fails or outlives its screen. They also cover avatar
 * upload, sending the session only on requests to the app's own server, and changing the password.
 * Most tests start from me(), which logs in and waits until the user's record is on screen. user()
 * then reads the account's record in the server's store to check what was saved.
 */
package com.pelnetro.wellapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.JfscActivity;
import com.pelnetro.wellapp.main.LoginActivity;
import com.pelnetro.wellapp.main.MainActivity;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.main.UserDataChangeActivity;
import com.pelnetro.wellapp.main.UserSetPWChangeActivity;
import com.pelnetro.wellapp.myuser.MySzActivity;
import com.pelnetro.wellapp.myuser.WdjfActivity;
import com.pelnetro.wellapp.utils.SharedPreferencesUtils;
import com.pelnetro.wellapp.view.TextEditView;
import com.pelnetro.wellapp.view.TextTextView2;
import com.pelnetro.wellapp.view.UserTextMultiRadioButtonView;

import gzcj.GzcjServer;
import gzcj.Req;
import gzcj.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProfileTest extends AppTestBase {
    /**
     * An ID number the save accepts; ...0012, one digit off, is refused.
     */
    private static final String ID_CARD = "430212199005010011";

    /**
     * Reads one field of the logged-in account's user record, found by its yhxx_yhm login name.
     */
    private String user(String key) {
        return Store.str(server.getStore().find("users", "yhxx_yhm", ACCOUNT), key);
    }

    /**
     * A TextEditView's text is read from its edit field and any other view's through TextView, so
     * v must be one of the two.
     */
    private static Callable<Boolean> shows(final View v, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(v instanceof TextEditView ? ((TextEditView) v).getEditContent() : ((TextView) v).getText().toString());
            }
        };
    }

    /** Logs in and opens the Me tab, its record shown. */
    private MainActivity me() throws Exception {
        MainActivity main = login();
        main.setPageIndex(MainActivity.INDEX_PROFILE);
        // Waits for the nickname and the starting balance of 100 points that the sign-in test adds
        // to.
        waitFor(shows(main.findViewById(R.id.my_name), "渌口小李"));
        waitFor(shows(main.findViewById(R.id.tv_myjf), "100"));
        return main;
    }

    @Test
    public void signingInAddsPointsOnceADayAndMyPointsShowThemWithTheirHistory() throws Exception {
        final MainActivity main = me();
        final View qd = main.findViewById(R.id.my_qd);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A listener on my_qd means sign-in is still open today.
                return qd.hasOnClickListeners(); // not signed in today
            }
        });
        qd.performClick();
        // Tapped twice before any answer, so two requests reach the server.
        qd.performClick(); // a second sign-in before the first answer: the server refuses it
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Both the refusal toast and the success dialog must appear, in either order.
                return ShadowToast.showedToast("今天已经签到过了") && d != null && d.findViewById(R.id.signin_jf) != null;
            }
        });
        Dialog signed = ShadowDialog.getLatestDialog();
        // A first day earns 5 points, so 100 becomes 105, and the run of consecutive days is 1.
        assertEquals("+5", ((TextView) signed.findViewById(R.id.signin_jf)).getText().toString());
        assertEquals("1", ((TextView) signed.findViewById(R.id.signin_lxts)).getText().toString());
        assertEquals("105", user("yhxx_jf"));
        // Once signed in, the button loses its listener.
        assertFalse(qd.hasOnClickListeners());

        signed.findViewById(R.id.sign_wdjf).performClick();
        WdjfActivity wdjf = next(main, WdjfActivity.class);
        waitFor(shows(wdjf.findViewById(R.id.my_kyjf), "105"));
        final ListView lv = ((PullToRefreshListView) wdjf.findViewById(R.id.my_jf_lv)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two history rows once headers and footers are subtracted; the sign-in row comes
                // first.
                return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 2;
            }
        });
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        assertEquals("每日签到", ((TextView) row.findViewById(R.id.jfmx_bt)).getText().toString());
        assertEquals("+5", ((TextView) row.findViewById(R.id.jfmx_jl)).getText().toString());
        assertEquals("105", ((TextView) row.findViewById(R.id.jfmx_jf)).getText().toString());
        // Called directly with a null view, this only has to start JfscActivity.
        wdjf.getJfsc(null);
        assertEquals(JfscActivity.class.getName(), shadowOf(wdjf).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theProfileSavedIsReadBackAndABadIdCardOrPhoneIsRefusedBeforeSaving() throws Exception {
        MainActivity main = me();
        main.findViewById(R.id.my_name).performClick();
        UserDataChangeActivity edit = next(main, UserDataChangeActivity.class);
        final TextEditView nc = (TextEditView) edit.findViewById(R.id.user_nc);
        TextEditView sfz = (TextEditView) edit.findViewById(R.id.user_sfzh);
        waitFor(shows(nc, "渌口小李"));
        nc.getEditText().setText("渌口新名");
        // Differs from ID_CARD only in its last digit.
        sfz.getEditText().setText("430212199005010012");
        edit.findViewById(R.id.top_right_title).performClick();
        // The error shows inside the field, and the save is refused.
        assertEquals("身份证号格式错误", ((TextView) sfz.findViewById(R.id.error_tv)).getText().toString());
        assertEquals(View.VISIBLE, sfz.findViewById(R.id.error_message).getVisibility());
        sfz.getEditText().setText(ID_CARD);
        TextEditView phone = (TextEditView) edit.findViewById(R.id.user_phone);
        String number = phone.getEditContent();
        // Seven digits, too short for a mobile number.
        phone.getEditText().setText("1380013");
        edit.findViewById(R.id.top_right_title).performClick();
        assertEquals("手机号码格式错误", ((TextView) phone.findViewById(R.id.error_tv)).getText().toString());
        phone.getEditText().setText(number);
        // Gives any request from the refused taps time to arrive and the main looper time to run
        // its callbacks, before checking that the stored nickname is unchanged.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("渌口小李", user("yhxx_nc"));
        assertFalse(edit.isFinishing());

        final ViewGroup sex = (ViewGroup) edit.findViewById(R.id.sex).findViewById(R.id.group);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The sex options load after the screen opens, and there must be two of them.
                return sex.getChildCount() == 2;
            }
        });
        sex.getChildAt(1).performClick(); // 女
        edit.findViewById(R.id.top_right_title).performClick();
        waitForToast("保存成功");
        waitForFinish(edit);

        main.findViewById(R.id.my_name).performClick();
        UserDataChangeActivity again = next(main, UserDataChangeActivity.class);
        waitFor(shows(again.findViewById(R.id.user_nc), "渌口新名"));
        assertEquals(ID_CARD, ((TextEditView) again.findViewById(R.id.user_sfzh)).getEditContent());
        assertEquals("湖南省株洲市渌口区", ((TextTextView2) again.findViewById(R.id.user_dq)).getContent()); // the area by its code
        final UserTextMultiRadioButtonView sexAgain = (UserTextMultiRadioButtonView) again.findViewById(R.id.sex);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The second option is stored as "2".
                return "2".equals(sexAgain.getContent());
            }
        });
    }

    @Test
    public void leavingTheMeTabWhileItsRecordLoadsDoesNotCrash() throws Exception {
        login();
        // A separate MainActivity that the test builds and tears down itself.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().setPageIndex(MainActivity.INDEX_PROFILE); // asks for the user's record
        main.pause().stop().destroy(); // the user leaves before it comes
        // Lets the answer arrive after destroy and run on the main looper; the test passes if
        // nothing throws.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aProfileThatCouldNotBeLoadedIsNotSaved() throws Exception {
        MainActivity main = me();
        // The field is static, since it is set with a null target. Clearing it makes the screen
        // fetch the record.
        Field loaded = UserDataChangeActivity.class.getDeclaredField("userDataBean");
        loaded.setAccessible(true);
        loaded.set(null, null); // the first opening since the app started
        // The server's getDoc action now throws, so fetching the record fails.
        server.action("jc_yhglJcYhxxDocAction.getDoc", new GzcjServer.Handler() {
            public Object handle(Req r) {
                throw new IllegalStateException("数据库不可用"); // the record does not come
            }
        });
        main.findViewById(R.id.my_name).performClick();
        UserDataChangeActivity edit = next(main, UserDataChangeActivity.class);
        waitForToast("获取失败");
        ((TextEditView) edit.findViewById(R.id.user_sfzh)).getEditText().setText(ID_CARD);
        ((TextEditView) edit.findViewById(R.id.user_phone)).getEditText().setText(ACCOUNT);
        edit.findViewById(R.id.top_right_title).performClick();
        // Saving is refused while no record is loaded, even with valid fields.
        assertEquals("用户信息未加载", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void anAvatarChosenAndCroppedIsUploadedWithTheProfile() throws Exception {
        MainActivity main = me();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.my_head).performClick();
        UserDataChangeActivity edit = next(main, UserDataChangeActivity.class);
        waitFor(shows(edit.findViewById(R.id.user_nc), "渌口小李"));
        ((TextEditView) edit.findViewById(R.id.user_sfzh)).getEditText().setText(ID_CARD);
        // The image opens an album picker, whose result is supplied by hand below.
        edit.findViewById(R.id.image).performClick();
        Intent album = shadowOf(edit).getNextStartedActivity();
        File photo = png(new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png")); // an album picture
        // The chosen path comes back under select_result, the key held in
        // MultiImageSelector.EXTRA_RESULT.
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<String>(Arrays.asList(photo.getPath()))));
        // Choosing a picture starts a crop screen; the test writes the cropped PNG at the path of
        // its EXTRA_OUTPUT uri.
        Intent crop = shadowOf(edit).getNextStartedActivity();
        png(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
        edit.findViewById(R.id.top_right_title).performClick();
        waitForToast("头像保存成功");
        waitForFinish(edit);
        // The avatar id stored on the user must name an attachment in the store.
        String txid = user("yhxx_txid");
        assertFalse(txid.isEmpty());
        assertNotNull(server.getStore().find("attachments", "unid", txid));
    }

    private static File png(File f) throws Exception {
        // Creates missing parent directories such as DCIM first, since FileOutputStream does not.
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    /**
     * Records the session id of each request and answers with an empty body.
     */
    private static GzcjServer.Handler sessionsInto(final List<String> sids) {
        return new GzcjServer.Handler() {
            public Object handle(Req r) {
                sids.add(r.sid());
                return new byte[0];
            }
        };
    }

    @Test
    public void imagesCarryTheSessionToTheAppsServerOnly() throws Exception {
        login();
        // Port 0 lets the system choose a free port, so this second server stands in for another
        // host.
        GzcjServer other = GzcjServer.start(0, dataFile());
        try {
            final List<String> mine = new CopyOnWriteArrayList<String>(), theirs = new CopyOnWriteArrayList<String>();
            server.path("a.png", sessionsInto(mine));
            other.path("a.png", sessionsInto(theirs));
            // downloadOnly fetches without a target view; this URL lies under the app's project
            // URL.
            Glide.with(RuntimeEnvironment.getApplication()).load(MyApplication.getInstance().getProjectURL() + "/a.png").downloadOnly(1, 1);
            // Same path on the other server's port, outside the app's project URL.
            Glide.with(RuntimeEnvironment.getApplication()).load("http://127.0.0.1:" + other.getPort() + "/gzcj/a.png").downloadOnly(1, 1);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return mine.size() + theirs.size() == 2;
                }
            });
            // The app's server receives a session id, while the other server gets an empty one.
            assertFalse(mine.get(0).isEmpty());
            assertEquals("", theirs.get(0));
        } finally {
            // Stopped in finally, so its port is freed even when an assertion fails.
            other.stop();
        }
    }

    @Test
    public void aChangedPasswordLogsInAfterLoggingOut() throws Exception {
        MainActivity main = me();
        main.findViewById(R.id.my_sz).performClick();
        MySzActivity sz = next(main, MySzActivity.class);
        sz.changePw(null);
        UserSetPWChangeActivity pw = next(sz, UserSetPWChangeActivity.class);
        // A wrong old password is refused and the screen stays open.
        type(pw, R.id.et_old_pw, "000000");
        type(pw, R.id.et_new_pw, "654321");
        type(pw, R.id.et_new_pw2, "654321");
        pw.findViewById(R.id.btn_submit).performClick();
        waitForToast("原密码错误");
        assertFalse(pw.isFinishing());
        type(pw, R.id.et_old_pw, PASSWORD);
        pw.findViewById(R.id.btn_submit).performClick();
        waitForToast("密码修改成功");
        waitForFinish(pw);

        sz.getLogout(null);
        // tv_call confirms the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_call).performClick();
        waitForFinish(sz);
        assertEquals(LoginActivity.class.getName(), shadowOf(sz).getNextStartedActivity().getComponent().getClassName()); // over MainActivity
        // Logging out clears the stored session id.
        assertEquals("", SharedPreferencesUtils.get(sz, "sid", ""));
        // The new password now logs in.
        login(ACCOUNT, "654321");
    }
}
