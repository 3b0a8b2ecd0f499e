/**
 * Holds one static int, objectOptionCount, with no logic of its own.
 */
class LoadFx {
    static int objectOptionCount;
}
