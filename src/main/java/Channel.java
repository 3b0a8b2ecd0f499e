/**
 * Keeps one shared static int, current, which is zero until set.
 */
class Channel {
    static int current;
}
