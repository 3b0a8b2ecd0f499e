class re {
    static int[] d;
    static int affiliateId;

    static void b(int arg0) {
        // No caller shows more.
    }
}
