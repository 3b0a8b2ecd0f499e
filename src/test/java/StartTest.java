import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The start of the program (client.main, the shell's window and loop, the error reports) and the
 * pieces beside it: saved preferences, the frame timer and error wrapping.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    /** Thrown in place of ending the JVM; records the status that System.exit was given. */
    static final class ExitTrapped extends SecurityException {
        /**
         * The status is kept in the message, so a report that prints this exception shows which
         * exit was blocked.
         */
        ExitTrapped(int status) {
            super("exit " + status);
        }
    }

    /**
     * For one test: a fresh user.home (the cache folder goes there), System.err captured, and
     * System.exit trapped, its status kept in exitStatus.
     */
    static final class Harness implements AutoCloseable {
        final File home;
        final ByteArrayOutputStream err = new ByteArrayOutputStream();
        /**
         * -1 means no exit yet. It is volatile because the loop thread writes it while the test
         * thread polls it in awaitExit.
         */
        volatile int exitStatus = -1;
        private final String oldHome = System.getProperty("user.home");
        private final PrintStream oldErr = System.err;
        private final Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();

        @SuppressWarnings("removal")
        Harness() throws IOException {
            // A fresh temporary folder for each harness, so preference and cache files from one
            // test never reach another.
            home = Files.createTempDirectory("start-home").toFile();
            System.setProperty("user.home", home.getPath());
            System.setErr(new PrintStream(err, true));
            // The loop thread ends the program with System.exit(0); here that throws on the loop
            // thread, which then dies quietly.
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                if (!(e instanceof ExitTrapped)) {
                    oldErr.println(thread + ": " + e);
                }
            });
            // A security manager lets the test stop System.exit. The empty checkPermission allows
            // every other action, including the later setSecurityManager(null) in close.
            System.setSecurityManager(new SecurityManager() {
                public void checkPermission(Permission permission) {
                }

                public void checkExit(int status) {
                    exitStatus = status;
                    throw new ExitTrapped(status);
                }
            });
        }

        /**
         * Decodes with the platform default charset, the same one the PrintStream wrapped around
         * err uses.
         */
        String err() {
            return new String(err.toByteArray());
        }

        void awaitExit() throws InterruptedException {
            // Waits at most 5 s and returns without failing. A missed exit shows up as -1 in the
            // assertion that follows.
            long end = System.currentTimeMillis() + 5000;
            while (exitStatus == -1 && System.currentTimeMillis() < end) {
                Thread.sleep(5);
            }
        }

        @SuppressWarnings("removal")
        public void close() {
            // Runs first, so nothing done while restoring the rest can end the JVM through the
            // trapped exit.
            System.setSecurityManager(null);
            Thread.setDefaultUncaughtExceptionHandler(oldHandler);
            System.setErr(oldErr);
            System.setProperty("user.home", oldHome);
        }
    }

    /**
     * A listening socket on 127.0.0.1 at 40000 + id and one at 50000 + id (the world's two
     * ports that startup derives from the world id), so the client connects to the test only.
     */
    static final class WorldPorts implements AutoCloseable {
        int id;
        ServerSocket primary;
        ServerSocket secondary;

        WorldPorts() throws IOException {
            InetAddress local = InetAddress.getByName("127.0.0.1");
            // Tries random ids until both ports bind. It gives up on the 52nd failure (attempt 51)
            // and rethrows the last bind error.
            for (int attempt = 0; primary == null; attempt++) {
                // The id falls in 1000..8999, so the ports are 41000..48999 and 51000..58999, all
                // below 65535.
                id = 1000 + (int) (Math.random() * 8000);
                try {
                    primary = new ServerSocket(40000 + id, 5, local);
                    secondary = new ServerSocket(50000 + id, 5, local);
                } catch (IOException busy) {
                    // Releases a primary that bound before the secondary failed, so a retry does
                    // not leak it.
                    close();
                    primary = null;
                    if (attempt > 50) {
                        throw busy;
                    }
                }
            }
            // Without this timeout, accept in the test would block forever if the client never
            // connected. With it, accept throws after 3 s.
            primary.setSoTimeout(3000);
        }

        public void close() {
            try {
                if (primary != null) {
                    primary.close();
                }
                if (secondary != null) {
                    secondary.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The counters are static and keep growing across tests, so callers pass targets as earlier
     * values plus one.
     */
    private static void awaitTicks(int startups, int runTicks, int ticks) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while ((client.bTicks < startups || client.dTicks < runTicks || client.hTicks < ticks)
               && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
    }

    /** Job: client.main with six arguments opens the window and runs the loop until it closes. */
    @Test
    public void mainOpensWindowAndRunsLoopUntilClosed() throws Exception {
        try (Harness harness = new Harness(); WorldPorts world = new WorldPorts()) {
            // Takes a baseline before main, because earlier tests in this JVM have already moved
            // these counters.
            int startups = client.bTicks;
            int runTicks = client.dTicks;
            int ticks = client.hTicks;
            int shutdowns = client.renderTicks;
            String id = String.valueOf(world.id);

            client.main(new String[] {id, id, id, "live", "english", "game0"});

            Frame frame = ApplicationWindow.a;
            assertNotNull(frame);
            assertTrue(frame.isShowing());
            assertEquals("game0", frame.getTitle());
            awaitTicks(startups + 1, runTicks + 1, ticks + 1);
            // Exactly one startup is expected, even though the run and tick counters may have
            // grown by many.
            assertEquals(startups + 1, client.bTicks);
            assertTrue(client.dTicks > runTicks);
            assertTrue(client.hTicks > ticks);
            // startup put the client's canvas in the window; main picks the local mode, so the
            // loop reaches the world at 127.0.0.1, port 40000 + id.
            assertTrue(frame.getComponentCount() > 0);
            assertEquals("127.0.0.1", World.palette.host);
            try (Socket accepted = world.primary.accept()) {
                assertNotNull(accepted);
            }

            // dispatchEvent delivers the closing event to the window's listeners on this thread.
            // The shutdown it starts then exits on the loop thread.
            frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
            harness.awaitExit();

            assertEquals(0, harness.exitStatus);
            assertEquals(shutdowns + 1, client.renderTicks);
            assertFalse(frame.isDisplayable());
            assertEquals(startups + 1, client.bTicks);
            // The captured output is the failure message, so a stray report appears in the test
            // result.
            assertFalse(harness.err(), harness.err().contains("Error"));
        }
    }

    /**
     * Job: bad arguments end the program through Entity2.fail (status 1) and are reported with
     * its tag; rules: each checked argument fails on its own, and a world id that is no number is
     * reported without ending the program. None opens a window.
     */
    @Test
    public void badArgumentsAreReported() throws Exception {
        Frame before = ApplicationWindow.a;
        // Each row differs from a valid call in one argument: a missing sixth argument, then a bad
        // mode, language and game, in that order.
        String[][] failing = {
            {"1", "2", "3", "live", "english"},
            {"1", "2", "3", "beta", "english", "game0"},
            {"1", "2", "3", "live", "klingon", "game0"},
            {"1", "2", "3", "live", "german", "game7"},
        };
        for (String[] args : failing) {
            try (Harness harness = new Harness()) {
                client.main(args);
                assertEquals(String.join(" ", args), 1, harness.exitStatus);
                String report = harness.err();
                assertTrue(report, report.contains("Error: "));
                assertTrue(report, report.contains("mca.I(-13880,{...})"));
                // The trapped exit's own exception ends up in the report, so it shows the exit was
                // attempted.
                assertTrue(report, report.contains(ExitTrapped.class.getName()));
            }
        }
        try (Harness harness = new Harness()) {
            client.main(new String[] {"one", "2", "3", "live", "english", "game0"});
            // -1 shows the program went on after reporting the unparsable world id.
            assertEquals(-1, harness.exitStatus);
            String report = harness.err();
            assertTrue(report, report.contains("Error: java.lang.NumberFormatException"));
            assertTrue(report, report.contains("at client.main("));
        }
        assertSame(before, ApplicationWindow.a);
    }

    /**
     * Job: an error on the loop thread is reported with the client's debug info and the tag of
     * the method it left, the shell shows it, and then still shuts down and ends the program.
     * Runs after the test above: the shutdown there releases what a second startup would need.
     */
    @Test
    public void mainReportsLoopErrorAndShutsDown() throws Exception {
        try (Harness harness = new Harness(); WorldPorts world = new WorldPorts()) {
            int shutdowns = client.renderTicks;
            String id = String.valueOf(world.id);
            // startup fills one cache slot per index file into this array; without it, it fails
            TextureCache.slots = null;

            client.main(new String[] {id, id, id, "live", "english", "game0"});
            harness.awaitExit();

            String report = harness.err();
            assertEquals(0, harness.exitStatus);
            assertEquals(shutdowns + 1, client.renderTicks);
            assertTrue(report, report.contains("Error: [1)"));
            assertTrue(report, report.contains("client.E(19611)"));
            assertTrue(report, report.contains("Caused by: java.lang.NullPointerException"));
            assertTrue(report, report.contains("Error: crash"));
        }
    }

    private static byte[] encode(ConnectionCounter preferences) {
        PacketBuffer buffer = new PacketBuffer(new byte[100]);
        preferences.encode(true, buffer);
        // Copies only the bytes that were written. The 100-byte buffer is larger than the encoding
        // needs.
        byte[] bytes = new byte[buffer.position];
        System.arraycopy(buffer.data, 0, bytes, 0, bytes.length);
        return bytes;
    }

    /** Job: the preferences that loadSettingsFile saves are what a new ConnectionCounter reads. */
    @Test
    public void savedPreferencesAreReadBack() throws Exception {
        try (Harness harness = new Harness()) {
            BuildMode host = new BuildMode(null, 32, "prefs", 1);
            try {
                ConnectionCounter saved = new ConnectionCounter(host);
                // These values differ from the defaults (brightness 3 and music volume 127, as
                // preferenceFileRules shows), so the read-back cannot pass on defaults alone.
                saved.brightness = 2;
                saved.setActive(false, -112);
                saved.groundDecorations = false;
                saved.idleAnimations = false;
                saved.flickeringLights = false;
                saved.textureDetail = 1;
                saved.waterDetail = 1;
                saved.sceneryShadows = false;
                saved.bloom = true;
                saved.fog = false;
                saved.antiAliasing = 1;
                saved.stereoSound = false;
                saved.soundVolume = 40;
                saved.musicVolume = 0;
                saved.areaSoundVolume = 90;
                saved.customWidth = 1024;
                saved.customHeight = 700;
                saved.selectedEntry = 300;
                saved.safeMode = true;
                saved.muteSounds = true;
                saved.dynamicSkybox = false;
                saved.lightingDetail = 2;
                saved.particles = false;
                saved.toolkit = 1;
                saved.detailLevel = 3;
                saved.preset = 4;
                saved.loadSettingsFile((byte) -112, host);

                ConnectionCounter loaded = new ConnectionCounter(host);
                assertEquals(2, loaded.brightness);
                assertEquals(1024, loaded.customWidth);
                assertEquals(1, loaded.toolkit);
                assertArrayEquals(encode(saved), encode(loaded));
            } finally {
                // Closing in finally releases the host's cache files even when an assertion fails.
                host.close();
            }
        }
    }

    private static ConnectionCounter readPreferences(File home, byte... file) throws IOException {
        // Puts the file where the BuildMode created below, with name "rules" and 32, reads its
        // preferences.
        File folder = new File(home, ".rules_cache_32");
        folder.mkdirs();
        Files.write(new File(folder, "preferences.dat").toPath(), file);
        BuildMode host = new BuildMode(null, 32, "rules", 1);
        try {
            return new ConnectionCounter(host);
        } finally {
            host.close();
        }
    }

    /**
     * Rules of reading the preferences: a version above 18 or a file shorter than its version
     * needs keeps every default; out-of-range values are brought back into range.
     */
    @Test
    public void preferenceFileRules() throws Exception {
        try (Harness harness = new Harness()) {
            // version 0, 19 bytes: brightness 9, ten flags and details, scenery shadows off and
            // a dropped byte, anti-aliasing 5, sound volumes 200, 5 and 200
            byte[] old = {0, 9, 1, 1, 1, 1, 1, 1, 1, 1, 2, 0, 1, 1, 1, 5, 1, (byte) 200, 5, (byte) 200};
            ConnectionCounter clamped = readPreferences(harness.home, old);
            // A brightness of 9 is brought down to 4. A byte of 200 reads as a volume of 127, and
            // anti-aliasing 5 becomes 2.
            assertEquals(4, clamped.brightness);
            assertEquals(127, clamped.soundVolume);
            assertEquals(5, clamped.musicVolume);
            assertEquals(127, clamped.areaSoundVolume);
            assertEquals(2, clamped.antiAliasing);
            assertFalse(clamped.sceneryShadows);

            // Only the version changes, so the defaults that come back are caused by version 19
            // alone.
            old[0] = 19;
            ConnectionCounter tooNew = readPreferences(harness.home, old);
            assertEquals(3, tooNew.brightness);
            assertEquals(127, tooNew.musicVolume);

            // Version 0 needs the 20 bytes of the file above. At 19 bytes, brightness 2 is ignored
            // and the default of 3 stays.
            byte[] shortFile = new byte[19];
            shortFile[1] = 2;
            ConnectionCounter tooShort = readPreferences(harness.home, shortFile);
            assertEquals(3, tooShort.brightness);
        }
    }

    /** Job: the frame timer lets the loop run one tick per 20 ms step, waiting in between. */
    @Test
    public void frameTimerPacesTicks() {
        for (RenderBase timer : new RenderBase[] {new FrameTimer(), new RateTracker()}) {
            // The first call only sets the baseline. The four timed calls then take about 80 ms at
            // 20 ms each, and the lower bound of 70 allows for clock granularity.
            assertEquals(1, timer.processTick(32625, 20000000L));
            long start = System.nanoTime();
            for (int round = 0; round < 4; round++) {
                assertEquals(1, timer.processTick(32625, 20000000L));
            }
            long elapsedMillis = (System.nanoTime() - start) / 1000000L;
            assertTrue(timer + " " + elapsedMillis, elapsedMillis >= 70 && elapsedMillis < 1000);
        }
    }

    /**
     * Rule: after a stall the timer catches up with at most ten steps and drops the rest of the
     * backlog, so the next round only takes the steps its averaged delta still covers.
     */
    @Test
    public void frameTimerDropsBacklogBeyondTenSteps() throws Exception {
        FrameTimer timer = new FrameTimer();
        assertEquals(1, timer.processTick(32625, 5000000L));
        // 120 ms is 24 steps of 5 ms, more than the ten a single call may return.
        Thread.sleep(120);
        assertEquals(10, timer.processTick(32625, 5000000L));
        assertTrue(timer.processTick(32625, 5000000L) < 10);
    }

    /**
     * Rule: each catch block on the way out adds its tag after a space to the one wrapped
     * throwable, which keeps the first cause: a curve whose markers share an x divides by zero in
     * computeCurve (eca.F) under prepare (eca.G).
     */
    @Test
    public void wrappedTagsChainOutward() {
        ErrorWrapper curve = new ErrorWrapper();
        PacketBuffer markers = new PacketBuffer(new byte[] {0, 2, 0, 0, 0, 0, 0, 0, 0, 0});
        curve.readMarkers(markers, -5062, 0);
        try {
            curve.prepare(-806066388);
            // AssertionError is not a RuntimeException, so the catch below does not swallow it.
            throw new AssertionError("no exception");
        } catch (RuntimeException wrapped) {
            // Tags run from the innermost method outward: computeCurve's tag first, then
            // prepare's.
            assertEquals("eca.F(-1556) eca.G(-806066388)", wrapped.getMessage());
            assertTrue(wrapped.getCause() instanceof ArithmeticException);
        }
    }
}
