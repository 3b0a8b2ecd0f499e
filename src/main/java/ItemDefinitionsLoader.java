class ItemDefinitionsLoader {
    ItemDefinition lookup(long arg0, byte arg1) {
        // No caller shows more.
        return null;
    }
}
