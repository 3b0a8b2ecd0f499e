/**
 * Holds one shared int, mode, which is zero until something assigns it.
 */
class ScreenState {
    static int mode;
}
