/**
 * A plain record of a group id and a single boolean flag.
 */
class SpotEffect {
    boolean flagged;
    int groupId;
}
