/*
 * Robolectric tests of a support library. The thread pool must run a task through to its listener
 * and hand an HttpClient only to tasks that need the network. The crash handler must pass an
 * uncaught exception to both of its callbacks, a toast from a worker thread must not throw, and
 * Base64 and MD5 must reproduce fixed values.
 */
package com.baidu.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.android.crash.CrashHandler;
import com.baidu.android.crash.OnCrash;
import com.baidu.android.security.Base64;
import com.baidu.android.security.MD5;
import com.baidu.android.threadpool.ATask;
import com.baidu.android.threadpool.ITaskListener;
import com.baidu.android.threadpool.ThreadPool;
import com.baidu.android.utils.Util;

import org.apache.http.client.HttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibraryTest {

    /**
     * Records which run overload the pool chose: the no-argument one leaves client null, while the
     * HttpClient one stores it. Both end by calling the listener, which releases the test's latch.
     */
    static class FetchTask extends ATask {
        HttpClient client;
        @Override public void run() { listener.onTaskFinished(); }
        @Override public void run(HttpClient httpClient) { client = httpClient; listener.onTaskFinished(); }
    }

    @Test
    public void threadPoolRunsTaskUpToItsListener() throws Exception {
        // One pass with a plain task and one with a network task, each with its own latch.
        for (boolean network : new boolean[] { false, true }) {
            final CountDownLatch finished = new CountDownLatch(1);
            FetchTask task = new FetchTask();
            task.setNeedNetwork(network);
            task.setListener(new ITaskListener() {
                @Override public void onTaskFinished() { finished.countDown(); }
            });
            ThreadPool.execute(task);
            // await returns false after five seconds without the listener call, so the test fails
            // instead of hanging.
            assertTrue(finished.await(5, TimeUnit.SECONDS));
            if (network) {
                assertNotNull(task.client);
            } else {
                assertNull(task.client);
            }
        }
    }

    @Test
    public void uncaughtExceptionReachesOnCrash() throws Exception {
        // The handler under test is installed process-wide, so the previous default is restored in
        // finally for later tests.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        final CountDownLatch pre = new CountDownLatch(1);
        final CountDownLatch terminate = new CountDownLatch(1);
        // Anonymous callbacks can only write through a final reference, hence the array holding
        // what each callback saw.
        final Throwable[] seen = new Throwable[2];
        final RuntimeException boom = new RuntimeException("boom");
        try {
            new CrashHandler().init(new OnCrash() {
                @Override
                public void onPreTerminate(Thread thread, Throwable ex) {
                    seen[0] = ex;
                    pre.countDown();
                }

                @Override
                public void onTerminate(Thread thread, Throwable ex) {
                    seen[1] = ex;
                    terminate.countDown();
                }
            });
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    throw boom;
                }
            });
            worker.start();
            assertTrue(pre.await(5, TimeUnit.SECONDS));
            assertTrue(terminate.await(5, TimeUnit.SECONDS));
            // assertSame checks that both callbacks received the very exception thrown, not a
            // wrapper.
            assertSame(boom, seen[0]);
            assertSame(boom, seen[1]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void toastFromAThreadWithoutALooperDoesNotThrow() throws Exception {
        CommonSdk.init(RuntimeEnvironment.getApplication());
        final Throwable[] thrown = new Throwable[1];
        // A plain Thread has no Looper, and a Toast normally cannot be created without one. Any
        // throwable is caught into thrown rather than escaping the worker.
        Thread worker = new Thread(new Runnable() {
            @Override public void run() {
                try {
                    Util.showToast("已保存");
                } catch (Throwable e) {
                    thrown[0] = e;
                }
            }
        });
        worker.start();
        // join makes the worker's write to thrown visible before the assertion.
        worker.join();
        assertNull(thrown[0]);
    }

    @Test
    public void base64AndMd5MatchKnownValues() {
        // The three inputs cover one, two and no padding characters.
        assertEquals("aGVsbG8=", new String(Base64.encode("hello".getBytes())));
        assertEquals("YQ==", new String(Base64.encode("a".getBytes())));
        assertEquals("YWJj", new String(Base64.encode("abc".getBytes())));
        assertEquals("hello", new String(Base64.decode("aGVsbG8=".toCharArray())));
        assertEquals("a", new String(Base64.decode("YQ==".toCharArray())));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.hexdigest("abc"));
        // The 16-character form is the middle of the 32-character digest above, characters 8 to
        // 23.
        assertEquals("3cd24fb0d6963f7d", MD5.hexdigest_16("abc"));
        // digest returns the hex characters as bytes, hence the String wrapper.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", new String(MD5.digest(new byte[0])));
    }
}
