import static org.junit.Assert.*;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

/**
 * Actors, players and projectiles, the chat line, messages, scroll bars, interface actions and
 * sprites. Every test sets the static state it reads.
 */
public class ActorInterfaceTest {

    // ---- helpers -------------------------------------------------------------------------

    /** Reads a field, private or inherited, by name. */
    private static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static void setField(Object owner, String name, Object value) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }

    /** Serves def for every actor definition id. */
    private static void actorDefinitions(final PropertyDecoder def) {
        ResourceLoader.pendingSlot = new SlotEntry(null, 0, null) {
            @Override
            PropertyDecoder queueRequest(int key, int id) {
                return def;
            }
        };
    }

    /** Projectile graphics without an animation sequence. */
    private static void projectileDefinitions() {
        RenderHints.definitions = new RenderHintsDefinitions() {
            @Override
            SequenceDefinition get(int id, int key) {
                SequenceDefinition def = new SequenceDefinition();
                def.sequenceId = -1;
                return def;
            }
        };
        Link.grounds = null; // flat ground at height 0
    }

    /** Queues the key events as the client's input loop does, then lets the chat line run. */
    private static void type(KeyEntry... keys) {
        for (int i = 0; i < keys.length; i++)
            LocRenderer.entries[i] = keys[i];
        ModelData.entryCount = keys.length;
        ChatInput.a((byte) 29);
    }

    private static KeyEntry key(int code, char c) {
        return new KeyEntry(2, code, c, 0);
    }

    private static KeyEntry ctrl(int code) {
        return new KeyEntry(0, code, (char) 0, 4);
    }

    private static void resetChatLine(String text, int cursor) {
        LogBuffer.text = text;
        ClientState3.cursorPos = cursor;
        Renderer.historyIndex = 0;
        MessageBuffer.lines = null;
        Screen.messageCount = 0;
        LineStats.scroll = 0;
        MouseWheel.pending = 0;
        Crypto.clipboard = null;
    }

    /** A canvas of w by h pixels holding 7, shared by the raster's row tables. */
    private static int[][] canvas(int w, int h) {
        int[][] rows = new int[h][w];
        for (int[] row : rows)
            Arrays.fill(row, 7);
        PixelRows.rows = rows;
        EntityUpdater.collisionGrid = rows;
        VoxelBound.top = 0;
        ClipBottom.y = h - 1;
        ClipLeft.x = 0;
        ClipRight.x = w;
        return rows;
    }

    /** An outgoing buffer, no held keys, and the context entries a menu leaves. */
    private static void resetOutgoing() {
        ScrollBar.pageCache = new ObjectCache(64);
        EntityList.empty = new Empty();
        CanvasHandler.keyboard = new Keyboard();
        InputState.staffLevel = 0;
        Config.baseY = 3200;
        Config3.baseX = 3000;
    }

    private static byte[] sent() {
        return Arrays.copyOf(ScrollBar.pageCache.data, ScrollBar.pageCache.position);
    }

    private static ContextHolder action(int id, int x, int y, long arg) {
        ContextHolder action = new ContextHolder();
        action.actionId = id;
        action.posX = x;
        action.posY = y;
        action.packedArg = arg;
        return action;
    }

    /** A texture operation whose rows all hold the same red, green and blue samples. */
    private static final class ColourOp extends BaseNode {
        final int[][] row;
        int prepared;
        int released;

        ColourOp(int width, int red, int green, int blue) {
            super(0, false);
            row = new int[3][width];
            Arrays.fill(row[0], red);
            Arrays.fill(row[1], green);
            Arrays.fill(row[2], blue);
        }

        @Override
        int[][] getColorRow(int y, boolean flag) {
            return row;
        }

        @Override
        void prepare(int mode, int width, int height) {
            prepared++;
        }

        @Override
        void release(int mode) {
            released++;
        }
    }

    /** A monochrome operation whose row y holds the samples given for it. */
    private static final class MonoOp extends BaseNode {
        final int[][] rows;

        MonoOp(int[][] rows) {
            super(0, true);
            this.rows = rows;
        }

        @Override
        int[] getMonochromeRow(int y, int flag) {
            return rows[y];
        }
    }

    private static SpriteFactory spriteOf(BaseNode base) throws Exception {
        SpriteFactory factory = new SpriteFactory();
        setField(factory, "basePart", base);
        setField(factory, "parts", new BaseNode[] { base });
        return factory;
    }

    // ---- actors: movement and turning ------------------------------------------------------

    @Test
    public void playerWalkStepsQueueOnItsPath() {
        ModelLoader2.sceneWidth = 104;
        MapSize.depth = 104;
        Scene player = new Scene();
        player.setPosition(10, 20, 91);
        player.updatePosition((byte) 1, 11, -113, 21);
        player.updatePosition((byte) 1, 12, -113, 21);

        assertArrayEquals(new int[] { 12, 11, 10 }, Arrays.copyOf(player.pathX, 3));
        assertArrayEquals(new int[] { 21, 21, 20 }, Arrays.copyOf(player.pathZ, 3));
        assertEquals(2, player.lastMoveTime);
        // The fine position stays at the tile the player was placed on, centred on it.
        assertEquals(10 * 128 + 64, player.posX);
        assertEquals(20 * 128 + 64, player.posZ);
    }

    @Test
    public void pathRulesOffMapResetsHistoryIsCappedAndSizeCentres() {
        ModelLoader2.sceneWidth = 104;
        MapSize.depth = 104;
        Scene player = new Scene();
        player.setPosition(50, 50, 91);
        for (int i = 1; i <= 12; i++)
            player.updatePosition((byte) 1, 50 + i, -113, 50);
        // The history holds the newest ten tiles; lastMoveTime stops at 9.
        assertEquals(9, player.lastMoveTime);
        assertEquals(62, player.pathX[0]);
        assertEquals(53, player.pathX[9]);

        // A step off the map puts the player there directly and drops the history.
        player.updatePosition((byte) 1, 104, -113, 50);
        assertEquals(0, player.lastMoveTime);
        assertEquals(104, player.pathX[0]);
        // From an off-map head tile the next step is again a placement.
        player.updatePosition((byte) 1, 30, -113, 31);
        assertEquals(0, player.lastMoveTime);
        assertEquals(30 * 128 + 64, player.posX);
        assertEquals(31 * 128 + 64, player.posZ);

        // Only token -1 changes the path, though the history count still rises.
        player.shiftPath(31, 0, (byte) 1, 31);
        assertEquals(30, player.pathX[0]);
        assertEquals(1, player.lastMoveTime);

        // A bigger actor is centred on its footprint: size 2 adds 128 instead of 64.
        player.setSize(2, (byte) -1);
        player.setPosition(10, 10, 91);
        assertEquals(10 * 128 + 128, player.posX);
        assertEquals(10 * 128 + 128, player.posZ);
    }

    @Test
    public void actorTurnsTowardsAHeadingWithEasing() {
        PropertyDecoder def = new PropertyDecoder();
        def.turnSpeed = 32;
        def.turnAcceleration = 256;
        actorDefinitions(def);
        Scene actor = new Scene();

        actor.turnTowards((byte) 28, 4096);
        assertEquals(4096, actor.facing);
        int first = actor.updateRotation(-118);
        int fastest = first;
        int ticks = 1;
        while (actor.movement.getPosition((byte) -92) != 4096 && ticks < 100) {
            fastest = Math.max(fastest, actor.updateRotation(-118));
            ticks++;
        }
        assertEquals(16, first); // starts slowly: half of one 32-unit speed step
        assertEquals(256, fastest); // never faster than the definition's cap
        assertEquals(24, ticks);
        assertEquals(0, actor.updateRotation(-118)); // and then it stays
        assertEquals(4096, actor.movement.getPosition((byte) -92));
    }

    @Test
    public void turningRulesShorterWayFallbackSnapAndBounds() {
        PropertyDecoder def = new PropertyDecoder();
        def.turnSpeed = 32;
        def.turnAcceleration = 256;
        actorDefinitions(def);
        Scene actor = new Scene();
        actor.movement.setPosition(98, 1000);

        // More than half a turn away, the actor turns the other way round.
        actor.turnTowards((byte) 28, 15000);
        assertEquals(-1384, actor.facing);
        actor.turnTowards((byte) 28, 9000);
        assertEquals(9000, actor.facing);

        // Without a definition turn speed the actor's scale is both step and cap.
        def.turnSpeed = 0;
        actor.scale = 64;
        actor.movement.setPosition(98, 0);
        actor.turnTowards((byte) 28, 2000);
        assertEquals(32, actor.updateRotation(-118));
        assertEquals(64, actor.updateRotation(-118));
        // ... and with a zero scale too, the heading is left alone.
        actor.scale = 0;
        actor.turnTowards((byte) 28, 5000);
        assertEquals(2000, actor.facing);

        // setYaw snaps without easing, masked to 14 bits.
        actor.scale = 256;
        actor.setYaw(false, 16384 + 3000, -128);
        assertEquals(3000, actor.facing);
        assertEquals(3000, actor.movement.getPosition((byte) -92));

        // Tile bounds: 128 units a tile, half-extent 60 for size 1 and 124 for size 2.
        actor.worldX = 6400;
        actor.worldZ = 6400;
        actor.updateBounds(-25405);
        assertEquals(49, actor.minTileX);
        assertEquals(50, actor.maxTileX);
        actor.setSize(2, (byte) -1);
        actor.worldX = 6464;
        actor.updateBounds(-25405);
        assertEquals(49, actor.minTileX);
        assertEquals(51, actor.maxTileX);
    }

    @Test
    public void movementUpdateDecodesStepDirections() {
        Player player = new Player();
        player.pathX = new int[] { 10 };
        player.pathY = new int[] { 20 };
        PlayerList.players = new Player[8];
        PlayerList.players[3] = player;
        UpdateList.indices = new int[8];
        UpdateCounter.count = 0;

        // deferred bit, type 1 (one tile), direction 7 (x + 1, y + 1)
        Projectile2.readUpdate(-1986155574, bits(0b1_01_111), 3);
        assertTrue(player.hasPendingStep);
        assertEquals(11, player.pendingX);
        assertEquals(21, player.pendingY);
        assertEquals(1, UpdateCounter.count);
        assertEquals(3, UpdateList.indices[0]);

        // type 2 (two tiles), direction 0 (x - 2, y - 2); direction 12 (x - 1, y + 2)
        Projectile2.readUpdate(-1986155574, bits(0b1_10_0000), 3);
        assertEquals(8, player.pendingX);
        assertEquals(18, player.pendingY);
        Projectile2.readUpdate(-1986155574, bits(0b1_10_1100), 3);
        assertEquals(9, player.pendingX);
        assertEquals(22, player.pendingY);

        // type 3 with a 0 bit: plane delta 1, dx -1, dy 2 in 12 bits; the plane wraps in 0..3
        player.plane = 3;
        Projectile2.readUpdate(-1986155574, bits(0b1_11_0_01_11111_00010L << 0), 3);
        assertEquals(9, player.pendingX);
        assertEquals(22, player.pendingY);
        assertEquals(0, player.plane);
    }

    /** Packs the low bits of value (its binary digits as written) into bytes, first bit first. */
    private static PacketBuffer bits(long value) {
        int count = 64 - Long.numberOfLeadingZeros(value);
        byte[] data = new byte[8];
        for (int i = 0; i < count; i++)
            if ((value >> (count - 1 - i) & 1) != 0)
                data[i / 8] |= (byte) (0x80 >> (i % 8));
        PacketBuffer buffer = new PacketBuffer(data);
        buffer.beginBitAccess(false);
        return buffer;
    }

    // ---- projectiles --------------------------------------------------------------------

    @Test
    public void projectileFromPacketFliesToItsTarget() throws Exception {
        projectileDefinitions();
        ModelLoader2.sceneWidth = 104;
        MapSize.depth = 104;
        ClientLoop.cycle = 100;
        Viewport.plane = 0;
        client.spareTicks = 0;
        RegionBase.baseY = 0;
        SelectionWidget.defaults = new TaskQueue();
        PaletteTable.sink = new ObjectCache(0, 0);
        // start (2, 3) in half tiles, target 10 and 5 half tiles further, graphic 7, end height
        // 5 * 4, lifetime 20 cycles, straight (slope 255)
        PacketInput.current = new PacketInputCurrent(new byte[] { 0x23, 0, 10, 5, 0, 0, 0, 7, 10, 5,
                0, 0, 0, 20, (byte) 255, 0, 0 });
        InterfaceHandler.dispatchPacket(PaletteTable.sink, false);

        MapTileLoader queued = SelectionWidget.defaults.first((byte) 0);
        Projectile2 projectile = queued.owner;
        assertEquals(120, projectile.lifetime);
        for (int cycle = 100; cycle <= projectile.lifetime; cycle++)
            projectile.step(2, 1);
        // target: 12 and 8 half tiles of 64 units, ground 0 less the end height 20
        assertEquals(768.0, (Double) field(projectile, "posX"), 1e-6);
        assertEquals(512.0, (Double) field(projectile, "posY"), 1e-6);
        assertEquals(-20.0, (Double) field(projectile, "posZ"), 1e-6);
    }

    @Test
    public void projectileRulesArcTerrainAndHeading() throws Exception {
        projectileDefinitions();
        // straight line in height (turnRate -1): the height moves evenly
        Projectile2 straight = new Projectile2(1, 0, 0, 0, 0, 0, 9, -1, 0, 0, 0, false);
        straight.aim(0, 0, -100, 1000, 32355);
        straight.step(2, 5);
        assertEquals(-50.0, (Double) field(straight, "posZ"), 1e-9);
        // moving along +y only: heading 8192, level flight is no pitch
        assertEquals(8192, field(straight, "heading"));

        // an arc (turnRate 16) climbs first, stays above the straight line and lands on target
        Projectile2 arc = new Projectile2(1, 0, 0, 0, 0, 0, 9, 16, 0, 0, 0, false);
        arc.aim(0, 1000, -100, 0, 32355);
        arc.step(2, 1);
        assertTrue((Double) field(arc, "posZ") < -10.0);
        assertEquals(12288, field(arc, "heading")); // along +x
        arc.step(2, 4);
        assertTrue((Double) field(arc, "posZ") < -50.0);
        arc.step(2, 5);
        assertEquals(-100.0, (Double) field(arc, "posZ"), 1e-6);
        assertEquals(1000.0, (Double) field(arc, "posX"), 1e-6);

        // following the terrain, the height is the ground less the offset whatever the target
        Projectile2 ground = new Projectile2(1, 0, 0, 0, 30, 0, 9, -1, 0, 0, 0, true);
        ground.aim(0, 0, -500, 1000, 32355);
        ground.step(2, 3);
        assertEquals(-30.0, (Double) field(ground, "posZ"), 1e-9);

        // aiming again mid-flight recomputes the speed for the ticks left
        straight.aim(5, 500, -100, 1000, 32355);
        straight.step(2, 5);
        assertEquals(500.0, (Double) field(straight, "posX"), 1e-6);
        assertEquals(1000.0, (Double) field(straight, "posY"), 1e-6);
    }

    // ---- chat line and messages ----------------------------------------------------------

    @Test
    public void chatLineTypesEditsAndSubmits() {
        resetChatLine("", 0);
        type(key(26, '-'), key(83, ' '), key(13, '+'), key(26, '['));
        assertEquals("- +[", LogBuffer.text);
        assertEquals(4, ClientState3.cursorPos);

        type(key(96, (char) 0), key(85, (char) 0)); // left, backspace
        assertEquals("- [", LogBuffer.text);
        assertEquals(2, ClientState3.cursorPos);

        type(key(84, '\n')); // enter
        assertEquals("--> - [", MessageBuffer.lines[0]);
        assertEquals("", LogBuffer.text);
        assertEquals(0, ClientState3.cursorPos);
    }

    @Test
    public void chatLineEditingKeysAndTheirBounds() {
        resetChatLine("ab-d", 2);
        type(key(101, (char) 0)); // delete at the cursor
        assertEquals("abd", LogBuffer.text);
        assertEquals(2, ClientState3.cursorPos);
        type(key(102, (char) 0)); // home
        assertEquals(0, ClientState3.cursorPos);
        type(key(96, (char) 0), key(85, (char) 0)); // left and backspace at the start do nothing
        assertEquals("abd", LogBuffer.text);
        assertEquals(0, ClientState3.cursorPos);
        type(key(97, (char) 0), key(26, '_')); // right, then type at the cursor
        assertEquals("a_bd", LogBuffer.text);
        assertEquals(2, ClientState3.cursorPos);
        type(key(103, (char) 0), key(97, (char) 0), key(101, (char) 0)); // end; right, delete at the end do nothing
        assertEquals("a_bd", LogBuffer.text);
        assertEquals(4, ClientState3.cursorPos);
        type(key(26, '\u0001')); // a control character is not typed
        assertEquals("a_bd", LogBuffer.text);

        // history keys move the index within 0..lines.length and put the cursor at the end
        MessageBuffer.lines = new String[2];
        ClientState3.cursorPos = 1;
        type(key(104, (char) 0), key(104, (char) 0), key(104, (char) 0));
        assertEquals(2, Renderer.historyIndex);
        assertEquals(LogBuffer.text.length(), ClientState3.cursorPos);
        type(key(105, (char) 0), key(105, (char) 0), key(105, (char) 0));
        assertEquals(0, Renderer.historyIndex);

        // an empty line is not submitted; code 80 submits like enter
        resetChatLine("", 0);
        type(key(84, '\n'));
        assertNull(MessageBuffer.lines);
        LogBuffer.text = "+";
        type(key(80, (char) 0));
        assertEquals("--> +", MessageBuffer.lines[0]);

        // the mouse wheel scrolls 5 lines a notch, kept within the lines there are
        Matrix3D.callsStatic = 20;
        ScrollBar.scrollPosition = 10;
        MouseWheel.pending = -1;
        type();
        assertEquals(15, ScrollBar.scrollPosition);
        MouseWheel.pending = -3;
        type();
        assertEquals(19, ScrollBar.scrollPosition);
        MouseWheel.pending = 9;
        type();
        assertEquals(0, ScrollBar.scrollPosition);
        assertEquals(0, MouseWheel.pending);
    }

    @Test
    public void chatLineCopiesTheLogAndPastesLines() throws Exception {
        resetChatLine("x", 1);
        Crypto.clipboard = new Clipboard("test");
        MessageBuffer.lines = new String[] { "newest", "", null, "oldest" };
        type(ctrl(66));
        assertEquals("oldest\nnewest\n", Crypto.clipboard.getData(DataFlavor.stringFlavor));
        assertEquals("x", LogBuffer.text);

        // one line is added at the end of the text, whatever the cursor
        Crypto.clipboard.setContents(new StringSelection("-+"), null);
        ClientState3.cursorPos = 0;
        type(ctrl(67));
        assertEquals("x-+", LogBuffer.text);

        // several lines are submitted one after the other
        MessageBuffer.lines = null;
        Screen.messageCount = 0;
        Crypto.clipboard.setContents(new StringSelection("a\nb"), null);
        type(ctrl(67));
        assertEquals("--> b", MessageBuffer.lines[0]);
        assertEquals("--> a", MessageBuffer.lines[1]);
        assertEquals("", LogBuffer.text);
    }

    @Test
    public void messagesArePushedNewestFirst() {
        MessageBuffer.lines = null;
        Screen.messageCount = 0;
        LineStats.scroll = 0;
        Projectile2.pushMessage(-1986155574, "first");
        Projectile2.pushMessage(-1986155574, "second\nthird");
        assertEquals("third", MessageBuffer.lines[0]);
        assertEquals("second", MessageBuffer.lines[1]);
        assertEquals("first", MessageBuffer.lines[2]);
        assertEquals(3, Screen.messageCount);
    }

    @Test
    public void messageRulesScrolledViewAndFullLog() {
        MessageBuffer.lines = new String[3];
        Screen.messageCount = 0;
        LineStats.scroll = 1;
        Projectile2.pushMessage(-1986155574, "a");
        assertEquals(2, LineStats.scroll); // a view scrolled back keeps its lines
        Projectile2.pushMessage(-1986155574, "b");
        Projectile2.pushMessage(-1986155574, "c");
        Projectile2.pushMessage(-1986155574, "d");
        // the count stops at length - 1, and the last slot is overwritten by the next line
        assertEquals(2, Screen.messageCount);
        assertArrayEquals(new String[] { "d", "c", "b" }, MessageBuffer.lines);
        assertEquals(3, LineStats.scroll);
    }

    @Test
    public void messageCodesAndCharacterTables() {
        assertTrue(MessageQueue.isSpecialCode(65, 1));
        assertTrue(MessageQueue.isSpecialCode(65, 3));
        assertTrue(MessageQueue.isSpecialCode(65, 5));
        assertFalse(MessageQueue.isSpecialCode(65, 2));
        assertFalse(MessageQueue.isSpecialCode(65, 0));

        ClientKey.table = new int[] { 5, 6, 7 };
        assertEquals(7, ChatPanel.getCharCode((char) 2, 57));
        assertEquals(-1, ChatPanel.getCharCode((char) 3, 57));

        ColorTable.allowedChars = new int[] { 0x20ac };
        assertTrue(Packet.isSpecialChar(98, 'a'));
        assertTrue(Packet.isSpecialChar(98, '\u00e9'));
        assertTrue(Packet.isSpecialChar(98, '\u20ac'));
        assertFalse(Packet.isSpecialChar(98, '\u0000'));
        assertFalse(Packet.isSpecialChar(98, '\u0080'));
        assertFalse(Packet.isSpecialChar(98, '\u0100'));
    }

    // ---- scroll bars ----------------------------------------------------------------------

    @Test
    public void scrollBarPaintsItsRing() {
        int[][] rows = canvas(26, 22);
        KeyGuard.clipLeft = 5; // crosses the clip: the clipped span path draws it
        YBound.capacity = 100;
        LevelBound.clipTop = 0;
        WorldBound.clipBottom = 100;
        ScrollBar bar = new ScrollBar(12, 10, 9, 6, 0, 0, 0);
        bar.color = 1; // inside
        bar.opacity = 2; // ring
        bar.borderColor = 2; // ring thickness
        bar.paint(4096, 4096, (byte) -100);

        int[] centre = rows[10];
        assertEquals(7, centre[2]);
        assertEquals(2, centre[3]);
        assertEquals(2, centre[4]);
        assertEquals(1, centre[5]);
        assertEquals(1, centre[12]);
        assertEquals(1, centre[18]);
        assertEquals(2, centre[19]);
        assertEquals(2, centre[20]);
        assertEquals(7, centre[21]);
        assertEquals(7, rows[4][12]);
        assertEquals(2, rows[5][12]);
        assertEquals(2, rows[15][12]);
        assertEquals(7, rows[16][12]);
    }

    @Test
    public void scrollBarRulesBothPathsScaleAndClip() {
        YBound.capacity = 100;
        LevelBound.clipTop = 0;
        WorldBound.clipBottom = 100;
        ScrollBar bar = new ScrollBar(12, 10, 9, 6, 0, 0, 0);
        bar.color = 1;
        bar.opacity = 2;
        bar.borderColor = 2;

        int[][] clipped = canvas(26, 22);
        KeyGuard.clipLeft = 5;
        bar.paint(4096, 4096, (byte) -100);
        int[][] inside = canvas(26, 22);
        KeyGuard.clipLeft = 0; // wholly inside: the unclipped ring path
        bar.paint(4096, 4096, (byte) -100);
        assertTrue(Arrays.deepEquals(clipped, inside));

        // the horizontal scale (fixed point, 4096 = 1) moves the centre row and the row radius
        int[][] scaled = canvas(26, 40);
        bar.paint(8192, 4096, (byte) -100);
        assertEquals(1, scaled[20][12]);
        assertEquals(2, scaled[9][12]);
        assertEquals(7, scaled[8][12]);

        // the clipped path leaves pixels past the clip alone
        int[][] narrow = canvas(26, 22);
        KeyGuard.clipLeft = 5;
        ClipRight.x = 15;
        bar.paint(4096, 4096, (byte) -100);
        assertEquals(1, narrow[10][14]);
        assertEquals(7, narrow[10][15]);
        assertEquals(7, narrow[10][20]);
    }

    // ---- interface actions and packets ---------------------------------------------------

    @Test
    public void walkActionSendsTheWalkPacket() {
        resetOutgoing();
        WalkPackets.walkPacket = 77;
        ActionDispatcher.dispatchAction((byte) 60, 1234, 5, action(49, 10, 20, 0L));

        // opcode, then y + base as a short, then x + base as a short with 128 added to its low byte
        assertArrayEquals(new byte[] { 77, 0x0c, (byte) 0x94, 0x0b, (byte) (0xc2 + 128) }, sent());
        assertEquals(1234, TimeSource.timestamp);
        assertEquals(5, RenderSlot.slotIndex);
        assertEquals(1, FloorLoader.frameCount);
    }

    @Test
    public void actionRulesExamineFoldingEmptySlotsAndStaffTeleport() {
        resetOutgoing();
        DefinitionStore.examinePacket = 40;
        ActionDispatcher.dispatchAction((byte) 60, 1, 2, action(1007, 0, 0, 0x0000000500001234L));
        assertArrayEquals(new byte[] { 40, 0x12, 0x34 }, sent()); // only the low half, as a short
        assertEquals(2, FloorLoader.frameCount);

        // ids from 2000 on act like the id 2000 below
        resetOutgoing();
        ActionDispatcher.dispatchAction((byte) 60, 1, 2, action(3007, 0, 0, 0x99L));
        assertArrayEquals(new byte[] { 40, 0, (byte) 0x99 }, sent());

        // nothing is sent for no action, the menu's own entry, or an empty player slot
        resetOutgoing();
        ActionDispatcher.dispatchAction((byte) 60, 1, 2, null);
        EntityList.empty.context = action(1007, 0, 0, 1L);
        ActionDispatcher.dispatchAction((byte) 60, 1, 2, EntityList.empty.context);
        ObjectTable.scenes = new Scene[4];
        ActionDispatcher.dispatchAction((byte) 60, 1, 2, action(15, 0, 0, 3L));
        assertEquals(0, ScrollBar.pageCache.position);

        // staff holding ctrl and shift teleport instead of walking
        resetOutgoing();
        InputState.staffLevel = 2;
        Login.localPlayer = new Scene();
        CanvasHandler.keyboard = new Keyboard() {
            @Override
            synchronized boolean isPressed(int key, int junk) {
                return key == 81 || key == 82;
            }
        };
        ActionDispatcher.dispatchAction((byte) 60, 1, 2, action(49, 10, 20, 0L));
        assertEquals(0, ScrollBar.pageCache.position);
        InputState.staffLevel = 0; // without staff rights the same keys walk
        ActionDispatcher.dispatchAction((byte) 60, 1, 2, action(49, 10, 20, 0L));
        assertEquals(5, ScrollBar.pageCache.position);
    }

    @Test
    public void interfaceTextReplacesEveryOccurrence() {
        assertEquals("aaXaa", InterfaceHandler.replaceSubstring("aa", "aXa", false, "a"));
        assertEquals("Hi Bob, bye Bob", InterfaceHandler.replaceSubstring("Bob", "Hi %1, bye %1", false, "%1"));
        String unchanged = "none here";
        assertSame(unchanged, InterfaceHandler.replaceSubstring("x", unchanged, false, "%1"));
    }

    @Test
    public void mapMarkerNearestToAPoint() {
        BaseDefinition.loadPercent = 100;
        MapRenderer.offsetX = 0;
        MapRenderer.offsetY = 0;
        MapRenderer.drawList = new TaskQueue();
        Rect far = new Rect();
        far.tag = 4;
        far.x = 50;
        far.y = 50;
        Rect near = new Rect();
        near.tag = 4;
        near.x = 12;
        near.y = 9;
        Rect other = new Rect();
        other.tag = 5;
        other.x = 10;
        other.y = 10;
        MapRenderer.drawList.add(far, 0);
        MapRenderer.drawList.add(near, 0);
        MapRenderer.drawList.add(other, 0);

        // x in bits 14 and up, y in the low bits
        assertEquals(12 << 14 | 9, Packet.findNearest(4, 43, 10, 10));
        assertEquals(-2, Packet.findNearest(6, 43, 10, 10)); // no marker with the tag
        BaseDefinition.loadPercent = 99;
        assertEquals(-2, Packet.findNearest(4, 43, 10, 10)); // not loaded yet
    }

    // ---- sprites --------------------------------------------------------------------------

    @Test
    public void spriteBuildsOpaquePixelsFromItsColourPart() throws Exception {
        ColourOp base = new ColourOp(2, 4096, 2048, 0);
        SpriteFactory sprite = spriteOf(base);
        int[] pixels = sprite.buildColorBuffer(null, 2, false, null, 2, 1.0, false, 0);

        int expected = 0xff000000 | 0xff << 16 | 0x80 << 8;
        assertArrayEquals(new int[] { expected, expected, expected, expected }, pixels);
        assertEquals(1, base.prepared);
        assertEquals(1, base.released);
    }

    @Test
    public void spriteRulesBlackClampFlipAndTranspose() throws Exception {
        // samples are 12-bit: 16 per level, clamped to 0..255; black stays transparent
        SpriteFactory black = spriteOf(new ColourOp(1, -500, 0, 15));
        assertEquals(0, black.buildColorBuffer(null, 1, false, null, 1, 1.0, false, 0)[0]);
        SpriteFactory bright = spriteOf(new ColourOp(1, 9999, 16, 0));
        assertEquals(0xffff0100, bright.buildColorBuffer(null, 1, false, null, 1, 1.0, false, 0)[0]);

        // a monochrome part gives grey; flip walks the columns right to left
        int[][] rows = { { 16, 32, 48 }, { 64, 80, 96 } };
        SpriteFactory grey = spriteOf(new MonoOp(rows));
        assertArrayEquals(new int[] { g(1), g(2), g(3), g(4), g(5), g(6) },
                grey.buildColorBuffer(null, 3, false, null, 2, 1.0, false, 0));
        assertArrayEquals(new int[] { g(3), g(2), g(1), g(6), g(5), g(4) },
                grey.buildColorBuffer(null, 3, true, null, 2, 1.0, false, 0));
        // transpose writes row r down column r (the stride is the width: square sprites)
        SpriteFactory square = spriteOf(new MonoOp(new int[][] { { 16, 32 }, { 48, 64 } }));
        assertArrayEquals(new int[] { g(1), g(3), g(2), g(4) },
                square.buildColorBuffer(null, 2, false, null, 2, 1.0, true, 0));

        // a default sprite has no ids to wait for
        assertTrue(new SpriteFactory().canRender(null, null, 0));
    }

    private static int g(int level) {
        return 0xff000000 | level << 16 | level << 8 | level;
    }

    @Test
    public void worldViewIsBlackWithoutAMap() {
        final int[] rect = new int[6];
        PaletteData.renderer = new Toolkit() {
            @Override
            void fillRect(int x, int y, int w, int h, int colour, int mode) {
                int[] call = { x, y, w, h, colour, mode };
                System.arraycopy(call, 0, rect, 0, 6);
            }
        };
        TileGrid.tiles = null;
        Bitmap.renderWorld(512, 4, 8, (byte) 6, false, 334);
        assertArrayEquals(new int[] { 8, 4, 512, 334, 0xff000000, 1 }, rect);
    }
}
