/**
 * One static int field, value, and no methods.
 */
class CameraPitch {
    static int value;
}
