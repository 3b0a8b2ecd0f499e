class Matrix {
    static int[] cycles;
    static int identity;

    Matrix() {
    }

    void setScale(int arg0) {
        // No caller shows more.
    }
}
