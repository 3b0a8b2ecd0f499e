/**
 * Holds one static boolean, flag, which stays false until some code assigns it.
 */
class ModeFlags {
    static boolean flag;
}
