import java.util.ArrayList;

/**
 * The mouse presses of the current cycle (cc.mousePresses), oldest first. pollEvents adds them
 * and clears the list at the end of the cycle or once it holds more than 10.
 */
class MousePressList {
    private final ArrayList<MouseEvent> events = new ArrayList<MouseEvent>();

    /** Empties the list. */
    void a(int junk) {
        // Only this clears the list; b(byte) leaves the oldest event in place.
        events.clear();
    }

    /** Adds event as the newest. */
    void a(MouseEvent event, int junk) {
        // No cap here: the limit of 10 lives in pollEvents, which calls a(int) once it is passed.
        events.add(event);
    }

    /** The number of events held. */
    int b(boolean junk) {
        return events.size();
    }

    /** The oldest event, left in the list, or null when there is none. */
    MouseEvent b(byte junk) {
        // Peeks without removing, so two calls with no clear in between return the same event.
        return events.isEmpty() ? null : events.get(0);
    }
}
