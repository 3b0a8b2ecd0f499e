class VarpState {
    static int store;
    static int values;
}
