/**
 * A piece of music: a standard MIDI file image, and while it is being loaded, the table of the
 * instruments and notes it plays.
 */
class SoundStream {
    byte[] midiData;
    PatchTable patches;

    /**
     * Drops the instrument table once every instrument it lists has been loaded.
     */
    void finish() {
        // After this, a later prepare builds the table again from midiData.
        patches = null;
    }

    /**
     * Builds the instrument table, unless it is already there, by playing through the MIDI data:
     * a program change picks a channel's instrument (the program plus the bank selected by
     * controllers 0 and 32, times 128), and each note on flags its note in that instrument's entry.
     */
    void prepare() {
        // Repeated calls keep the table already built, along with the notes it has flagged.
        if (patches != null) {
            return;
        }
        patches = new PatchTable();
        // One entry per MIDI channel 0..15, taken from the low four bits of the status byte. Every
        // channel starts in bank 0.
        int[] banks = new int[16];
        int[] instruments = new int[16];
        OpcodeStream midi = new OpcodeStream(midiData);
        midi.rewind(0L);
        while (true) {
            int track = midi.nextTrack();
            if (track < 0) {
                break;
            }
            midi.seekTrack(track);
            int event = midi.nextMessage(track);
            if (event == 1) {
                // End of track: a negative cursor marks it done.
                midi.clearPosition();
                midi.markTrack(track);
                continue;
            }
            // Only events with bit 7 set are read as channel messages. Others just move the track
            // on.
            if ((event & 0x80) != 0) {
                int status = event & 0xf0;
                int channel = event & 0xf;
                // The event packs the status in bits 0..7, the first data byte in bits 8..14 and
                // the second in bits 16..22.
                int data1 = event >> 8 & 0x7f;
                int data2 = event >> 16 & 0x7f;
                if (status == 0xb0) {
                    if (data1 == 0) {
                        // Controller 0 replaces bits 14..20 (0x7f << 14 is 0x1fc000) and keeps the
                        // rest.
                        banks[channel] = (banks[channel] & ~0x1fc000) + (data2 << 14);
                    } else if (data1 == 32) {
                        // Controller 32 replaces bits 7..13 (0x7f << 7 is 0x3f80).
                        banks[channel] = (banks[channel] & ~0x3f80) + (data2 << 7);
                    }
                } else if (status == 0xc0) {
                    // A bank change only takes effect at the next program change. Bank msb 1, lsb
                    // 0 and program 5 give 16384 + 0 + 5 = 16389.
                    instruments[channel] = banks[channel] + data1;
                } else if (status == 0x90 && data2 > 0) {
                    // In MIDI a note on with velocity 0 is a note off, so only positive velocities
                    // flag a note. data1 is masked to 0..127.
                    patches.get(instruments[channel]).data[data1] = 1;
                }
            }
            // Reads the delta time after this event, then saves the track's position before the
            // next pass picks a track.
            midi.readDelta(track);
            midi.markTrack(track);
        }
        midi.release();
    }
}
