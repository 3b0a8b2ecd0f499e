/**
 * Caches SceneObjects by index in an IntMap guarded by its own monitor, and decodes each missing
 * one from the archive's file bytes on first request. A static label holds one text in four
 * languages, and resetCancelLabel can drop it.
 */
final class ModelCache2 {
    private IntMap modelCache = new IntMap(128);
    private PacketType archive;
    static int loadCount = 0;
    static AsyncLoader cancelLabel = new AsyncLoader("Cancel", "Abbrechen", "Annuler", "Cancelar");
    static int errorCount = 0;

    ModelCache2(Connection connection, int i, PacketType archive) {
        try {
            this.archive = archive;
            // With no archive the constructor returns before the group queries.
            if (this.archive == null) {
                return;
            }

            int groupID = archive.getGroupSize(-34) - 1;
            archive.getFileCount(groupID, -126);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "ev.<init>(" + (connection != null ? "{...}" : "null") + ',' + i + ',' + (archive != null ? "{...}" : "null") + ')');
        }
    }

    final SceneObjects loadModel(int mode, int index) {
        try {
            ++loadCount;

            SceneObjects model;

            // The lock covers only the lookup and the insert, not the decoding, so two threads
            // that miss on the same index can each build a model.
            synchronized (this.modelCache) {
                model = (SceneObjects) this.modelCache.get((long) index, (byte) 52);
            }

            if (model != null) {
                return model;
            }

            if (mode != 1) {
                this.loadModel(106, -73);
            }

            byte[] modelDat = this.archive.getFileBytes(GroupIds.fromId(index, (byte) -70), FileIds.toSlot((byte) 79, index), (byte) -124);

            model = new SceneObjects();

            // A missing file still produces an undecoded SceneObjects. It is cached, so later
            // calls for that index return it without asking the archive again.
            if (modelDat != null) {
                model.decode(new PacketBuffer(modelDat), 2730);
            }

            synchronized (this.modelCache) {
                this.modelCache.put(model, index, -84);
            }

            return model;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "ev.B(" + mode + ',' + index + ')');
        }
    }

    public static void resetCancelLabel(int dummy) {
        try {
            // cancelLabel is cleared only when dummy is 13376.
            if (dummy != 13376) {
                return;
            }

            cancelLabel = null;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "ev.A(" + dummy + ')');
        }
    }
}
