/**
 * Holds two static ints and one static Object, all shared through the class.
 */
class FontSet {
    static int current;
    static Object font;
    static int messageCount;
}
