/**
 * Holds one static int array, ids, with no logic of its own.
 */
class LinkTargets {
    static int[] ids;
}
