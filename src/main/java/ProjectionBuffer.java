/**
 * One static int array, coords, that stays null until some code assigns it.
 */
class ProjectionBuffer {
    static int[] coords;
}
