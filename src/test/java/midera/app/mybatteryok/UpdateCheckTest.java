/*
 * Robolectric tests that drive the app's update check against a local HTTP server. The app finds
 * the server through a system property set in startServer, so it must run before any activity
 * opens. Each test sets body and status, opens the settings screen through
 * OptionFragmentTest.openSettings, and then pumps the main looper while the check's background
 * thread fetches. The server handler counts requests and blocks on the gate latch, which lets a
 * test tap before any answer has arrived.
 */
package midera.app.mybatteryok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import app.battery.AppConfig;

import midera.app.mybatteryok.fragment.OptionFragment;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private HttpServer server;
    /**
     * The next four fields are volatile or atomic because the server's own thread reads them while
     * the test thread writes them.
     */
    private volatile int status = 200;
    private volatile String body;
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * A latch with count zero lets await return at once, so answers are held back only after a
     * test swaps in a latch with count one.
     */
    private volatile CountDownLatch gate = new CountDownLatch(0);

    @Before
    public void startServer() throws Exception {
        // Port 0 makes the system pick a free port, which the update URL then reads back from
        // getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            try {
                // On timeout, await returns false without throwing, so a gate that is never opened
                // still lets the answer go after ten seconds.
                gate.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // body must be set before the app's first request, or getBytes throws on null inside
            // the handler.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("mybatteryok.update_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/update.json");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Builds the JSON the update check parses. download_url points at port 9 on loopback and is
     * only ever compared as text in these tests.
     */
    private static String answer(long versionCode, String filename) {
        return "{\"version_code\":" + versionCode + ",\"version_filename\":\"" + filename
                + "\",\"version_info\":\"Faster charts\",\"download_url\":\"http://127.0.0.1:9/" + filename + "\"}";
    }

    /** Lets the check's thread run and its posts reach the UI thread until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds. It returns quietly on timeout, so the
        // assertions that follow report the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the check that the settings screen started on opening to end. */
    private static void awaitAutomaticCheck(MainActivity activity) throws InterruptedException {
        OptionFragment fragment = (OptionFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_main).getChildFragmentManager().getFragments().get(0);
        // Loops until the fragment's manualUpdateCheck field reads true.
        await(() -> fragment.manualUpdateCheck);
    }

    @Test
    public void dueAutomaticCheckOffersNewerVersionWhoseDownloadGoesToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        body = answer(301, "mybatteryok-301.apk");
        long before = System.currentTimeMillis();
        // 172800001 ms is two days plus one millisecond, so the last automatic check counts as
        // overdue and a check starts when the screen opens.
        MainActivity activity = OptionFragmentTest.openSettings("update_auto_enable", true, "update_auto_last_time", before - 172800001L).get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        awaitAutomaticCheck(activity);
        assertEquals(1, requests.get());
        // The check stamps the current time, so the stored time can't be earlier than before.
        assertTrue(AppConfig.options.updateAutoLastTime >= before);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version available", shadowOf(dialog).getTitle().toString());
        assertEquals("Faster charts", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals("http://127.0.0.1:9/mybatteryok-301.apk", shadowOf(request).getUri().toString());
        assertEquals("mybatteryok-301.apk", shadowOf(request).getTitle().toString());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "mybatteryok-301.apk").toURI().getPath(),
                shadowOf(request).getDestination().getPath());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Id 7 matches no enqueued download and must start nothing. Id 0 is this request's id, as
        // the install URI's last segment shows.
        for (long id : new long[] {7, 0}) {
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://downloads/all_downloads/0", String.valueOf(install.getData()));
        // Only one installer launch is allowed, even though two completion broadcasts were sent.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Asked by hand, an equal version code is no update; the tap returns before the answer.
        body = answer(300, "mybatteryok-300.apk");
        // The latch holds the server's reply until countDown, which proves that performClick
        // returns without waiting on the network.
        gate = new CountDownLatch(1);
        activity.findViewById(R.id.id_update_check).performClick();
        gate.countDown();
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("No update available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedAnswersToastFailureOnlyWhenAskedByHand() throws Exception {
        body = "{";
        MainActivity activity = OptionFragmentTest.openSettings("update_auto_enable", true).get();
        awaitAutomaticCheck(activity);
        assertEquals(1, requests.get());
        // A broken answer to an automatic check must stay silent.
        assertEquals(0, ShadowToast.shownToastCount());
        // Refused answers: an empty filename, a path, dot names, bad JSON, a non-object and, at
        // the next-to-last step, a valid answer served with status 404.
        String[] refused = {answer(301, ""), answer(301, "apks/mybatteryok-301.apk"), answer(301, "."), answer(301, ".."), "{", "[]", answer(301, "x.apk")};
        // The loop runs one step past the array. Math.min reuses the last body there, and that
        // step stops the server so the connection itself fails.
        for (int i = 0; i <= refused.length; i++) {
            body = refused[Math.min(i, refused.length - 1)];
            status = i == refused.length - 1 ? 404 : 200;
            if (i == refused.length) {
                server.stop(0);
            }
            activity.findViewById(R.id.id_update_check).performClick();
            int shown = i + 1;
            await(() -> ShadowToast.shownToastCount() == shown);
            // The body is the assertion message, so a failure shows which answer was wrongly
            // accepted.
            assertEquals(body, i + 1, ShadowToast.shownToastCount());
            assertEquals("Update check failed", ShadowToast.getTextOfLatestToast());
        }
        // No refused answer may ever offer an update dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
