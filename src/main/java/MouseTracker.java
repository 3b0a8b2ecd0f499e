import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayDeque;

/**
 * The mouse handler (LocEntity.mouseState) on the client's component. Events are queued as they
 * come and handed to the client once per cycle: update moves them to the list that poll reads
 * and takes the pointer position and button state for getX, getY and isButtonDown. Event
 * buttons: 0 left, 1 middle and 2 right for a press, 3, 4 and 5 for their release, 6 a wheel
 * turn (its amount in notches) and -1 a move; -1 is the position when the pointer is outside.
 */
class MouseTracker implements MouseListener, MouseMotionListener, MouseWheelListener, FocusListener {
    private Component component;
    /**
     * Filled by the listener methods as AWT delivers events, and drained only by update.
     */
    private final ArrayDeque<MouseEvent> incoming = new ArrayDeque<MouseEvent>();
    /**
     * What poll hands out during one cycle; events that come in meanwhile wait in incoming for the
     * next update.
     */
    private final ArrayDeque<MouseEvent> ready = new ArrayDeque<MouseEvent>();
    /** Pointer position and buttons as the events left them. */
    private int pointerX = -1;
    private int pointerY = -1;
    /**
     * Bit n is set while button n (0 left, 1 middle, 2 right) is held; left and right together
     * give 0b101 = 5.
     */
    private int buttons;
    /** The same, as taken by the last update. */
    private int x = -1;
    private int y = -1;
    private int heldButtons;

    /**
     * Listens on nothing; component stays null, so release returns at once.
     */
    MouseTracker() {
    }

    /** Listens on component; wheel turns are reported only with wheel set. */
    MouseTracker(Component component, boolean wheel) {
        this.component = component;
        component.addMouseListener(this);
        component.addMouseMotionListener(this);
        component.addFocusListener(this);
        if (wheel) {
            component.addMouseWheelListener(this);
        }
    }

    /** Takes the events and pointer state that came since the last call. */
    synchronized void update(byte junk) {
        // Events that the last cycle did not poll are dropped here, not carried over.
        ready.clear();
        // The copy and the clear run under the same lock as the listeners, so no event is lost or
        // handed out twice.
        ready.addAll(incoming);
        incoming.clear();
        // A snapshot keeps position and buttons fixed for the whole cycle while new events keep
        // arriving.
        x = pointerX;
        y = pointerY;
        heldButtons = buttons;
    }

    /** The next mouse event of this cycle, or null when there is none left. */
    synchronized MouseEvent poll(byte junk) {
        return ready.pollFirst();
    }

    int getX(byte junk) {
        return x;
    }

    int getY(int junk) {
        return y;
    }

    /** Whether any button was held at the last update. */
    boolean isButtonDown(byte junk) {
        return heldButtons != 0;
    }

    /** Stops listening on the component. */
    synchronized void release(byte junk) {
        // Makes a second release, or a release on a tracker made without a component, do nothing.
        if (component == null) {
            return;
        }
        component.removeMouseListener(this);
        component.removeMouseMotionListener(this);
        // Removing the wheel listener when it was never added has no effect in AWT, so this is
        // done whatever wheel was.
        component.removeMouseWheelListener(this);
        component.removeFocusListener(this);
        component = null;
    }

    /** 0 for the left button, 1 the middle, 2 the right. */
    private static int button(java.awt.event.MouseEvent event) {
        // Middle is tested first, so a middle press counts as middle even with meta down.
        if (event.getButton() == java.awt.event.MouseEvent.BUTTON2) {
            return 1;
        }
        // isMetaDown also holds while the meta key is down, so a left press with meta counts as
        // right.
        if (event.getButton() == java.awt.event.MouseEvent.BUTTON3 || event.isMetaDown()) {
            return 2;
        }
        // BUTTON1, NOBUTTON and any extra buttons all count as left.
        return 0;
    }

    private void queue(int button, int eventX, int eventY, int amount) {
        MouseEvent event = new MouseEvent();
        event.button = button;
        event.x = eventX;
        event.y = eventY;
        event.amount = amount;
        // The time is taken when the event is queued on the AWT thread, not when update hands it
        // over.
        event.time = Clock.now(30160);
        incoming.addLast(event);
    }

    public synchronized void mousePressed(java.awt.event.MouseEvent event) {
        int button = button(event);
        pointerX = event.getX();
        pointerY = event.getY();
        // A right press sets bit 2: buttons |= 4.
        buttons |= 1 << button;
        queue(button, pointerX, pointerY, 0);
        // Marks the AWT event consumed, so later listeners that check isConsumed skip it.
        event.consume();
    }

    public synchronized void mouseReleased(java.awt.event.MouseEvent event) {
        int button = button(event);
        pointerX = event.getX();
        pointerY = event.getY();
        // Clears only this button's bit; a release with no press before it leaves buttons as it
        // is.
        buttons &= ~(1 << button);
        // Release codes are the press code plus 3: left 3, middle 4, right 5.
        queue(button + 3, pointerX, pointerY, 0);
        event.consume();
    }

    /**
     * Clicks are not queued; the press and release already carry them.
     */
    public void mouseClicked(java.awt.event.MouseEvent event) {
        event.consume();
    }

    public synchronized void mouseEntered(java.awt.event.MouseEvent event) {
        // Entering updates the position but queues no event.
        pointerX = event.getX();
        pointerY = event.getY();
    }

    public synchronized void mouseExited(java.awt.event.MouseEvent event) {
        // Leaving queues no event and keeps the held buttons; only getX and getY show -1 after the
        // next update.
        pointerX = -1;
        pointerY = -1;
    }

    public synchronized void mouseMoved(java.awt.event.MouseEvent event) {
        pointerX = event.getX();
        pointerY = event.getY();
        // Every AWT move is queued with no merging, so fast motion fills incoming with many -1
        // events.
        queue(-1, pointerX, pointerY, 0);
    }

    public synchronized void mouseDragged(java.awt.event.MouseEvent event) {
        // Drags are queued as plain moves; which buttons are held comes only from the press and
        // release bits.
        mouseMoved(event);
    }

    public synchronized void mouseWheelMoved(MouseWheelEvent event) {
        // The pointer position is left as it is. Per MouseWheelEvent, the amount is negative for
        // turns away from the user.
        queue(6, event.getX(), event.getY(), event.getWheelRotation());
        event.consume();
    }

    public void focusGained(FocusEvent event) {
    }

    /** Losing the focus lets go of every button, as no release would come for them. */
    public synchronized void focusLost(FocusEvent event) {
        // No release events are queued, so the client sees this only as isButtonDown turning false
        // after the next update.
        buttons = 0;
    }
}
