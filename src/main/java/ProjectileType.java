/**
 * A Model subtype that carries its settings as plain instance fields: min and max pairs, base and
 * range colour channels, fade, rotate and scale values, layers, flags and id arrays. The two
 * statics, combineSubtract and dragTicks, are shared by every instance rather than held per
 * object. decode takes a flag and a PacketBuffer, and finish takes a byte.
 */
class ProjectileType extends Model {
    int alphaFadeTime;
    int baseA;
    int baseB;
    int baseG;
    int baseR;
    int ceilingLayer;
    boolean checkCollision;
    boolean clipped;
    int colourFadeTime;
    static TextureFormat combineSubtract;
    int count;
    int delay;
    int dragFactor;
    static int dragTicks;
    int[] effectIds;
    int[] effectIndices;
    boolean extraFlags;
    int fadeAlpha;
    int fadeBlue;
    int fadeGreen;
    int fadeMode;
    int fadeRed;
    int floorLayer;
    int gravityMode;
    boolean hasDelay;
    boolean hideWhenOff;
    boolean layer;
    int maxBright;
    int maxHue;
    int maxLife;
    int maxSpeed;
    int maxX;
    int maxY;
    int minBright;
    int minHue;
    int minLife;
    int minSpeed;
    int minVersion;
    int minX;
    int minY;
    int modelIndex;
    int[] nearbyEffects;
    int[] nearbyTypes;
    int period;
    boolean periodic;
    int rangeA;
    int rangeB;
    int rangeG;
    int rangeR;
    int rotateEffect;
    int rotateRate;
    int rotateTime;
    int scaleEffect;
    int scaleRate;
    int scaleTime;
    boolean sharedRandom;
    int templateId;

    /**
     * Assigns nothing, so every field starts at its Java default: 0, false or null.
     */
    ProjectileType() {
    }

    void decode(boolean arg0, PacketBuffer arg1) {
        // No caller shows more.
    }

    void finish(byte arg0) {
        // No caller shows more.
    }
}
