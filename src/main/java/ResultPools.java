/**
 * Holds a shared array of Pools objects in one static field.
 */
class ResultPools {
    static Pools[] pools;
}
