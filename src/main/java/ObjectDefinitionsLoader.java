class ObjectDefinitionsLoader {
    ObjectDefinition get(byte arg0, Object arg1) {
        // No caller shows more.
        return null;
    }
}
