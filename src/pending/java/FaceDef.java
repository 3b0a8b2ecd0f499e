class FaceDef {
    int faceIndex;
    int textureId;
}
