/**
 * Holds one static int array, ids, with no logic of its own.
 */
class LinkSources {
    static int[] ids;
}
