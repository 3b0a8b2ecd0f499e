/**
 * One static int count shared program-wide; this class holds nothing else.
 */
class EntityCounter {
    static int count;
}
