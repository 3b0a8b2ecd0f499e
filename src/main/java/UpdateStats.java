/**
 * Holds the static int unusedCount, which starts at zero and is not changed here.
 */
class UpdateStats {
    static int unusedCount;
}
