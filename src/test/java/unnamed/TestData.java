/*
 * Shared helpers for the Robolectric tests. start copies stubs/data to a temp folder once, points
 * the JVM's plain HTTP proxy at a local data server serving that copy, and starts the server if
 * none is running; stop shuts it down. The folder path and the stopper live in JVM-wide system
 * properties rather than static fields. run, await and texts let tests pump the main looper while
 * server answers arrive on other threads, and read back the visible text.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import devserver.DataServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

/** Starts the data server once per JVM on a copy of stubs/data, and waits on the main looper. */
public final class TestData {
    /**
     * Keys for the copied folder's path and for a Runnable that stops the server.
     */
    private static final String DIR = "testdata.dir", SERVER = "testdata.server";

    /** The folder the running server serves; tests may change files in it. */
    public static synchronized File start() throws IOException {
        String dir = System.getProperty(DIR);
        // Only the first call copies, and later calls reuse the same folder, so a file a test
        // edits stays changed until that test restores it.
        if (dir == null) {
            Path copy = Files.createTempDirectory("stubs-data");
            Path source = new File("stubs/data").toPath();
            try (Stream<Path> files = Files.walk(source)) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    // Resolving the relative path as a string lets the copy work even when the two
                    // paths belong to different file systems.
                    Path target = copy.resolve(source.relativize(p).toString());
                    if (Files.isDirectory(p)) Files.createDirectories(target);
                    else Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            dir = copy.toString();
            System.setProperty(DIR, dir);
            // Routing plain HTTP through this proxy sends the app's requests to the data server,
            // which listens on that same port.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "18080");
        }
        // stop removes this key, so the next start brings up a new server on the same folder.
        if (!System.getProperties().containsKey(SERVER)) {
            DataServer server = DataServer.start(new File(dir), 18080);
            // Properties accepts any object through put, so the server's stop method is kept as a
            // Runnable.
            System.getProperties().put(SERVER, (Runnable) server::stop);
        }
        return new File(dir);
    }

    /** Stops the server until the next start(). */
    public static synchronized void stop() {
        // remove makes repeated calls harmless: a second stop finds no stopper and does nothing.
        Runnable stopper = (Runnable) System.getProperties().remove(SERVER);
        if (stopper != null) stopper.run();
    }

    /** Runs the main looper for this much clock time, letting network answers arrive meanwhile. */
    public static void run(long millis) throws InterruptedException {
        // Each step advances looper time by 100 ms and sleeps 15 ms so network threads can post
        // results; run(500) takes 5 steps.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(15);
        }
    }

    /** The texts of the visible TextViews under a view, one per line. */
    public static String texts(View view) {
        StringBuilder text = new StringBuilder();
        // A hidden view contributes nothing, including its children; a visible TextView adds its
        // text and a newline even when the text is empty.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView)
                text.append(((TextView) view).getText()).append('\n');
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                    text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each poll runs the main-looper tasks already due without advancing the clock, then
            // checks the condition; the ten-second limit is wall-clock time.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }
}
