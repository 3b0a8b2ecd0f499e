import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.net.Socket;

import org.junit.Test;

import applethost.Host;

/** The applet start: client.init run by the example applet host in stubs/applethost. */
public class AppletStartTest {

    /** A page for world id, in a mode whose servers are on the code base's host. */
    private static String[] page(String id) {
        // Every id parameter gets the same value, so the world port the loop connects to is 40000
        // plus that value.
        return new String[] {"worldid=" + id, "lobbyid=" + id, "lobbyaddress=127.0.0.1", "demoid=" + id,
                             "demoaddress=127.0.0.1", "modewhere=3", "modewhat=0", "lang=0", "objecttag=0",
                             "js=0", "advert=0", "game=0", "colourid=0", "sitesettings_member=0"};
    }

    /**
     * Job: init, given good parameters through the host's stub, starts the applet at game 0's
     * size and runs the loop, which connects to 127.0.0.1 (the code base's host) at 40000 + id;
     * closing the window stops and destroys the applet, which shuts down without ending the
     * program.
     */
    @Test
    public void initStartsLoopAndConnects() throws Exception {
        try (StartTest.Harness harness = new StartTest.Harness(); StartTest.WorldPorts world = new StartTest.WorldPorts()) {
            // The counters are static and carry over from earlier tests in the same run, so only
            // the change is checked.
            int startups = client.bTicks;
            int shutdowns = client.renderTicks;
            Host host = new Host(page(String.valueOf(world.id)));
            host.open();

            Frame window = host.window();
            assertTrue(window.isShowing());
            // accept blocks until the loop connects, so every check below runs after the
            // connection exists.
            try (Socket accepted = world.primary.accept()) {
                assertNotNull(accepted);
            }
            assertEquals(startups + 1, client.bTicks);
            assertEquals("127.0.0.1", World.palette.host);
            assertEquals(40000 + world.id, World.palette.primaryPort);
            assertSame(tf.game0, m.a);
            assertEquals(765, gca.clientWidth);
            assertEquals(503, dba.clientHeight);
            assertFalse(lh.a || Bitmap.enabled || kf.v);

            window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
            // The close is handled on another thread, so the shutdown counter is polled for up to
            // 5 s rather than read at once.
            long end = System.currentTimeMillis() + 5000;
            while (client.renderTicks == shutdowns && System.currentTimeMillis() < end) {
                Thread.sleep(5);
            }
            assertEquals(shutdowns + 1, client.renderTicks);
            assertFalse(window.isDisplayable());
            // It stays at -1: shutting down must not end the program.
            assertEquals(-1, harness.exitStatus);
            // The captured error output is the failure message, so a failure shows what was
            // printed.
            assertFalse(harness.err(), harness.err().contains("Error"));
        }
    }

    /** Job: a worldid that is no number is thrown from init with its tag; no loop starts. */
    @Test
    public void nonNumericWorldIdIsReported() throws Exception {
        int startups = client.bTicks;
        Host host = new Host(page("one"));
        try {
            host.open();
            fail("init returned");
        } catch (WrappedThrowable reported) {
            assertEquals("client.init()", reported.getMessage());
            assertTrue(reported.getCause() instanceof NumberFormatException);
        }
        assertFalse(host.window().isDisplayable());
        // An unchanged counter means init threw before any loop started.
        assertEquals(startups, client.bTicks);
    }
}
