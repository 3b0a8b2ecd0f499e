class ModelRenderer {
    static DiskCacheThread M;
    static int messageDuration;
    int mode;
    static int state;

    ModelRenderer() {
    }

    ModelRenderer(RenderContext arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
    }

    ModelRenderer(RenderContext arg0, int arg1, int arg2, int arg3, int arg4, boolean arg5, int[] arg6, boolean arg7) {
    }

    ModelRenderer(RenderContext arg0, int arg1, int arg2, int arg3, int arg4) {
    }

    ModelRenderer(RenderContext arg0, int arg1, int arg2, int arg3, int arg4, boolean arg5, byte[] arg6, int arg7, boolean arg8) {
    }

    ModelRenderer(RenderContext arg0, int arg1, int arg2, int arg3, int arg4, Object arg5, float[] arg6, int arg7) {
    }

    void apply(boolean arg0, boolean arg1) {
        // No caller shows more.
    }

    void configure(int arg0, boolean arg1, boolean arg2) {
        // No caller shows more.
    }

    void drawTexture(int arg0, int arg1, int arg2, boolean arg3, boolean arg4, int arg5, byte[] arg6, int arg7, int arg8, int arg9) {
        // No caller shows more.
    }

    void setFilter(boolean arg0, boolean arg1) {
        // No caller shows more.
    }

    void setWrapping(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void setup(int arg0, boolean arg1, boolean arg2) {
        // No caller shows more.
    }

    void upload(int[] arg0, int arg1, int arg2, int arg3, int arg4, int arg5, boolean arg6, int arg7, int arg8) {
        // No caller shows more.
    }

    void uploadBytes(int arg0, int arg1, int arg2, boolean arg3, boolean arg4, int arg5, byte[] arg6, int arg7, int arg8, int arg9) {
        // No caller shows more.
    }
}
