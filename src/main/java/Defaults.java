/**
 * Packs a 16-bit sample code from an integer's bit fields, clears a long fixed sequence of shared
 * caches and static buffers, and can create a handler class by name. encodeSample runs the full
 * cache clear whenever flags is not -1. Both methods wrap any runtime failure together with their
 * arguments.
 */
class Defaults extends BaseComponent {

    public static void clearCache(byte code) {
        try {
            // Below 97, cacheBuffer is cleared first, but it is cleared again unconditionally two
            // lines on, so every code ends with both fields null.
            if (code < 97) {
                cacheBuffer = null;
            }

            buffer = null;
            cacheBuffer = null;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "vi.A(" + code + ')');
        }
    }

    // Packs three bit fields of the input into one 16-bit value.
    static final short encodeSample(int chunkHeader, int flags) {
        try {
            invocationCount++;
            // Shift distances use only their low five bits, so this reads bits 10 to 15 (0 to 63).
            // The next fields are bits 7 to 9 as a multiple of 16 up to 112, and bits 0 to 6.
            int amplitude = chunkHeader >> 1435617866 & 63;
            if (flags != -1) {
                resetAll((byte) -68);
            }

            int frequency = (chunkHeader & 896) >> 814133091;
            int duration = chunkHeader & 127;
            // ~duration >= -65 holds exactly when duration <= 64, so height rises with duration up
            // to 64 and falls toward 127. Both branches shift right by 7. Example: duration 64 and
            // frequency 112 give 64*112>>7 = 56.
            int windowHeight = ~duration >= -65 ? duration * frequency >> 1396101831 : frequency * (127 - duration) >> 782588871;
            // Width stays within 0..127: it peaks at 120 for durations of 64 or less and reaches
            // 127 at duration 127, so it fits the low seven bits.
            int windowWidth = duration + windowHeight;
            int scaled;
            // Width is zero only when duration is zero; then height is zero too, and the result
            // holds only the amplitude bits.
            if (windowWidth != 0) {
                // Continuing the example, width 120 gives (56<<8)/120 = 119, and 119>>4 = 7 goes
                // to bits 7 to 9, so the result is 120 | 896 = 1016 with amplitude 0. Amplitude
                // lands in bits 10 to 15, so values of 32 or more make the short negative.
                scaled = (windowHeight << -1287675256) / windowWidth;
                return (short) (windowWidth | scaled >> 1916311012 << 1835435591 | amplitude << 307337290);
            } else {
                scaled = windowHeight << 1050588737;
                if (client.reentryGuard) {
                    scaled = (windowHeight << -1287675256) / windowWidth;
                }

                return (short) (windowWidth | scaled >> 1916311012 << 1835435591 | amplitude << 307337290);
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "vi.D(" + chunkHeader + ',' + flags + ')');
        }
    }

    static final CacheManager4 createHandler(int idx) {
        try {
            resetCalls++;
            // Indexes of -54 or above return null without loading anything. Below that, the class
            // named "ih" is created by reflection, and any failure, including a wrong type, yields
            // null.
            if (idx >= -54) {
                return null;
            } else {
                try {
                    return (CacheManager4) Class.forName("ih").newInstance();
                } catch (Throwable ex) {
                    return null;
                }
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "vi.B(" + idx + ')');
        }
    }

    // Releases the data held by the shared caches.
    static final void resetAll(byte mode) {
        boolean isValid = client.reentryGuard;

        try {
            // The clears run one after another in this fixed order. A runtime exception from any
            // of them stops the rest and is rethrown tagged with mode.
            clearCalls++;
            ActorRenderer.cache.clear(124);
            Flags.cache.reset((byte) -124);
            TextureStore.cache.reset((byte) 88);
            ModelRegistry.canvas.reset((byte) 124);
            ArchiveProvider.cache.clear(-64);
            // Several arguments are derived from mode. With mode 31, every mode - 31 and mode ^ 31
            // argument is 0, matching the literal zeros nearby, and buffer is kept.
            DefinitionStore.cache.clear(mode + 47);
            SceneRenderer2.cache.flush(-117);
            RenderHints.cache.reset((byte) -10);
            BitLayouts.cache.flush(512);
            TileSet.archive.purge((byte) 54);
            ResourceLoader.pendingSlot.release((byte) 5);
            SineTable.cache.flush(-123);
            m.d.clear(100);
            EffectDef.cache.reset((byte) 113);
            SoundStore.cache.clear(128);
            RandomUtil.cache.flush(mode ^ 67);
            un.y.flush(81);
            TileSet.sprites.discard(false);
            TileOffsetX.cache.reset((byte) -120);
            CacheEntry2.cache.discard(true);
            CacheManager3.flushPending(mode ^ -32);
            LightingState.reset((byte) -67);
            BitUtil.reset(198);
            int index;
            // Outside live mode, every element of SceneSlots.slots is set to null and
            // SceneState.count is reset to 0. The flag alternates between a bounds check and one
            // clear.
            if (da.serverMode != ServerMode.liveMode) {
                index = 0;
                boolean checking;
                if (isValid) {
                    checking = false;
                } else {
                    checking = true;
                }

                do {
                    if (checking) {
                        if (index >= SceneSlots.slots.length) {
                            SceneState.count = 0;
                            break;
                        }

                        checking = false;
                    } else {
                        SceneSlots.slots[index] = null;
                        ++index;
                        checking = true;
                    }
                } while (true);
            }

            OverlayRenderer.reset(-21760);
            RenderCache.reset(3553);
            RenderBufferReset.flushQueue(1677);
            WorldBound.reset(mode - 28);
            GlSprite.reset(-28566);
            Queue.cache.discard(false);
            PaletteData.cache.trim();
            EntryReader.cache.reset((byte) -60);
            DefinitionTable.reset(-61);
            PropertyDecoder.lastSource.clear(mode ^ 31);
            ScriptValue.cache.clear(0);
            WidgetStore.cache.clear(0);
            GlTexture2.cache.clear(mode - 31);
            VertexAttribute.cache.clear(0);
            BaseModel.cache.clear(0);
            Assets.cache.clear(0);
            DefaultBuffer.cache.clear(0);
            Login.cache.clear(0);
            Shader.lastAn.clear(0);
            MapLimits.cache.clear(0);
            Layout.cache.clear(0);
            MapStore.cache.clear(mode - 31);
            FontData.cache.clear(0);
            CacheManager3.pendingArchive.clear(0);
            AnimationStore.cache.clear(0);
            ClientVersion.mapCache.clear(mode - 31);
            NodeList.cache.clear(0);
            Session.cache.clear(mode ^ 31);
            Interpolator.cache.clear(0);
            ObjectStore.cache.clear(0);
            // Only mode 31 keeps the shared ByteBuffer; any other mode drops it.
            if (mode != 31) {
                buffer = null;
            }

            SkyRenderer.skyDrawer.clear(0);
            ItemStore.cache.clear(0);
            GlTexture.cachedBuffer.clear(mode - 31);
            FloorLoader.defaultContext.clear(0);
            WidthCalculator.cache.clear(0);
            ConnectionCounter.pendingSessionRef.clear(mode ^ 31);
            ParticleStore.cache.clear(mode ^ 31);
            DecorStore.cache.clear(0);
            ParticlePoolIndex.cache.clear(0);
            EnumStore.cache.clear(0);
            Stats.cache.clear(mode - 31);
            StaticCaches.cacheTable.discard(false);
            RegionStore.cache.discard(false);
            TileMarker.cache.discard(false);
            ServerTable.cache.discard(false);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "vi.C(" + mode + ')');
        }
    }

    static int invocationCount;
    static ByteBuffer buffer = new ByteBuffer();
    static int pendingIndex = -1;
    static DefaultBuffer cacheBuffer = new DefaultBuffer(49, 8);
    static int resetCalls = 0;
    static int clearCalls = 0;
}
