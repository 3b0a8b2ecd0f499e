class TrackRows {
    int count;
    int[] ids;
    int[] positions;

    TrackRows() {
    }

    /** arg0 rows, which MidiPlayer fills with a track id and a position each. */
    TrackRows(int arg0) {
        count = arg0;
        // Both arrays are made at full length up front. A negative arg0 throws
        // NegativeArraySizeException.
        ids = new int[arg0];
        positions = new int[arg0];
    }
}
