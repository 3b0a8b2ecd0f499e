class TrackRows {
    int count;
    int[] ids;
    int[] positions;

    TrackRows() {
    }

    TrackRows(int arg0) {
    }
}
