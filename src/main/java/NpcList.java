/**
 * Holds one static long array, indices, which stays null until assigned.
 */
class NpcList {
    static long[] indices;
}
