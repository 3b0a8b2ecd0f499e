/**
 * Holds the static int count, which starts at zero; nothing in this class changes it.
 */
class UpdateCounter {
    static int count;
}
