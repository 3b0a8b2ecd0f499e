class ChatLog {
    static String[] lines;
}
