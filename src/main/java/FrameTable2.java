/**
 * A particle effector at a model vertex: its type id and the vertex. While a model draws, the
 * vertex's view-space position goes to x, y and z (of link instead, when it is set) and the view
 * transform to transform. A copy made for a merged model keeps its original in parent, which
 * LevelState matches.
 */
class FrameTable2 {
    FrameTable2 link;
    Transform transform;
    int x;
    int y;
    int z;
    int id;
    FrameTable2 parent;
    static int[][][] points;
    int vertex;

    FrameTable2() {
    }

    /** An effector of type id at vertex. */
    FrameTable2(int id, int vertex) {
        this.id = id;
        this.vertex = vertex;
    }

    Settings getDefinition(byte arg0) {
        // No caller shows more.
        return null;
    }

    static void init(int arg0) {
        // No caller shows more.
    }

    static void reset(int arg0) {
        // No caller shows more.
    }

    /** A copy of source with its vertex index moved by offset; its parent is source's root. */
    FrameTable2(FrameTable2 source, int offset) {
        this(source.id, source.vertex + offset);
        this.parent = source.parent != null ? source.parent : source;
    }

    /** A copy at another vertex, as Model2 merges models; its parent is this effector's root. */
    FrameTable2 withVertex(int vertex, byte check) {
        FrameTable2 copy = new FrameTable2(id, vertex);
        copy.parent = parent != null ? parent : this;
        return copy;
    }
}
