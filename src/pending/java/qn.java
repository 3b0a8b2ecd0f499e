class qn {
    static qnW W;
    static int X;
    static int Z;

    static void a(String arg0, byte arg1, int arg2, int arg3, String arg4, int arg5) {
        // No caller shows more.
    }

    static void c(boolean arg0) {
        // No caller shows more.
    }
}
