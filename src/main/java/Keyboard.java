import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayDeque;

/**
 * The keyboard handler (CanvasHandler.keyboard) on the client's component. Key events are queued
 * as they come and handed to the client once per cycle: update moves them to the list that poll
 * reads. isPressed tells whether a key is held; the modifier keys have the codes 81 (ctrl), 82
 * (shift) and 86 (alt), as the client tests them, and other keys keep their AWT key codes. The
 * codes the modifiers use stand for no other key.
 */
class Keyboard implements KeyListener, FocusListener {
    /** Code of the ctrl key. */
    static final int CTRL = 81;
    /** Code of the shift key. */
    static final int SHIFT = 82;
    /** Code of the alt key. */
    static final int ALT = 86;

    /**
     * Filled on the AWT event thread; update moves it to ready under this object's lock.
     */
    private final ArrayDeque<KeyEntry> incoming = new ArrayDeque<KeyEntry>();
    private final ArrayDeque<KeyEntry> ready = new ArrayDeque<KeyEntry>();
    /**
     * Indexed by client key code, so only codes 0 to 255 are tracked.
     */
    private final boolean[] held = new boolean[256];

    Keyboard() {
    }

    Keyboard(Component component) {
        component.addKeyListener(this);
        component.addFocusListener(this);
    }

    /** Makes the key events that came since the last call the ones poll returns. */
    synchronized void update(int junk) {
        // Events that were not polled before the next update are dropped here.
        ready.clear();
        ready.addAll(incoming);
        incoming.clear();
    }

    /** The next key event of this cycle, or null when there is none left. */
    synchronized KeyEntry poll(int junk) {
        return ready.pollFirst();
    }

    /** Whether the key with this code is held. */
    synchronized boolean isPressed(int key, int junk) {
        // A code of -1 or any other out-of-range code reads as not held.
        return key >= 0 && key < held.length && held[key];
    }

    boolean isDown(int key, int junk) {
        return isPressed(key, junk);
    }

    /** The client's code for an AWT key code, or -1 for a key it has no code for. */
    private static int code(int awtCode) {
        switch (awtCode) {
            case KeyEvent.VK_CONTROL:
                return CTRL;
            case KeyEvent.VK_SHIFT:
                return SHIFT;
            case KeyEvent.VK_ALT:
                return ALT;
            // AWT keys whose codes equal the modifier codes map to -1, so those slots mean only
            // the modifier.
            case CTRL:
            case SHIFT:
            case ALT:
                return -1;
            default:
                return awtCode >= 0 && awtCode < 256 ? awtCode : -1;
        }
    }

    private static int modifiers(KeyEvent event) {
        int bits = 0;
        if (event.isShiftDown()) {
            bits |= 1;
        }
        if (event.isAltDown()) {
            bits |= 2;
        }
        if (event.isControlDown()) {
            bits |= 4;
        }
        return bits;
    }

    public synchronized void keyPressed(KeyEvent event) {
        int key = code(event.getKeyCode());
        // An unmapped key (-1) sets no held flag but is still queued.
        if (key >= 0) {
            held[key] = true;
        }
        char keyChar = event.getKeyChar();
        // Control characters below space and DEL (127) count as no character, so the event gets
        // type 0.
        boolean hasChar = keyChar != KeyEvent.CHAR_UNDEFINED && keyChar >= ' ' && keyChar != 127;
        incoming.addLast(new KeyEntry(hasChar ? 2 : 0, key, hasChar ? keyChar : 0, modifiers(event)));
        event.consume();
    }

    public synchronized void keyReleased(KeyEvent event) {
        int key = code(event.getKeyCode());
        if (key >= 0) {
            held[key] = false;
        }
        incoming.addLast(new KeyEntry(1, key, (char) 0, modifiers(event)));
        event.consume();
    }

    public void keyTyped(KeyEvent event) {
        // Characters come from keyPressed, so typed events are consumed and never queued.
        event.consume();
    }

    public void focusGained(FocusEvent event) {
    }

    /** Losing the focus releases every key, as no release would come for them. */
    public synchronized void focusLost(FocusEvent event) {
        // No release events are queued here; only the held flags are cleared.
        for (int key = 0; key < held.length; key++) {
            held[key] = false;
        }
    }
}
