/**
 * Instances carry bounds, normal ranges, tile ranges, edge and slope values, a start layer, type
 * and volume, while the statics are shared by all. SoundPlayer.render reads stereo on each call:
 * when it is set, each frame takes a left and a right int; otherwise each frame takes one int that
 * mixes both levels.
 */
class Settings {
    int edgeA;
    int edgeB;
    int edgeC;
    int edgeD;
    int edgeF;
    int kind;
    boolean lowDetail;
    Integer markerSprite;
    int maxNormalX;
    int maxNormalY;
    int maxNormalZ;
    int maxTileX;
    int maxTileZ;
    int maxX;
    int maxY;
    int maxZ;
    int minNormalX;
    int minNormalY;
    int minNormalZ;
    int minTileX;
    int minTileZ;
    int minX;
    int minY;
    int minZ;
    static int mode;
    int originQ;
    static PingTask pendingLookup;
    int slopeA;
    int slopeB;
    int slopeC;
    int slopeD;
    int slopeF;
    int slopeQ;
    int startLayer;
    static boolean stereo;
    int testDirection;
    static boolean tweenAll;
    int type;
    static int[] values;
    int volume;

    static Preferences decode(int arg0, byte[] arg1) {
        // No caller shows more.
        return null;
    }

    int getValue(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }
}
