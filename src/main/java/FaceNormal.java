class FaceNormal {
    int x;
    int y;
    int z;

    /** A copy of arg0, as ModelMesh makes when it copies a model. */
    FaceNormal(FaceNormal arg0) {
        x = arg0.x;
        y = arg0.y;
        z = arg0.z;
    }

    FaceNormal() {
    }
}
