class LocLayers {
    static Object forShape(boolean arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }
}
