/**
 * One static int array shared program-wide; this class holds nothing else.
 */
class EntityLists {
    static int[] activeIds;
}
