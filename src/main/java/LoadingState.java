/**
 * Holds a static boolean, an int key and an Archive, with no logic.
 */
class LoadingState {
    static boolean active;
    static int backgroundKey;
    static Archive tracker;
}
