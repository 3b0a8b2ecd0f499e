class taa {
    static void clearStatics(int arg0) {
        // No caller shows more.
    }
}
