class DefinitionStoreInstance {
    int count;

    GetResult get(int arg0, byte arg1) {
        // No caller shows more.
        return null;
    }
}
