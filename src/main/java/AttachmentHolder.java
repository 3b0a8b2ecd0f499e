class AttachmentHolder {
    void draw(int arg0, int arg1) {
        // No caller shows more.
    }
}
