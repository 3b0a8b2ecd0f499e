/**
 * One recorded mouse event or motion sample: where the pointer was (canvas coordinates), which
 * button (2 is the right button), and when, in Clock milliseconds.
 */
class MouseEvent extends TileObject {
    int button;
    long time;

    int getButton(boolean guard) {
        return button;
    }

    /** Wheel rotation in notches (positive away from the user), for a wheel event. */
    int amount;

    int getAmount(int guard) {
        return amount;
    }

    long getTime(int guard) {
        return time;
    }

    int getX(byte guard) {
        // x and y are the inherited fields, in canvas coordinates. The guard argument is not read.
        return x;
    }

    int getY(int guard) {
        return y;
    }
}
