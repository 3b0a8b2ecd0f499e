/**
 * A billboard anchored on a model face, as Model2 reads it: id and face (unsigned shorts), the
 * group byte that groupByPriority sorts by, and a signed distance byte.
 */
class ModelAnchor {
    int id;
    int face;
    int priority;
    byte distance;

    ModelAnchor() {
    }

    ModelAnchor(int id, int face, int priority, byte distance) {
        this.id = id;
        this.face = face;
        this.priority = priority;
        this.distance = distance;
    }

    /** The same anchor on another face, as Model2 merges models. */
    ModelAnchor withFace(int face, boolean check) {
        // This makes a new anchor and leaves this one as it was, so the source model's anchors
        // keep their faces. The check argument is not read.
        return new ModelAnchor(id, face, priority, distance);
    }
}
