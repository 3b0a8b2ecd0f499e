class TrigTables {
    static int[] cosTable;
    static int[] cosine;
    static int[] sinTable;
    static int[] sine;
}
