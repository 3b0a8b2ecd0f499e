class EntityListTypes {
    static EntityList[] all(boolean arg0) {
        // No caller shows more.
        return null;
    }
}
