/**
 * One static boolean array, snapshot, that stays null until some code assigns it.
 */
class PrevState {
    static boolean[] snapshot;
}
