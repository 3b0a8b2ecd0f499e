class ArchiveIndex2 {
    int capacity;
    int[] checksums;
    byte[][] digests;
    int[] fileCapacities;
    int[] fileCounts;
    static int fileId;
    int[][] fileIds;
    Object fileNameHashes;
    ArchiveIndex2FileNames[] fileNames;
    int[] groupChecksums;
    int[] groupIds;
    Object groupNameHashes;
    ArchiveIndex2GroupNames groupNames;
    int[] groupSizes;
    int groupSlots;
    static HintArrow[] hintArrows;
    int indexVersion;
    int revision;
    int[] versions;

    ArchiveIndex2() {
    }

    ArchiveIndex2(byte[] arg0, int arg1, byte[] arg2) {
    }
}
