class ImageList {
    ModelDef getEntry(int arg0) {
        // No caller shows more.
        return null;
    }

    ModelDef nextEntry(byte arg0) {
        // No caller shows more.
        return null;
    }
}
