import java.awt.Canvas;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;

class CanvasResizer {
    static void reset(int arg0) {
        // No caller shows more.
    }

    /**
     * Fits the client's canvas (TextureCache2.j) to the inside of the window ApplicationWindow.a,
     * or to the applet Ads.r.q when there is no window, making and adding the canvas the first
     * time. The new size is stored in SceneCache.t (width) and BufferedStreamReader.b (height),
     * and a full redraw is asked for (em.fullRedrawRequested).
     */
    static void resizeCanvas(byte junk) {
        // The window is preferred over the applet. With neither present, nothing is resized and no
        // canvas is made.
        Container parent = ApplicationWindow.a != null ? (Container) ApplicationWindow.a : (Container) Ads.r.q;
        if (parent == null) {
            return;
        }
        int x = 0;
        int y = 0;
        int width = parent.getSize().width;
        int height = parent.getSize().height;
        // Only the window has insets (title bar and borders), so only the window's size is reduced
        // and the canvas offset. For example, an 800 by 600 frame with insets 8, 8, 30, 8 gives a
        // canvas at (8, 30) sized 784 by 562.
        if (parent == ApplicationWindow.a) {
            Insets insets = ApplicationWindow.a.getInsets();
            x = insets.left;
            y = insets.top;
            width -= insets.left + insets.right;
            height -= insets.top + insets.bottom;
        }
        // The size is clamped to 1 so a window smaller than its borders still gives a 1 by 1
        // canvas rather than an empty or negative size.
        if (width < 1) {
            width = 1;
        }
        if (height < 1) {
            height = 1;
        }
        if (TextureCache2.j == null) {
            // As for the shell itself (ClientShell.paint), the client draws the canvas from its
            // loop, so a paint of the canvas only asks for a full redraw and clears nothing. A
            // toolkit's frame is an image drawn with the canvas as its observer, which repaints
            // the canvas on every frame.
            Canvas canvas = new Canvas() {
                public void update(Graphics graphics) {
                    paint(graphics);
                }

                public void paint(Graphics graphics) {
                    em.fullRedrawRequested = true;
                }
            };
            canvas.setBackground(Color.black);
            // Without this, Tab and Shift-Tab would move the focus away instead of reaching the
            // client as keys.
            canvas.setFocusTraversalKeysEnabled(false);
            parent.add(canvas);
            // The canvas is made only once; later calls just move and resize it.
            TextureCache2.j = canvas;
        }
        TextureCache2.j.setBounds(x, y, width, height);
        TextureCache2.j.setVisible(true);
        TextureCache2.j.requestFocus();
        SceneCache.t = width;
        BufferedStreamReader.b = height;
        em.fullRedrawRequested = true;
    }
}
