/**
 * Static model state with two helpers: copyFlaggedIndices rebuilds LocAccumulator.flaggedIndices
 * from DefinitionStore, and clearGrid releases planeFlags.
 */
abstract class ModelRequest extends BaseDefinition {

    /**
     * Either path ends with planeFlags null; true recurses once with false.
     */
    public static void clearGrid(final boolean bit0) {
        try {
            if (bit0) {
                ModelRequest.clearGrid(false);
            }
            ModelRequest.planeFlags = null;
        } catch (final RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "k.O(" + bit0 + ')');
        }
    }

    public ModelRequest() {
    }

    /**
     * Keeps the index of each definition with primaryModel or animationPrimary at 0 or above (the
     * ~x <= -1 form). With qualifying indices 1 and 3, the array is [1, 3].
     */
    static final void copyFlaggedIndices(final int startIndex) {
        try {
            ModelRequest.rebuildCount++;
            final int[] tempIndices = new int[DefinitionStore.definitions.count];
            int count = 0;
            // keep the indices of definitions that have a model or an animation set
            for (int index = 0; index < DefinitionStore.definitions.count; index++) {
                final ModelDefinition def = DefinitionStore.definitions.get(index, (byte) 79);
                if (~def.primaryModel <= -1 || ~def.animationPrimary <= -1)
                    tempIndices[count++] = index;
            }
            LocAccumulator.flaggedIndices = new int[count];
            // Slots below startIndex stay 0: startIndex 1 gives [0, 3].
            for (int index = startIndex; index < count; index++)
                LocAccumulator.flaggedIndices[index] = tempIndices[index];
        } catch (final RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "k.N(" + startIndex + ')');
        }
    }

    static byte[][][] planeFlags;
    static boolean   isDirty  = false;
    static int       bufferSize = SizeUtil.compute(1600, 0);
    static int       rebuildCount;
}
