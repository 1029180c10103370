/*
 * Checks that an exception thrown on a background thread is kept in the app's FinalDb as the
 * error_log entry. After login that entry must reach the server and leave the database.
 */
package com.pelnetro.wellapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pelnetro.wellapp.bean.ErrorLogBean;
import com.pelnetro.wellapp.main.MyApplication;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

public class CrashLogTest extends AppTestBase {

    @Test
    public void aCrashKeptInTheDbReachesTheServerAtTheNextResume() throws Exception {
        Thread crashing = new Thread(new Runnable() {
            public void run() {
                throw new IllegalStateException("测试崩溃");
            }
        });
        // join makes sure the thread has died, and its uncaught exception been handled, before the
        // database is read.
        crashing.start();
        crashing.join();
        final FinalDb db = ((MyApplication) RuntimeEnvironment.getApplication()).getFinalDb();
        assertNotNull(db.findById("error_log", ErrorLogBean.class));
        login();
        // Waits for both at once: exactly one log on the server and the local entry gone.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.getStore().list("errorLogs").size() == 1 && db.findById("error_log", ErrorLogBean.class) == null;
            }
        });
        assertTrue(String.valueOf(server.getStore().list("errorLogs").get(0).get("sjrz_content")).contains("测试崩溃"));
    }
}
