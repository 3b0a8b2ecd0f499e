/**
 * Shares four static values, a long key and three ints. As written, isActive always returns false,
 * whatever its argument.
 */
class ActionState {
    static long appliedKey;
    static int count;
    static int optionCount;
    static int selected;

    static boolean isActive(boolean arg0) {
        // No caller shows more.
        return false;
    }
}
