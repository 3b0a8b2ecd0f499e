/**
 * A particle effector at a model vertex: its type id and the vertex. While a model draws, the
 * vertex's view-space position goes to x, y and z (of link instead, when it is set) and the view
 * transform to transform. A copy made for a merged model keeps its original in parent, which
 * LevelState matches.
 */
class VertexEffector {
    VertexEffector link;
    Transform transform;
    int x;
    int y;
    int z;
    int id;
    VertexEffector parent;
    static int[][][] points;
    int vertex;

    VertexEffector() {
    }

    /** An effector of type id at vertex. */
    VertexEffector(int id, int vertex) {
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
    VertexEffector(VertexEffector source, int offset) {
        // The vertex is shifted by offset: source at vertex 10 with offset 100 gives 110. link,
        // transform and x, y, z start unset.
        this(source.id, source.vertex + offset);
        // parent always points at the first original, never at another copy, so copies of copies
        // all share one parent.
        this.parent = source.parent != null ? source.parent : source;
    }

    /** A copy at another vertex, as Model2 merges models; its parent is this effector's root. */
    VertexEffector withVertex(int vertex, byte check) {
        // Only id and vertex are carried over, and check is not read.
        VertexEffector copy = new VertexEffector(id, vertex);
        // Same rule as the copying constructor: parent is the root, whichever effector is copied.
        copy.parent = parent != null ? parent : this;
        return copy;
    }
}
