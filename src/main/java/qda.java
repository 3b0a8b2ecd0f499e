class qda {
    static void releaseTexture(int arg0) {
        // No caller shows more.
    }
}
