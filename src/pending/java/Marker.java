class Marker {
    int ax;
    int ay;
    int az;
    int bx;
    int by;
    int bz;
    int cx;
    int cy;
    int cz;
    Marker link;
    int vertexA;
    int vertexB;
    int vertexC;

    Marker() {
    }

    Marker(Marker arg0, int arg1) {
    }
}
