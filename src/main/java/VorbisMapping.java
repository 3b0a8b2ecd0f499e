/**
 * A Vorbis mapping of type 0 for a single channel, read from the setup data by the constructor.
 * VorbisStream names its floor array residues and its residue array floors, and these fields match
 * its use: residueMap[s] is submap s's index into VorbisStream.residues (a floor) and floorMap[s]
 * its index into VorbisStream.floors (a residue). submap is the submap of the one channel.
 */
class VorbisMapping {
    int[] floorMap;
    int[] residueMap;
    int submap;
    int submapCount;

    VorbisMapping() {
        int type = VorbisStream.readBits(16);
        if (type != 0) {
            throw new IllegalArgumentException("mapping type " + type);
        }
        // One flag bit, then 4 bits plus one, giving 1 to 16 submaps.
        submapCount = VorbisStream.readBit() != 0 ? VorbisStream.readBits(4) + 1 : 1;
        if (VorbisStream.readBit() != 0) {
            // The count of channel coupling steps; with one channel their magnitude and angle
            // fields take no bits.
            VorbisStream.readBits(8);
        }
        // Two reserved bits, read and skipped.
        VorbisStream.readBits(2);
        // The channel's submap number is stored only when there is more than one submap.
        submap = submapCount > 1 ? VorbisStream.readBits(4) : 0;
        floorMap = new int[submapCount];
        residueMap = new int[submapCount];
        for (int i = 0; i < submapCount; i++) {
            // The time entry is read only to keep the cursor in step.
            VorbisStream.readBits(8);
            // In the stream the floor number comes before the residue number.
            residueMap[i] = VorbisStream.readBits(8);
            floorMap[i] = VorbisStream.readBits(8);
        }
    }
}
