/**
 * Holds one static int, eventKey, shared program-wide and starting at zero.
 */
class NodeKeys {
    static int eventKey;
}
