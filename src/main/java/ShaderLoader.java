class ShaderLoader {
    byte[] load(String arg0, int arg1, String arg2) {
        // No caller shows more.
        return null;
    }
}
