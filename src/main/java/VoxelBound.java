/**
 * One static integer, top, shared across the program and zero until assigned.
 */
class VoxelBound {
    static int top;
}
