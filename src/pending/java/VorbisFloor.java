class VorbisFloor {
    VorbisFloor() {
    }

    boolean decode() {
        // No caller shows more.
        return false;
    }

    void synthesize(float[] arg0, int arg1) {
        // No caller shows more.
    }
}
