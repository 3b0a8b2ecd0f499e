import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * Scene, map, terrain and collision: map files built into collision flags and scene entries,
 * collision flags set and cleared, routes found on the collision grid, enum records looked up
 * and the smoothing of a turning heading.
 */
public class SceneMapTest {

    static final int SIZE = 104;
    /** Loc definitions by id, handed out by the definition loader the map builder asks. */
    final Map<Integer, ModelDefinition2> definitions = new HashMap<Integer, ModelDefinition2>();

    @Before
    public void resetRoutes() {
        // The route grids are static and shared by every test, and findPath leaves its costs and
        // directions behind. Without this reset a later search would start on an earlier search's
        // costs.
        for (int i = 0; i < 128; i++) {
            java.util.Arrays.fill(RouteDirections.grid[i], 0);
            java.util.Arrays.fill(RouteCosts.grid[i], 0);
        }
    }

    // ---------------------------------------------------------------- building inputs

    /** A size by size collision grid at origin 0, made ready the way the map loader does. */
    static CollisionMap grid(int size) {
        CollisionMap map = new CollisionMap();
        map.width = size;
        map.height = size;
        map.flags = new int[size][size];
        map.initFlags(113);
        return map;
    }

    /** Clears the interior bit on every interior tile, which makes the tiles walkable. */
    static CollisionMap openGrid(int size) {
        CollisionMap map = grid(size);
        for (int x = 1; x < size - 5; x++)
            for (int y = 1; y < size - 5; y++)
                map.clearTileFlag(x, -27766, y);
        return map;
    }

    static ModelDefinition2 solidDefinition() {
        ModelDefinition2 definition = new ModelDefinition2();
        definition.solidity = 1;
        definition.passable = false;
        definition.blocksProjectiles = 1;
        definition.animationId = -1;
        definition.decorOffset = 16;
        return definition;
    }

    /**
     * Writes a loc file the way readLocations reads it: per id a large smart id delta, then per
     * loc a smart position delta plus one and an attribute byte (shape << 2 | rotation), a zero
     * smart ending the id and a zero large smart ending the file. Each row is {id, plane, x, y,
     * shape, rotation}, sorted by id and then by position.
     */
    static byte[] locFile(int[]... locs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int id = -1;
        int position = 0;
        for (int[] loc : locs) {
            if (loc[0] != id) {
                // A zero closes the previous id's loc list before the next id delta.
                if (id != -1)
                    out.write(0);
                // The first delta counts from -1, so id 4 is written as 5 and no id is ever
                // written as the zero that ends the file.
                writeShort(out, loc[0] - id);
                id = loc[0];
                position = 0;
            }
            // Packs plane, x and y as plane << 12 | x << 6 | y, so x and y must be under 64 and
            // plane under 4. For example, {0, 10, 20} packs to 10 << 6 | 20 = 660.
            int packed = loc[1] << 12 | loc[2] << 6 | loc[3];
            // The plus one keeps a zero byte free to end the id's loc list. The first loc of an id
            // counts from 0, so 660 is written as delta 661.
            int delta = packed - position + 1;
            // Deltas under 128 take one byte. Larger ones take two bytes with the top bit set, so
            // 661 is written as 33429, and a delta must stay under 32768.
            if (delta < 128)
                out.write(delta);
            else
                writeShort(out, delta + 32768);
            position = packed;
            out.write(loc[4] << 2 | loc[5]);
        }
        // The zero ends the last id's loc list, and the zero short after it ends the file.
        out.write(0);
        writeShort(out, 0);
        return out.toByteArray();
    }

    static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value >> 8);
        out.write(value);
    }

    static void writeInt(ByteArrayOutputStream out, int value) {
        // The unsigned shift keeps the top bits of a negative value, and each write keeps only the
        // low byte.
        writeShort(out, value >>> 16);
        writeShort(out, value);
    }

    static void writeString(ByteArrayOutputStream out, String text) {
        // Each char is written as its low byte followed by a zero end mark, so only single-byte
        // text comes through unchanged.
        for (int i = 0; i < text.length(); i++)
            out.write(text.charAt(i));
        out.write(0);
    }

    /**
     * Sets up the scene the way the region loader leaves it: scene arrays from initRegion, flat
     * ground of the given height on every plane, empty frame data, the loc definitions and one
     * open collision grid per plane. Returns the grids.
     */
    CollisionMap[] setUpScene() {
        MapRegion.initRegion(7, 4, SIZE, SIZE, 25, false, false);
        // Corner heights need one more entry than tiles. All zeros make flat ground, and the same
        // array serves both height arguments.
        int[][] heights = new int[SIZE + 1][SIZE + 1];
        for (int plane = 0; plane < 4; plane++)
            Constants.scenes[plane] = new TerrainGrid(null, 0, 0, SIZE, SIZE, heights, heights, 128);
        // All-zero frame data flags no plane as bridged, so each plane's collision stays on its
        // own grid.
        VertexBuffer.frameData = new byte[4][SIZE][SIZE];
        Game2.preferences = new Preferences();
        // Definitions come from the test map, and an id not put there gives null.
        ModelRegistry.canvas = new LocDefinitionLoader() {
            ModelDefinition2 getDefinition(byte guard, int id) {
                return definitions.get(id);
            }
        };
        CollisionMap[] maps = new CollisionMap[4];
        for (int plane = 0; plane < 4; plane++)
            maps[plane] = openGrid(SIZE);
        return maps;
    }

    // ---------------------------------------------------------------- jobs

    /**
     * Job: a map region's loc file becomes collision flags and scene entries. The loader places
     * the file at its region's offset from the scene base, a wall marks its edge on both tiles
     * and a solid floor decoration is held by its scene tile and blocks it.
     */
    @Test
    public void mapRegionLocsBecomeCollisionAndSceneEntries() {
        CollisionMap[] maps = setUpScene();
        definitions.put(4, solidDefinition());
        ModelDefinition2 decoration = solidDefinition();
        decoration.alwaysAnimate = true;
        definitions.put(7, decoration);
        // Region (50, 50) starts at 3200; with the scene base at 3168 its tiles start at 32.
        FileStore.values = new int[1];
        // The region packs x << 8 | y. 50 * 64 = 3200, less the base 3168 gives 32, so the loc at
        // (10, 20) lands on (42, 52).
        MapRegions.coordinates = new int[] {50 << 8 | 50};
        Config3.baseX = 3168;
        Settings2.baseZ = 3168;
        ModelLoader.textures = maps;
        PaletteData.current = new Toolkit();
        // The decoration is placed through the scene tile, so the tile must exist before loading.
        TileGrid.tiles[0][52][60] = new Tile(0, 52, 60);
        MapRegionBuilder builder = new MapRegionBuilder(4, SIZE, SIZE, false);

        MapTileLoader.loadSprites(builder, new byte[][] {locFile(
                new int[] {4, 0, 10, 20, 0, 0},     // wall, west edge of (42, 52)
                new int[] {7, 0, 20, 28, 22, 0})},  // floor decoration on (52, 60)
                100);

        int[][] flags = maps[0].flags;
        // A solid wall on the west edge sets one bit in each of three sets on its own tile. The
        // neighbour across the edge gets the facing bits.
        assertEquals(128 | 65536 | 0x20000000, flags[42][52]);
        assertEquals(8 | 4096 | 0x2000000, flags[41][52]);
        // 0x40000 is the bit setBlockFlag adds with 2, the same one gridBorderAndSingleTileBits
        // checks.
        assertEquals(0x40000, flags[52][60]);
        assertEquals(0, flags[42][53]);
        assertTrue(SceneEntryLookup.getWall(0, 52, 60) instanceof WallLocBuilder);
        assertEquals(0, maps[1].flags[42][52]);
    }

    /** Job: collision flags are set for a wall and an object and cleared again on removal. */
    @Test
    public void collisionFlagsSetAndClearedForWallsAndObjects() {
        CollisionMap map = openGrid(20);
        // Arguments are y first and x sixth. Rotation 1 puts the wall on the north edge of (5,
        // 10), and (5, 11) gets the facing bits.
        map.addWallFlags(10, true, false, true, 1, 5, 0);
        // Arguments are y, y size, x size and x, so this covers x 8 to 10 and y 3 to 4.
        map.setBlockedArea(true, true, 3, 2, 3, 8, 96);
        assertEquals(2 | 1024 | 0x800000, map.flags[5][10]);
        assertEquals(32 | 16384 | 0x8000000, map.flags[5][11]);
        for (int x = 8; x <= 10; x++)
            for (int y = 3; y <= 4; y++)
                assertEquals(0x100 | 0x20000 | 0x40000000, map.flags[x][y]);
        assertEquals(0, map.flags[11][3]);
        assertEquals(0, map.flags[8][5]);

        map.clearWallFlags(true, true, 10, 1, 0, 5, true);
        map.clearBlockedArea(true, false, 0, 8, 3, true, 3, 2);
        // openGrid(20) has interior 1 to 14, which started at zero, so full clearing must bring
        // every tile back to zero.
        for (int x = 1; x < 15; x++)
            for (int y = 1; y < 15; y++)
                assertEquals("tile " + x + "," + y, 0, map.flags[x][y]);
    }

    /** Job: a route goes around a wall, and none is found from an enclosed tile. */
    @Test
    public void routeGoesAroundWallAndFailsWhenEnclosed() {
        CollisionMap map = openGrid(30);
        // A wall on the west edge of column 10 for rows 5 to 14.
        for (int y = 5; y <= 14; y++)
            map.addWallFlags(y, false, false, true, 0, 10, 0);
        assertTrue(PathCompare.findPath(0, 0, 0, 0, 12, map, 10, 8, true, -4, 10));
        assertEquals(12, RouteEndX.value);
        assertEquals(10, RouteEndY.value);
        // Straight across would take 4 steps; around the lower end of the wall takes 11.
        assertEquals(11, RouteCosts.grid[64 + 4][64]);

        resetRoutes();
        // Four walls on (8, 10), the start tile, close every side.
        for (int rotation = 0; rotation < 4; rotation++)
            map.addWallFlags(10, false, false, true, rotation, 8, 0);
        assertFalse(PathCompare.findPath(0, 0, 0, 0, 12, map, 10, 8, true, -4, 10));
        // A failed search still reports an end tile, here the start.
        assertEquals(8, RouteEndX.value);
        assertEquals(10, RouteEndY.value);
    }

    /** Job: an enum record decoded from its bytes answers lookups by key and by name. */
    @Test
    public void enumRecordDecodedAndLookedUp() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        out.write('i');
        out.write(2);
        out.write('s');
        out.write(3);
        writeString(out, "none");
        out.write(5);
        writeShort(out, 2);
        writeInt(out, 7);
        writeString(out, "seven");
        writeInt(out, 300);
        writeString(out, "three hundred");
        out.write(0);
        SceneObjects record = new SceneObjects();
        // Opcode 1 sets the key type, 2 the value type, 3 the default text, 5 a count followed by
        // int key and text pairs, and 0 ends the record.
        record.decode(new PacketBuffer(out.toByteArray()), 2730);

        assertEquals('s', record.code);
        assertEquals("seven", record.getName((byte) 109, 7));
        assertEquals("three hundred", record.getName((byte) 109, 300));
        // Key 8 is absent, so the decoded default "none" is returned.
        assertEquals("none", record.getName((byte) 109, 8));
        assertTrue(record.hasName("three hundred", 0));
        assertFalse(record.hasName("eight", 0));
    }

    /**
     * Job: a heading eases toward its target: it speeds up from rest, slows down before the
     * target and comes to rest on it.
     */
    @Test
    public void headingEasesOntoTarget() {
        CameraSmoother heading = new CameraSmoother();
        heading.setPosition(98, 1000);
        int[] moves = new int[3];
        int previous = 1000;
        int steps;
        for (steps = 0; steps < 100; steps++) {
            heading.moveToward(true, 0, 3000, 8);
            int move = heading.position - previous;
            if (steps < 3)
                moves[steps] = move;
            // Stops once the heading rests on the target, which ends the count of steps.
            if (move == 0 && heading.position == 3000)
                break;
            previous = heading.position;
        }
        // From rest the first moves grow by one speed step (8) each.
        assertArrayEquals(new int[] {4, 12, 20}, moves);
        assertTrue("took " + steps, steps < 45);
        // Another call at rest on the target returns false and does not move it.
        assertFalse(heading.moveToward(true, 0, 3000, 8));
        assertEquals(3000, heading.getPosition((byte) -92));
    }

    // ---------------------------------------------------------------- rules: collision flags

    /** A grid of zeros with no border, for checks that need the edge tiles readable. */
    static CollisionMap rawGrid(int size) {
        CollisionMap map = new CollisionMap();
        map.width = size;
        map.height = size;
        map.flags = new int[size][size];
        return map;
    }

    /** Wall types 1 and 3 pair a diagonal neighbour, type 2 marks two edges, others nothing. */
    @Test
    public void wallShapesMarkTheirEdgesOnBothTiles() {
        CollisionMap map = openGrid(20);
        map.addWallFlags(5, false, false, false, 0, 5, 1);
        assertEquals(1, map.flags[5][5]);
        assertEquals(16, map.flags[4][6]);
        map.addWallFlags(5, false, false, false, 2, 10, 3);
        assertEquals(16, map.flags[10][5]);
        assertEquals(1, map.flags[11][4]);
        map.addWallFlags(10, false, false, false, 0, 5, 2);
        assertEquals(130, map.flags[5][10]);
        assertEquals(8, map.flags[4][10]);
        assertEquals(32, map.flags[5][11]);
        map.addWallFlags(10, false, false, true, 2, 10, 2);
        assertEquals(40 | 0xa000000, map.flags[10][10]);
        assertEquals(128 | 0x20000000, map.flags[11][10]);
        assertEquals(2 | 0x800000, map.flags[10][9]);
        map.addWallFlags(13, true, false, true, 4, 13, 0);
        map.addWallFlags(13, true, false, true, 0, 13, 4);
        assertEquals(0, map.flags[13][13]);
        assertEquals(0, map.flags[12][13]);
        // Clearing a corner wall takes back the bits of both edges and of both neighbours.
        map.clearWallFlags(false, false, 10, 0, 2, 5, true);
        assertEquals(0, map.flags[5][10]);
        assertEquals(0, map.flags[4][10]);
        assertEquals(0, map.flags[5][11]);
    }

    /**
     * Blocked areas are clipped to the grid, carry 0x20000 only when asked, and a rotation of 1
     * or 3 swaps the sizes when the area is cleared.
     */
    @Test
    public void blockedAreasClipToGridAndRotateWhenCleared() {
        CollisionMap map = rawGrid(20);
        map.setBlockedArea(false, false, 2, 2, 4, 18, 96);
        assertEquals(0x100, map.flags[18][2]);
        assertEquals(0x100, map.flags[19][3]);
        assertEquals(0, map.flags[17][2]);
        // x -1 with size 2 is clipped to x 0 alone.
        map.setBlockedArea(false, false, 5, 1, 2, -1, 96);
        assertEquals(0x100, map.flags[0][5]);
        assertEquals(0, map.flags[1][5]);

        map.setBlockedArea(true, false, 5, 3, 3, 5, 96);
        assertEquals(0x100 | 0x20000, map.flags[7][7]);
        // Rotation 1 swaps the sizes, so 3 by 2 clears rows 5 and 6 only and leaves row 7 set.
        map.clearBlockedArea(true, false, 1, 5, 2, false, 5, 3);
        for (int x = 5; x <= 7; x++) {
            assertEquals(0, map.flags[x][5]);
            assertEquals(0, map.flags[x][6]);
            assertEquals(0x100 | 0x20000, map.flags[x][7]);
        }
    }

    /**
     * initFlags blocks a border one tile thick on the low sides and five on the high sides and
     * marks the rest as not yet walkable; clearTileFlag, setBlockFlag and maskFlags change only
     * their own bits, all in world coordinates less the origin.
     */
    @Test
    public void gridBorderAndSingleTileBits() {
        CollisionMap map = grid(20);
        assertEquals(-1, map.flags[0][7]);
        assertEquals(-1, map.flags[7][0]);
        // initFlags leaves index 0 and indexes 15 to 19 at -1, and gives the interior 1 to 14 only
        // 0x200000.
        assertEquals(0x200000, map.flags[14][14]);
        assertEquals(-1, map.flags[15][7]);
        assertEquals(-1, map.flags[7][15]);

        map.originX = 100;
        map.originY = 200;
        map.addFlags(107, 0x100 | 4, 207);
        // clearTileFlag removes only 0x200000, which addFlags never set, so the other bits stay.
        map.clearTileFlag(107, -27766, 207);
        assertEquals(0x100 | 4, map.flags[7][7]);
        map.setBlockFlag(207, 1, 107);
        assertEquals(0x100 | 4, map.flags[7][7]);
        // Only 2 adds 0x40000; 1 leaves the tile unchanged.
        map.setBlockFlag(207, 2, 107);
        assertEquals(0x40000 | 0x100 | 4, map.flags[7][7]);
        map.maskFlags(~0x40000, 207, 107);
        assertEquals(0x100 | 4, map.flags[7][7]);
        // isSolid sees 0x100 only when its second argument is true.
        assertTrue(CollisionMap.isSolid(0, true, map.flags[7][7]));
        assertFalse(CollisionMap.isSolid(0, true, 4));
        assertFalse(CollisionMap.isSolid(0, false, 0x100));
    }

    // ---------------------------------------------------------------- rules: routes

    /**
     * Each kind of destination has its own reach rule: a wall is reached from its open side, an
     * object from any side its access mask leaves open, a wall decoration from the sides of its
     * type and rotation; a diagonal step never cuts past a blocked tile.
     */
    @Test
    public void routesEndWhereTheDestinationCanBeReached() {
        CollisionMap map = openGrid(30);
        map.addWallFlags(10, false, false, true, 0, 12, 0);
        assertTrue(PathCompare.findPath(0, 0, 0, 0, 12, map, 10, 8, true, 0, 10));
        assertEquals(11, RouteEndX.value);
        assertEquals(10, RouteEndY.value);

        resetRoutes();
        map = openGrid(30);
        map.setBlockedArea(false, true, 10, 2, 2, 12, 96);
        // With access mask 0, the 2 by 2 object at (12, 10) is reached from the adjacent west
        // tile.
        assertTrue(PathCompare.findPath(2, 0, 2, 0, 12, map, 10, 8, true, -1, 10));
        assertEquals(11, RouteEndX.value);
        resetRoutes();
        // Mask 8 refuses the west approach, so the route ends on another side of the object.
        assertTrue(PathCompare.findPath(2, 8, 2, 0, 12, map, 10, 8, true, -1, 10));
        assertTrue(RouteEndX.value >= 12);
        // Costs are indexed from the start at 64, 64, so the end tile's cost is read relative to
        // (8, 10).
        assertEquals(4, RouteCosts.grid[64 + RouteEndX.value - 8][64 + RouteEndY.value - 10]);

        resetRoutes();
        map = openGrid(30);
        assertTrue(PathCompare.findPath(0, 0, 0, 0, 12, map, 10, 16, true, 6, 10));
        assertEquals(13, RouteEndX.value);
        assertEquals(10, RouteEndY.value);
        resetRoutes();
        assertTrue(PathCompare.findPath(0, 0, 0, 0, 12, map, 14, 12, true, 7, 10));
        assertEquals(12, RouteEndX.value);
        assertEquals(11, RouteEndY.value);

        resetRoutes();
        // A diagonal step from (5, 5) to (6, 6) costs one step.
        assertTrue(PathCompare.findPath(0, 0, 0, 0, 6, map, 5, 5, true, -4, 6));
        assertEquals(1, RouteCosts.grid[65][65]);
        resetRoutes();
        // This blocks (6, 5), which the diagonal would cut past, so the route takes two orthogonal
        // steps.
        map.setBlockedArea(false, true, 5, 1, 1, 6, 96);
        assertTrue(PathCompare.findPath(0, 0, 0, 0, 6, map, 5, 5, true, -4, 6));
        assertEquals(2, RouteCosts.grid[65][65]);
    }

    // ---------------------------------------------------------------- rules: map building

    /**
     * Loc placement: a loc on the outermost row or column is skipped, collision goes one plane
     * down where plane 1 is flagged as bridged, a passable wall marks only the low edge bits, a
     * wall that does not block projectiles leaves out the mid set, and a loc of solidity 0 adds no
     * collision.
     */
    @Test
    public void locPlacementRules() {
        CollisionMap[] maps = setUpScene();
        definitions.put(4, solidDefinition());
        ModelDefinition2 passable = solidDefinition();
        passable.passable = true;
        passable.blocksProjectiles = 0;
        definitions.put(5, passable);
        ModelDefinition2 open = solidDefinition();
        open.solidity = 0;
        definitions.put(6, open);
        ModelDefinition2 decoration = solidDefinition();
        decoration.alwaysAnimate = true;
        definitions.put(7, decoration);
        // Flags plane 1 at (30, 30) as bridged, so the plane-1 wall below lands its collision on
        // maps[0].
        VertexBuffer.frameData[1][30][30] = 2;
        TileGrid.tiles[0][0][50] = new Tile(0, 0, 50);
        TileGrid.tiles[0][50][50] = new Tile(0, 50, 50);
        MapRegionBuilder builder = new MapRegionBuilder(4, SIZE, SIZE, false);

        builder.readLocations(maps, (byte) -31, new Toolkit(), 0, 0, locFile(
                new int[] {4, 1, 30, 30, 0, 0},
                new int[] {5, 0, 35, 35, 0, 0},
                new int[] {6, 0, 40, 40, 0, 0},
                new int[] {7, 0, 0, 50, 22, 0},
                new int[] {7, 0, 50, 50, 22, 0}));

        assertEquals(128 | 65536 | 0x20000000, maps[0].flags[30][30]);
        assertEquals(0, maps[1].flags[30][30]);
        assertEquals(128, maps[0].flags[35][35]);
        assertEquals(8, maps[0].flags[34][35]);
        assertEquals(0, maps[0].flags[40][40]);
        assertEquals(0, maps[0].flags[39][40]);
        assertNull(SceneEntryLookup.getWall(0, 0, 50));
        assertNotNull(SceneEntryLookup.getWall(0, 50, 50));
    }

    /** Writes opcode 129 with one mode byte per plane; mode 1 takes the 256 block values. */
    static byte[] tileFlagData(int[] modes, int[][] blocks) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(129);
        for (int plane = 0; plane < 4; plane++) {
            out.write(modes[plane]);
            if (modes[plane] == 1)
                for (int value : blocks[plane])
                    out.write(value);
        }
        return out.toByteArray();
    }

    /**
     * Tile flags: mode 1 fills 4 by 4 blocks from 256 values (reading all of them even where the
     * region runs off the map), mode 2 copies the plane below, mode 0 clears the region of an
     * existing plane, and an unknown opcode throws.
     */
    @Test
    public void tileFlagsReadPerPlane() {
        MapRegionBuilder builder = new MapRegionBuilder(4, SIZE, SIZE, false);
        int[] counting = new int[256];
        int[] nines = new int[256];
        int[] fives = new int[256];
        for (int i = 0; i < 256; i++) {
            counting[i] = i + 1;
            nines[i] = 9;
            fives[i] = 5;
        }
        builder.readTileData((byte) 54, 0, 0, null,
                new PacketBuffer(tileFlagData(new int[] {1, 2, 0, 7}, new int[][] {counting, null, null, null})), null);
        assertEquals(1, builder.tileFlags[0][0][0]);
        assertEquals(2, builder.tileFlags[0][3][4]);
        // (4, 3) falls in block column 1, row 0, which is index 16, holding 17. (3, 4) falls in
        // block row 1, which is index 1, holding 2.
        assertEquals(17, builder.tileFlags[0][4][3]);
        // Index 255 holds 256, which a byte keeps as 0.
        assertEquals((byte) 256, builder.tileFlags[0][63][63]);
        // A region covers 64 tiles on each axis, so x 64 is outside it.
        assertEquals(0, builder.tileFlags[0][64][0]);
        // Mode 2 copies plane 0 into plane 1. Value index is (x / 4) * 16 + y / 4 and values start
        // at 1, so (21, 38) gives 5 * 16 + 9 + 1 = 90.
        assertEquals(builder.tileFlags[0][21][38], builder.tileFlags[1][21][38]);
        assertEquals(90, builder.tileFlags[1][21][38]);
        // Plane 2 has mode 0 and plane 3 an unknown mode, and neither existed before, so both stay
        // null.
        assertNull(builder.tileFlags[2]);
        assertNull(builder.tileFlags[3]);

        // This region starts at 96 and runs 56 tiles off the 104 map. All 256 values must still be
        // read, or plane 1 would take plane 0's leftover bytes.
        builder.readTileData((byte) 54, 96, 96, null,
                new PacketBuffer(tileFlagData(new int[] {1, 1, 0, 0}, new int[][] {nines, fives, null, null})), null);
        assertEquals(9, builder.tileFlags[0][103][103]);
        assertEquals(5, builder.tileFlags[1][96][100]);

        builder.readTileData((byte) 54, 0, 0, null,
                new PacketBuffer(tileFlagData(new int[] {0, 4, 4, 4}, null)), null);
        // Mode 0 clears only plane 0's 64 by 64 region, and mode 4 leaves planes 1 to 3 as they
        // were.
        assertEquals(0, builder.tileFlags[0][21][38]);
        assertEquals(90, builder.tileFlags[1][21][38]);
        // (100, 100) lies outside the region at 0, 0, so the nines from the earlier read survive.
        assertEquals(9, builder.tileFlags[0][100][100]);

        try {
            builder.readTileData((byte) 54, 0, 0, null, new PacketBuffer(new byte[] {3}), null);
            fail("opcode 3 has no length to skip by");
        } catch (RuntimeException expected) {
        }
    }

    // ---------------------------------------------------------------- rules: terrain and region

    /** Ground height at a fine point is interpolated between the four corner heights of its tile. */
    @Test
    public void groundHeightInterpolatesCornerHeights() {
        int[][] heights = new int[5][5];
        heights[1][1] = 0;
        heights[2][1] = 128;
        heights[1][2] = 256;
        heights[2][2] = 384;
        TerrainGrid ground = new TerrainGrid(null, 0, 0, 4, 4, heights, heights, 128);
        assertEquals(384, ground.indexOfX(2, 2));
        assertEquals(0, ground.indexOfY(128, 128));
        // Fine units are 128 per tile. Halfway along x between heights 0 and 128 gives 64.
        assertEquals(64, ground.indexOfY(192, 128));
        // The tile centre averages all four corners: (0 + 128 + 256 + 384) / 4 = 192.
        assertEquals(192, ground.indexOfY(192, 192));
        assertEquals(384, ground.indexOfY(255 + 1, 256));
        // A point outside the grid gives 0.
        assertEquals(0, ground.indexOfY(-1, 128));
        assertEquals(0, ground.indexOfY(512, 128));
    }

    /**
     * Region setup: sizes follow from the shift, heights get one more entry than tiles on each
     * axis, the level tile grid is the one selected for lookups, and the single-level tables
     * exist only when asked for.
     */
    @Test
    public void regionSetupSizesTheSceneTables() {
        MapRegion.initRegion(7, 4, 104, 96, 25, true, false);
        // 1 << 7 = 128.
        assertEquals(128, StaticCaches.cacheSize);
        assertEquals(90, ResultY.diagonal);
        // Heights hold corners, so 104 + 1 = 105 and 96 + 1 = 97.
        assertEquals(105, MapLimits.heights[3].length);
        assertEquals(97, MapLimits.heights[3][0].length);
        assertSame(Model2.tiles, TileGrid.tiles);
        assertEquals(96, TileGrid.tiles[3][103].length);
        // 25 each way plus the centre: 2 * 25 + 1 = 51.
        assertEquals(51, PaletteData.visible.length);
        assertEquals(1, TextEntry.sceneTiles.length);
        assertNull(BufferStream.locs);
        MapRegion.initRegion(7, 4, 104, 96, 25, false, true);
        assertNull(TextEntry.sceneTiles);
        assertEquals(65535, BufferStream.locs.length);
    }

    // ---------------------------------------------------------------- rules: records and heading

    /** With nothing decoded a record gives its defaults: the text "null" and the default number. */
    @Test
    public void enumRecordDefaults() {
        SceneObjects empty = new SceneObjects();
        assertEquals("null", empty.getName((byte) 109, 3));
        assertFalse(empty.hasName("null", 0));
        assertFalse(empty.hasEntry(127, 3));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(4);
        writeInt(out, 42);
        out.write(0);
        SceneObjects numbers = new SceneObjects();
        numbers.decode(new PacketBuffer(out.toByteArray()), 2730);
        // Opcode 4 sets the default number returned for an absent key.
        assertEquals(42, numbers.getValue((byte) -100, 3));
    }

    /**
     * From rest a target within one speed step is taken at once; a speed cap limits every move;
     * movement works the same way downward; setPosition stops the motion; and the position read
     * back is masked to 14 bits.
     */
    @Test
    public void headingRules() {
        CameraSmoother heading = new CameraSmoother();
        heading.setPosition(98, 1000);
        // From rest, a target 5 away is within one step of 8, so it is reached at once and reports
        // no further motion.
        assertFalse(heading.moveToward(true, 0, 1005, 8));
        assertEquals(1005, heading.position);

        heading.setPosition(98, 1000);
        int largest = 0;
        for (int i = 0; i < 40; i++) {
            int before = heading.position;
            heading.moveToward(true, 50, 5000, 8);
            largest = Math.max(largest, heading.position - before);
        }
        assertEquals(50, largest);

        heading.setPosition(98, 2000);
        assertFalse(heading.moveToward(true, 0, 2000, 8));
        assertEquals(2000, heading.position);
        heading.moveToward(true, 0, 1000, 8);
        heading.moveToward(true, 0, 1000, 8);
        // Downward motion mirrors upward, with moves of 4 and then 12.
        assertEquals(2000 - 4 - 12, heading.position);

        heading.setPosition(98, 16384 + 300);
        // 16384 is 1 << 14, so the 14-bit read of 16684 gives 300.
        assertEquals(300, heading.getPosition((byte) -92));
        heading.clearFlags((byte) -99);
        assertEquals(300, heading.position);
    }

}
