class ViewMatrix {
    float[] toFloatArray(boolean arg0) {
        // No caller shows more.
        return null;
    }
}
