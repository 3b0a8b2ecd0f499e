/**
 * Holds one static int, count, shared program-wide and starting at zero.
 */
class ObjectExamineStats {
    static int count;
}
