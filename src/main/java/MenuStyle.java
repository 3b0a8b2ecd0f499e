/**
 * Holds one static boolean, compact, which stays false until some code assigns it.
 */
class MenuStyle {
    static boolean compact;
}
