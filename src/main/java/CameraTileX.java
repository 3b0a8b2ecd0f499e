/**
 * One static int field, value, and no methods.
 */
class CameraTileX {
    static int value;
}
