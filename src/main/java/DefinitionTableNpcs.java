class DefinitionTableNpcs {
    FlatTileRenderer get(int arg0, long arg1) {
        // No caller shows more.
        return null;
    }
}
