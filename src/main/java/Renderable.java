/**
 * A location in the scene (wall, wall decoration, ground decoration or one of the larger locs).
 * Every implementation checks its int, byte or boolean first argument against a fixed token: the
 * values the callers pass (24194 for getRotation, -23611 for needsRegistration, 88 for resetModel,
 * a byte of -50 or below for register) take the normal path.
 */
interface Renderable {
    default RenderResult draw(boolean arg0, RenderTargetToolkit arg1) {
        // No caller shows more.
        return null;
    }

    /** The rotation (0 to 3) the loc was placed with. */
    default int getRotation(int check) {
        // No caller shows more.
        return 0;
    }

    /** The loc shape type (0 to 22): walls, wall decorations, plain locs, ground decorations. */
    default int getType(boolean check) {
        // No caller shows more.
        return 0;
    }

    /** The loc definition id. */
    default int getId(boolean check) {
        // No caller shows more.
        return 0;
    }

    /** The same value as getType, under the name MapRegionBuilder uses. */
    default int getShape(boolean check) {
        // Delegating keeps getShape and getType equal. Overriding getType changes both.
        return getType(check);
    }

    /** Whether the loc is animated and must be registered with the render context. */
    default boolean needsRegistration(int check) {
        // No caller shows more.
        return false;
    }

    /**
     * With the defaults, needsRegistration answers false and register and unregister do nothing.
     */
    default void register(byte check, Toolkit context) {
        // No caller shows more.
    }

    default void unregister(int check, Toolkit context) {
        // No caller shows more.
    }

    /** Resets the transient state of the loc's model. */
    default void resetModel(int check) {
        // No caller shows more.
    }

    /** The loc's model for the given render flags, or null when it cannot be built yet. */
    default ModelHandle getModel(byte check, Toolkit context, int flags) {
        // No caller shows more.
        return null;
    }
}
