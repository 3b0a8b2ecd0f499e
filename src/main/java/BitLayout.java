/**
 * Holds three plain ints: an index and a bit range from startBit to endBit.
 */
class BitLayout {
    int endBit;
    int index;
    int startBit;
}
