/**
 * One static Object slot shared program-wide; nothing else here.
 */
class EntityCache {
    static Object entries;
}
