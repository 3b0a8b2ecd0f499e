/**
 * Keeps one static int array, screenX, which stays null until assigned.
 */
class BoundsHolder {
    static int[] screenX;
}
