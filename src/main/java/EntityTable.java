/**
 * One static Object array shared program-wide; this class holds nothing else.
 */
class EntityTable {
    static Object[] entries;
}
