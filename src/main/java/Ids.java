/**
 * Holds one static int, id, with no logic of its own.
 */
class Ids {
    static int id;
}
