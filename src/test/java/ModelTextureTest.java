/*
 * Tests for the model, definition, cache and texture decoders, using inputs built byte by byte.
 * Bytes writes big-endian fields and OldModel lays out a whole old-format model, and each result
 * is checked against values worked out from those bytes. archive() wraps per-group file lists in a
 * ReferenceTable and an ArchiveProvider behind a PacketType. It counts every group fetch in the
 * fetches field, so the loader tests can prove that a second lookup came from a cache. The texture
 * tests first set the static tables that the operations read (SizeState.rowSize,
 * ColumnTable.columnScale, ScaleTable.rowScale, FileStore.fade), so each test sets everything it
 * depends on itself.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Models decoded from their archive bytes and transformed, definitions read opcode by opcode,
 * the caches that hold them, and the texture operations that build pixels from parameters.
 * Every input is built here in the layout that the decoder reads.
 */
public class ModelTextureTest {

    // ---------------------------------------------------------------- models

    @Test
    public void oldFormatModelDecodesVerticesFacesAndColours() {
        // The vertices are encoded as deltas from the one before. Vertex 0 sends 10, -5 and 20
        // (flag 7). Vertex 1 changes only x by 100 (flag 1), vertex 2 only y by 50 (flag 2) and
        // vertex 3 only z by -30 (flag 4).
        OldModel spec = new OldModel();
        spec.vertices = new int[][] { { 10, -5, 20 }, { 110, -5, 20 }, { 110, 45, 20 }, { 110, 45, -10 } };
        // face 1 is strip type 3: it takes c of face 0 as its a, keeps b and reads a new c
        spec.faces = new int[][] { { 0, 1, 2 }, { 2, 1, 3 } };
        // Face 0 (type 1) writes the index deltas 0, 1 and 1 and leaves the last index at 2. Face
        // 1 (type 3) writes only 3 - 2 = 1 for its new c.
        spec.stripTypes = new int[] { 1, 3 };
        spec.colour = 255;
        // -7 goes out as the byte 0xf9 and has to come back as the signed byte -7.
        spec.colours = new int[] { 5, -7 };
        spec.labels = new int[] { 3, 3, 7, 7 };
        // 0xabcd is written as two bytes and read back as a short, so it only matches the negative
        // value (short) 0xabcd.
        spec.skins = new int[] { 0x1234, 0xabcd };

        Model2 model = new Model2(spec.bytes());

        assertEquals(4, model.vertexCount);
        assertEquals(2, model.faceCount);
        // The decoder sums the deltas back up: x is 10, then 10 + 100 = 110. y goes from -5 to -5
        // + 50 = 45, and z from 20 to 20 - 30 = -10 on vertex 3.
        assertArrayEquals(new int[] { 10, 110, 110, 110 }, model.vertexX);
        assertArrayEquals(new int[] { -5, -5, 45, 45 }, model.vertexY);
        assertArrayEquals(new int[] { 20, 20, 20, -10 }, model.vertexZ);
        assertArrayEquals(new int[] { 3, 3, 7, 7 }, model.labels);
        assertArrayEquals(new short[] { 0, 2 }, model.faceV1);
        assertArrayEquals(new short[] { 1, 1 }, model.faceV2);
        assertArrayEquals(new short[] { 2, 3 }, model.faceV3);
        assertArrayEquals(new byte[] { 5, -7 }, model.faceColours);
        assertArrayEquals(new short[] { 0x1234, (short) 0xabcd }, model.faceSkin);
        assertEquals("one past the largest vertex index", 4, model.extent);
        assertNull("no texture flags were sent", model.faceTexture);
    }

    @Test
    public void decodedModelIsRotatedTranslatedScaledAndRecoloured() {
        OldModel spec = new OldModel();
        // Vertex 1 (110, -5, 20) and vertex 3 (7, 7, 7) are followed through every transform
        // below.
        spec.vertices = new int[][] { { 0, 0, 0 }, { 110, -5, 20 }, { 0, 100, 0 }, { 7, 7, 7 } };
        spec.faces = new int[][] { { 0, 1, 2 }, { 0, 2, 3 } };
        spec.skins = new int[] { 0x1234, 51 };
        // face 1 is textured: its skin value is its texture id and it points at triangle 0
        spec.textureFlags = new int[] { 0, 2 };
        spec.triangles = new int[][] { { 0, 1, 3 } };
        Model2 model = new Model2(spec.bytes());

        // a quarter turn (4096 of 16384) in each plane, with the check value ModelLoader3 passes
        model.rotateVertices(4096, 0, 120, 0);
        // After the first turn, x takes the old y and y takes the negated old x: (110, -5) becomes
        // (-5, -110).
        assertVertex(model, 1, -5, -110, 20);
        model.rotateVertices(0, 4096, 120, 0);
        // After the second turn, x takes the old z and z the negated old x: (-5, 20) becomes (20,
        // 5).
        assertVertex(model, 1, 20, -110, 5);
        model.rotateVertices(0, 0, 120, 4096);
        // After the third turn, y takes the negated old z and z takes the old y: (-110, 5) becomes
        // (-5, -110).
        assertVertex(model, 1, 20, -5, -110);
        model.translateVertices(0, 3, 2, 1);
        // The translation adds 1 to x, 2 to y and 3 to z, as the results show: (20, -5, -110)
        // becomes (21, -3, -107).
        assertVertex(model, 1, 21, -3, -107);
        model.shiftCoordinates(1, 124);
        // shiftCoordinates(1, ...) doubles each coordinate, a shift left by one bit.
        assertVertex(model, 1, 42, -6, -214);
        // Vertex 3 goes (7, 7, 7) → (7, -7, 7) → (7, -7, -7) → (7, 7, -7), then (8, 9, -4) after
        // translating and (16, 18, -8) after doubling.
        assertVertex(model, 3, 16, 18, -8);

        // Only face 0 held 0x1234. Face 1 already shows 127, the skin value the decoder puts on a
        // textured face once its skin has become the texture id.
        model.replaceSkin((short) 0x1234, 27, (short) 0x4321);
        assertArrayEquals(new short[] { 0x4321, 127 }, model.faceSkin);
        // Face 1 had texture 51 and now has 60. Face 0, untextured, shows -1 now that the texture
        // array exists.
        model.replaceTexture((short) 60, -27289, (short) 51);
        assertArrayEquals(new short[] { -1, 60 }, model.faceTexture);
    }

    @Test
    public void newFormatModelDecodesFacesTexturesTrianglesAndEffects() {
        Bytes b = new Bytes();
        b.u8(0); // triangle types: one simple triangle
        b.u8(1, 2, 4); // vertex flags: x, then y, then z delta
        b.u8(1); // face flags
        b.u8(1); // face strip types
        b.u8(9); // face colours
        b.u8(100); // face alpha
        // The indices are deltas from the previous one: 0, 0 + 1 and 1 + 1 give 0, 1 and 2.
        b.smart(0).smart(1).smart(1); // face indices (3 bytes)
        b.u16(5); // face texture, stored plus one
        b.u8(1); // texture coordinate, stored plus one
        b.u16(0x777); // face skins
        // 10, 20 and 30 all lie within -64 to 63, so each delta takes one byte, as the section
        // sizes in the trailer expect.
        b.smart(10).smart(20).smart(30); // x, y and z deltas, one byte each
        b.u16(0, 1, 2); // the simple triangle
        b.u8(1).u16(7, 0); // one effect (id 7 on face 0)
        b.u8(0); // no frames
        b.u8(14); // format version
        // The trailer ends in the two 0xff bytes that mark this format. Before them come 3
        // vertices and 1 face, then the flag and size fields the decoder uses to find each section
        // above.
        b.u16(3, 1).u8(1, 1 | 2 | 8, 255, 1, 0, 1, 0).u16(1, 1, 1, 3, 1).u8(0xff, 0xff);

        Model2 model = new Model2(b.get());

        assertEquals(14, model.formatVersion);
        // Vertex 0 moves only in x (10), vertex 1 only in y (20) and vertex 2 only in z (30), so
        // the sums are x 10, 10, 10, y 0, 20, 20 and z 0, 0, 30.
        assertArrayEquals(new int[] { 10, 10, 10 }, model.vertexX);
        assertArrayEquals(new int[] { 0, 20, 20 }, model.vertexY);
        assertArrayEquals(new int[] { 0, 0, 30 }, model.vertexZ);
        assertArrayEquals(new short[] { 0 }, model.faceV1);
        assertArrayEquals(new short[] { 1 }, model.faceV2);
        assertArrayEquals(new short[] { 2 }, model.faceV3);
        assertArrayEquals(new byte[] { 1 }, model.faceFlags);
        assertArrayEquals(new byte[] { 9 }, model.faceColours);
        assertArrayEquals(new byte[] { 100 }, model.faceAlpha);
        // The stored 5 minus one gives texture 4. In the same way the stored coordinate 1 gives
        // the label 0 checked below.
        assertArrayEquals(new short[] { 4 }, model.faceTexture);
        assertArrayEquals(new byte[] { 0 }, model.faceLabel);
        assertArrayEquals(new short[] { 0x777 }, model.faceSkin);
        assertArrayEquals(new byte[] { 0 }, model.triType);
        assertArrayEquals(new short[] { 0 }, model.triV1);
        assertArrayEquals(new short[] { 1 }, model.triV2);
        assertArrayEquals(new short[] { 2 }, model.triV3);
        assertEquals(1, model.effects.length);
        assertEquals(7, model.effects[0].id);
        // The effect on face 0 comes back carrying that face's third vertex (2) and its colour
        // (9).
        assertEquals(2, model.effects[0].vertex3);
        assertEquals(9, model.effects[0].info);
        assertNull(model.frames);
        assertEquals(3, model.extent);
    }

    @Test
    public void mergedModelSharesEqualVerticesAndKeepsEachColour() {
        OldModel a = new OldModel();
        a.vertices = new int[][] { { 0, 0, 0 }, { 100, 0, 0 }, { 0, 100, 0 } };
        a.faces = new int[][] { { 0, 1, 2 } };
        a.colour = 5;
        OldModel b = new OldModel();
        b.vertices = new int[][] { { 100, 0, 0 }, { 0, 100, 0 }, { 100, 100, 0 } };
        b.faces = new int[][] { { 0, 1, 2 } };
        b.colour = 9;

        // The second argument is how many models are merged from the array.
        Model2 merged = new Model2(new Model2[] { new Model2(a.bytes()), new Model2(b.bytes()) }, 2);

        // Six source vertices with two shared, (100, 0, 0) and (0, 100, 0), leave four.
        assertEquals(4, merged.vertexCount);
        assertEquals(2, merged.faceCount);
        // the vertex arrays have room for all six source vertices
        assertArrayEquals(new int[] { 0, 100, 0, 100 }, Arrays.copyOf(merged.vertexX, 4));
        assertArrayEquals(new int[] { 0, 0, 100, 100 }, Arrays.copyOf(merged.vertexY, 4));
        assertArrayEquals(new short[] { 0, 1 }, merged.faceV1);
        assertArrayEquals(new short[] { 1, 2 }, merged.faceV2);
        assertArrayEquals(new short[] { 2, 3 }, merged.faceV3);
        // shared vertices carry the group bits of both models
        assertArrayEquals(new short[] { 1, 3, 3, 2 }, Arrays.copyOf(merged.vertexGroups, 4));
        // Each face keeps the bit of the model it came from.
        assertArrayEquals(new short[] { 1, 2 }, merged.faceSource);
        // two different single colours become one colour per face
        assertArrayEquals(new byte[] { 5, 9 }, merged.faceColours);
        assertEquals(4, merged.extent);
    }

    @Test
    public void oldFormatRulesForTexturesLabelsStripsAndEmptyModels() {
        // A textured face whose triangle repeats its own vertices loses its label, and the
        // label array goes when no label is left; a face flag bit keeps the flag array.
        OldModel same = new OldModel();
        same.vertices = new int[][] { { 0, 0, 0 }, { 1, 0, 0 }, { 0, 1, 0 } };
        same.faces = new int[][] { { 0, 1, 2 } };
        same.skins = new int[] { 40 };
        // Bit 1 is the face flag kept in faceFlags. Bit 2 makes the face textured, and the flags
        // shifted right by two (0) select triangle 0.
        same.textureFlags = new int[] { 2 | 1 };
        same.triangles = new int[][] { { 0, 1, 2 } };
        Model2 model = new Model2(same.bytes());
        assertNull(model.faceLabel);
        assertArrayEquals(new short[] { 40 }, model.faceTexture);
        // The skin 40 moves to faceTexture and faceSkin takes 127, as in the rotation test.
        assertArrayEquals(new short[] { 127 }, model.faceSkin);
        assertArrayEquals(new byte[] { 1 }, model.faceFlags);

        // A triangle with other vertices keeps the label; no face flag and no texture drop
        // both arrays; a strip type outside 1 to 4 gives the face 0, 0, 0.
        OldModel other = new OldModel();
        other.vertices = new int[][] { { 0, 0, 0 }, { 1, 0, 0 }, { 0, 1, 0 }, { 1, 1, 0 } };
        other.faces = new int[][] { { 1, 2, 3 }, { 0, 0, 0 }, { 2, 1, 0 } };
        // Face 0 (type 1) sets the running a, b and c to 1, 2 and 3. Type 7 writes and reads no
        // index, so face 1 stays 0, 0, 0 and leaves them unchanged.
        other.stripTypes = new int[] { 1, 7, 4 };
        other.skins = new int[] { 40, 41, 42 };
        // This face points at triangle 1, (0, 1, 3), which differs from the face's own (1, 2, 3),
        // so its label survives.
        other.textureFlags = new int[] { (1 << 2) | 2, 0, 0 };
        other.triangles = new int[][] { { 0, 1, 2 }, { 0, 1, 3 } };
        model = new Model2(other.bytes());
        // The kept label is the triangle number 1. The untextured faces get -1.
        assertArrayEquals(new byte[] { 1, -1, -1 }, model.faceLabel);
        assertNull(model.faceFlags);
        // type 4 swaps a and b of the face before
        assertArrayEquals(new short[] { 1, 0, 2 }, model.faceV1);
        assertArrayEquals(new short[] { 2, 0, 1 }, model.faceV2);
        assertArrayEquals(new short[] { 3, 0, 0 }, model.faceV3);
        OldModel untextured = new OldModel();
        untextured.vertices = other.vertices;
        untextured.faces = new int[][] { { 0, 1, 2 } };
        untextured.textureFlags = new int[] { 0 };
        assertNull(new Model2(untextured.bytes()).faceTexture);

        // An empty model decodes to no vertices and no faces.
        Model2 empty = new Model2(new OldModel().bytes());
        // The model is only the 18-byte trailer, with every count and section size zero.
        assertEquals(0, empty.vertexCount);
        assertEquals(0, empty.faceCount);
        assertEquals(0, empty.extent);
        assertEquals(0, empty.vertexX.length);
    }

    // ---------------------------------------------------------------- definitions and caches

    @Test
    public void itemDefinitionIsDecodedAndCachedByItsLoader() {
        Bytes def = new Bytes();
        def.u8(2).str("Bronze sword");
        // Each opcode byte comes before its own payload, and the zero opcode ends the definition.
        def.u8(4).u16(1200); // camera distance
        def.u8(7).u16(65535); // roll, read unsigned and made signed
        def.u8(12).i32(325); // cost
        def.u8(35).str("Wield");
        def.u8(0);
        // The loader reads item 3 as file 3 of group 0, so files 0 to 2 hold only the end opcode.
        byte[][] group0 = new byte[4][];
        group0[0] = group0[1] = group0[2] = new Bytes().u8(0).get();
        group0[3] = def.get();
        // A fresh archive per test keeps fetches at its initial zero, since JUnit 4 makes a new
        // instance for each test method.
        ModelLoader5 loader = new ModelLoader5(null, 0, archive(new byte[][][] { group0 }));

        ModelDefinition item = loader.getModel(3, -100);

        assertEquals("Bronze sword", item.name);
        assertEquals(1200, item.cameraDistance);
        // 65535 read unsigned and then made signed gives -1.
        assertEquals(-1, item.roll);
        assertEquals(325, item.cullLevel);
        assertEquals("Wield", item.actionNames[0]);
        assertSame("the second lookup comes from the cache", item, loader.getModel(3, -100));
        // One fetch for two lookups shows that the second lookup never reached the archive.
        assertEquals(1, fetches);
    }

    @Test
    public void itemDefinitionOpcodeRules() {
        Bytes def = new Bytes();
        def.u8(3); // an opcode with no branch reads nothing
        // 40000 - 65536 = -25536.
        def.u8(8).u16(40000); // offsetX above 32767 becomes negative
        def.u8(11); // stackable, no payload
        def.u8(40).u8(2).u16(10, 20, 30, 40); // two recolour pairs
        def.u8(103).u16(500, 7); // count variant 3
        // The entry must be read to its exact length. Otherwise the opcode 30 after it would be
        // misread and options[0] would not be Take.
        def.u8(249).u8(1).u8(1).u24(99).str("param"); // a parameter table entry
        def.u8(30).str("Take");
        def.u8(0);
        // This opcode 2 lies past the end opcode and must never be read: name keeps its default
        // "null".
        def.u8(2).str("after the end");
        ModelDefinition item = new ModelDefinition();
        PacketBuffer buffer = new PacketBuffer(def.get());

        item.decode(0, buffer);

        assertEquals(40000 - 65536, item.offsetX);
        assertEquals(1, item.visibleFlag);
        assertArrayEquals(new short[] { 10, 30 }, (short[]) field(item, "faceX"));
        assertArrayEquals(new short[] { 20, 40 }, (short[]) field(item, "faceY"));
        assertEquals(500, item.variantValues[3]);
        assertEquals(7, item.variantThresholds[3]);
        assertEquals("Take", item.options[0]);
        assertEquals("null", item.name);
        // 15 is the unread tail: one opcode byte, 13 characters and the 0 terminator.
        assertEquals("reading stops after the 0 opcode", def.size() - 15, buffer.position);
    }

    @Test
    public void locDefinitionReadsItsOpcodes() {
        Bytes def = new Bytes();
        // Opcode 1 reads a count of 2, then for each set a type byte, a model count and the ids:
        // type 10 with 500, type 22 with 501 and 502.
        def.u8(1).u8(2).u8(10).u8(1).u16(500).u8(22).u8(2).u16(501, 502);
        def.u8(2).str("Oak tree");
        def.u8(14).u8(3);
        def.u8(30).str("Chop down");
        def.u8(40).u8(1).u16(100, 200);
        // The count 1 is followed by two ids (700 and 65535 → -1). The array gets one more slot at
        // the end, -1 here since opcode 77 sends no fallback.
        def.u8(77).u16(65535, 12).u8(1).u16(700, 65535);
        def.u8(0);
        ModelDefinition2 loc = new ModelDefinition2();

        loc.decode(13, new PacketBuffer(def.get()));

        int[][] sets = (int[][]) field(loc, "modelIdSets");
        assertArrayEquals(new int[] { 500 }, sets[0]);
        assertArrayEquals(new int[] { 501, 502 }, sets[1]);
        assertArrayEquals(new byte[] { 10, 22 }, (byte[]) field(loc, "types"));
        assertEquals("Oak tree", loc.name);
        assertEquals(3, loc.sizeZ);
        assertEquals("Chop down", loc.options[0]);
        assertArrayEquals(new short[] { 100 }, (short[]) field(loc, "recolorFrom"));
        assertArrayEquals(new short[] { 200 }, (short[]) field(loc, "recolorTo"));
        assertEquals(-1, field(loc, "varpIndex"));
        assertEquals(12, field(loc, "sideIndex"));
        assertArrayEquals(new int[] { 700, -1, -1 }, loc.childIds);
    }

    @Test
    public void locDefinitionRulesForUnknownOpcodesEndAndCheck() {
        Bytes def = new Bytes();
        def.u8(13); // no branch: reads nothing
        // In opcode 92 the fallback is read before the count. With count 0 one id (9) follows, and
        // the fallback 65535 → -1 fills the last slot.
        def.u8(92).u16(4, 5, 65535).u8(0).u16(9); // fallback child 65535 becomes -1
        // Two ids, each followed by its weight byte: 30 with 3 and 31 with 5.
        def.u8(106).u8(2).u16(30).u8(3).u16(31).u8(5); // weighted ids
        def.u8(24).u16(65535); // no map area
        def.u8(0);
        def.u8(2).str("after the end");
        ModelDefinition2 loc = new ModelDefinition2();
        PacketBuffer buffer = new PacketBuffer(def.get());

        loc.decode(13, buffer);

        assertArrayEquals(new int[] { 9, -1 }, loc.childIds);
        assertArrayEquals(new int[] { 30, 31 }, loc.weightedIds);
        // 3 + 5 = 8.
        assertEquals(8, field(loc, "totalWeight"));
        assertEquals(-1, loc.mapArea);
        assertEquals("null", loc.name);
        assertEquals(def.size() - 15, buffer.position);

        // any other check value reads nothing at all
        ModelDefinition2 untouched = new ModelDefinition2();
        PacketBuffer other = new PacketBuffer(new Bytes().u8(2).str("Oak").u8(0).get());
        // With 12 as the check value the decoder consumes no byte and leaves every field at its
        // default.
        untouched.decode(12, other);
        assertEquals(0, other.position);
        assertEquals("null", untouched.name);
    }

    @Test
    public void npcDefinitionReadsItsOpcodes() {
        Bytes def = new Bytes();
        // The count 3 is followed by three ids, and 65535 becomes -1 in the middle slot.
        def.u8(1).u8(3).u16(20, 65535, 21);
        def.u8(2).str("Guard");
        def.u8(12).u8(2);
        def.u8(31).str("Attack");
        def.u8(95).u16(21); // combat level
        def.u8(101).u8(4); // contrast, stored times five
        // The bit value 65535 becomes -1 and 33 is kept. After count 1 come two linked ids (40 and
        // 65535 → -1) and a third -1 slot.
        def.u8(106).u16(65535, 33).u8(1).u16(40, 65535);
        def.u8(0);
        ModelDefinition3 npc = new ModelDefinition3();

        npc.decodeOpcodes(-10658, new PacketBuffer(def.get()));

        assertArrayEquals(new int[] { 20, -1, 21 }, (int[]) field(npc, "modelIds"));
        assertEquals("Guard", npc.name);
        assertEquals(2, npc.size);
        assertEquals("Attack", npc.modelNames[1]);
        assertEquals(21, npc.level);
        // 4 × 5 = 20.
        assertEquals(20, field(npc, "lightContrast"));
        assertEquals(-1, field(npc, "morphBitId"));
        assertEquals(33, field(npc, "morphVarId"));
        assertArrayEquals(new int[] { 40, -1, -1 }, npc.linkedModels);
    }

    @Test
    public void npcDefinitionRulesForSkippedBytesOffsetsAndEnd() {
        Bytes def = new Bytes();
        def.u8(1).u8(2).u16(20, 21);
        def.u8(115).u8(0xaa, 0xbb); // two bytes read and dropped
        // The count 1 is followed by slot number 1 and three signed bytes, so 0xfb reads as -5.
        // Slot 0 is never given offsets and stays null.
        def.u8(121).u8(1).u8(1).u8(5, 0xfb, 7); // vertex offsets of model slot 1
        def.u8(93); // hidden on the map
        def.u8(250); // no branch: reads nothing
        // 0xf0 read as a signed byte gives offsetY -16. The 3 is mirrorValue.
        def.u8(114).u8(0xf0, 3);
        def.u8(0);
        def.u8(2).str("after the end");
        ModelDefinition3 npc = new ModelDefinition3();
        PacketBuffer buffer = new PacketBuffer(def.get());

        npc.decodeOpcodes(-10658, buffer);

        int[][] offsets = (int[][]) field(npc, "vertexOffsets");
        assertNull(offsets[0]);
        assertArrayEquals(new int[] { 5, -5, 7 }, offsets[1]);
        assertFalse(npc.visibleOnMap);
        assertEquals(-16, npc.offsetY);
        assertEquals(3, npc.mirrorValue);
        assertEquals("null", npc.name);
        // The same 15-byte tail after the end opcode stays unread.
        assertEquals(def.size() - 15, buffer.position);
    }

    @Test
    public void spotAnimationDefinitionReadsItsOpcodes() {
        Bytes def = new Bytes();
        def.u8(1).u16(1500); // model
        def.u8(2).u16(80); // sequence
        def.u8(5).u16(40); // tint
        // The size byte 3 times 256 gives the 768 checked below.
        def.u8(14).u8(3); // mode 2, size from a smart times 256
        def.u8(10);
        // Opcode 40 reads a count, then primary and secondary values in pairs: (1, 2) and (3, 4).
        def.u8(40).u8(2).u16(1, 2, 3, 4);
        def.u8(3); // no branch: reads nothing
        def.u8(0);
        def.u8(2).u16(99); // after the end
        LocDefinition2 spot = new LocDefinition2();
        PacketBuffer buffer = new PacketBuffer(def.get());

        spot.decode(buffer, 974);

        assertEquals(1500, field(spot, "archiveId"));
        assertEquals(80, spot.groupId);
        assertEquals(40, field(spot, "tint"));
        assertEquals(2, spot.mode);
        assertEquals(768, field(spot, "sizeParam"));
        assertTrue(spot.flagged);
        assertArrayEquals(new short[] { 1, 3 }, (short[]) field(spot, "primaryValues"));
        assertArrayEquals(new short[] { 2, 4 }, (short[]) field(spot, "secondaryValues"));
        // Only the trailing opcode 2 and its two-byte payload, three bytes, stay unread.
        assertEquals(def.size() - 3, buffer.position);
    }

    @Test
    public void renderAnimationDefinitionReadsItsOpcodes() {
        Bytes def = new Bytes();
        def.u8(1).u16(65535, 65535); // both "none"
        def.u8(6).u16(808); // opcode 6 falls to the model index read
        def.u8(26).u8(50, 2); // both scaled by four
        // The slot byte 2 selects the row. The six values are read as signed 16-bit numbers, so
        // 0xfffe gives -2.
        def.u8(27).u8(2).u16(1, 2, 3, 0xfffe, 5, 6); // signed variant row for slot 2
        // A byte of 255 becomes -1 (slot 1), and any other byte keeps its value (slot 10 is 11).
        def.u8(28).u8(1, 255, 3, 4, 5, 6, 7, 8, 9, 10, 11, 255);
        // Count 2, then each value with its weight byte: 70 with 3 and 71 with 5.
        def.u8(52).u8(2).u16(70).u8(3).u16(71).u8(5);
        def.u8(54).u8(3, 1); // both shifted left by six
        def.u8(10); // no branch: reads nothing
        def.u8(0);
        PropertyDecoder render = new PropertyDecoder();
        PacketBuffer buffer = new PacketBuffer(def.get());

        // The end opcode is the last byte here, so the whole buffer has to be consumed.
        render.decodeAll(buffer, false);

        assertEquals(-1, render.selectedIndex);
        assertEquals(-1, render.overlayIndex);
        assertEquals(808, render.modelIndex);
        assertEquals(200, render.chatIndex);
        assertEquals(8, render.attackIndex);
        assertArrayEquals(new int[] { 1, 2, 3, -2, 5, 6 }, render.variantTable[2]);
        assertEquals(-1, render.tokenList[1]);
        assertEquals(11, render.tokenList[10]);
        assertArrayEquals(new int[] { 70, 71 }, render.weightValues);
        assertArrayEquals(new int[] { 3, 5 }, render.weightTable);
        assertEquals(192, render.runIndex);
        assertEquals(64, render.sizeZ);
        assertEquals(def.size(), buffer.position);
        // 71 is one of the weighted values and 72 is not.
        assertTrue(render.containsValue(84, 71));
        assertFalse(render.containsValue(84, 72));
    }

    @Test
    public void sequenceDefinitionReadsTextFlagsAndSlots() {
        Bytes def = new Bytes();
        def.u8(1).str("You have <n> of <m>.");
        // 0x8001 comes back as 32769, so the 16-bit value is read unsigned into the int array.
        def.u8(2).u8(2).u16(4, 0x8001);
        def.u8(9); // no branch: reads nothing
        def.u8(4);
        def.u8(0);
        def.u8(3).u8(1).u16(6); // after the end
        SequenceDefinition seq = new SequenceDefinition();
        PacketBuffer buffer = new PacketBuffer(def.get());

        seq.readEntries((byte) 0, buffer);

        // Given check value 17611, describeParts returns the text with each "<" shown as "...".
        assertEquals("You have ...n> of ...m>.", seq.describeParts(17611));
        assertArrayEquals(new int[] { 4, 0x8001 }, seq.flags);
        assertFalse(seq.cacheable);
        assertEquals(0, seq.getLength(0));
        // The trailing opcode 3, its count and its id, four bytes, stay unread.
        assertEquals(def.size() - 4, buffer.position);
    }

    @Test
    public void entryReaderIsLoadedOnceAndThenServedFromTheCache() {
        byte[][][] groups = new byte[17][][];
        // Only group 16 exists. archive() lists just the non-null groups, so groups 0 to 15 have
        // no entry. File 1 of that group holds the entry whose value is 42.
        groups[16] = new byte[][] { new Bytes().u8(0).get(), new Bytes().u8(3).u8(5).u8(42).u8(0).get() };
        ModelLoader4 loader = new ModelLoader4(null, 0, archive(groups));

        EntryReader entry = loader.loadItem(1, 1);

        assertEquals(42, entry.entryValue);
        assertSame(entry, loader.loadItem(1, 1));
        // The second loadItem is served from the cache without another fetch.
        assertEquals(1, fetches);
    }

    @Test
    public void enumDefinitionIsLoadedOnceAndThenServedFromTheCache() {
        byte[][] group1 = new byte[3][];
        group1[0] = group1[1] = new Bytes().u8(0).get();
        // Opcode 3 carries a string and opcode 4 a four-byte int; files 0 and 1 hold only the end
        // opcode.
        group1[2] = new Bytes().u8(3).str("none").u8(4).i32(77).u8(0).get();
        ModelCache2 cache = new ModelCache2(null, 0, archive(new byte[][][] { null, group1 }));

        // definition 258 is file 2 of group 1
        SceneObjects enumDef = cache.loadModel(1, 258);

        assertEquals("none", field(enumDef, "defaultName"));
        assertEquals(77, field(enumDef, "defaultIndex"));
        assertSame(enumDef, cache.loadModel(1, 258));
        assertEquals(1, fetches);
    }

    // ---------------------------------------------------------------- textures

    @Test
    public void colourOperationFillsItsRowsWithTheDecodedColour() {
        // The operations read the row length from this static field, so every row below has three
        // entries.
        SizeState.rowSize = 3;
        TextureMipmapper colour = new TextureMipmapper();
        // opcode 0 reads the colour; each channel byte is widened to 12 bits
        colour.decodeFrom(new PacketBuffer(new Bytes().u16(0x3456).get()), -5062, 0);

        int[][] rows = colour.buildColorArrays(0, false);

        assertArrayEquals(new int[] { 0, 0, 0 }, rows[0]);
        // The channel bytes 0x00, 0x34 and 0x56 come back as 0x000, 0x340 and 0x560, each shifted
        // left four bits. The same value is repeated along each row.
        assertArrayEquals(new int[] { 0x340, 0x340, 0x340 }, rows[1]);
        assertArrayEquals(new int[] { 0x560, 0x560, 0x560 }, rows[2]);
    }

    @Test
    public void mipmapLevelsAverageEachTwoByTwoBlock() {
        int[] pixels = new int[16];
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                // Every channel stays inside one byte (alpha 225 to 255, red 1 to 64, green 119 to
                // 200, blue masked), so packing them never spills into the next channel.
                int a = 0xff - 3 * x - 7 * y, r = 16 * x + 5 * y + 1, g = 200 - 9 * x * y, b = (37 * x + 11 * y) & 0xff;
                pixels[y * 4 + x] = a << 24 | r << 16 | g << 8 | b;
            }
        }
        // Only pixels[0] should be overwritten, so this value is kept for comparison.
        int second = pixels[1];

        // the arguments MessageDialog passes for a 4x4 face
        TextureMipmapper.uploadMipmaps(5121, 4, 32993, 3, 34069, 25951, 4, pixels);

        // The 2x2 level averages the blocks to fa 0b c5 18, f4 2b bc 62, ec 15 bc 2e and e6 35 8f 78;
        // the 1x1 level, rounded down per channel, is written back into the caller's array.
        assertEquals(0xf020b348, pixels[0]);
        assertEquals(second, pixels[1]);
    }

    @Test
    public void mipmapUploadRejectsSizesThatAreNotPowersOfTwoAndOtherFormats() {
        int[] pixels = new int[12];
        try {
            // Width 3 is not a power of two. The error comes wrapped in a RuntimeException, so the
            // check looks at its cause.
            TextureMipmapper.uploadMipmaps(5121, 3, 32993, 3, 3553, 25951, 4, pixels);
            fail("width 3 accepted");
        } catch (RuntimeException expected) {
            assertTrue(String.valueOf(expected.getCause()), expected.getCause() instanceof IllegalArgumentException);
        }
        try {
            TextureMipmapper.uploadMipmaps(5121, 4, 6408, 3, 3553, 25951, 4, new int[16]);
            fail("a format other than BGRA accepted");
        } catch (RuntimeException expected) {
            assertTrue(expected.getCause() instanceof IllegalArgumentException);
        }
        // a 4x2 texture stops after its 2x1 level, before it would write into the caller's array
        int[] flat = new int[8];
        Arrays.fill(flat, 0x80402010);
        // The levels go 4x2 → 2x1, which ends before a 1x1 level, so flat[0] keeps its fill.
        TextureMipmapper.uploadMipmaps(5121, 4, 32993, 3, 3553, 25951, 2, flat);
        assertEquals(0x80402010, flat[0]);
    }

    @Test
    public void noiseOperationFillsARowWithHashedHeights() {
        SizeState.rowSize = 3;
        ColumnTable.columnScale = new int[] { 0, 0, 2 };
        // computeHeights reads the row size and these two static scale tables, so all three are
        // set before the call.
        ScaleTable.rowScale = new int[] { 0, 3, 100 };

        int[] row = new ClientVersion().computeHeights(2, 0);

        // The three values are pinned so that any change to the hash or the scaling shows up.
        assertArrayEquals(new int[] { 664, 2911, 645 }, row);
    }

    @Test
    public void smoothNoiseWeighsCornersEdgesAndCentre() {
        assertEquals(142, SmoothNoise.smoothedNoise(true, 5, 9));
        // At the origin the weighted sum is 128.
        assertEquals(128, SmoothNoise.smoothedNoise(true, 0, 0));
        int x = 5, y = 9;
        // The weights 4 × 1/16 + 4 × 1/8 + 1/4 sum to one. Each group is divided on its own with
        // integer division, so the expected value rounds the same way.
        int corners = LightingModel.hashTile(x - 1, true, y - 1) + LightingModel.hashTile(x - 1, true, y + 1)
                + LightingModel.hashTile(x + 1, true, y - 1) + LightingModel.hashTile(x + 1, true, y + 1);
        int edges = LightingModel.hashTile(x, true, y - 1) + LightingModel.hashTile(x, true, y + 1)
                + LightingModel.hashTile(x - 1, true, y) + LightingModel.hashTile(x + 1, true, y);
        assertEquals(corners / 16 + edges / 8 + LightingModel.hashTile(x, true, y) / 4,
                SmoothNoise.smoothedNoise(true, x, y));
    }

    @Test
    public void gradientOperationInterpolatesBetweenItsStops() {
        GradientPalette gradient = new GradientPalette();
        // preset 0, then two stops: black at 0 and orange (255, 128, 0) at 4096
        Bytes stops = new Bytes().u8(0).u8(2).u16(0).u8(0, 0, 0).u16(4096).u8(255, 128, 0);
        // -5062 keeps the stops just read, and the trailing 0 selects the opcode that reads them.
        gradient.readStops(new PacketBuffer(stops.get()), -5062, 0);

        // update builds the lookup table from the stops, using the check value that the other
        // calls pass.
        gradient.update(-806066388);

        int[] table = (int[]) field(gradient, "colorLookup");
        assertEquals(0, table[0]);
        // Entry 128 lies halfway to entry 256, which holds the 4096 stop. Each channel is halved
        // and rounded down: 255 gives 0x7f and 128 gives 0x40.
        assertEquals(0x7f4000, table[128]);
        assertEquals(0xff8000, table[256]);
    }

    @Test
    public void gradientRulesForPresetsClampingAndDroppedStops() {
        // without stops the table is the preset 1 ramp, whose last entry is clamped to 255
        GradientPalette ramp = new GradientPalette();
        ramp.update(-806066388);
        int[] table = (int[]) field(ramp, "colorLookup");
        // Entry 128 of the ramp holds 128 in every channel. Entry 256 would reach 256 and is held
        // at 255.
        assertEquals(0x808080, table[128]);
        assertEquals(0xffffff, table[256]);

        // any token other than -5062 drops the stops just read
        GradientPalette dropped = new GradientPalette();
        Bytes stops = new Bytes().u8(0).u8(1).u16(0).u8(255, 0, 0);
        dropped.readStops(new PacketBuffer(stops.get()), 0, 0);
        dropped.update(-806066388);
        // Entry 128 matches the preset 1 ramp, so the dropped red stop left no trace.
        assertEquals(0x808080, ((int[]) field(dropped, "colorLookup"))[128]);

        // a single stop holds its colour over the whole table; only opcode 0 reads
        GradientPalette single = new GradientPalette();
        PacketBuffer buffer = new PacketBuffer(stops.get());
        // Opcode 1 consumes nothing, which leaves the same bytes for the opcode 0 call that
        // follows.
        single.readStops(buffer, -5062, 1);
        assertEquals(0, buffer.position);
        single.readStops(buffer, -5062, 0);
        single.update(-806066388);
        assertEquals(0xff0000, ((int[]) field(single, "colorLookup"))[200]);

        try {
            // The byte 7 is read as the preset.
            new GradientPalette().readStops(new PacketBuffer(new byte[] { 7 }), -5062, 0);
            fail("preset 7 accepted");
        } catch (RuntimeException expected) {
            // The decoder's error comes wrapped, and its cause carries this message.
            assertEquals("Invalid gradient preset", expected.getCause().getMessage());
        }
    }

    @Test
    public void coloursBlendChannelByChannel() {
        // The three parts sit at bit 10 and up, bits 7 to 9, and bits 0 to 6.
        int source = 10 << 10 | 2 << 7 | 100;
        int target = 20 << 10 | 6 << 7 | 20;

        // Weight 64 of 128 puts each part halfway: 10 and 20 give 15, 2 and 6 give 4, and 100 and
        // 20 give 60.
        assertEquals(15 << 10 | 4 << 7 | 60, ColorBlender.blendColor(64, source, 0xffff, target));
        assertEquals("weight 128 is all source", source, ColorBlender.blendColor(128, source, 0xffff, target));
        assertEquals("equal colours give the target", target, ColorBlender.blendColor(64, target, 0, target));
    }

    @Test
    public void gradientNoiseStepsEveryOctaveOfEverySample() {
        // The fade table must be filled before Layers samples, because nothing else fills it.
        fillFadeTable();
        NoiseProbe probe = new NoiseProbe(7);
        // A 3 × 3 × 3 grid gives 27 samples, each with one flush and two stepped values, and one
        // reset starts the run.
        probe.resample(3, 3, true, 3);

        assertEquals(1, probe.resets);
        assertEquals(27, probe.flushes);
        assertEquals(27 * 2, probe.values.size());
        // the first sample lies on the lattice, where every gradient term is 0
        assertEquals(0, (int) probe.values.get(0));
        assertEquals(0, (int) probe.values.get(1));
        boolean varies = false;
        for (int value : probe.values) {
            // Each value stays within ±3 × 4096, the bound this test sets for a 12-bit sample.
            assertTrue("value " + value, Math.abs(value) <= 3 * 4096);
            varies |= value != 0;
        }
        assertTrue(varies);

        NoiseProbe again = new NoiseProbe(7);
        again.resample(3, 3, true, 3);
        // Equal seeds must give equal lists value for value.
        assertEquals("the same seed gives the same noise", probe.values, again.values);
        NoiseProbe other = new NoiseProbe(8);
        other.resample(3, 3, true, 3);
        assertNotEquals(probe.values, other.values);

        NoiseProbe off = new NoiseProbe(7);
        // With the flag false, not one sample is flushed.
        off.resample(3, 3, false, 3);
        assertEquals(0, off.flushes);
    }

    /** Collects what Layers hands its subclass. */
    private static final class NoiseProbe extends Layers {
        /**
         * Every value stepped, in order, so that runs can be compared as whole lists.
         */
        final List<Integer> values = new ArrayList<Integer>();
        int resets;
        int flushes;

        NoiseProbe(int seed) {
            // The seed varies and the other four constructor values are fixed for every probe.
            super(seed, 2, 4, 4, 4);
        }

        @Override
        void step(byte check, int octave, int value) {
            values.add(value);
        }

        @Override
        void reset(int check) {
            resets++;
        }

        @Override
        void flush(byte check) {
            flushes++;
        }
    }

    /**
     * Fills the 4096-entry fade table that Layers reads (no class of the program fills it) with
     * the quintic fade curve of ModelCache3, in 12-bit fixed point.
     */
    private static void fillFadeTable() {
        // The table is indexed 0 to 4095: entry i is the fade of i / 4096, scaled back up by 4096.
        FileStore.fade = new int[4096];
        for (int i = 0; i < 4096; i++)
            FileStore.fade[i] = (int) (ModelCache3.fade(9, i / 4096.0F) * 4096.0F);
    }

    // ---------------------------------------------------------------- helpers

    private static void assertVertex(Model2 model, int i, int x, int y, int z) {
        assertEquals("x of " + i, x, model.vertexX[i]);
        assertEquals("y of " + i, y, model.vertexY[i]);
        assertEquals("z of " + i, z, model.vertexZ[i]);
    }

    /**
     * Reads a private field by reflection. A missing field becomes an AssertionError, so a renamed
     * field fails the test instead of erroring.
     */
    private static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Group fetches made by the archive of this test. */
    private int fetches;

    /**
     * An archive whose group g holds the files groups[g] (ids 0 to n - 1), each group stored
     * uncompressed, with a one-chunk size table when it holds more than one file.
     */
    private PacketType archive(final byte[][][] groups) {
        int n = groups.length;
        final ReferenceTable index = new ReferenceTable();
        // Groups 0 to n - 1 have slots even when null, but only the non-null ones are listed in
        // groupIds below.
        index.capacity = index.groupSlots = n;
        index.fileCapacities = new int[n];
        // fileCounts and groupSizes are one shared array, as are checksums and groupChecksums, so
        // setting a count sets both.
        index.fileCounts = index.groupSizes = new int[n];
        index.fileIds = new int[n][];
        index.checksums = index.groupChecksums = new int[n];
        List<Integer> ids = new ArrayList<Integer>();
        for (int g = 0; g < n; g++) {
            // A null group keeps count 0 and is left out of the id list.
            if (groups[g] != null) {
                index.fileCapacities[g] = index.fileCounts[g] = groups[g].length;
                ids.add(g);
            }
        }
        index.groupIds = new int[ids.size()];
        for (int i = 0; i < ids.size(); i++)
            index.groupIds[i] = ids.get(i);
        ArchiveProvider provider = new ArchiveProvider() {
            @Override
            ReferenceTable loadIndex(boolean arg0) {
                return index;
            }

            @Override
            byte[] getEntryData(int group, int arg1) {
                // Each call counts as one fetch, which the cache tests rely on.
                fetches++;
                byte[][] files = groups[group];
                Bytes packed = new Bytes();
                for (byte[] file : files)
                    packed.add(file);
                // A group with more than one file gets a size table after the data, so a single
                // file needs no table.
                if (files.length > 1) {
                    int previous = 0;
                    for (byte[] file : files) {
                        // Each size is stored as the change from the previous file's length. The
                        // lengths 1, 1, 1 and L give 1, 0, 0 and L - 1.
                        packed.i32(file.length - previous);
                        previous = file.length;
                    }
                    // The chunk count closes the table, and the whole group is one chunk.
                    packed.u8(1);
                }
                byte[] data = packed.get();
                // The header byte 0 and the big-endian length of the packed data come first.
                return new Bytes().u8(0).i32(data.length).add(data).get();
            }
        };
        // Loaders go through this PacketType, which asks the provider for the index and the group
        // bytes.
        return new PacketType(provider, false, 0);
    }

    /** Big-endian bytes in the order a decoder reads them. */
    private static final class Bytes {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        /**
         * ByteArrayOutputStream.write keeps only the low eight bits, so negative or wider values
         * are written as their two's-complement low byte.
         */
        Bytes u8(int... values) {
            for (int v : values)
                out.write(v);
            return this;
        }

        /**
         * The high byte comes first, so 65535 is written as ff ff and 0x8001 as 80 01.
         */
        Bytes u16(int... values) {
            for (int v : values) {
                out.write(v >> 8);
                out.write(v);
            }
            return this;
        }

        Bytes u24(int v) {
            return u8(v >> 16, v >> 8, v);
        }

        Bytes i32(int v) {
            return u8(v >> 24, v >> 16, v >> 8, v);
        }

        /** A signed smart: one byte for -64 to 63, else two bytes with the top bit set. */
        Bytes smart(int v) {
            // -5 gives the byte 59 (-5 + 64). 100 gives 100 + 0xc000 = 0xc064 in two bytes.
            return v >= -64 && v < 64 ? u8(v + 64) : u16(v + 49152);
        }

        /**
         * Each char is written as its low byte, so only single-byte characters survive, and a 0
         * byte closes the string.
         */
        Bytes str(String s) {
            for (int i = 0; i < s.length(); i++)
                out.write(s.charAt(i));
            out.write(0);
            return this;
        }

        Bytes add(byte[] bytes) {
            out.write(bytes, 0, bytes.length);
            return this;
        }

        int size() {
            return out.size();
        }

        byte[] get() {
            return out.toByteArray();
        }
    }

    /**
     * An old-format model (no 0xFF 0xFF trailer): sections from offset 0 in the order the
     * decoder lays them out, then the 18-byte trailer of counts, flags and section sizes.
     */
    private static final class OldModel {
        int[][] vertices = new int[0][];
        int[][] faces = new int[0][];
        int[] stripTypes;
        /** 255 for one colour byte per face, else the single colour. */
        int colour;
        int[] colours;
        int[] textureFlags;
        int[] labels;
        int[] skins;
        int[][] triangles = new int[0][];

        byte[] bytes() {
            // The trailer stores both counts as two bytes each.
            int vc = vertices.length;
            int fc = faces.length;
            Bytes flags = new Bytes();
            Bytes[] axes = { new Bytes(), new Bytes(), new Bytes() };
            int[] previous = new int[3];
            for (int[] v : vertices) {
                int mask = 0;
                for (int axis = 0; axis < 3; axis++) {
                    // Deltas run from the previous vertex per axis, and an axis whose delta is 0
                    // writes nothing and leaves its flag bit clear.
                    int delta = v[axis] - previous[axis];
                    if (delta != 0) {
                        mask |= 1 << axis;
                        axes[axis].smart(delta);
                    }
                    previous[axis] = v[axis];
                }
                flags.u8(mask);
            }
            Bytes types = new Bytes();
            Bytes indices = new Bytes();
            int last = 0;
            for (int f = 0; f < fc; f++) {
                // Without strip types every face is type 1 and carries all three of its indices.
                int type = stripTypes == null ? 1 : stripTypes[f];
                int[] face = faces[f];
                types.u8(type);
                if (type == 1) {
                    indices.smart(face[0] - last).smart(face[1] - face[0]).smart(face[2] - face[1]);
                    last = face[2];
                } else if (type >= 2 && type <= 4) {
                    indices.smart(face[2] - last);
                    last = face[2];
                }
            }
            // The sections follow in the order the decoder reads them. Each optional one is
            // written only when its field is set.
            Bytes b = new Bytes().add(flags.get()).add(types.get());
            // Colour 255 means one colour byte per face; any other value is the single colour in
            // the trailer.
            if (colour == 255)
                for (int c : colours)
                    b.u8(c);
            if (textureFlags != null)
                b.u8(textureFlags);
            if (labels != null)
                b.u8(labels);
            b.add(indices.get());
            for (int f = 0; f < fc; f++)
                b.u16(skins == null ? 0 : skins[f]);
            for (int[] t : triangles)
                b.u16(t);
            for (Bytes axis : axes)
                b.add(axis.get());
            // The trailer: vertex and face counts, triangle count, texture-flag presence, colour,
            // two zero bytes and label presence.
            b.u16(vc, fc).u8(triangles.length, textureFlags != null ? 1 : 0, colour, 0, 0, labels != null ? 1 : 0);
            // The sizes of the x, y and z delta sections and the index section close the 18
            // trailer bytes.
            return b.u16(axes[0].size(), axes[1].size(), axes[2].size(), indices.size()).get();
        }
    }
}
