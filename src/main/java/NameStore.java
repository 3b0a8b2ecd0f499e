class NameStore {
    static String[] names;
}
