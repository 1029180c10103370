/*
 * Robolectric tests of the version check after login, the update download, and push notifications
 * for reports. Before each test a DownloadService is created, and its binder is registered with
 * the shadow application, so a bind from the app gets this instance in-process.
 * newerVersionOnServer raises the server's version to 2.0, and login then shows the update dialog;
 * with the default version only an up-to-date toast appears. A download must write the server's
 * package byte for byte and start an install intent, and server.stop() makes it fail instead. The
 * last test checks one notification for each handled report.
 */
package com.pelnetro.wellapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.MainActivity;
import com.pelnetro.wellapp.myuser.MqsbOnlyReadActivity;
import com.pelnetro.wellapp.update.service.DownloadService;
import com.pelnetro.wellapp.utils.AlertBaseHelper;
import com.pelnetro.wellapp.utils.Constants;

import gzcj.IncidentActions;
import gzcj.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public class UpdatePushTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void downloadServiceBound() {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // Maps the service's component to the binder from onBind, so the app's binding is answered
        // here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
    }

    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        };
    }

    /**
     * Waits until the helper holds an alert for this activity and checks that its label shows
     * versionName 2.0 as v2.0.
     */
    private Dialog updateDialog(final MainActivity main) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AlertBaseHelper.getAlert(main) != null;
            }
        });
        Dialog dialog = AlertBaseHelper.getAlert(main);
        assertEquals("版本号：v2.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        return dialog;
    }

    private void newerVersionOnServer() {
        // Changes the server's "version" map in place: code 2, name 2.0 and an update message.
        Map<String, Object> version = server.getStore().map("version");
        version.put("versionCode", "2");
        version.put("versionName", "2.0");
        version.put("versionMessage", "修复已知问题");
    }

    @Test
    public void newerVersionBringsUpdateDialogAndDownload() throws Exception {
        newerVersionOnServer();
        MainActivity main = login();
        updateDialog(main).findViewById(R.id.tv_call).performClick();
        waitFor(toast("更新包下载成功！"));
        waitFor(new Callable<Boolean>() { // the progress dialog closes when the package is read through
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // The last dialog opened is the download progress dialog, titled with the downloading
        // text.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_name)).getText().toString().startsWith("下载中"));
        File apk = new File(Constants.DOWNLOAD_FILE, "gzcjapp.apk");
        // The stored updateApk is Base64; once decoded it must equal the saved file's bytes
        // exactly.
        assertArrayEquals(Base64.getDecoder().decode(Store.str(server.getStore().data, "updateApk")), Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        // The next started activity carries the Android package-archive MIME type, so it asks for
        // installation.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void sameVersionNoDialog() throws Exception {
        MainActivity main = login();
        waitFor(toast("已是最新版本,无需更新!"));
        assertNull(AlertBaseHelper.getAlert(main));
    }

    @Test
    public void updateDownloadFailingIsReported() throws Exception {
        newerVersionOnServer();
        Dialog dialog = updateDialog(login());
        // Stopping the server after the dialog is shown makes the download fail, and the failure
        // toast must appear.
        server.stop();
        dialog.findViewById(R.id.tv_call).performClick();
        waitFor(toast("更新包下载失败，请检查网络状况是否正常！"));
    }

    @Test
    public void reportsHandledAfterLoginShowHeadsUpsEachOpeningItsReport() throws Exception {
        // Two reports, R1 and R2, for the same user id, both with mqsb_mqjd "2", are stored before
        // login.
        for (String id : new String[]{"R1", "R2"}) {
            Map<String, Object> report = new HashMap<String, Object>();
            report.put("mq_mqsb_id", id);
            report.put("mqsb_yhid", "5F1D3C7A9B2E4F6081A3C5E7092B4D6F");
            report.put("mqsb_mqjd", "2");
            server.getStore().list("incidents").add(report);
        }
        login();
        final String screen = MqsbOnlyReadActivity.class.getName();
        // handle returns false until the push connection exists, so only the first call is
        // retried; the second runs once, straight after.
        waitFor(new Callable<Boolean>() { // once the app has logged in to the push
            public Boolean call() {
                return IncidentActions.handle(server.getStore(), "R1", "渌口镇环卫所", "已处理");
            }
        });
        IncidentActions.handle(server.getStore(), "R2", "渌口镇环卫所", "已处理");
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(nm).getAllNotifications().size() == 2;
            }
        });
        Set<String> opened = new HashSet<String>();
        // Each notification must open MqsbOnlyReadActivity with its report's unid; comparing sets
        // makes the check independent of notification order while still requiring both R1 and R2.
        for (Notification headsUp : shadowOf(nm).getAllNotifications()) {
            Intent open = shadowOf(headsUp.contentIntent).getSavedIntent();
            assertEquals(screen, open.getComponent().getClassName());
            opened.add(open.getStringExtra("unid"));
        }
        assertEquals(new HashSet<String>(Arrays.asList("R1", "R2")), opened);
    }
}
