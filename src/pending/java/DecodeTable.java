class DecodeTable {
    DecodeTable() {
    }

    DecodeTable(int arg0) {
    }

    LoginStage get(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    void put(CanvasHandle arg0, int arg1, int arg2) {
        // No caller shows more.
    }
}
