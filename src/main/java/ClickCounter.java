/**
 * Keeps one shared static count, sent, which starts at zero.
 */
class ClickCounter {
    static int sent;
}
