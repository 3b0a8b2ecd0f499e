class Chat {
    static ChatSuffixActive suffixActive;

    static void add(String arg0, byte arg1, int arg2, int arg3, String arg4, String arg5) {
        // No caller shows more.
    }
}
