class VertexNormal {
    int count;
    int x;
    int y;
    int z;

    VertexNormal(VertexNormal arg0) {
    }

    VertexNormal() {
    }
}
