/**
 * Holds one static int, id, which stays zero until some code assigns it.
 */
class Targets {
    static int id;
}
