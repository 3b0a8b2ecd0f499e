/**
 * A hash table of nodes under long keys: a fixed power-of-two number of buckets, each a circular
 * list behind a sentinel node, oldest first. The nodes are linked in through their own next and
 * previous links, so a node leaves the table when it is unlinked, and put sets its key. Several
 * nodes may share a key; get finds the first of them and nextMatch the rest. first and next walk
 * every node, bucket by bucket. A value that is not a node is held through a private holder node
 * and handed back as itself.
 */
class EntryCache {
    static int activeBlend;
    static int[] buffer;
    static TextureFormat combineAdd;
    int count;
    // Zone packet kind 9 (its place in RecordSet.getModels), 3 bytes: the ground item removal
    // that InterfaceHandler.dispatchPacket reads.
    static ObjectCache entries = new ObjectCache(9, 3);
    static Batch labelFont;
    static int[] limitMaxX;
    static int matrix;

    /** Holds a value that is not a node itself. */
    private static final class Holder extends CanvasHandle {
        final Object value;

        Holder(Object value) {
            this.value = value;
        }
    }

    /** One sentinel per bucket; an empty bucket's sentinel links to itself. */
    private CanvasHandle[] buckets;
    /** The node that next returns after the current one, and the bucket after the walked one. */
    private CanvasHandle walkNode;
    private int walkBucket;
    /** The node where nextMatch resumes, and the key that get last searched for. */
    private CanvasHandle matchNode;
    private long matchKey;

    EntryCache() {
        this(16);
    }

    /** Makes a table of arg0 buckets, rounded up to a power of two. */
    EntryCache(int arg0) {
        // Doubles up to arg0 so that sentinelOf can mask with length - 1. An arg0 of 10 gives 16,
        // and an arg0 of 0 or less gives 1.
        int count = 1;
        while (count < arg0)
            count += count;
        buckets = new CanvasHandle[count];
        for (int i = 0; i < count; i++) {
            CanvasHandle sentinel = new CanvasHandle();
            sentinel.next = sentinel;
            sentinel.previous = sentinel;
            buckets[i] = sentinel;
        }
        // Starting past the last bucket makes next return null until first is called.
        walkBucket = count;
    }

    private CanvasHandle sentinelOf(long key) {
        // With 16 buckets, key 35 lands in bucket 3. The mask is never negative, so negative keys
        // land in range too.
        return buckets[(int) (key & (long) (buckets.length - 1))];
    }

    /** Takes node out of whatever list holds it, without calling an overriding unlink. */
    private static void detach(CanvasHandle node) {
        // Sentinels are never passed here, and an unlinked node is left as it is.
        if (node.previous == null)
            return;
        node.previous.next = node.next;
        node.next.previous = node.previous;
        // Clearing both links marks the node as free. put, remove and insertBefore read previous
        // for that.
        node.next = null;
        node.previous = null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T valueOf(CanvasHandle node) {
        if (node instanceof Holder)
            return (T) ((Holder) node).value;
        return (T) node;
    }

    /** The number of buckets. */
    int bucketSize(int arg0) {
        return buckets.length;
    }

    /** Unlinks every node. */
    void clear(int arg0) {
        for (int i = 0; i < buckets.length; i++) {
            CanvasHandle sentinel = buckets[i];
            // Each detach moves the sentinel's next on, so the bucket is empty once the sentinel
            // links to itself.
            while (sentinel.next != sentinel)
                detach(sentinel.next);
        }
        // Without this, an open walk or match would follow nodes whose links are now null. After
        // the reset, both next and nextMatch return null.
        walkNode = null;
        walkBucket = buckets.length;
        matchNode = null;
    }

    /** Fills target with every node, in the order first and next walk them. */
    void copyTo(Object[] target, int arg1) {
        // target must have room for count() entries, or it throws ArrayIndexOutOfBoundsException.
        // Holder values are stored unwrapped.
        int index = 0;
        for (int i = 0; i < buckets.length; i++) {
            CanvasHandle sentinel = buckets[i];
            for (CanvasHandle node = sentinel.next; node != sentinel; node = node.next)
                target[index++] = valueOf(node);
        }
    }

    /** The same as copyTo. */
    void fill(Object[] target, int arg1) {
        copyTo(target, arg1);
    }

    /** The number of nodes held. */
    int count(int arg0) {
        // Walks every bucket and node on each call, so the cost grows with both.
        int count = 0;
        for (int i = 0; i < buckets.length; i++) {
            CanvasHandle sentinel = buckets[i];
            for (CanvasHandle node = sentinel.next; node != sentinel; node = node.next)
                count++;
        }
        return count;
    }

    /** The number of nodes held. */
    int size(int arg0) {
        return count(arg0);
    }

    /** Starts a walk over every node and returns the first one, or null when the table is empty. */
    <T> T first(int arg0) {
        // Resets the walk, so an earlier walk that was left unfinished does not carry over.
        walkBucket = 0;
        walkNode = null;
        return next((byte) 0);
    }

    /** The same as first. */
    <T> T firstEntry(byte arg0) {
        return first(arg0);
    }

    /**
     * The next node of the walk that first started, or null once every node was returned. The
     * walk already points past the returned node, so the caller may unlink it.
     */
    <T> T next(byte arg0) {
        // When walkNode has come back to the sentinel of the bucket just walked, that bucket is
        // done and the loop below moves to later buckets. The walkBucket > 0 check keeps the index
        // from being -1.
        if (walkBucket > 0 && walkNode != null && walkNode != buckets[walkBucket - 1]) {
            CanvasHandle node = walkNode;
            walkNode = node.next;
            return valueOf(node);
        }
        while (walkBucket < buckets.length) {
            CanvasHandle sentinel = buckets[walkBucket++];
            CanvasHandle node = sentinel.next;
            if (node != sentinel) {
                // walkNode is set before returning, so the caller may unlink the returned node
                // without breaking the walk.
                walkNode = node.next;
                return valueOf(node);
            }
        }
        walkNode = null;
        return null;
    }

    /** The same as next. */
    <T> T nextEntry(byte arg0) {
        return next(arg0);
    }

    /** The first node put under key, or null; nextMatch then returns the others under it. */
    <T> T get(int arg0, long key) {
        matchKey = key;
        // Many keys share a bucket, so nextMatch compares the full key and not just the bucket.
        matchNode = sentinelOf(key).next;
        return nextMatch(arg0);
    }

    /** The same as get. */
    <T> T lookup(int arg0, long key) {
        return get(arg0, key);
    }

    /** The same as get, with the key first. */
    <T> T lookup(long key, byte arg1) {
        return get(arg1, key);
    }

    /** The next node under the key that get last searched for, or null when there is none. */
    <T> T nextMatch(int arg0) {
        CanvasHandle sentinel = sentinelOf(matchKey);
        // A null next ends the search. That is what a node unlinked since the last call leads to.
        for (CanvasHandle node = matchNode; node != null && node != sentinel; node = node.next) {
            if (node.key == matchKey) {
                matchNode = node.next;
                return valueOf(node);
            }
        }
        // matchNode stays null, so further calls return null until get starts a new search.
        matchNode = null;
        return null;
    }

    /** The same as nextMatch. */
    <T> T lookupNext(int arg0) {
        return nextMatch(arg0);
    }

    /**
     * Links node in under key, after every node already there, and sets its key. A node already
     * in a list is taken out of it first.
     */
    void put(Object node, long key, int arg2) {
        // A value that is not a node gets a new Holder on every put. Putting it twice holds it
        // twice, and each remove takes out one holder.
        CanvasHandle entry = node instanceof CanvasHandle ? (CanvasHandle) node : new Holder(node);
        // Unlinks from any old key or table first, so the old neighbours do not keep pointing at
        // this node.
        detach(entry);
        CanvasHandle sentinel = sentinelOf(key);
        // Linking in just before the sentinel puts the node at the bucket's tail, which keeps each
        // bucket oldest first.
        entry.previous = sentinel.previous;
        entry.next = sentinel;
        entry.previous.next = entry;
        entry.next.previous = entry;
        entry.key = key;
    }

    /** The same as put. */
    void store(Object node, long key, int arg2) {
        put(node, key, arg2);
    }

    /** Unlinks the first node under key and returns it, or null when there is none. */
    <T> T removeNode(long key, byte arg1) {
        CanvasHandle sentinel = sentinelOf(key);
        for (CanvasHandle node = sentinel.next; node != sentinel; node = node.next) {
            if (node.key == key) {
                // Moves an open walk or match past the node, whose next becomes null once it is
                // detached. remove(Object) does not do this.
                if (walkNode == node)
                    walkNode = node.next;
                if (matchNode == node)
                    matchNode = node.next;
                detach(node);
                return valueOf(node);
            }
        }
        return null;
    }

    /** Unlinks node, or the holder of a value that is not a node; returns whether it was held. */
    boolean remove(Object node) {
        if (node instanceof CanvasHandle) {
            CanvasHandle entry = (CanvasHandle) node;
            // previous alone decides, so a node held by another list also counts as held and is
            // taken out of that list.
            boolean held = entry.previous != null;
            detach(entry);
            return held;
        }
        // A Holder's key is not known here, so every bucket is scanned. Values are compared by
        // identity, not equals.
        for (int i = 0; i < buckets.length; i++) {
            CanvasHandle sentinel = buckets[i];
            for (CanvasHandle entry = sentinel.next; entry != sentinel; entry = entry.next) {
                if (entry instanceof Holder && ((Holder) entry).value == node) {
                    detach(entry);
                    return true;
                }
            }
        }
        return false;
    }
}
