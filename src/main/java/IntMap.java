/**
 * Keeps values under long keys in a cache bounded by total weight, where `size` is the weight
 * still free: it starts at `capacity`, drops by each insert's count and rises by a node's weight
 * whenever that node is unlinked. Each entry sits in two structures at once, the keyed `cache`
 * table for lookup and the `nodes` list for order. insertNode appends at the tail and get
 * re-appends a hit there, so the head is the least recently used entry and the first one dropped
 * when free weight goes negative. Walks in get, takeFirst, takeLast, expireNodes and touchNodes
 * prune entries whose value has become null, and touchNodes hands over-age entries to a converter.
 * Most methods bump a static counter and rethrow runtime errors wrapped with their arguments.
 */
final class IntMap {
    static int clearCount;
    static int resetCount;
    static int putCount;
    /**
     * Upper bound on total weight, set by the constructor or setLimit; insertNode rejects any
     * single count above it.
     */
    private int capacity;
    static int insertCount;
    static int readCount;
    /**
     * Recency order of entries, oldest at the head; eviction takes from here.
     */
    private NodeList nodes = new NodeList();
    static int takeCount;
    static ArchiveIndex dispatcher;
    static int touchCount;
    static int countCalls;
    /**
     * Free weight, not an entry count: capacity minus the weight currently held.
     */
    private int size;
    static int evictCount;
    static int flushCount;
    static int expireCount;
    static int takeLastCount;
    static long lastStamp = 0L;
    static int sizeCount;
    static int checkCount;
    static int removeCount;
    static int spare;
    /**
     * Keyed lookup table sized by the constructor; every live entry is also linked into nodes.
     */
    private EntryCache cache;
    static boolean enabled;
    static Object lastObject;

    /**
     * Drops the entry under key, if any, by handing the lookup result to addNodeSize; a missing
     * key gives null and leaves size unchanged.
     */
    final void releaseNode(long key, int mode) {
        try {
            // A mode of 45 or less first releases key 62 as well; that inner call passes 69, so
            // the recursion stops after one level.
            if (mode <= 45)
                releaseNode(62L, 69);
            flushCount++;
            addNodeSize(-85, (Node) cache.get(0, key));
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("h.J(").append(key).append(',').append(mode).append(')').toString());
        }
    }

    final int countEntries(int seed) {
        boolean reentryGuard = client.reentryGuard;
        try {
            countCalls++;
            int count = 0;
            // seed ^ seed is always zero, so the walk starts the same way whatever seed is; only
            // entries whose isWeak check is false are counted.
            for (Node node = (Node) nodes.first(seed ^ seed);
                 reentryGuard || node != null;
                 reentryGuard = false) {
                if (!node.isWeak((byte) -85))
                    count++;
                node = (Node) nodes.next(-1);
            }
            return count;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("h.K(").append(seed).append(')').toString());
        }
    }

    private final void addNodeSize(int seed, Node node) {
        try {
            // Unlinks the node from both the table and the order list, then returns its weight to
            // the free pool.
            if (node != null) {
                node.unlinkSecondary(0);
                node.unlink(0);
                size += node.weight;
            }
            // With the callers' seeds of -85 and -104 the divisor works out to 1 and 2, so the
            // division completes; the quotient only overwrites seed.
            seed = 35 / ((14 - seed) / 54);
            evictCount++;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("h.C(").append(seed).append(',').append(node != null ? "{...}" : "null").append(')').toString());
        }
    }

    final int getCapacity(int seed) {
        try {
            // Seeds below -29 skip the archive load and just return capacity.
            if (seed >= -29)
                loadFromArchive(37, -70, 91, null);
            sizeCount++;
            return capacity;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("h.M(").append(seed).append(')').toString());
        }
    }

    final int getSize(int seed) {
        try {
            clearCount++;
            // Only the seed -15516 reads size without first running an insert.
            if (seed != -15516)
                insertNode((byte) -3, 55L, -42, null);
            return size;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("h.N(").append(seed).append(')').toString());
        }
    }

    final void put(Object value, long key, int seed) {
        try {
            insertCount++;
            int quotient = -82 / ((seed - -1) / 41);
            // Stores value with a weight of 1; mode 127 is above 125, so capacity is left as is.
            insertNode((byte) 127, key, 1, value);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("h.A(").append(value != null ? "{...}" : "null").append(',').append(key).append(',').append(seed).append(')').toString());
        }
    }

    static final GraphicsContext loadFromArchive(int tag, int fileId, int group, PacketType archive) {
        try {
            readCount++;
            // Fetches file fileId of group and wraps its bytes; null bytes give a null result
            // rather than an empty context.
            byte[] bytes = archive.getFileBytes(fileId, group, (byte) -124);
            if (tag != -32635)
                checkFlags(-90, 105, 6);
            if (bytes == null)
                return null;
            return new GraphicsContext(bytes);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("h.E(").append(tag).append(',').append(fileId).append(',').append(group).append(',').append(archive != null ? "{...}" : "null").append(')').toString());
        }
    }

    private final void insertNode(byte mode, long key, int count, Object value) {
        boolean reentryGuard = client.reentryGuard;
        try {
            putCount++;
            // A single entry heavier than the whole capacity could never fit, even after evicting
            // everything.
            if (capacity < count)
                throw new IllegalStateException("s>cs");
            // Releasing any old entry under the same key first keeps its weight from being counted
            // twice.
            releaseNode(key, 65);
            // Example: free weight 2, count 5 gives -3; evicting a head entry of weight 4 brings
            // it back to 1 and the loop stops.
            for (this.size -= count;
                 reentryGuard || this.size < 0;
                 reentryGuard = false) {
                addNodeSize(-104, (Node) nodes.head(-11636));
            }
            if (mode <= 125)
                capacity = -119;
            // The new entry goes into the table and onto the list tail with age 0, making it the
            // most recently used.
            BaseDefinition entry = new MathUtil(value, count);
            cache.put(entry, key, -123);
            nodes.addLast(-23751, entry);
            entry.age = 0L;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("h.P(").append(mode).append(',').append(key).append(',').append(count).append(',').append(value != null ? "{...}" : "null").append(')').toString());
        }
    }

    final void reset(boolean clear) {
        try {
            if (clear)
                cache.clear(0);
            // After both structures are emptied, all weight is free again, so size goes back to
            // capacity.
            nodes.clear(46);
            resetCount++;
            cache.clear(0);
            size = capacity;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("h.H(").append(clear).append(')').toString());
        }
    }

    final Object takeFirst(byte seed) {
        boolean reentryGuard = client.reentryGuard;
        try {
            takeCount++;
            Node node = (Node) cache.next((byte) 95);
            if (seed > -50)
                lastStamp = -121L;
            for (;
                    (seed > -50 && reentryGuard) || node != null;
                    ) {
                // Returns the first entry with a live value; entries whose value is null are
                // unlinked and their weight freed on the way.
                Object value = node.getValue(85);
                if (value != null)
                    return value;
                Node previous = node;
                // The cursor is moved on before the previous node is unlinked, so the walk
                // continues from it.
                node = (Node) cache.next((byte) 95);
                previous.unlinkSecondary(0);
                previous.unlink(0);
                size += previous.weight;
                if (reentryGuard)
                    break;
            }
            return null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("h.B(").append(seed).append(')').toString());
        }
    }

    final void expireNodes(int seed) {
        boolean reentryGuard = client.reentryGuard;
        try {
            for (Node node = (Node) nodes.first(seed);
                    reentryGuard || node != null;
                    reentryGuard = false) {
                // Removes only entries for which isWeak is true, returning their weight; the
                // others stay in place.
                if (node.isWeak((byte) -74)) {
                    node.unlinkSecondary(0);
                    node.unlink(0);
                    size += node.weight;
                }
                node = (Node) nodes.next(-1);
            }
            expireCount++;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("h.F(").append(seed).append(')').toString());
        }
    }

    final Object takeLast(byte seed) {
        boolean reentryGuard = client.reentryGuard;
        try {
            // A seed below 126 first drops any entry under key 127.
            if (seed < 126)
                releaseNode(127L, 67);
            takeLastCount++;
            // Same pruning walk as takeFirst, but begun with cache.first, so first and next
            // together step through the live values.
            Node node = (Node) cache.first(-1);
            for (;
                    reentryGuard || node != null;
                    ) {
                Object value = node.getValue(37);
                if (value != null)
                    return value;
                Node previous = node;
                node = (Node) cache.next((byte) 95);
                previous.unlinkSecondary(0);
                previous.unlink(0);
                size += previous.weight;
                if (reentryGuard)
                    break;
            }
            return null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("h.O(").append(seed).append(')').toString());
        }
    }

    public static void resetCache(int seed) {
        try {
            // A non-zero seed runs the method a second time with 0, which clears the same two
            // fields again.
            dispatcher = null;
            if (seed != 0)
                resetCache(0);
            lastObject = null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("h.D(").append(seed).append(')').toString());
        }
    }

    static final boolean checkFlags(int first, int threshold, int code) {
        try {
            // Any threshold of -12 or more answers true without consulting the flag helpers.
            if (threshold >= -12)
                return true;
            checkCount++;
            // The non-short-circuit & and | call all helpers every time; for example, code 0x2000
            // makes the inner group true, so the result is just FlagChecker.isSet.
            return FlagChecker.isSet(code, first, (byte) 57) & (NodeUtil.matches(code, first, -24587) | (0x2000 & code) != 0 | DefaultBuffer.contains(first, -107, code));
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("h.L(").append(first).append(',').append(threshold).append(',').append(code).append(')').toString());
        }
    }

    final Object get(long key, byte seed) {
        try {
            removeCount++;
            Node node = (Node) cache.get(0, key);
            if (node == null)
                return null;
            Object value = node.getValue(80);
            // A hit whose value has gone null counts as a miss, and the stale entry is removed and
            // its weight freed.
            if (value == null) {
                node.unlinkSecondary(0);
                node.unlink(0);
                size += node.weight;
                return null;
            } else {
                int quotient = -41 / ((seed - -14) / 46);
                // A hit whose isWeak check is false moves to the list tail with its age reset,
                // marking it most recently used.
                if (!node.isWeak((byte) -109)) {
                    nodes.addLast(-23751, node);
                    node.age = 0L;
                    if (!client.reentryGuard)
                        return value;
                }
                // Otherwise the value is copied into a fresh entry of the same weight that
                // replaces the old one under the same key; size is not touched because the weight
                // held is unchanged.
                BaseDefinition entry = new MathUtil(value, node.weight);
                cache.put(entry, node.key, -124);
                nodes.addLast(-23751, entry);
                entry.age = 0L;
                node.unlinkSecondary(0);
                node.unlink(0);
                return value;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("h.G(").append(key).append(',').append(seed).append(')').toString());
        }
    }

    final void touchNodes(int limit, int phase) {
        boolean reentryGuard = client.reentryGuard;
        try {
            touchCount++;
            // Does nothing unless phase is -118 or below and a converter sprite exists.
            if (phase > -118)
                return;
            if (ScreenUtils.titleScreenSprite == null)
                return;
            boolean skipCheck = reentryGuard;
            for (Node node = (Node) nodes.first(0);
                    skipCheck || node != null;
                    skipCheck = false) {
                boolean checkValue = true;
                if (!node.isWeak((byte) -82)) {
                    checkValue = false;
                    // Example: limit 5 and age 5 gives 6 after the increment, which exceeds 5, so
                    // the entry is converted.
                    if (++node.age > limit) {
                        // The converted node takes the old one's key in the table and its place in
                        // the list before the old node is unlinked, so held weight stays the same.
                        Node moved = ScreenUtils.titleScreenSprite.convert(node, (byte) 69);
                        cache.put(moved, node.key, -123);
                        PathRouter.replace(999999, moved, node);
                        node.unlinkSecondary(0);
                        node.unlink(0);
                        checkValue = reentryGuard;
                    }
                }
                // Entries whose isWeak check is true are not aged; they are dropped only once
                // their value is null.
                if (checkValue && node.getValue(47) == null) {
                    node.unlinkSecondary(0);
                    node.unlink(0);
                    size += node.weight;
                }
                node = (Node) nodes.next(-1);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("h.I(").append(limit).append(',').append(phase).append(')').toString());
        }
    }

    IntMap(int capacity) {
        try {
            int power;
            size = this.capacity = capacity;
            // table size: smallest power of two whose double reaches the capacity
            for (power = 1;
                 capacity > power + power;
                 power += power)
                ;
            // Example: capacity 100 stops the loop at 64, since 100 > 64 but not > 128; capacity 1
            // or 2 gives 1.
            cache = new EntryCache(power);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("h.<init>(").append(capacity).append(')').toString());
        }
    }

    static {
        // Set once at class load; resetCache nulls it.
        dispatcher = new ArchiveIndex(1);
        enabled = true;
    }
    static Preferences preferences;

    /** Drops every entry, as reset(false) does. */
    void clear(int arg0) {
        reset(false);
    }

    /** Drops every entry, as reset(false) does. */
    void clear(boolean arg0) {
        reset(false);
    }

    /** Drops the weak entries, as expireNodes does. */
    void compact(boolean arg0) {
        expireNodes(0);
    }

    /** Drops every entry, as reset(false) does. */
    void discard(boolean arg0) {
        reset(false);
    }

    /** Starts a walk over the live values, as takeLast does; next goes on with it. */
    Object first(byte arg0) {
        return takeLast(arg0);
    }

    /** The next live value of the walk that first started, as takeFirst gives it. */
    Object next(byte arg0) {
        return takeFirst(arg0);
    }

    /** Drops the entry under key arg0, if any, and frees its weight. */
    void remove(int arg0, int arg1) {
        // arg0 widens to a long key; arg1 is not passed on, and mode 65 adds no second release.
        releaseNode(arg0, 65);
    }

    /** Drops every entry, as reset(false) does. */
    void reset(byte arg0) {
        reset(false);
    }

    /** Drops every entry, as reset(false) does. */
    void reset(int arg0) {
        reset(false);
    }

    /**
     * Makes arg0 the capacity. The weight already held keeps counting against it, and the oldest
     * entries are dropped until what is left fits.
     */
    void setLimit(int arg0) {
        // Example: capacity 100 with 30 free means 70 held; setLimit(50) gives -20, so the oldest
        // entries go until at least 20 weight is freed.
        int used = capacity - size;
        capacity = arg0;
        size = arg0 - used;
        while (size < 0) {
            Node oldest = nodes.head(0);
            // If the list runs out while size is still negative, nothing is held anymore, so all
            // of the new capacity counts as free.
            if (oldest == null) {
                size = capacity;
                break;
            }
            oldest.unlinkSecondary(0);
            oldest.unlink(0);
            size += oldest.weight;
        }
    }
}
