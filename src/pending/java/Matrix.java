class Matrix {
    static int[] cycles;
    static int identity;

    Matrix() {
    }
}
