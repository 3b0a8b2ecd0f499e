/**
 * Holds one static int array, planes, with no logic of its own.
 */
class Level {
    static int[] planes;
}
