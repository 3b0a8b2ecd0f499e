/**
 * Settings are held as plain instance fields, plus a few static ones shared by every instance, and
 * encode turns them into a 42-byte record in a PacketBuffer. The record is a version byte, then
 * each setting in a fixed order. Flags take one byte as 0 or 1 and numbers take their low byte.
 * Three values go out as big-endian two-byte shorts, and a two-byte zero pad ends the record.
 */
class PreferenceSet {
    int B;
    int C;
    int D;
    static int Eb;
    int I;
    int P;
    int U;
    int V;
    boolean W;
    boolean active;
    int antiAliasing;
    int antiAliasingApplied;
    int areaSoundVolume;
    boolean bloom;
    int brightness;
    boolean characterShadows;
    static int count;
    int customHeight;
    int customWidth;
    int detailLevel;
    /**
     * Static, so one value is shared by every instance, and encode writes that same value into
     * every record.
     */
    static int displayMode;
    boolean dynamicSkybox;
    boolean flickeringLights;
    boolean fog;
    boolean groundBlending;
    boolean groundDecorations;
    boolean hideRoofs;
    boolean highMemory;
    boolean highQualityAudio;
    boolean idleAnimations;
    int lightingDetail;
    int memoryUsage;
    int musicVolume;
    boolean muteSounds;
    boolean particles;
    int preset;
    int q;
    static int remaining;
    boolean safeMode;
    boolean sceneryShadows;
    int selectedEntry;
    int soundVolume;
    boolean stereoSound;
    int t;
    int textureDetail;
    boolean textures;
    int toolkit;
    int waterDetail;
    int x;
    int z;

    PreferenceSet() {
    }

    Object a(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    static void a(byte arg0, Entity arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    boolean b(int arg0, byte arg1) {
        // No caller shows more.
        return false;
    }

    /**
     * Writes the preferences in the layout of version 18, the newest that
     * ConnectionCounter.readConfig reads, field for field in its order.
     */
    void encode(boolean guard, PacketBuffer buffer) {
        // Adding, removing or reordering any write below shifts every later field as readConfig
        // reads it. The buffer needs 42 bytes of room from position, or data[position++] throws
        // ArrayIndexOutOfBoundsException partway through.
        buffer.writeByte((byte) -128, 18);
        // writeByte ignores its first argument and keeps only the low 8 bits of the second, so a
        // brightness of 260 is stored as 4.
        buffer.writeByte((byte) -128, brightness);
        buffer.writeByte((byte) -128, active ? 1 : 0);
        buffer.writeByte((byte) -128, groundDecorations ? 1 : 0);
        buffer.writeByte((byte) -128, hideRoofs ? 1 : 0);
        buffer.writeByte((byte) -128, idleAnimations ? 1 : 0);
        // the old lighting flag; version 18 also stores the detail byte further on
        buffer.writeByte((byte) -128, lightingDetail != 0 ? 1 : 0);
        buffer.writeByte((byte) -128, flickeringLights ? 1 : 0);
        buffer.writeByte((byte) -128, characterShadows ? 1 : 0);
        buffer.writeByte((byte) -128, groundBlending ? 1 : 0);
        buffer.writeByte((byte) -128, textureDetail);
        buffer.writeByte((byte) -128, waterDetail);
        buffer.writeByte((byte) -128, sceneryShadows ? 1 : 0);
        buffer.writeByte((byte) -128, bloom ? 1 : 0);
        buffer.writeByte((byte) -128, fog ? 1 : 0);
        buffer.writeByte((byte) -128, textures ? 1 : 0);
        // encode does not write antiAliasingApplied; only this field goes into the record.
        buffer.writeByte((byte) -128, antiAliasing);
        buffer.writeByte((byte) -128, stereoSound ? 1 : 0);
        buffer.writeByte((byte) -128, soundVolume);
        buffer.writeByte((byte) -128, musicVolume);
        buffer.writeByte((byte) -128, areaSoundVolume);
        // readConfig reads both sizes with readInt(byte), two bytes each
        buffer.writeShort(customWidth, (byte) 0);
        buffer.writeShort(customHeight, (byte) 0);
        // Taken from the static GlRenderer.level at the moment encode runs, not from this
        // instance.
        buffer.writeByte((byte) -128, GlRenderer.level);
        buffer.writeShort(selectedEntry, (byte) 0);
        buffer.writeByte((byte) -128, displayMode);
        buffer.writeByte((byte) -128, safeMode ? 1 : 0);
        buffer.writeByte((byte) -128, muteSounds ? 1 : 0);
        buffer.writeByte((byte) -128, memoryUsage);
        buffer.writeByte((byte) -128, highQualityAudio ? 1 : 0);
        buffer.writeByte((byte) -128, dynamicSkybox ? 1 : 0);
        // This is the full detail value, after the 0/1 flag derived from it near the start: a
        // lightingDetail of 2 gives 1 there and 2 here.
        buffer.writeByte((byte) -128, lightingDetail);
        buffer.writeByte((byte) -128, particles ? 1 : 0);
        buffer.writeByte((byte) -128, toolkit);
        buffer.writeByte((byte) -128, detailLevel);
        buffer.writeByte((byte) -128, highMemory ? 1 : 0);
        buffer.writeByte((byte) -128, preset);
        // readConfig asks for 41 bytes after a version 18 byte but reads 39; two unread bytes
        // make up the difference
        buffer.writeShort(0, (byte) 0);
    }
}
