class TrackLoader {
    static Object combine(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }

    /**
     * The instrument stored as file id of archive, or null while its data is not there yet.
     */
    static Layout load(PacketType archive, byte unused, int id) {
        // A null here is passed straight on, so no Layout is built until the bytes exist.
        byte[] data = archive.getFileBytesChecked(id, (byte) -119);
        return data == null ? null : new Layout(data);
    }
}
