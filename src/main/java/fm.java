/**
 * Holds one static boolean flag, s, which starts false.
 */
class fm {
    static boolean s;
}
