/**
 * Holds one static int, eventKey, with no logic of its own.
 */
class KeyConstants {
    static int eventKey;
}
