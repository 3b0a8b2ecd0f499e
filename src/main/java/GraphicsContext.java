/*
 * Measures, wraps and shortens text in a bitmap font, and holds static helpers for a keyed entry
 * cache, world switching, flag tests and drawing an edge-clamped icon with a label. The
 * constructor reads 256 advance widths from a byte array and, for variable-spacing fonts, builds a
 * 256×256 kerning table from two delta-coded byte arrays per glyph. measureText, wrapLines and
 * truncate scan a string the same way. Text between '<' and '>' is a tag, a few named entities
 * become one glyph, "img=N" adds the width of attachment N, and other tags add nothing. wrapLines
 * writes its lines into the caller's array, and maxLineWidth and computeLineY then read them back
 * from Empty.lines.
 */
import java.net.URL;

final class GraphicsContext {
    /**
     * Read from the font trailer; computeLineY adds it to the y of the last line.
     */
    int baseOffset;
    /**
     * Advance width for each encoded character code 0..255, stored as bytes and read with & 255,
     * so each width is 0..255.
     */
    private byte[] charWidths;
    /**
     * Default line height: read directly for fixed-spacing fonts, or taken from the code 32
     * entries of the two per-glyph tables for variable-spacing fonts.
     */
    int lineSpacing;
    /**
     * kerning[prev][cur] is added between two encoded codes; it stays null for fixed-spacing
     * fonts, and every reader checks for null first.
     */
    private byte[][] kerning;
    /**
     * Read last from the font data; computeLineY adds it alongside baseOffset.
     */
    int lineOffset;
    /**
     * Call counters, each incremented on entry to one method.
     */
    static int widthCalls = 0;
    static int charCalls = 0;
    static int kerningCalls = 0;
    static int measureCalls = 0;
    static int lookupCalls = 0;
    static int lineCalls = 0;
    static int loadCalls = 0;
    static int wrapCalls = 0;
    static int drawCalls = 0;
    static int labelCalls = 0;
    static int truncateCalls = 0;
    /**
     * Dropped to null by reset, and by switchWorld when its first argument is not 18205.
     */
    static IntMap cache = new IntMap(10);
    static int redirectCalls = 0;
    static int splitCalls = 0;
    static int checkCalls = 0;
    static int bitCalls = 0;
    static int unusedCalls = 0;
    /**
     * Holds 13 entries, as many as levelTable has rows; reset nulls both tables.
     */
    static int[] indexTable = new int[13];
    static int[][] levelTable = {
            { 0, 1, 2, 3 },
            { 1, 2, 3, 0 },
            { 1, 2, -1, 0 },
            { 2, 0, -1, 1 },
            { 0, 1, -1, 2 },
            { 1, 2, -1, 0 },
            { -1, 4, -1, 1 },
            { -1, 1, 3, -1 },
            { -1, 0, 2, -1 },
            { 3, 5, 2, 0 },
            { 0, 2, 5, 3 },
            { 0, 2, 3, 5 },
            { 0, 1, 2, 3 } };
    static boolean ready = false;

    /**
     * Returns 83 for any b other than 124; for 124 it measures the string with no attachments, so
     * "img=" tags add no width.
     */
    final int stringWidth(String string, byte b) {
        try {
            widthCalls++;
            if (b != 124)
                return 83;
            return measureText(null, string, -82);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pu.A(" + (string != null ? "{...}" : "null") + ',' + b + ')');
        }
    }

    /**
     * Sums the advance widths and kerning of every character outside tags, so the result is the
     * string's pixel width on one line.
     */
    final int measureText(Attachment[] arr, String string, int i) {
        boolean bool = client.reentryGuard;
        try {
            wrapCalls++;
            // A null string has width 0.
            if (string == null) {
                return 0;
            }
            int tagStart = -1;
            int width = 0;
            int unused = -6 / ((-4 - i) / 35);
            // -1 means there is no previous glyph, so no kerning is added before the next one.
            int prevChar = -1;
            // with the guard flag set, the first character is read without a bounds check
            for (int index = 0; index < string.length() || (bool && index == 0); index++) {
                char c = string.charAt(index);
                // Starting a tag makes tagStart non-negative, and the check below then skips every
                // character until '>' closes it. An unclosed '<' therefore adds nothing for the
                // rest of the string.
                if (c == '<') {
                    tagStart = index;
                } else if (c == '>' && tagStart != -1) {
                    String tag = string.substring(tagStart + 1, index);
                    tagStart = -1;
                    // Named entities are replaced by one character and measured as that glyph, so
                    // "<lt>" adds the width of '<'. Any unknown tag adds nothing.
                    if (tag.equals("lt"))
                        c = '<';
                    else if (tag.equals("gt"))
                        c = bool ? '<' : '>';
                    else if (tag.equals("nbsp") && !bool)
                        c = '\u00A0';
                    else if (tag.equals("shy"))
                        c = bool ? '<' : '\u00AD';
                    else if (tag.equals("times") && !bool)
                        c = '\u00D7';
                    else if (tag.equals("euro") && !bool)
                        c = '\u20AC';
                    else if (tag.equals("copy") && !bool)
                        c = '\u00A9';
                    else if (tag.equals("reg") && !bool)
                        c = '\u00AE';
                    else if (tag.startsWith("img=") && arr != null) {
                        try {
                            // Adds the width of the attachment whose index follows "img=".
                            // prevChar is reset so that no kerning spans the image.
                            width += arr[TileLoader.parseSetting(tag.substring(4), 102)].getWidth();
                            prevChar = -1;
                            continue;
                        } catch (Exception exception) {
                            // When the index cannot be parsed or is out of range, the tag adds
                            // nothing.
                            if (!bool)
                                continue;
                            c = '<';
                        }
                    } else
                        continue;
                }
                // prevChar is not reset by a skipped tag, so in "a<b>c" the pair a,c still gets
                // its kerning.
                if (tagStart == -1) {
                    // encodeChar's result is masked to 0..255 so that it can index charWidths and
                    // kerning.
                    int code = PacketBuffer.encodeChar(c) & 255;
                    width += charWidths[code] & 255;
                    if (kerning != null && prevChar != -1)
                        width += kerning[prevChar][code];
                    prevChar = code;
                }
            }
            return width;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pu.P(" + (arr != null ? "{...}" : "null") + ',' + (string != null ? "{...}" : "null") + ',' + i + ')');
        }
    }

    /**
     * Returns one glyph's advance width, read unsigned. wrapLines passes i + 1 or ~i as check, and
     * both are 0 when its i is -1.
     */
    final int charWidth(int i, int check) {
        try {
            if (check != 0)
                switchWorld(124, -42, null);
            charCalls++;
            return charWidths[i] & 255;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pu.M(" + i + ',' + check + ')');
        }
    }

    /**
     * Parses a font from bytes in this order: version byte, spacing flag, 256 widths, then either
     * a line-spacing byte or the per-glyph tables, then four trailer bytes.
     */
    GraphicsContext(byte[] data) {
        boolean bool = client.reentryGuard;
        try {
            PacketBuffer buf = new PacketBuffer(data);
            int version = buf.readUnsignedByte((byte) 92);
            // ~version != -1 holds whenever version != 0, so only version 0 is accepted.
            if (~version != -1)
                throw new RuntimeException("");
            // A flag byte of 1 selects variable spacing, which builds the kerning table and
            // derives lineSpacing.
            boolean variableSpacing = (buf.readUnsignedByte((byte) 63) == 1);
            charWidths = new byte[256];
            buf.readBytes(0, 256, (byte) 103, charWidths);
            if (!variableSpacing)
                lineSpacing = buf.readUnsignedByte((byte) 57);
            // the guard flag also reads the kerning tables of a fixed-spacing font
            if (variableSpacing || bool) {
                // Two tables of 256 unsigned bytes follow. The first sets the length of each
                // glyph's two byte arrays below, and both tables feed Sound.maxSumOverlap.
                int[] saved_widths = new int[256];
                for (int n = 0; n < 256; n++)
                    saved_widths[n] = buf.readUnsignedByte((byte) 27);
                int[] saved_heights = new int[256];
                for (int n = 0; n < 256; n++)
                    saved_heights[n] = buf.readUnsignedByte((byte) 55);
                byte[][] some_array = new byte[256][];
                // Each array is delta-coded: b keeps a running byte sum, so stored bytes 2, 3, -1
                // decode to 2, 5, 4. The sum wraps on byte overflow.
                for (int n = 0; n < 256; n++) {
                    some_array[n] = new byte[saved_widths[n]];
                    byte b = 0;
                    // with the guard flag set, the first byte is read without a bounds check
                    for (int k = 0; k < some_array[n].length || (bool && k == 0); k++) {
                        b += buf.readByte(65280);
                        some_array[n][k] = b;
                    }
                }
                // The second set of arrays is decoded the same way and has the same per-glyph
                // lengths as the first.
                byte[][] other_array = new byte[256][];
                for (int n = 0; n < 256; n++) {
                    other_array[n] = new byte[saved_widths[n]];
                    byte b = 0;
                    for (int k = 0; k < other_array[n].length || (bool && k == 0); k++) {
                        b = (byte) (b + buf.readByte(65280));
                        other_array[n][k] = b;
                    }
                }
                // Each pair's kerning is the byte value returned by Sound.maxSumOverlap. Pairs
                // involving code 32 or 160 keep kerning 0.
                kerning = new byte[256][256];
                for (int c = 0; c < 256; c++) {
                    if (c != 32 && (c != 160 || bool)) {
                        for (int d = 0; d < 256; d++) {
                            if (d != 32 && (d != 160 || bool))
                                this.kerning[c][d] = (byte) (Sound
                                        .maxSumOverlap(c, d, other_array, 2, saved_heights, saved_widths, charWidths, some_array));
                        }
                    }
                }
                lineSpacing = saved_widths[32] + saved_heights[32];
            }
            // The two trailer bytes before baseOffset are read and discarded to keep the stream
            // position right.
            buf.readUnsignedByte((byte) 49);
            buf.readUnsignedByte((byte) 24);
            baseOffset = buf.readUnsignedByte((byte) 49);
            lineOffset = buf.readUnsignedByte((byte) 87);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pu.<init>(" + (data != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Releases the static tables and cache by setting them to null; an i of 0 returns right after.
     */
    public static void reset(int i) {
        try {
            indexTable = null;
            levelTable = null;
            cache = null;
            if (i == 0)
                return;
            drawLabel(69, null, null, null);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pu.O(" + i + ')');
        }
    }

    /**
     * Returns how many lines the string wraps to at width i, writing those lines into Empty.lines.
     */
    final int measureWrapped(String string, int i, Attachment[] arr, byte b) {
        try {
            int unused = 5 / ((-54 - b) / 52);
            loadCalls++;
            // A one-element width array applies to every line, because wrapLines clamps the line
            // index to the last width.
            return wrapLines(Empty.lines, arr, -1, string, new int[] { i });
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pu.C(" + (string != null ? "{...}" : "null") + ',' + i + ',' + (arr != null ? "{...}" : "null") + ',' + b + ')');
        }
    }

    /**
     * True only when b is -35 and bit 10 (1024) of i is set, so i = 1536 gives true and i = 512
     * gives false.
     */
    static final boolean isBitSet(int i, byte b, int extra) {
        try {
            bitCalls++;
            if (b != -35)
                return false;
            if ((i & 1024) == 0)
                return false;
            return true;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pu.N(" + i + ',' + b + ',' + extra + ')');
        }
    }

    /**
     * Returns the kerning between code i and c, or 0 for a font without kerning. c indexes the
     * table unencoded, so it must be below 256.
     */
    final int charKerning(byte b, int i, char c) {
        try {
            if (b >= -89)
                measureWrapped(null, 81, null, (byte) -10);
            kerningCalls++;
            if (kerning == null)
                return 0;
            return kerning[i][c];
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pu.I(" + b + ',' + i + ',' + c + ')');
        }
    }

    /**
     * Wraps the string at maxWidth, then returns the width of the widest resulting line.
     */
    final int maxLineWidth(Attachment[] arr, int i, String string, int maxWidth) {
        boolean bool = client.reentryGuard;
        try {
            measureCalls++;
            int lineCount = wrapLines(Empty.lines, arr, -1, string, new int[] { maxWidth });
            int widest = 0;
            // Reads back the lines that wrapLines stored in Empty.lines just above; lineCount
            // bounds the loop.
            for (int n = 0; n < lineCount || (bool && n == 0); n++) {
                // Each line is measured with the attachments, so image tags count toward its
                // width.
                int width = measureText(arr, Empty.lines[n], 99);
                if (width > widest)
                    widest = width;
            }
            if (i != 28353)
                wrapLines(null, null, 101, null, null);
            return widest;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pu.G(" + (arr != null ? "{...}" : "null") + ',' + i + ',' + (string != null ? "{...}" : "null") + ',' + maxWidth + ')');
        }
    }

    /**
     * Returns the shared entry for a (flag, initVal) pair, creating it on first request. The first
     * argument to get is always 0, since cacheSalt ^ cacheSalt is 0.
     */
    static final CacheEntry3 lookupEntry(int flag, int initVal, int cacheSalt) {
        try {
            lookupCalls++;
            // the shift distance masks to 32, so flag fills the high word of the key
            CacheEntry3 entry = (CacheEntry3) Connection.entries.get(cacheSalt ^ cacheSalt, ((long) flag << -1621546784) | initVal);
            // On a miss the new entry is stored under its own key, so a later call with the same
            // pair returns that object.
            if (entry == null) {
                entry = new CacheEntry3(flag, initVal);
                Connection.entries.put(entry, entry.key, -124);
            }
            return entry;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pu.D(" + flag + ',' + initVal + ',' + cacheSalt + ')');
        }
    }

    /**
     * Returns the y of the last wrapped line, for example lineOffset 2 + (3 - 1) × 12 + baseOffset
     * 10 = 36 for three lines of height 12.
     */
    final int computeLineY(Attachment[] arr, int i, String string, int maxWidth, int lineHeight) {
        try {
            // A lineHeight of 0 means the font's own lineSpacing is used.
            if (lineHeight == 0)
                lineHeight = lineSpacing;
            lineCalls++;
            // Any i other than -13791 returns -41 without wrapping.
            if (i != -13791)
                return -41;
            int lineCount = wrapLines(Empty.lines, arr, -1, string, new int[] { maxWidth });
            return lineOffset + ((lineCount - 1) * lineHeight) + baseOffset;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pu.J(" + (arr != null ? "{...}" : "null") + ',' + i + ',' + (string != null ? "{...}" : "null") + ',' + maxWidth + ',' + lineHeight + ')');
        }
    }

    /**
     * Splits the string into lines no wider than maxWidths, stores them in outLines and returns
     * the count. A "br" tag always breaks. A too-wide line breaks after its last space, which is
     * dropped, or after its last hyphen, which is kept; with neither, it splits before the current
     * glyph. Filling outLines returns 0.
     */
    final int wrapLines(String[] outLines, Attachment[] images, int i, String string, int[] maxWidths) {
        boolean bool = client.reentryGuard;
        try {
            splitCalls++;
            // A null string gives 0 lines and leaves outLines untouched.
            if (string == null)
                return 0;
            int lineWidth = 0;
            int lineStart = 0;
            // -1 means the current line has no break point yet.
            int lastSpaceIdx = -1;
            // breakWidth is the line width up to and including the break character, and it is
            // subtracted from lineWidth once the break is taken.
            int breakWidth = 0;
            // breakAdjust is 1 after a space, so the space is cut from the line end, and 0 after a
            // hyphen, which stays.
            int breakAdjust = 0;
            // Tag state starts at i, so callers pass -1 to begin outside a tag.
            int tagStartIdx = i;
            int prevChar = -1;
            int lineIdx = 0;
            for (int index = 0; index < string.length() || (bool && index == 0); index++) {
                int charCode = PacketBuffer.encodeChar(string.charAt(index)) & 255;
                int glyphWidth = 0;
                int charStart = index;
                // Code 60 opens a tag and code 62 closes it; the opening character itself adds no
                // width.
                if (charCode == 60) {
                    tagStartIdx = index;
                    continue;
                }
                // While inside a tag, characters before the closing code are skipped with no
                // width.
                boolean closedTag = tagStartIdx != -1;
                if (closedTag) {
                    if (charCode != 62)
                        continue;
                    // A hard split triggered by this tag starts the next line at the tag's opening
                    // character, keeping the tag whole.
                    charStart = tagStartIdx;
                    String tag = string.substring(tagStartIdx + 1, index);
                    tagStartIdx = -1;
                    if (tag.equals("br")) {
                        // The stored line includes the "<br>" text itself, which is why drawLabel
                        // trims four characters from every line but the last.
                        outLines[lineIdx] = string.substring(lineStart, index + 1);
                        lineIdx++;
                        // Running out of output slots returns 0, even though some slots were
                        // already written.
                        if (lineIdx >= outLines.length)
                            return 0;
                        prevChar = -1;
                        lineStart = 1 + index;
                        lastSpaceIdx = -1;
                        lineWidth = 0;
                        if (!bool)
                            continue;
                    }
                    // Entities add their glyph's width plus kerning against the previous glyph,
                    // just as plain characters do.
                    if (tag.equals("lt")) {
                        glyphWidth += charWidth(60, i + 1);
                        if (kerning != null && prevChar != -1)
                            glyphWidth += kerning[prevChar][60];
                        prevChar = 60;
                    } else if (tag.equals("gt")) {
                        glyphWidth += charWidth(62, ~i);
                        if (kerning != null && prevChar != -1)
                            glyphWidth += kerning[prevChar][62];
                        prevChar = 62;
                    } else if (tag.equals("nbsp")) {
                        glyphWidth += charWidth(160, 0);
                        if (kerning != null && prevChar != -1)
                            glyphWidth += kerning[prevChar][160];
                        prevChar = 160;
                    } else {
                        // with the guard flag each entity here also adds the ones that follow it
                        boolean fallThrough = true;
                        // The nested tests choose one glyph per entity: "reg" 174, "copy" 169,
                        // "euro" its encoded code, "times" 215 and "shy" 173. Unknown tags add no
                        // width.
                        if (!tag.equals("shy")) {
                            if (!tag.equals("times")) {
                                if (!tag.equals("euro")) {
                                    if (!tag.equals("copy")) {
                                        if (!tag.equals("reg")) {
                                            fallThrough = false;
                                            // An image adds its attachment's width and clears
                                            // prevChar, so no kerning spans it; a bad index adds
                                            // nothing.
                                            if (tag.startsWith("img=") && images != null) {
                                                try {
                                                    int imageIndex = TileLoader.parseSetting(tag.substring(4), i - 126);
                                                    prevChar = -1;
                                                    glyphWidth += images[imageIndex].getWidth();
                                                } catch (Exception exception) {
                                                    fallThrough = bool;
                                                }
                                            }
                                        }
                                        if (fallThrough) {
                                            glyphWidth += charWidth(174, i + 1);
                                            if (kerning != null && prevChar != -1)
                                                glyphWidth += kerning[prevChar][174];
                                            prevChar = 174;
                                            fallThrough = bool;
                                        }
                                    }
                                    if (fallThrough) {
                                        glyphWidth += charWidth(169, 0);
                                        if (kerning != null && prevChar != -1)
                                            glyphWidth += kerning[prevChar][169];
                                        prevChar = 169;
                                        fallThrough = bool;
                                    }
                                }
                                if (fallThrough) {
                                    int euroCode = PacketBuffer.encodeChar('\u20AC') & 255;
                                    glyphWidth += charWidth(euroCode, 0);
                                    if (kerning != null && prevChar != -1)
                                        glyphWidth += kerning[prevChar][euroCode];
                                    prevChar = euroCode;
                                    fallThrough = bool;
                                }
                            }
                            if (fallThrough) {
                                glyphWidth += charWidth(215, 0);
                                if (kerning != null && prevChar != -1)
                                    glyphWidth += kerning[prevChar][215];
                                prevChar = 215;
                                fallThrough = bool;
                            }
                        }
                        if (fallThrough) {
                            glyphWidth += charWidth(173, 0);
                            if (kerning != null && prevChar != -1)
                                glyphWidth += kerning[prevChar][173];
                            prevChar = 173;
                        }
                    }
                    // Setting charCode to -1 keeps a tag from counting as a space or hyphen break
                    // point.
                    charCode = -1;
                }
                // A plain character adds its width and its kerning against the previous glyph.
                if (!closedTag || bool) {
                    charStart = index;
                    glyphWidth += charWidth(charCode, 0);
                    if (kerning != null && prevChar != -1)
                        glyphWidth += kerning[prevChar][charCode];
                    prevChar = charCode;
                }
                // Zero-width glyphs and tags change neither the line width nor where the line
                // breaks.
                if (glyphWidth > 0) {
                    lineWidth += glyphWidth;
                    // With null maxWidths only "br" tags break lines.
                    if (maxWidths != null) {
                        // A space becomes the break point, and breakWidth includes the space's own
                        // width.
                        if (charCode == 32) {
                            breakAdjust = 1;
                            lastSpaceIdx = index;
                            breakWidth = lineWidth;
                        }
                        if (maxWidths[~lineIdx <= ~maxWidths.length ? maxWidths.length - 1 : lineIdx] < lineWidth) {
                            // With no break point, the line ends before the current glyph or tag,
                            // and the new line starts with that glyph's width.
                            boolean noBreak = lastSpaceIdx < 0;
                            if (noBreak) {
                                outLines[lineIdx] = string.substring(lineStart, charStart);
                                lineIdx++;
                                if (outLines.length <= lineIdx)
                                    return 0;
                                lastSpaceIdx = -1;
                                prevChar = -1;
                                lineStart = charStart;
                                lineWidth = glyphWidth;
                            }
                            // with the guard flag a hard split is followed by a split at the last break
                            if (!noBreak || bool) {
                                // Example, with each glyph 5 wide and a limit of 20: in "ab cd",
                                // 'd' brings the width to 25. The line becomes "ab", the next line
                                // starts at 'c', and lineWidth = 25 - 15 = 10.
                                outLines[lineIdx] = string.substring(lineStart, lastSpaceIdx + 1 + -breakAdjust);
                                lineIdx++;
                                // The condition is true when lineIdx >= outLines.length; returning
                                // then avoids writing past the array.
                                if (~outLines.length >= ~lineIdx)
                                    return 0;
                                lineStart = lastSpaceIdx - -1;
                                lastSpaceIdx = -1;
                                prevChar = -1;
                                lineWidth -= breakWidth;
                            }
                        }
                        // A hyphen is recorded only after the width check, so it serves as a break
                        // point for later glyphs and stays at the end of its line.
                        if (charCode == 45) {
                            breakAdjust = 0;
                            breakWidth = lineWidth;
                            lastSpaceIdx = index;
                        }
                    }
                }
            }
            // Any text after the last break becomes the final line. If that remainder is empty, as
            // after a trailing "<br>", no empty line is added.
            if (~string.length() < ~lineStart) {
                outLines[lineIdx] = string.substring(lineStart, string.length());
                lineIdx++;
            }
            return lineIdx;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pu.B(" + (outLines != null ? "{...}" : "null") + ',' + (images != null ? "{...}" : "null") + ',' + i + ',' + (string != null ? "{...}" : "null") + ',' + (maxWidths != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Outside launch mode 3 it records the target world in WorldState and returns true. In launch
     * mode 3 it navigates the applet's page to a URL for the host and returns whether that call
     * succeeded.
     */
    static final boolean switchWorld(int i, int worldId, String host) {
        try {
            redirectCalls++;
            if (GameShell.launchMode != 3) {
                WorldState.pendingWorld = new PaletteTable();
                WorldState.pendingWorld.id = worldId;
                WorldState.pendingWorld.host = host;
                if (da.serverMode != ServerMode.liveMode) {
                    // Outside live mode, ports follow the world id: world 12 uses 40012 and
                    // 50012.
                    WorldState.pendingWorld.primaryPort = 40000 + WorldState.pendingWorld.id;
                    WorldState.pendingWorld.secondaryPort = WorldState.pendingWorld.id + 50000;
                }
                // The region is copied only when worldId is within WorldList.entries and that
                // entry is non-null.
                if (WorldList.entries.length > worldId && WorldList.entries[worldId] != null)
                    Session.region = WorldList.entries[worldId].region;
                return true;
            }
            // Outside live mode the URL gets an explicit port, for example ":7005" for world 5.
            String port = "";
            if (ServerMode.liveMode != da.serverMode)
                port = ":" + (7000 + worldId);
            if (i != 18205)
                cache = null;
            String extra = "";
            if (Bitmap.pendingName != null)
                extra = "/p=" + Bitmap.pendingName;
            // The path carries the language, affiliate id, an optional "/p=" name, and 0/1 flags
            // taken from Feature.initialized and OverlayFlags.enabled.
            String url = "http://" + host + port + "/l=" + LaunchOptions.language + "/a="
                    + re.affiliateId + extra + "/j" + (!Feature.initialized ? "0" : "1") + ",o"
                    + (!OverlayFlags.enabled ? "0" : "1") + ",a2";
            try {
                // The "_self" target replaces the current page. Any exception, including a
                // malformed URL, makes the method return false.
                AppletHost.applet.getAppletContext().showDocument(new URL(url), "_self");
                return true;
            } catch (Exception exception) {
                return false;
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pu.E(" + i + ',' + worldId + ',' + (host != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * True when bit 7 or bit 8 of flags is set (mask 384), so flags 256 gives true and 64 gives
     * false.
     */
    static final boolean hasFlag(int i, int extra, int flags) {
        try {
            checkCalls++;
            int unused = 100 / ((i - 27) / 58);
            // ~x == -1 holds exactly when x == 0.
            if (~(flags & 384) == -1)
                return false;
            return true;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pu.L(" + i + ',' + extra + ',' + flags + ')');
        }
    }

    /**
     * Does nothing unless check is 215. It then passes the larger of i and end before value and
     * the smaller after it; both branches use code 26844, since 215 + 26629 = 26844.
     */
    static final void drawTile(int i, int check, int end, int value, int styleIndex) {
        try {
            if (check != 215)
                return;
            drawCalls++;
            if (i <= end) {
                // Example: i = 3 and end = 7 pass (…, 7, value, 3).
                Matrix3D.insertIntoCache(check + 26629, EntityUpdater.lineStyles[styleIndex], end, value, i);
                return;
            }
            Matrix3D.insertIntoCache(26844, EntityUpdater.lineStyles[styleIndex], i, value, end);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pu.H(" + i + ',' + check + ',' + end + ',' + value + ',' + styleIndex + ')');
        }
    }

    /**
     * Returns the string unchanged if it fits in width i. Otherwise it returns the longest prefix
     * that fits together with "...", followed by "...".
     */
    final String truncate(String string, int i, Attachment[] arr, int startTag) {
        boolean bool = client.reentryGuard;
        try {
            truncateCalls++;
            // ~a >= ~b holds exactly when a <= b, so a string that fits is returned as is.
            if (~measureText(arr, string, -127) >= ~i)
                return string;
            // The width of "..." is reserved first, so the prefix plus the ellipsis stays within
            // the original limit.
            i -= measureText(null, "...", -94);
            // startTag is the initial tag state, and -1 begins outside a tag.
            int tagStart = startTag;
            int prevCharCode = -1;
            int width = 0;
            String truncated = "";
            // with the guard flag set, the first character is read without a bounds check
            for (int index = 0; index < string.length() || (bool && index == 0); index++) {
                char c = string.charAt(index);
                if (c == '<')
                    tagStart = index;
                else if (c == '>' && tagStart != -1) {
                    String tag = string.substring(1 + tagStart, index);
                    tagStart = -1;
                    if (tag.equals("lt"))
                        c = '<';
                    else if (tag.equals("gt") && !bool)
                        c = '>';
                    else if (tag.equals("nbsp"))
                        c = bool ? '<' : '\u00A0';
                    else if (tag.equals("shy"))
                        c = bool ? '<' : '\u00AD';
                    else if (tag.equals("times") && !bool)
                        c = '\u00D7';
                    else if (tag.equals("euro"))
                        c = bool ? '<' : '\u20AC';
                    else if (tag.equals("copy") && !bool)
                        c = '\u00A9';
                    else if (tag.equals("reg") && !bool)
                        c = '\u00AE';
                    else if (tag.startsWith("img=") && arr != null) {
                        try {
                            int imageIndex = (TileLoader.parseSetting(tag.substring(4), startTag + 71));
                            prevCharCode = -1;
                            width += arr[imageIndex].getWidth();
                            // An image that pushes the width past the limit ends the result before
                            // the image.
                            if (~width < ~i)
                                return truncated + "...";
                            // A prefix that fits always ends on a whole tag or glyph, never
                            // partway through a tag.
                            truncated = string.substring(0, index + 1);
                            continue;
                        } catch (Exception exception) {
                            if (!bool)
                                continue;
                            c = '<';
                        }
                    } else
                        continue;
                }
                if (tagStart == -1) {
                    int code = PacketBuffer.encodeChar(c) & 255;
                    width += charWidths[code] & 255;
                    if (kerning != null && prevCharCode != -1)
                        width += kerning[prevCharCode][code];

                    prevCharCode = code;
                    int widthWithDot = width;
                    // Adds the kerning between this glyph and code 46 before deciding whether the
                    // glyph still fits.
                    if (kerning != null)
                        widthWithDot += kerning[code][46];
                    // ~i > ~w holds when i < w; the glyph overflows, so the last fitting prefix is
                    // returned with "...".
                    if (~i > ~widthWithDot)
                        return truncated + "...";
                    truncated = string.substring(0, index + 1);
                }
            }
            // Reached when every glyph fit within the reduced limit, so the full string is
            // returned without an ellipsis.
            return string;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pu.F(" + (string != null ? "{...}" : "null") + ',' + i + ',' + (arr != null ? "{...}" : "null") + ',' + startTag + ')');
        }
    }

    /**
     * Draws the table's sprite near rect, clamped inside the viewport and rotated toward rect. An
     * optional boxed text label goes on the side away from the clamped edge, and the icon and
     * label areas are registered in Model2.labelAreas.
     */
    static final void drawLabel(int i, Toolkit renderContext, VersionTable versionTable, Rect rect) {
        boolean bool = client.reentryGuard;
        try {
            labelCalls++;
            Attachment attachment = versionTable.getSprite(renderContext, i - 102);
            // With no sprite nothing is drawn and no area is registered.
            if (attachment == null)
                return;
            // radius is the smaller of the sprite's width and height.
            int radius = attachment.getWidth();
            if (~radius > ~attachment.getHeight())
                radius = attachment.getHeight();
            int topPix = 10;
            int playerModelX = rect.x;
            int playerModelY = rect.y;
            int lineCount = 0;
            int widestLine = 0;
            // textXCoord is reused as the label block's height: lines × line height + ascent / 2.
            int textXCoord = i;
            if (versionTable.text != null) {
                // With no widths, lines break only at "<br>" tags.
                lineCount = BuildMode.font.wrapLines(TextEntry.lines, null, i - 1, versionTable.text, null);
                for (int n = 0; n < lineCount || (bool && n == 0); n++) {
                    String string = TextEntry.lines[n];
                    // Every line except the last ends in "<br>" from wrapLines, so four characters
                    // are trimmed before measuring.
                    if (-1 + lineCount > n)
                        string = string.substring(0, string.length() - 4);
                    int lineWidth = EntryCache.labelFont.getTextWidth(string);
                    // ~widest > ~lineWidth holds when widest < lineWidth, so widestLine keeps the
                    // maximum.
                    if (~widestLine > ~lineWidth)
                        widestLine = lineWidth;
                }
                textXCoord = lineCount * EntryCache.labelFont.getLineHeight() - -(EntryCache.labelFont.getAscent() / 2);
            }
            int textXCoordStart = rect.x + radius / 2;
            int textYCoordStart = rect.y;
            // keep the icon inside the viewport and put the label on the opposite side
            if (~playerModelX <= ~(ClientSettings.viewportLeft - -radius)) {
                // An icon past viewportRight - radius snaps to that edge, with its label centred
                // to its left.
                if (playerModelX > -radius + ClientSettings.viewportRight) {
                    textXCoordStart = -(widestLine / 2) + -topPix + (-(radius / 2) + ClientSettings.viewportRight) - 5;
                    playerModelX = -radius + ClientSettings.viewportRight;
                    if (bool) {
                        textXCoordStart = widestLine / 2 + (topPix + ClientSettings.viewportLeft - (-(radius / 2) - 5));
                        playerModelX = ClientSettings.viewportLeft;
                    }
                }
            } else {
                textXCoordStart = widestLine / 2 + (topPix + ClientSettings.viewportLeft - (-(radius / 2) - 5));
                playerModelX = ClientSettings.viewportLeft;
            }
            // The same clamping applies vertically. Near the top the label goes below the icon;
            // near the bottom it goes above by the block height.
            if (~playerModelY <= ~(radius + ClientSettings.viewportTop)) {
                if (~(-radius + ClientSettings.viewportBottom) > ~playerModelY) {
                    textYCoordStart = -topPix + ClientSettings.viewportBottom + (-(radius / 2) - textXCoord);
                    playerModelY = -radius + ClientSettings.viewportBottom;
                    if (bool) {
                        textYCoordStart = ClientSettings.viewportTop + (topPix - -(radius / 2));
                        playerModelY = ClientSettings.viewportTop;
                    }
                }
            } else {
                textYCoordStart = ClientSettings.viewportTop + (topPix - -(radius / 2));
                playerModelY = ClientSettings.viewportTop;
            }
            // The angle is atan2 of the clamped position's offset from rect, scaled so π maps to
            // 32767 and masked to 16 bits. An unclamped icon has offset 0 and angle 0.
            attachment.drawRotated(playerModelX + radius / 2.0F, radius / 2.0F + playerModelY, 4096,
                    0xffff & (int) (Math.atan2(-rect.x + playerModelX, playerModelY + -rect.y) / Math.PI * 32767.0));
            // -2 in these coordinates means no label box, and the hit area below records that when
            // text is null.
            int textXCoordEnd = -2;
            int textYCoordEnd = -2;
            int rectXCoord0 = -2;
            int rectYCoord0 = -2;
            if (versionTable.text != null) {
                textYCoordEnd = textYCoordStart;
                // The box spans widest + 10 pixels across the centre and lines × line height + 3
                // pixels down.
                textXCoordEnd = textXCoordStart - widestLine / 2 - 5;
                rectXCoord0 = textXCoordEnd + (widestLine - -10);
                rectYCoord0 = 3 + (lineCount * EntryCache.labelFont.getLineHeight() + textYCoordEnd);
                // ~c != -1 holds when c != 0, so colour 0 draws no fill or border.
                if (~versionTable.fillColour != -1)
                    renderContext.fillRect(textYCoordEnd, rectXCoord0 - textXCoordEnd, rectYCoord0 + -textYCoordEnd, versionTable.fillColour, textXCoordEnd, (byte) -16);
                if (~versionTable.borderColour != -1)
                    renderContext.queueDraw(versionTable.borderColour, -textXCoordEnd + rectXCoord0, rectYCoord0 - textYCoordEnd, textXCoordEnd, textYCoordEnd, i);
                for (int n = 0; n < lineCount || (bool && n == 0); n++) {
                    String string = TextEntry.lines[n];
                    if (~(-1 + lineCount) < ~n)
                        string = string.substring(0, string.length() - 4);
                    EntryCache.labelFont.drawCentered(renderContext, string, textXCoordStart, textYCoordStart, versionTable.textColour, true);
                    textYCoordStart += EntryCache.labelFont.getLineHeight();
                }
            }
            // An area is registered only when the icon has an action or text.
            if (versionTable.action != -1 || versionTable.text != null) {
                Polygon polygon = new Polygon(rect);
                int half = radius >> 1;
                polygon.labelBottom = (rectYCoord0);
                polygon.iconTop = (playerModelY + -half);
                polygon.iconRight = (playerModelX + half);
                polygon.iconLeft = (playerModelX + -half);
                polygon.iconBottom = (half + playerModelY);
                polygon.labelTop = (textYCoordEnd);
                polygon.labelLeft = (textXCoordEnd);
                polygon.labelRight = (rectXCoord0);
                Model2.labelAreas.add(polygon, -96);
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pu.K(" + i + ',' + (renderContext != null ? "{...}" : "null") + ',' + (versionTable != null ? "{...}" : "null") + ',' + (rect != null ? "{...}" : "null") + ')');
        }
    }
    int ascent;
    int descent;
    static boolean disabled;
    static boolean initialized;

    static GlBuffer create(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }

    static Stats find(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }

    static LookupResult lookup(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }

    int stringWidth(Object arg0, byte arg1) {
        // No caller shows more.
        return 0;
    }
    static boolean y;
}
