/**
 * Holds one static Entity reference, listener, shared through the class rather than instances.
 */
class FocusInput {
    static Entity listener;
}
