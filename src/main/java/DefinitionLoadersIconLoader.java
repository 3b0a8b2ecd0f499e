class DefinitionLoadersIconLoader {
    IconDefinition get(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
