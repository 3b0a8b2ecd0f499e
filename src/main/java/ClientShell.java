import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The shell the client runs in: an applet that also runs as an application. It opens the window
 * (application only), makes the host object Ads.r, and runs the loop thread: startup once, then
 * runTick 50 times a second and tick between them, and shutdown when the window closes or the
 * applet is destroyed.
 */
abstract class ClientShell extends Applet implements Runnable, FocusListener, WindowListener {
    static boolean K;
    static int linkType;
    static Object sceneData;

    /** Milliseconds between two runTick calls. */
    private static final int TICK_MILLIS = 20;

    /** The loop thread, or null before it starts. */
    private Thread loop;
    /** Set to make the loop end and shut down. */
    private volatile boolean stopRequested;
    /** Set once shutdown has run. */
    private boolean shutDown;
    /** The error the shell shows in place of the client, or null. */
    private volatile String errorText;
    /** True when started by a(int, boolean, ...), with no applet host. */
    private boolean application;

    ClientShell() {
    }

    /** Called once on the loop thread before the first tick. */
    abstract void startup(int i);

    /** One logic step; called 50 times a second. */
    abstract void runTick(byte b);

    /** Draws one frame. */
    abstract void tick(int i);

    /** Releases what startup made; called once when the loop ends. */
    abstract void shutdown(int i);

    /** Releases the static state of the client's classes; called after shutdown. */
    abstract void updateConnection(byte b);

    /** State summary appended to error reports. */
    abstract String buildDebugInfo(int i);

    /**
     * Starts as an application: opens a width by height window titled with the game name and
     * placed by the caller, makes the host Ads.r for cache store storeId of game with indexCount
     * index files, and starts the loop. revision is the client revision the server expects.
     */
    final void a(int width, boolean resizable, byte junk, int indexCount, int storeId, int revision, String game,
                 int height) {
        application = true;
        gca.clientWidth = width;
        dba.clientHeight = height;
        ApplicationWindow.a = new Frame(game != null ? game : "");
        ApplicationWindow.a.setLayout(null);
        ApplicationWindow.a.setBackground(Color.black);
        ApplicationWindow.a.setResizable(resizable);
        ApplicationWindow.a.addWindowListener(this);
        // The frame is shown before its insets are read, so that they are filled in. The size then
        // adds them so the inside is exactly width by height, for example 800 by 600 with insets
        // 8, 8, 30, 8 gives 816 by 638.
        ApplicationWindow.a.setVisible(true);
        ApplicationWindow.a.toFront();
        Insets insets = ApplicationWindow.a.getInsets();
        ApplicationWindow.a.setSize(width + insets.left + insets.right, height + insets.top + insets.bottom);
        launch(storeId, game, indexCount);
    }

    /**
     * Starts as an applet of the page: width by height, cache store storeId. resizable and
     * revision are as for the application start.
     */
    final void a(int storeId, int width, int height, boolean resizable, int revision) {
        application = false;
        gca.clientWidth = width;
        dba.clientHeight = height;
        setLayout(null);
        setBackground(Color.black);
        launch(storeId, null, 32);
    }

    /** Makes the host and starts the loop thread, unless it already runs. */
    private void launch(int storeId, String game, int indexCount) {
        // A second start does nothing, so only one loop thread and one host ever exist.
        if (loop != null) {
            return;
        }
        // The host is made before the thread starts, so startup always finds Ads.r set.
        Ads.r = new BuildMode(this, storeId, game, indexCount);
        addFocusListener(this);
        loop = new Thread(this, "client");
        loop.start();
    }

    /**
     * Reports a fatal error: the client stops drawing and the shell shows the message instead.
     */
    void a(int junk, String error) {
        // Only the first error is kept; later ones are ignored.
        if (errorText != null) {
            return;
        }
        errorText = error;
        vca.a(null, error, (byte) 115);
        repaintError();
    }

    /**
     * Whether the page lets the applet start; there is no page to ask, so this is always true.
     */
    boolean canStart(byte junk) {
        return true;
    }

    /**
     * Called once the jagmisc library is loaded: a frame timer made before then fell back to the
     * millisecond clock, so it is made again to read jagmisc.nanoTime.
     */
    void onJagmiscLoaded(int junk) {
        if (!(TimeSource.instance instanceof FrameTimer)) {
            TimeSource.instance = TimeSource.createTimer();
        }
    }

    /** Called once the jaclib library is loaded. */
    void onJaclibLoaded(int junk) {
        // No caller shows more.
    }

    /**
     * The loop: makes the frame timer (TimeSource.instance) and the ping thread
     * (ObjectUpdate.lookupService), runs startup once, then until stopped lets the timer sleep to
     * the next 20 ms step and runs runTick as many times as it reports (at most 10, so time lost
     * beyond that is dropped) and tick after each round. A Throwable is reported and ends the loop
     * with an error.
     */
    public final void run() {
        try {
            TimeSource.instance = TimeSource.createTimer();
            ObjectUpdate.lookupService = new PingThread();
            startup(19611);
            while (!stopRequested) {
                int steps = TimeSource.instance.processTick(32625, TICK_MILLIS * 1000000L);
                for (int step = 0; step < steps; step++) {
                    runTick((byte) 0);
                }
                tick(-3);
            }
        } catch (Throwable throwable) {
            String info = null;
            // buildDebugInfo has its own try, so a failure there still lets the original Throwable
            // be reported, without the extra info.
            try {
                info = buildDebugInfo(-72);
            } catch (Throwable ignored) {
            }
            vca.a(throwable, info, (byte) 115);
            // This only takes effect when no error was set before.
            a(0, "crash");
        }
        // This runs after both a normal stop and a crash.
        end();
    }

    /** Runs shutdown once, then closes the window and, as an application, ends the program. */
    private synchronized void end() {
        // end can be reached from the loop thread and, before the loop starts, from the AWT
        // thread. The lock and the flag let only the first call run.
        if (shutDown) {
            return;
        }
        shutDown = true;
        // A failure in shutdown is reported but does not stop the host and window from closing.
        try {
            shutdown(4);
            updateConnection((byte) 14);
        } catch (Throwable throwable) {
            vca.a(throwable, "shutdown", (byte) 115);
        }
        if (Ads.r != null) {
            Ads.r.close();
        }
        // Only the application ends the VM. As an applet, the host owns the VM.
        if (application) {
            if (ApplicationWindow.a != null) {
                ApplicationWindow.a.dispose();
            }
            System.exit(0);
        }
    }

    /** Asks the loop to end; it then shuts down on its own thread. */
    private void requestStop() {
        stopRequested = true;
        // With no loop thread nothing would see the flag, so shutdown runs here directly.
        if (loop == null) {
            end();
        }
    }

    /** The address of the page, or http://127.0.0.1/ when there is no applet host. */
    public URL getCodeBase() {
        if (!application) {
            try {
                // Without an applet stub, Applet throws a RuntimeException, which falls through to
                // the loopback address.
                return super.getCodeBase();
            } catch (RuntimeException noHost) {
            }
        }
        try {
            return new URL("http", "127.0.0.1", "/");
        } catch (MalformedURLException exception) {
            // Reached only if the URL cannot be built.
            return null;
        }
    }

    /** A parameter of the page, or null when there is no applet host. */
    public String getParameter(String name) {
        if (!application) {
            try {
                return super.getParameter(name);
            } catch (RuntimeException noHost) {
            }
        }
        return null;
    }

    public final void destroy() {
        requestStop();
    }

    public final void update(Graphics graphics) {
        // Skipping update's default background clear avoids a blank flash between frames.
        paint(graphics);
    }

    /**
     * The client draws itself from the loop, so a paint only asks it for a full redraw
     * (em.fullRedrawRequested); an error message is painted here.
     */
    public final void paint(Graphics graphics) {
        // While an error is set, paints show the message and never ask for a redraw.
        if (errorText != null) {
            drawError(graphics, getWidth(), getHeight());
            return;
        }
        em.fullRedrawRequested = true;
    }

    /** Paints the error message on the client's canvas, else on the window or the applet. */
    private void repaintError() {
        java.awt.Component target = TextureCache2.j != null ? TextureCache2.j
            : ApplicationWindow.a != null ? (java.awt.Component) ApplicationWindow.a : this;
        // getGraphics gives null while the component is not displayable, and then nothing is
        // drawn.
        Graphics graphics = target.getGraphics();
        if (graphics == null) {
            return;
        }
        int x = 0;
        int y = 0;
        if (target == ApplicationWindow.a) {
            Insets insets = ApplicationWindow.a.getInsets();
            x = insets.left;
            y = insets.top;
        }
        // On the frame, drawing is shifted past the borders so it lands inside the window.
        graphics.translate(x, y);
        drawError(graphics, target.getWidth() - x, target.getHeight() - y);
        // The context came from getGraphics, so it is released here.
        graphics.dispose();
    }

    private void drawError(Graphics graphics, int width, int height) {
        graphics.setColor(Color.black);
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(Color.white);
        graphics.setFont(new Font("Helvetica", Font.BOLD, 16));
        graphics.drawString("Error: " + errorText, 30, 50);
    }

    /** Regaining the focus asks for a full redraw. */
    public final void focusGained(FocusEvent event) {
        em.fullRedrawRequested = true;
    }

    public final void focusLost(FocusEvent event) {
    }

    public final void windowActivated(WindowEvent event) {
    }

    public final void windowClosed(WindowEvent event) {
    }

    public final void windowClosing(WindowEvent event) {
        // Only a stop is asked for; the window is disposed later, in end.
        requestStop();
    }

    public final void windowDeactivated(WindowEvent event) {
    }

    public final void windowDeiconified(WindowEvent event) {
    }

    public final void windowIconified(WindowEvent event) {
    }

    public final void windowOpened(WindowEvent event) {
    }

    static Ads findPanel(Entity arg0) {
        // No caller shows more.
        return null;
    }

    static void renderGroup(CacheEntry[] arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, int arg9) {
        // No caller shows more.
    }

    static void renderGroup(Entity[] arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, int arg9) {
        // No caller shows more.
    }
}
