class Local {
    int fineX;
    int fineZ;
    int[] pathX;
    int[] pathY;
    int[] pathZ;
    int plane;

    Local() {
    }

    int getSize(int arg0) {
        // No caller shows more.
        return 0;
    }
}
