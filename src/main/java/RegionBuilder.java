class RegionBuilder {
    int planes;
    boolean singlePlane;

    void decodeTiles(int arg0, int arg1, byte arg2, int arg3, int arg4, InputBuffer arg5, int arg6, int arg7, int arg8, int arg9) {
        // No caller shows more.
    }

    void readLocData(InputBuffer arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, Object arg7, int arg8, Toolkit arg9, int arg10) {
        // No caller shows more.
    }
}
