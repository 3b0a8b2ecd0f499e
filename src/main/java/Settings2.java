/**
 * Holds shared base Y and base Z ints and an IntMap cache.
 */
class Settings2 {
    static int baseY;
    static int baseZ;
    static IntMap cache;
}
