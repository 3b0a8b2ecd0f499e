/**
 * Wraps another BaseModel as source and passes collision loading on to it, alongside static scene
 * helpers. buildSprite makes a model of concentric vertex rings around a centre vertex, or reuses
 * one from ResourceLoader.recentCache, then derives a copy centred on the source's bounds clamped
 * to a box, and applies optional yaw, roll and height. testFlags and testMask combine flag checks
 * from several other classes, and drawTile hands a grid cell's accumulator to NodeLookup. Most
 * instance methods bump a call counter and return a constant, or clear source, cache or mode
 * depending on a guard argument.
 */
final class SpriteRenderer extends BaseModel implements Renderable {
    final void updateState(Toolkit renderContext2, byte b) {
        try {
            updateCount++;
            // When b is 21 the method returns before getId(true), so mode stays unchanged.
            if (b == 21)
                return;
            // getId(true) sets mode to -49 and bumps priorityCount; its return value is ignored.
            getId(true);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    "jda.H(" + (renderContext2 != null ? "{...}" : "null") + ',' + b + ')');
        }
    }

    /**
     * Gives true for every argument except -23611; only that value is counted and yields false.
     */
    public final boolean needsRegistration(int i) {
        try {
            if (i != -23611)
                return true;
            checkCount++;
            return false;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "jda.N(" + i + ')');
        }
    }

    /**
     * Returns -80 for i up to 102 and 0 above it, so computeOffset(125) gives 0 and
     * computeOffset(-34) gives -80.
     */
    final int computeOffset(int i) {
        try {
            offsetCount++;
            if (i <= 102)
                return -80;
            return 0;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "jda.A(" + i + ')');
        }
    }

    /**
     * Always empties cache; mode becomes -8 for any argument but 31243, so clearCache(-70) from
     * buildSprite does both.
     */
    public static void clearCache(int i) {
        try {
            if (i != 31243)
                mode = -8;
            cache = null;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "jda.O(" + i + ')');
        }
    }

    static final boolean testFlags(int i, int value, int flags) {
        try {
            // For any other i, testMask runs with -3 and -63; its result is dropped, but it still
            // bumps maskCount and calls TypeFilter.accepts.
            if (i != -30788)
                testMask((byte) 10, -3, -63);
            testCount++;
            // The non-short-circuit | always calls FlagTable.matches. Visibility.matches is
            // reached only when flags has no bit of 0x70000 and FlagTable does not match.
            if (!((flags & 0x70000) != 0 | FlagTable.matches(2, value, flags))
                    && !Visibility.matches(-50, flags, value))
                return false;
            return true;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, ("jda.I(" + i
                    + ',' + value + ',' + flags + ')'));
        }
    }

    public final void unregister(int i, Toolkit renderContext2) {
        try {
            refreshCount++;
            // The call is counted before this check, so a negative i is counted and does nothing
            // else.
            if (i < 0)
                return;
            computeOffset(125);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, ("jda.J(" + i
                    + ',' + (renderContext2 != null ? "{...}" : "null") + ')'));
        }
    }

    public final void register(byte b, Toolkit renderContext2) {
        try {
            // Clears source for b of -50 or above; clearCount rises either way.
            if (b >= -50)
                source = null;
            clearCount++;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    ("jda.L(" + b + ',' + (renderContext2 != null ? "{...}"
                            : "null") + ')'));
        }
    }

    public final ModelHandle getModel(byte b, Toolkit renderContext2,
            int i) {
        try {
            renderCount++;
            // The divisor (b + 54) / 60 is zero for b from -112 to 5, which throws
            // ArithmeticException and is wrapped by the catch; otherwise null is returned.
            int remainder = 76 % ((b - -54) / 60);
            return null;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    ("jda.G(" + b + ',' + (renderContext2 != null ? "{...}"
                            : "null") + ',' + i + ')'));
        }
    }

    public final int getRotation(int i) {
        try {
            statusCount++;
            // Gives 0 only for 24194 and -128 for every other argument.
            if (i != 24194)
                return -128;
            return 0;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "jda.K(" + i + ')');
        }
    }

    public final void resetModel(int i) {
        try {
            modeCount++;
            // mode becomes 73 only when i is 88 or less.
            if (i > 88)
                return;
            mode = 73;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "jda.V(" + i + ')');
        }
    }

    public final int getId(boolean flag) {
        try {
            priorityCount++;
            // Always returns 0; a true flag also sets mode to -49.
            if (flag)
                mode = -49;
            return 0;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    "jda.U(" + flag + ')');
        }
    }

    static final void drawTile(int i, int guard, int x, int y) {
        try {
            drawCount++;
            // An x or y outside the grid throws, and the catch wraps it. An empty cell falls back
            // to SceneEntity.fallback.
            LocAccumulator locaccumulator = LineBuffer.accumulators[x][y];
            // With the guard -9677, mode is left alone and NodeLookup.apply gets -1 as its last
            // argument; any other guard sets mode to 43 first.
            if (guard != -9677)
                mode = 43;
            NodeLookup
                    .apply(i, locaccumulator == null ? SceneEntity.fallback : locaccumulator,
                            guard + 9676);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    ("jda.M(" + i + ',' + guard + ',' + x + ',' + y
                            + ')'));
        }
    }

    public final int getType(boolean flag) {
        try {
            // A false flag first calls computeOffset(-34), whose -80 is ignored; the method always
            // returns 0.
            if (!flag)
                computeOffset(-34);
            tickCount++;
            return 0;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    "jda.P(" + flag + ')');
        }
    }

    final boolean checkReady(Toolkit renderContext2, int i, int j,
            int check) {
        try {
            readyCount++;
            // Always reports not ready; any check other than 1 also drops the shared cache.
            if (check != 1)
                cache = null;
            return false;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    ("jda.W(" + (renderContext2 != null ? "{...}" : "null")
                            + ',' + i + ',' + j + ',' + check + ')'));
        }
    }

    final RenderResult releaseSource(boolean flag, Toolkit renderContext2) {
        try {
            // Returns null in every case; only a false flag clears source.
            if (!flag)
                source = null;
            releaseCount++;
            return null;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    ("jda.S(" + flag + ',' + (renderContext2 != null
                            ? "{...}" : "null") + ')'));
        }
    }

    final Collider loadSource(boolean flag, Toolkit renderContext2) {
        try {
            // A true flag returns null without counting; otherwise source gets false, and a
            // cleared source throws a NullPointerException that the catch wraps.
            if (flag)
                return null;
            sourceCount++;
            return source.loadSource(false, renderContext2);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    ("jda.R(" + flag + ',' + (renderContext2 != null
                            ? "{...}" : "null") + ')'));
        }
    }

    SpriteRenderer(int i, int j, int x, int y, int z,
            BaseModel model) {
        // The superclass gets x, y, z, three zeros and a value TrackLoader.combine builds from i
        // and j.
        super(x, y, z, 0, 0, 0,
                TrackLoader.combine(i, j, -10550));
        try {
            source = model;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    ("jda.<init>(" + i + ',' + j + ',' + x + ','
                            + y + ',' + z + ','
                            + (model != null ? "{...}" : "null") + ')'));
        }
    }

    static final boolean testMask(byte i, int flags, int value) {
        try {
            maskCount++;
            // TypeFilter.accepts runs before the i check, so a rejected value gives false whatever
            // i is; after that any i but -25 gives false.
            if (!TypeFilter.accepts(value, (byte) 7, flags))
                return false;
            if (i != -25)
                return false;
            // The | operator runs AreaCheck.matches and LoginScene.hasFlag even when flags has a
            // bit of 0xb000; any of the three makes the result true.
            if (((flags & 0xb000) != 0 | AreaCheck.matches(flags, -5569, value)
                    | LoginScene.hasFlag(false, flags, value)))
                return true;
            // Here == binds before &, so this is true only when LightMap or MaskFlags matches and
            // value has no bit of 0x37 set, since ~x == -1 means x == 0.
            return (LightMap.hasFlags(126, value, flags)
                    | MaskFlags.matches(65536, flags, value)) & ~(value & 0x37) == -1;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    "jda.B(" + i + ',' + flags + ',' + value + ')');
        }
    }

    static final ModelHandle buildSprite(int width, int height, byte fill,
            int models, ModelHandle source, int rotation, int mask, int depth,
            int sunX, Toolkit context, int sunY, int sunZ, int scale,
            RenderHints renderMode, int sunSize) {
        // Read once before the try; when true, outer rings also get centre fan faces and the model
        // is derived and drawn a second time below.
        boolean useNeighbours = client.reentryGuard;
        try {
            buildCount++;
            // A null source returns null after buildCount is bumped and before any cache lookup.
            if (source == null)
                return null;

            int flags;
            if (renderMode != null) {
                // resolveFlags receives fill ^ 0x17; bits 2055 are forced on and the next line
                // clears bit 0x200, while without renderMode flags are exactly 2055.
                flags = renderMode.resolveFlags(0x17 ^ fill, -1, false, models) | 2055;
                flags &= -513;
            } else
                flags = 2055;

            ModelHandle skybox = null;
            // pack the build parameters into the cache key
            long key = (width << 1845118584) + (scale - -(depth << -1997628816))
                    + ((long) sunSize << 24934176) - -((long) height << 162720368);

            synchronized (ResourceLoader.recentCache) {
                skybox = (ModelHandle) ResourceLoader.recentCache.get(key, (byte) -76);
            }
            // A cached model is rebuilt when context.mixFlags gives a nonzero result for its
            // offset and the wanted flags; flags are then first merged with the old model's
            // through context.combine.
            if (skybox == null
                    || ~context.mixFlags(skybox.getOffsetX(),
                            flags) != -1) {
                if (skybox != null)
                    flags = context.combine(flags, skybox.getOffsetX());
                int segments;
                // ~scale != -2 tests scale != 1: scale 1 gives 9 segments, 2 gives 12, 3 gives 15,
                // 4 gives 18 and any other value 21.
                if (~scale != -2) {
                    if (scale == 2)
                        segments = 12;
                    else if (~scale == -4)
                        segments = 15;
                    else if (~scale == -5)
                        segments = 18;
                    else
                        segments = 21;
                } else
                    segments = 9;
                int layers = 3;
                int[] sizes = new int[] { 64, 96, 128 };
                // Sized for one centre vertex plus layers × segments ring vertices, and for
                // segments fan faces plus two faces per segment on each outer ring; scale 1 gives
                // 28 vertices and 45 faces.
                Model2 model
                    = new Model2(1 + segments * layers, 2 * (layers * segments) - segments, 0);
                int center = model.addVertex(0, 0, (byte) -49, 0);
                int[][] verticies = new int[layers][segments];

                // rings of vertices around the centre vertex
                for (int layer = 0; ~layer > ~layers; layer++) {
                    int layerSize = sizes[layer];
                    for (int segment = 0; ~segments < ~segment; segment++) {
                        // The shift count reduces to 14, so angle is segment × 16384 / segments;
                        // both trig products below shift right by 15 to scale the radius of 64, 96
                        // or 128.
                        int angle = (segment << -638319442) / segments;
                        int x = layerSize * SceneRenderer3.sinTable[angle] >> 1504832975;
                        int z = layerSize * SceneRenderer3.cosTable[angle] >> 449163087;
                        verticies[layer][segment] = model.addVertex(x, z,
                                (byte) -49, 0);
                    }
                }

                for (int ring = 0; layers > ring; ring++) {
                    // With three layers the weights are 42, 128 and 213 from inner to outer ring,
                    // and ratioA is 256 minus that, so each pair sums to 256.
                    int weight = ((256 * ring + 128) / layers);
                    int ratioA = -weight + 256;
                    // The shift is 8, so ring 1 gives (128 × width + 128 × depth) / 256, the plain
                    // average.
                    byte lightningMapValue = (byte) ((weight * width + depth * ratioA)
                            >> -462941976);
                    // Blends height and sunSize one field at a time, weighting and masking the
                    // 0x7f, 0x380 and 0xfc00 parts separately at 256 times their place, then
                    // shifting right by 8.
                    short offsetA = (short) ((((((height & 0x7f) * weight)
                            + (ratioA * (sunSize & 0x7f))) & 0x7f00)
                            + ((weight * (height & 0xfc00))
                                    + (ratioA * (sunSize & 0xfc00)) & 0xfc0000)
                            + (((sunSize & 0x380) * ratioA)
                                    + (weight * (height & 0x380)) & 0x38000)) >> 1778117416);
                    for (int index = 0; index < segments; index++) {
                        // Outer rings add two triangles per segment joining them to the ring
                        // inside; ring 0 adds a fan face to the centre vertex, as do the outer
                        // rings when useNeighbours is set.
                        if (ring != 0) {
                            model.addFace(-103, verticies[ring][(index + 1) % segments], lightningMapValue, (short) -1, offsetA, (byte) 1, verticies[-1 + ring][index], verticies[ring - 1][(index + 1) % segments], (byte) -1);
                            model.addFace(-121, verticies[ring][index], lightningMapValue, (short) -1, offsetA, (byte) 1, verticies[ring - 1][index], verticies[ring][(index + 1) % segments], (byte) -1);
                            if (!useNeighbours)
                                continue;
                        }
                        model.addFace(fill + 98, verticies[0][index], lightningMapValue, (short) -1, offsetA, (byte) 1, center, verticies[0][(index + 1) % segments], (byte) -1);
                    }
                }

                skybox = context.createModel(model, flags,
                        EventQueue.lastValue, 64, 768);

                synchronized (ResourceLoader.recentCache) {
                    // Stored under the same key, so a later call with equal parameters reuses it
                    // unless mixFlags forces a rebuild.
                    ResourceLoader.recentCache.put(skybox, key,
                            fill ^ 0xffffffaf);
                }
            }

            // The shift count reduces to 6, so extent is scale × 64 − 1; scale 2 gives a box from
            // −127 to 127.
            int extent = (scale << -58588282) - 1;
            int topLeftX = -extent;
            int topLeftZ = -extent;
            int bottomRightX = extent;
            int bottomRightY = extent;
            // Each mask bit pushes one edge out by 128: 0x2 lowers topLeftZ, 0x4 raises
            // bottomRightX, 0x1 raises bottomRightY and 0x8 lowers topLeftX.
            if (~mask != -1) {
                if (~(mask & 0x2) != -1)
                    topLeftZ -= 128;
                if ((mask & 0x4) != 0)
                    bottomRightX += 128;
                if (~(mask & 0x1) != -1)
                    bottomRightY += 128;
                if (~(mask & 0x8) != -1)
                    topLeftX -= 128;
            }

            int objTLX = source.getOffsetY();
            int objBRX = source.getFlags();
            int objY = source.getScale();
            int objWidth = source.getWidth();

            // One side of each bound is clamped to the box: objY and objTLX are raised to the low
            // edges, objBRX and objWidth lowered to the high ones.
            if (objY < topLeftZ)
                objY = topLeftZ;
            if (~objBRX < ~bottomRightX)
                objBRX = bottomRightX;
            if (objTLX < topLeftX)
                objTLX = topLeftX;
            // Any fill but -127 runs clearCache(-70), which empties SpriteRenderer.cache and sets
            // mode to -8.
            if (fill != -127)
                clearCache(-70);
            if (bottomRightY < objWidth)
                objWidth = bottomRightY;

            MapRegion texture = null;
            if (renderMode != null) {
                // The id from renderMode.ids is split: the upper 16 bits pick a texture from
                // SceneRenderer2.cache and the low 16 stay in models for drawFaces.
                models = renderMode.ids[models];
                texture = SceneRenderer2.cache.lookup(models >> 247567984, false);
                models &= 0xffff;
            }

            // Both branches derive a copy and centre it on the clamped bounds, each >> here
            // reducing to a halving; with no texture and useNeighbours set, both run.
            if (texture == null) {
                skybox = skybox.derive((byte) 3, flags, true);
                skybox.setPivot((-objTLX + objBRX) >> 1681375425,
                        128, (objWidth - objY) >> -1862418111);
                skybox.setPosition((objTLX + objBRX) >> 1054927777,
                        0, (objWidth + objY) >> 475000833);
            }
            if (texture != null || useNeighbours) {
                skybox = skybox.derive((byte) 3, flags, true);
                skybox.setPivot((-objTLX + objBRX) >> 684622465,
                        128, (-objY + objWidth) >> 807587521);
                skybox.setPosition((objTLX + objBRX) >> 438511777, 0,
                        (objWidth + objY) >> 1106044385);
                skybox.drawFaces(-1, models, texture);
            }

            // Zero means no change for each of yaw, roll and height, as ~v != -1 means v != 0.
            if (~sunX != -1)
                skybox.setYaw(sunX);
            if (~sunY != -1)
                skybox.setRoll(sunY);
            if (~sunZ != -1)
                skybox.setPosition(0, sunZ, 0);

            return skybox;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    ("jda.F(" + width + ',' + height + ',' + fill + ',' + models
                            + ',' + (source != null ? "{...}" : "null")
                            + ',' + rotation + ',' + mask + ',' + depth + ','
                            + sunX + ','
                            + (context != null ? "{...}" : "null") + ','
                            + sunY + ',' + sunZ + ',' + scale + ','
                            + (renderMode != null ? "{...}" : "null") + ','
                            + sunSize + ')'));
        }
    }

    /**
     * Shared by all instances; clearCache and checkReady can set it to null.
     */
    static BoundedCache cache = new BoundedCache(75, 10);
    /**
     * Set by the constructor; register and releaseSource can null it, after which loadSource with
     * false throws.
     */
    BaseModel source;
    static int buildCount;
    static int statusCount;
    static int testCount;
    static int refreshCount;
    static int readyCount;
    static int renderCount;
    static int maskCount;
    static int modeCount;
    static int spareCount;
    static int clearCount;
    static int tickCount;
    static int updateCount;
    static int releaseCount;
    static int drawCount;
    static int sourceCount;
    static int checkCount;
    static int priorityCount;
    static int offsetCount;
    /**
     * Written with fixed values by clearCache (-8), resetModel (73), getId (-49) and drawTile
     * (43).
     */
    static int mode;
}
