/**
 * Holds one per-instance int, i, which starts at 0, and nothing else.
 */
class AResult {
    int i;
}
