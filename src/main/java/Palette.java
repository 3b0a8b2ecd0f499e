/**
 * Holds no state; both constructors, with or without four ints, do nothing.
 */
class Palette {
    Palette() {
    }

    Palette(int arg0, int arg1, int arg2, int arg3) {
    }
}
