class Trig {
    static int[] cosine;
    static int[] sine;
}
