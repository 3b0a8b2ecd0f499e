class Effect {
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

    Effect(int arg0, short arg1, short arg2, short arg3, byte arg4) {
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

    Effect withVertices(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
        return null;
    }
}
