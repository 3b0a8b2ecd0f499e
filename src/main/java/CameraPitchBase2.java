/**
 * One static int field, baseX, and no methods.
 */
class CameraPitchBase2 {
    static int baseX;
}
