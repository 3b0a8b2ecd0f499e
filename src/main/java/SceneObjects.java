/**
 * Holds one decoded definition: an opcode stream sets two char codes, a default name and index,
 * and a map from integer keys to either string (TextEntry) or integer (LoginStage) values.
 * getValue and getName look a key up and fall back to the defaults; hasEntry and hasName search by
 * value instead, through table, a reverse index built from objects on first use and only while
 * table is null. Statics count calls and hold shared arrays that reset() clears.
 */
final class SceneObjects {

    /**
     * Reads opcodes until 0, passing each to readField; if i is not 2730 it then calls
     * hasEntry(-100, -12), which also sets defaultIndex to 127.
     */
    void decode(PacketBuffer packet, int i) {
        boolean guard = client.reentryGuard;
        try {
            adds++;
            do {
                int opcode = packet.readIndex((byte) 53);
                if(opcode == 0)
                    break;
                readField((byte) -119, packet, opcode);
            } while(!guard);
            if(i != 2730)
                hasEntry(-100, -12);
        } catch(RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "vo.I(" + (packet != null ? "{...}" : "null") + ',' + i + ')');
        }
    }

    private void readField(byte salt, PacketBuffer packet, int opcode) {
        boolean guard = client.reentryGuard;
        try {
            // Integer division makes the divisor 0, throwing ArithmeticException, for salt from
            // -118 to -42; the -119 from decode gives -1.
            int divisorCheck = -52 % ((salt - -80) / 39);
            decodes++;
            // Opcode 1 sets groupCode, 2 code, 3 defaultName and 4 defaultIndex; opcodes outside
            // 1..6 are ignored.
            if(opcode != 1) {
                if(opcode == 2)
                    code = BufferStream.open(packet.readByte(65280), true);
                else if(opcode == 3)
                    defaultName = packet.readString((byte) 114);
                else if(opcode == 4)
                    defaultIndex = packet.readUnsigned(-113);
                else if(opcode == 5 || opcode == 6) {
                    // Opcodes 5 and 6 replace objects with count key/value pairs: each key is an
                    // unsigned value, and opcode 5 reads a string value into a TextEntry while 6
                    // reads an unsigned value into a LoginStage.
                    int count = packet.readCount((byte) 109);
                    objects = new EntryCache(Archive.load(count, false));
                    int i = 0;
                    int phase = guard ? 0 : 1;
                    for(; ;) {
                        if(phase != 0) {
                            if(i >= count)
                                break;
                            phase = 0;
                            continue;
                        }
                        int index = packet.readUnsigned(-93);
                        CanvasHandle handle;
                        if(opcode != 5) {
                            handle = new LoginStage(packet.readUnsigned(-116));
                            if(guard)
                                handle = new TextEntry(packet.readString((byte) 100));
                        } else
                            handle = new TextEntry(packet.readString((byte) 100));
                        objects.put(handle, index, -107);
                        i++;
                        phase = 1;
                    }
                }
            } else
                groupCode = BufferStream.open(packet.readByte(65280), true);
        } catch(RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "vo.G(" + salt + ',' + (packet != null ? "{...}" : "null") + ',' + opcode + ')');
        }
    }

    /**
     * True when table holds an entry under entryId, table being built on first use from the
     * LoginStage values. Any i up to 106 also sets defaultIndex to 127 as a side effect.
     */
    final boolean hasEntry(int i, int entryId) {
        try {
            checks++;
            if(objects == null)
                return false;
            if(table == null)
                rebuildIndex((byte) -85);
            LoginStage entry = (LoginStage) table.get(0, entryId);
            if(i <= 106)
                defaultIndex = 127;
            if(entry == null)
                return false;
            return true;
        } catch(RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "vo.F(" + i + ',' + entryId + ')');
        }
    }

    public static void reset(byte salt) {
        try {
            spriteIds = null;
            // Divisor 0, hence ArithmeticException, for salt from -8 to 64, after spriteIds is
            // already cleared.
            int i = 83 % ((28 - salt) / 37);
            stellarDawnCache = null;
            tempInts = null;
        } catch(RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "vo.B(" + salt + ')');
        }
    }

    /**
     * Builds table sized by objects.bucketSize(9), storing a LoginStage made from each entry's key
     * under that entry's index. The salt must keep (-16 - salt) / 39 non-zero; -85 gives 1.
     */
    private void rebuildIndex(byte salt) {
        boolean guard = client.reentryGuard;
        try {
            reads++;
            int i = 56 / ((-16 - salt) / 39);
            table = new EntryCache(objects.bucketSize(9));
            LoginStage entry = (LoginStage) objects.first(-1);
            int phase = guard ? 0 : 1;
            for(; ;) {
                if(phase != 0) {
                    if(entry == null)
                        break;
                    phase = 0;
                    continue;
                }
                LoginStage copy = new LoginStage((int) entry.key);
                table.put(copy, entry.index, -116);
                entry = (LoginStage) objects.next((byte) 95);
                phase = 1;
            }
        } catch(RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "vo.D(" + salt + ')');
        }
    }

    /**
     * Builds table as a name index: each TextEntry becomes a NamedNode with its name and key,
     * filed under SynthTone.hashString of the name. With i below 28 it then calls readField with
     * opcode 27, which matches no branch.
     */
    private void buildTable(int i) {
        boolean guard = client.reentryGuard;
        try {
            loads++;
            table = new EntryCache(objects.bucketSize(9));
            TextEntry entry = (TextEntry) objects.first(-1);
            int phase = guard ? 0 : 1;
            for(; ;) {
                if(phase != 0) {
                    if(entry == null)
                        break;
                    phase = 0;
                    continue;
                }
                NamedNode copy = new NamedNode(entry.name, (int) entry.key);
                table.put(copy, SynthTone.hashString(entry.name, 0), -124);
                entry = (TextEntry) objects.next((byte) 95);
                phase = 1;
            }
            if(i < 28)
                readField((byte) 90, null, 27);
        } catch(RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "vo.C(" + i + ')');
        }
    }

    /**
     * Returns 47 at once for salt -73 or above; otherwise the LoginStage value for key i, or
     * defaultIndex when there is no map or no entry.
     */
    final int getValue(byte salt, int i) {
        try {
            lookups++;
            if(salt >= -73)
                return 47;
            if(objects == null)
                return defaultIndex;
            LoginStage stage = (LoginStage) objects.get(0, i);
            if(stage == null)
                return defaultIndex;
            return stage.index;
        } catch(RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "vo.E(" + salt + ',' + i + ')');
        }
    }

    public SceneObjects() {
        // The four-character text "null", not a null reference, is the fallback name until opcode
        // 3 replaces it.
        defaultName = "null";
    }

    /**
     * Falls back to defaultName when there is no map or key, but returns null for any salt below
     * 82 once a map exists.
     */
    final String getName(byte salt, int i) {
        try {
            nameLookups++;
            if(objects == null)
                return defaultName;
            TextEntry entry = (TextEntry) objects.get(0, i);
            if(salt < 82)
                return null;
            if(entry == null)
                return defaultName;
            return entry.name;
        } catch(RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "vo.A(" + salt + ',' + i + ')');
        }
    }
    
    final boolean hasName(String name, int i) {
        boolean guard = client.reentryGuard;
        try {
            hits++;
            if(objects == null)
                return false;
            if(table == null)
                buildTable(76);
            // i ^ i is always 0. Several names can share a hash, so matches from nextMatch are
            // walked until one's name equals the argument; none gives false.
            NamedNode entry = (NamedNode) table.get(i ^ i, SynthTone.hashString(name, 0));
            int j = guard ? 0 : 1;
            for(; ;) {
                if(j == 0) {
                    if(entry.name.equals(name))
                        return true;
                    j = 1;
                    entry = (NamedNode) table.nextMatch(-2 ^ i);
                } else {
                    if(entry == null)
                        break;
                    j = 0;
                }
            }
            return false;
        } catch(RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "vo.H(" + (name != null ? "{...}" : "null") + ',' + i + ')');
        }
    }

    static boolean ready = true;
    private String defaultName;
    char groupCode;
    private int defaultIndex;
    static Connection stellarDawnCache  = new Connection("stellardawn", 1);
    /**
     * Key-to-entry map filled by opcodes 5 and 6; null until then.
     */
    EntryCache objects;
    private EntryCache table;
    char code;
    static int adds;
    static int decodes;
    static int lookups;
    static int nameLookups;
    static int checks;
    static int hits;
    static int reads;
    static int loads;
    static int[] spriteIds;

    static int[] tempInts = new int[1000];
    static Object cache;
    static int[] limitMinX;
    static Object list;
}
