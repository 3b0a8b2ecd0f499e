class sr {
    static srH subInterfaces;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
