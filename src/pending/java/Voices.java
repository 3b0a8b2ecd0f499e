class Voices {
    void append(ObjectTable arg0, int arg1) {
        // No caller shows more.
    }

    ObjectTable following(byte arg0) {
        // No caller shows more.
        return null;
    }

    ObjectTable followingNode(byte arg0) {
        // No caller shows more.
        return null;
    }

    ObjectTable head(byte arg0) {
        // No caller shows more.
        return null;
    }

    ObjectTable headNode(int arg0) {
        // No caller shows more.
        return null;
    }
}
