/**
 * The factory that Defaults.createHandler loads by name for IntMap: it turns an entry that has
 * gone unused for too long into one that holds its value only softly, so that the garbage
 * collector may take it when memory runs short.
 */
final class ih extends CacheManager4 {
    /** An IntMap entry that holds its value through a soft reference. */
    private static final class SoftEntry extends BaseDefinition {
        private final java.lang.ref.SoftReference<Object> value;

        SoftEntry(Object value, int weight) {
            // Only a soft reference is kept, so once nothing else holds the value, the collector
            // may clear it before memory runs out.
            this.value = new java.lang.ref.SoftReference<Object>(value);
            this.weight = weight;
        }

        Object getValue(int arg0) {
            // Returns null once the reference has been cleared, so callers must treat null as a
            // missing value.
            return value.get();
        }

        boolean isWeak(byte arg0) {
            return true;
        }
    }

    public ih() {
    }

    /** A soft entry with node's value and weight. */
    Node convert(Node node, byte tag) {
        // The new entry keeps node's weight and holds node's current value softly. If that value
        // is already null, the entry starts out empty.
        return new SoftEntry(node.getValue(0), node.weight);
    }
}
