/**
 * Shares an archive index, an IntMap, an Object and two ints statically, and declares loadProgram,
 * which takes bytes and a GlRenderer and returns a ShaderProgram.
 */
class FontData {
    static int activePrimary;
    static ArchiveIndex archive;
    static IntMap cache;
    static Object current;
    static int sunBlue;

    static ShaderProgram loadProgram(byte[] arg0, int arg1, int arg2, GlRenderer arg3) {
        // No caller shows more.
        return null;
    }
}
