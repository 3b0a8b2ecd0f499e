/**
 * Holds one shared int array, tempBuffer, which is null until something assigns it.
 */
class SceneArrays {
    static int[] tempBuffer;
}
