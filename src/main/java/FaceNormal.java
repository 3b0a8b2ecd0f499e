class FaceNormal {
    int x;
    int y;
    int z;

    FaceNormal(FaceNormal arg0) {
    }

    FaceNormal() {
    }
}
