class CameraMatrixResult {
    /**
     * Returns null, rather than the given array or a filled copy of it.
     */
    float[] toArray(byte arg0, float[] arg1) {
        // No caller shows more.
        return null;
    }
}
