/**
 * The variables that definitions choose their variants by: getValue reads a variable (slot)
 * and readVarbit a bit field packed into one (VarbitStore holds both).
 */
interface ColorSet {
    /** The bit field varbitId; with valid false, VarbitStore returns -110. */
    int readVarbit(boolean valid, int varbitId);

    /** The value of variable index. */
    int getValue(int index, int check);
}
