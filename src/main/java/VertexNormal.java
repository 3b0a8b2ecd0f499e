class VertexNormal {
    int count;
    int x;
    int y;
    int z;

    /** A copy of arg0, as ModelMesh makes when it copies or merges normals. */
    VertexNormal(VertexNormal arg0) {
        count = arg0.count;
        x = arg0.x;
        y = arg0.y;
        z = arg0.z;
    }

    VertexNormal() {
    }
}
