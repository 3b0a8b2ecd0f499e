/**
 * Holds one static int array, values, which stays null until assigned.
 */
class MoveTypes {
    static int[] values;
}
