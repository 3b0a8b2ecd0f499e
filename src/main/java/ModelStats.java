/**
 * Holds one static int, count, as shared state that starts at zero.
 */
class ModelStats {
    static int count;
}
