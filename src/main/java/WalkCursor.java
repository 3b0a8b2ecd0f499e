/**
 * One static integer, id, held once for the program rather than per object.
 */
class WalkCursor {
    static int id;
}
