/**
 * Holds two static ints, focus and index, shared through the class rather than instances.
 */
class FocusState {
    static int focus;
    static int index;
}
