class GroupIds {
    /** The archive group that holds definition id: 256 definitions to a group. */
    static int fromId(int id, int check) {
        // Example: id 513 is in group 2; check is not read.
        return id >>> 8;
    }
}
