class ModelRegistryDefinitions {
    void clearCache(byte arg0) {
        // No caller shows more.
    }

    ModelDefinition2 get(byte arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
