class SoftwareModel extends ModelHandle {
    void render(Camera arg0, Light arg1, Model arg2, int arg3) {
        // No caller shows more.
    }
}
