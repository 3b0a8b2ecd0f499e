/**
 * Holds one static int, id, with no logic of its own.
 */
class LastFocus {
    static int id;
}
