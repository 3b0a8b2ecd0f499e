/*
 * Stand-in for the browser's applet host (the web page that holds the applet, with its
 * parameters, and the plug-in that runs it), which is not part of this program. It does the
 * host's part and no more: it makes the applet (class client), gives it an AppletStub with the
 * page's parameters and the code base http://127.0.0.1/, puts it in a window and calls init and
 * start; closing the window calls stop and destroy.
 *
 * Usage: java -cp target/classes applethost.Host NAME=VALUE ...
 *
 * Each NAME=VALUE is a parameter of the page. width and height (765 and 503 when not given) size
 * the applet, as the page's applet tag does.
 */
package applethost;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class Host implements AppletStub {
    private final Map<String, String> parameters = new HashMap<>();
    private final Applet applet;
    private final Frame window;
    private volatile boolean active;

    /** Makes the applet and its window for a page with these NAME=VALUE parameters. */
    public Host(String... page) throws ReflectiveOperationException {
        for (String parameter : page) {
            int equals = parameter.indexOf('=');
            parameters.put(parameter.substring(0, equals), parameter.substring(equals + 1));
        }
        applet = (Applet) Class.forName("client").getConstructor().newInstance();
        applet.setStub(this);
        applet.setPreferredSize(new Dimension(size("width", 765), size("height", 503)));
        window = new Frame("Applet host");
        window.add(applet);
        window.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                close();
            }
        });
        window.pack();
    }

    private int size(String name, int otherwise) {
        String value = parameters.get(name);
        return value != null ? Integer.parseInt(value) : otherwise;
    }

    /**
     * Calls init, shows the window and calls start. What init throws is passed on, and the
     * window is closed, as the page then holds no applet.
     */
    public void open() {
        try {
            applet.init();
        } catch (RuntimeException failed) {
            window.dispose();
            throw failed;
        }
        window.setVisible(true);
        active = true;
        applet.start();
    }

    /** Calls stop and destroy and closes the window, as a host does when its page closes. */
    public void close() {
        active = false;
        applet.stop();
        applet.destroy();
        window.dispose();
    }

    public Frame window() {
        return window;
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        new Host(args).open();
    }

    public boolean isActive() {
        return active;
    }

    public URL getDocumentBase() {
        // The document base is the code base here, whereas a browser gives the page's own URL,
        // which names the page itself.
        return getCodeBase();
    }

    public URL getCodeBase() {
        try {
            return new URL("http://127.0.0.1/");
        } catch (MalformedURLException never) {
            throw new IllegalStateException(never);
        }
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    /** There is no page to show other documents in. */
    public AppletContext getAppletContext() {
        // A browser gives the page's context here; calling anything on this null result throws a
        // NullPointerException.
        return null;
    }

    /** The page's size is fixed. */
    public void appletResize(int width, int height) {
    }
}
