/**
 * This class keeps player state on an Entity: an appearance with a cached hash, path arrays, a
 * pending step, position values, a plane and two levels. Its two static fields are shared by all
 * instances.
 */
class Player extends Entity {
    StringHash appearance;
    static ArchiveIndex archive;
    int cachedAppearanceHash;
    static ItemDefinition current;
    int fineX;
    int fineY;
    boolean hasPendingStep;
    int menuStamp;
    int[] pathX;
    int[] pathY;
    int pendingEffects;
    int pendingX;
    int pendingY;
    byte plane;
    int posX;
    int posY;
    int posZ;
    int primaryLevel;
    int secondaryLevel;
    boolean visible;
    int x;

    /**
     * Ignores all six arguments, so every field keeps its Java default of 0, false or null.
     */
    Player(int arg0, int arg1, int arg2, int arg3, boolean arg4, boolean arg5) {
    }

    Player() {
    }

    int getSize(int arg0) {
        // No caller shows more.
        return 0;
    }

    boolean needsRegistration(int arg0) {
        // No caller shows more.
        return false;
    }

    void register(byte arg0, Toolkit arg1) {
        // No caller shows more.
    }

    void updatePosition(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }
}
