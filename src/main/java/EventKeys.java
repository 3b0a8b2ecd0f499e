/**
 * One static int key shared program-wide; this class holds nothing else.
 */
class EventKeys {
    static int eventKey;
}
