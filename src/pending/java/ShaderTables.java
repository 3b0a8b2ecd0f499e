class ShaderTables {
    static int[] cosTable;
    static int[] sinTable;
}
