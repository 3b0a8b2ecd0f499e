/**
 * Caches decoded LocDefinition objects by id and reads raw bytes from a file store only on a miss.
 * load checks entries, fetches bytes while holding the store's monitor, decodes them into a new
 * definition and puts the result back, so later calls for that id skip the store. Every access to
 * entries is synchronized on it, so removal, expiry and reset can run beside loads. The static
 * members hold a session reset that queues an entity's items and clears selection indexes, a
 * shared holder, and call counters that the methods bump.
 */
final class ResourceCache {
    /**
     * A hit returns the cached object. On a miss a new definition is cached even when getFileBytes
     * returns null and decode is skipped, so later calls get that undecoded object until it leaves
     * entries.
     */
    final LocDefinition load(int id, int archive) {
        try {
            loadCount++;
            LocDefinition locdefinition;
            synchronized (entries) {
                locdefinition = ((LocDefinition) this.entries
                        .get((long) id, (byte) -82));
            }
            if (locdefinition != null)
                return locdefinition;
            byte[] data;
            synchronized (store) {
                data = store.getFileBytes(archive, id, (byte) -124);
            }
            locdefinition = new LocDefinition();
            if (data != null)
                locdefinition.decode(archive - 31, new PacketBuffer(data));
            synchronized (entries) {
                this.entries.put(locdefinition, id, 28 + archive);
                return locdefinition;
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    "je.C(" + id + ',' + archive + ')');
        }
    }

    /**
     * prepare is called on the store here, before any load can read from it.
     */
    ResourceCache(Connection connection, int i, PacketType filestore) {
        try {
            this.store = filestore;
            this.store.prepare(31, -126);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    ("je.<init>(" + (connection != null ? "{...}" : "null")
                            + ',' + i + ','
                            + (filestore != null ? "{...}" : "null") + ')'));
        }
    }

    /**
     * Only a check of -1 counts the call and removes the entry; any other value returns at once.
     */
    final void removeEntry(int id, int check) {
        try {
            if (check != -1)
                return;
            removeCount++;
            synchronized (entries) {
                this.entries.remove(id, -123);
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    "je.D(" + id + ',' + check + ')');
        }
    }

    /**
     * Every call is counted, but expiry runs only for i == 69, and it passes 69 ^ 0x45, which is
     * 0.
     */
    final void resetTable(byte i) {
        try {
            resetCount++;
            synchronized (entries) {
                if (i == 69)
                    this.entries.expireNodes(i ^ 0x45);
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    "je.E(" + i + ')');
        }
    }

    /**
     * Acts only for i of -42 or below, and only while ActiveFlags.active is set.
     */
    static final void resetSession(byte i) {
        try {
            if (i >= -41)
                return;
            sessionCount++;
            if (!ActiveFlags.active)
                return;
            Entity entity = (Resources.find(Constants.lookupKey, ModelOptions.lookupIndex, (byte) 91));
            if (entity != null && entity.items != null) {
                Packet queuenode = new Packet();
                queuenode.items = entity.items;
                queuenode.target = entity;
                Queue.push(queuenode);
            }
            // These resets and the cleared flag happen even when no entity is found; only
            // markTextureUsed is skipped then.
            Defaults.pendingIndex = -1;
            ActiveFlags.active = false;
            RawEntry.activeIndex = -1;
            if (entity == null)
                return;
            MessageDialog.markTextureUsed(entity, -9130);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "je.F(" + i + ')');
        }
    }

    /**
     * Only the argument 3 drops the shared holder.
     */
    public static void releaseHolder(byte i) {
        try {
            if (i != 3)
                return;
            holder = null;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "je.B(" + i + ')');
        }
    }

    final void flush(boolean flag) {
        try {
            synchronized (entries) {
                entries.reset(flag);
            }
            // Counted after the reset, so a reset that throws is not counted.
            flushCount++;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    "je.A(" + flag + ')');
        }
    }

    /**
     * Always used inside synchronized (entries), so load, removeEntry, resetTable and flush can
     * run from different threads.
     */
    private IntMap entries = new IntMap(64);
    static int sessionCount;
    static SharedHolder holder = new SharedHolder();
    static int removeCount;
    private PacketType store;
    static int spareCount;
    static int flushCount;
    static int resetCount;
    static int loadCount;



    /** The name its callers use for flush(boolean). */
    void discard(boolean arg0) {
        flush(arg0);
    }

    static void flush(byte arg0) {
        // No caller shows more.
    }

    /** The name its callers use for load. */
    LocDefinition lookup(int arg0, int arg1) {
        return load(arg0, arg1);
    }
    static void a(byte arg0) {
        // No caller shows more.
    }
    int a(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }
    void a(int arg0, boolean arg1) {
        // No caller shows more.
    }
}
