class hhBc {
    boolean J;
    boolean S;
    byte l;
    boolean s;

    boolean a(boolean arg0, VarbitStore arg1) {
        // No caller shows more.
        return false;
    }
}
