/**
 * A particle emitter on a model triangle: its type id and the three vertices. While a model draws,
 * the triangle's corners in view space are written to the vertex fields, under the names that
 * World reads them by: (vertexAx, vertexBy, vertexAz), (vertexBx, vertexCy, vertexBz) and
 * (vertexCx, shadeMatrixL, vertexCz) are corners 1, 2 and 3; when link is set they go to link
 * instead. A copy made for a merged model keeps its original in parent, which LevelState matches.
 */
class Effect {
    Effect link;
    static PacketBuffer loadBuffer;
    Effect parent;
    int shadeMatrixL;
    int vertex1;
    int vertex2;
    int vertex3;
    int vertexAx;
    int vertexAz;
    int vertexBx;
    int vertexBy;
    int vertexBz;
    int vertexCx;
    int vertexCy;
    int vertexCz;

    Effect() {
    }

    /** The emitter type id, and the colour byte of its face (see Model2). */
    int id;
    byte info;

    /** An emitter of type id on the triangle of vertices v1, v2 and v3. */
    Effect(int id, short v1, short v2, short v3, byte info) {
        this.id = id;
        this.vertex1 = v1;
        this.vertex2 = v2;
        this.vertex3 = v3;
        this.info = info;
    }

    Object fetchPixels(boolean arg0, float arg1, int arg2, int arg3, int arg4, byte arg5) {
        // No caller shows more.
        return null;
    }

    ImageInfo getInfo(byte arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    Object getPixels(boolean arg0, int arg1, int arg2, int arg3, int arg4, float arg5) {
        // No caller shows more.
        return null;
    }

    ProjectileType getTemplate(int arg0) {
        // No caller shows more.
        return null;
    }

    boolean isLoaded(int arg0, int arg1) {
        // No caller shows more.
        return false;
    }

    /** A copy of source with its vertex indices moved by offset; its parent is source's root. */
    Effect(Effect source, int offset) {
        // Each index is cut to a short, so indices past 32767 after the offset wrap negative.
        // Example: vertices 10, 11, 12 with offset 40 become 50, 51, 52.
        this(source.id, (short) (source.vertex1 + offset), (short) (source.vertex2 + offset), (short) (source.vertex3 + offset), source.info);
        // The parent always points at the first emitter, never at an intermediate copy. Copies of
        // copies still match their root in one step.
        this.parent = source.parent != null ? source.parent : source;
    }

    /** A copy on other vertices, as Model2 merges models (it passes vertex 2 first); its parent is
     * this emitter's root. */
    Effect withVertices(int v2, int v1, int v3, int check) {
        // The constructor takes v1 first, while this method's parameters put v2 first. Keep this
        // order if either signature changes.
        Effect copy = new Effect(id, (short) v1, (short) v2, (short) v3, info);
        // Same root rule as the copying constructor: a copy of a copy points at the first emitter.
        copy.parent = parent != null ? parent : this;
        return copy;
    }
}
