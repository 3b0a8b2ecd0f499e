class ArgumentMath {
    /**
     * The exclusive or of both values. Scene passes its token 4254 and 27596, which gives 31570,
     * the value the spot animation's buildBasic checks its lod argument against.
     */
    static int mix(int first, int second) {
        // Exclusive or undoes itself: mix(31570, 27596) gives 4254 back.
        return first ^ second;
    }
}
