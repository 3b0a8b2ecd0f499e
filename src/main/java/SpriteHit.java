class SpriteHit {
    static boolean hits(int arg0, int arg1, byte[] arg2, int arg3, int arg4, boolean arg5, int arg6) {
        // No caller shows more.
        return false;
    }
}
