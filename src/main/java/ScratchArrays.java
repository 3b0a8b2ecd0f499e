/**
 * Holds one shared int array, buffer, which is null until something assigns it.
 */
class ScratchArrays {
    static int[] buffer;
}
