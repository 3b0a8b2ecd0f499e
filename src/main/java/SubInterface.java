/**
 * A record of two per-instance ints, including interfaceId, plus one static int named randomSeed.
 */
class SubInterface {
    int m;
    static int randomSeed;
    int interfaceId;
}
