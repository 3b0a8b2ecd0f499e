class ChatLog {
    static int[][] lines;
}
