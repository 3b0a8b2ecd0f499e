/**
 * A placed scene entry whose drawing, picking and state queries are handed to the MidiPlayer in
 * model, built in the constructor from a definition and the LocEntry position fields. render,
 * tryInteract and renderOverlay each ask model.loadTrack for a handle, passing flag values 2048,
 * 131072 and 262144 respectively. Each returns early if the handle is null; render and tryInteract
 * otherwise place the current camera at worldX, height, worldY before using it. render also
 * creates pendingState on its first successful call and passes it to Cache2.store on later calls;
 * getState returns it. Most methods increment their own static call counter, and failures surface
 * as wrapped runtime exceptions.
 */
final class Player2 extends LocEntry implements Renderable {
    static ContextMenu activeMenu;
    static int spareCount;
    /**
     * True when the definition's kind is nonzero and the entry is not hidden. When set, render
     * fetches a RenderResult so the draw receives its blockers[0]. needsRegistration and
     * getRotation clear it when given an unexpected key.
     */
    private boolean useOverlay;
    /**
     * Set in the constructor. Calling reset with an argument other than 1, or getState(true), sets
     * it to null.
     */
    MidiPlayer model;

    public final ModelHandle getModel(byte mode, Toolkit ctx, int id) {
        try {
            gCallCount++;
            // (mode + 54) / 60 is zero for any mode from -113 to 5, so such modes throw an
            // ArithmeticException, which is wrapped below. getType's mode of -119 gives -65 / 60 =
            // -1 and passes.
            int check = 53 % ((mode - -54) / 60);
            return this.model.loadTrack(0, id, false, ctx, 0, 0, false);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    "ut.G(" + mode + ',' + (ctx != null ? "{...}" : "null") + ',' + id + ')');
        }
    }

    public final void register(byte mode, Toolkit ctx) {
        try {
            // A mode of -50 or more first clears activeMenu.
            if (mode >= -50) {
                Player2.clearActive(47);
            }
            lCallCount++;
            this.model.stopTrack(true, ctx);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    "ut.L(" + mode + ',' + (ctx != null ? "{...}" : "null") + ')');
        }
    }

    final boolean checkFlag(int i) {
        try {
            // Any i other than 1 first runs getId(false), which only counts and reads trackId. The
            // result is false in every case.
            if (i != 1) {
                this.getId(false);
            }
            eCallCount++;
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ut.E(" + i + ')');
        }
    }

    final boolean tryInteract(Toolkit ctx, int x, int y, int pass) {
        try {
            wCallCount++;
            // No handle at the entry's world position means no hit.
            ModelHandle handle = this.model.loadTrack(this.worldX, 131072, false, ctx, this.worldY, 0, false);
            if (handle == null) {
                return false;
            }
            Camera camera = ctx.getCurrentCamera();
            camera.setPosition(this.worldX, this.height, this.worldY);
            if (pass != 1) {
                this.getModel((byte) -71, null, -47);
            }
            return handle.tryAttach(x, y, camera, false);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    "ut.W(" + (ctx != null ? "{...}" : "null") + ',' + x + ',' + y + ',' + pass + ')');
        }
    }

    Player2(Toolkit ctx, ModelDefinition2 def, int startX, int startY, int sizeX, int sizeY, int rotation,
            boolean hidden, int offsetX, int offsetY, int seed) {
        // worldX and worldY are read only after super returns, so MidiPlayer receives whatever the
        // fields hold once the LocEntry constructor has run.
        super(sizeX, sizeY, rotation, Orientation.pack(offsetY, offsetX, -128));
        try {
            this.model = new MidiPlayer(ctx, def, offsetX, offsetY, startX, startY, this.worldX, this.worldY, hidden, seed);
            this.useOverlay = def.kind != 0 && !hidden;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    "ut.<init>(" + (ctx != null ? "{...}" : "null") + ',' + (def != null ? "{...}" : "null") + ','
                    + startX + ',' + startY + ',' + sizeX + ',' + sizeY + ',' + rotation + ','
                    + hidden + ',' + offsetX + ',' + offsetY + ',' + seed + ')');
        }
    }

    static {
        // The four strings are one message in English, German, French and Portuguese. The
        // AsyncLoader is created once, when the class loads, and is not stored here.
        new AsyncLoader("Your clan channel has now been disabled!",
                "Dein Chatraum ist jetzt ausgeschaltet.",
                "Votre canal de clan est désactivé.",
                "Seu canal de clã foi desativado!");
    }

    final RenderResult render(boolean forceLoad, Toolkit ctx) {
        boolean reentryGuard = client.reentryGuard;
        try {
            ++sCallCount;
            // A null handle makes render return null without touching the camera.
            ModelHandle handle = this.model.loadTrack(this.worldX, 2048, forceLoad, ctx, this.worldY, 0, false);
            if (handle == null) {
                return null;
            }
            Camera camera = ctx.getCurrentCamera();
            camera.setPosition(this.worldX, this.height, this.worldY);
            RenderResult result = null;
            if (this.useOverlay) {
                // When useOverlay is false, result stays null and the draw calls receive null
                // blockers.
                result = RenderFactory.acquireVertexBuffer(1, 1);
            }
            // Without a sequence the handle is only prepared, and is also drawn when reentryGuard
            // is set. With a sequence it is drawn using the sequence's duration.
            if (this.model.sequence == null) {
                handle.prepare(camera, result != null ? result.blockers[0]
                        : null, 0);
                if (reentryGuard) {
                    ctx.renderModel(handle, null, camera, result != null ? result.blockers[0] : null, 0);
                }
            } else {
                ctx.renderModel(handle, this.model.sequence.getDuration(), camera, result != null ? result.blockers[0] : null, 0);
            }
            // The first render builds pendingState from the handle and position. Each later render
            // instead stores the handle against the existing state.
            if (this.pendingState == null) {
                this.pendingState = SpriteFactory.createModelInfo(this.height, handle, this.worldX, this.worldY, true);
                if (reentryGuard) {
                    Cache2.store(handle, this.worldY, 0, this.pendingState, this.worldX, this.height);
                }
            } else {
                Cache2.store(handle, this.worldY, 0, this.pendingState, this.worldX, this.height);
            }
            // Java uses only the low five bits of a shift count, so this is worldX >> 7; for
            // example, worldX 1280 gives tile 10.
            int tileX = this.worldX >> -202538873;
            int tileY = this.worldY >> -336509657;
            // The tile x and y are each passed twice.
            this.model.playTrack(tileX, tileY, handle, ctx, tileY, true, tileX, (byte) -116);
            return result;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ut.S(" + forceLoad + ',' + (ctx != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Null until the first render that obtains a handle. getState returns it even while it is
     * still null.
     */
    private Collider pendingState;

    public final void unregister(int i, Toolkit ctx) {
        try {
            ++jCallCount;
            // Any i of 0 or more clears activeMenu first.
            if (i >= 0) {
                Player2.clearActive(-6);
            }
            this.model.updateTrack(ctx, 8821);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ut.J(" + i + ',' + (ctx != null ? "{...}" : "null") + ')');
        }
    }

    public final boolean needsRegistration(int key) {
        try {
            ++nCallCount;
            // Any key other than -23611 turns the overlay off for later renders. The answer itself
            // comes from model.isMuted.
            if (key != -23611) {
                this.useOverlay = false;
            }
            return this.model.isMuted((byte) -90);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ut.N(" + key + ')');
        }
    }

    static int uCallCount;

    public final int getId(boolean flag) {
        try {
            // true returns -89 without counting or reading model.
            if (flag) {
                return -89;
            }
            ++uCallCount;
            return this.model.trackId;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ut.U(" + flag + ')');
        }
    }

    final void renderOverlay(Toolkit ctx, byte b) {
        try {
            ++hCallCount;
            ModelHandle handle = this.model.loadTrack(this.worldX, 262144, true, ctx, this.worldY, 0, true);
            // For any b other than 21, activeMenu is cleared, even when no handle was loaded.
            if (b != 21) {
                Player2.activeMenu = null;
            }
            if (handle == null) {
                return;
            }
            // Both shifts also work out to >> 7, as in render.
            int tileX = this.worldX >> 1130984295;
            int tileY = this.worldY >> -1507186841;
            this.model.playTrack(tileX, tileY, handle, ctx, tileY, false, tileX, (byte) -79);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    "ut.H(" + (ctx != null ? "{...}" : "null") + ',' + b + ')');
        }
    }

    final void invalidState(int id, boolean flag, int level, int extra, Event event, int extra2, Toolkit ctx) {
        try {
            ++cCallCount;
            // The method always throws. A level of 79 or less first runs resetModel(12), which drops the
            // model in reset and throws from there.
            if (level <= 79) {
                this.resetModel(12);
            }
            throw new IllegalStateException();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ut.C(" + id + ',' + flag + ',' + level + ',' + extra + ',' + (event != null ? "{...}" : "null") + ',' + extra2 + ',' + (ctx != null ? "{...}" : "null") + ')');
        }
    }

    public final int getRotation(int key) {
        try {
            // A key other than 24194 disables the overlay. The value returned is
            // model.volumeLevel.
            if (key != 24194) {
                this.useOverlay = false;
            }
            ++kCallCount;
            return this.model.volumeLevel;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ut.K(" + key + ')');
        }
    }

    final void reset(int i) {
        try {
            // Any i other than 1 sets model to null before the exception below, which is thrown
            // for every i.
            if (i != 1) {
                this.model = null;
            }
            ++fCallCount;
            throw new IllegalStateException();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ut.D(" + i + ')');
        }
    }

    public static void clearActive(int i) {
        try {
            // Both paths leave activeMenu null; -25945 only returns sooner.
            Player2.activeMenu = null;
            if (i == -25945) {
                return;
            }
            Player2.activeMenu = null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ut.I(" + i + ')');
        }
    }

    public final void resetModel(int i) {
        try {
            // An i below 88 calls reset(-121), which nulls model and throws, so vCallCount is not
            // incremented on that path.
            if (i < 88) {
                this.reset(-121);
            }
            ++vCallCount;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ut.V(" + i + ')');
        }
    }

    static int rCallCount;

    final Collider getState(boolean clear, Toolkit ctx) {
        try {
            ++rCallCount;
            // clear sets model to null, but pendingState is still returned.
            if (clear) {
                this.model = null;
            }
            return this.pendingState;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ut.R(" + clear + ',' + (ctx != null ? "{...}" : "null") + ')');
        }
    }

    static int fCallCount;
    static int gCallCount;

    public final int getType(boolean flag) {
        try {
            // A false flag loads a track with id -69 through getModel and discards it before
            // model.rank is read.
            if (!flag) {
                this.getModel((byte) -119, null, -69);
            }
            ++pCallCount;
            return this.model.rank;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ut.P(" + flag + ')');
        }
    }

    static int hCallCount;
    static int sCallCount;
    static int wCallCount;
    static int cCallCount;
    static int eCallCount;
    static int nCallCount;
    static int vCallCount;
    static int jCallCount;
    static int kCallCount;
    static int pCallCount;
    static int lCallCount;
    static SocketStream x;
}
