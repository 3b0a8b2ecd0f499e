class GraphicType {
    boolean flagged;
    int groupId;
    int mode;

    ModelHandle buildBasic(int arg0, Renderer arg1, Object arg2, int arg3, int arg4, ModelRegistry arg5, int arg6) {
        // No caller shows more.
        return null;
    }

    ModelHandle buildVariant(byte arg0, int arg1, int arg2, int arg3, ModelRegistry arg4, Renderer arg5, int arg6) {
        // No caller shows more.
        return null;
    }
}
