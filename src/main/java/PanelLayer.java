/**
 * Wraps another LocEntry as a renderable layer. fetchEntry forwards to the stored delegate, while
 * most other instance methods only bump a static per-method call counter and return a fixed value.
 * Several methods test a guard argument and then call a sibling method, so one call can bump two
 * counters. Some of these calls null the static pending buffer, font cache or active slot, which
 * every instance shares. Every method catches RuntimeException and throws what
 * ErrorWrapper.wrapException builds from it and a string naming the call and its arguments, with
 * object arguments shown only as {...} or null.
 */
final class PanelLayer extends LocEntry implements Renderable {
    public final void unregister(int i, Toolkit renderContext) {
        try {
            // An i of 0 or more clears the static pending buffer, which is shared by every
            // PanelLayer and not just this one.
            if (i >= 0) pending = null;
            onEventCalls++;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("se.J(").append(i).append(',').append(renderContext != null ? "{...}" : "null").append(')').toString());
        }
    }

    final Collider fetchEntry(boolean z, Toolkit renderContext) {
        try {
            // A true z first calls register with -53, which is not above -50, so handleClickCalls
            // also rises.
            if (z) register((byte) -53, null);
            fetchEntryCalls++;
            // Only method that uses the wrapped entry; a null delegate fails here, and the failure
            // comes back through wrapException.
            return delegate.fetchEntry(z, renderContext);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("se.R(").append(z).append(',').append(renderContext != null ? "{...}" : "null").append(')').toString());
        }
    }

    static final int charWidth(boolean z, char ch, int i) {
        try {
            charWidthCalls++;
            // A true z returns 115 without reading ch.
            if (z) return 115;
            // both shift counts reduce to 4
            int i1 = ch << 67657572;
            // Lower case letters map to their code times 16, and upper or title case letters map
            // to their lower case code times 16 plus 1, so 'a' gives 1552 and 'A' gives 1553.
            if (Character.isUpperCase(ch) || Character.isTitleCase(ch)) {
                ch = Character.toLowerCase(ch);
                i1 = 1 + (ch << -3788796);
            }
            // Checked after lower-casing, so both 'ñ' and 'Ñ' take this value when i is 0.
            if (ch == '\u00f1' && i == 0) i1 = 1762;
            return i1;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("se.M(").append(z).append(',').append(ch).append(',').append(i).append(')').toString());
        }
    }

    final boolean checkFlag(int i) {
        try {
            checkFlagCalls++;
            if (i != 1) getType(true);
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("se.E(").append(i).append(')').toString());
        }
    }

    final void bumpCount(int i) {
        try {
            if (i != 1) getType(true);
            bumpCountCalls++;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("se.D(").append(i).append(')').toString());
        }
    }

    final void layoutItem(int index, boolean flag, int limit, int offset, LayoutParent parent, int extra, Toolkit renderContext) {
        try {
            layoutItemCalls++;
            if (limit >= 79) return;
            // Only the counter effect of this call remains, because the returned width is
            // discarded; a limit of 79 or more skips even that.
            charWidth(false, '\uffcd', 103);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("se.C(").append(index).append(',').append(flag).append(',').append(limit).append(',').append(offset).append(',').append(parent != null ? "{...}" : "null").append(',').append(extra).append(',').append(renderContext != null ? "{...}" : "null").append(')').toString());
        }
    }

    final boolean hitTest(Toolkit renderContext, int x, int y, int mask) {
        try {
            hitTestCalls++;
            // Any mask other than 1 recurses once with mask 1, so hitTestCalls rises by two, and
            // both paths return false.
            if (mask != 1) hitTest(null, -120, 58, 1);
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("se.W(").append(renderContext != null ? "{...}" : "null").append(',').append(x).append(',').append(y).append(',').append(mask).append(')').toString());
        }
    }

    PanelLayer(int id, int tile, int width, int height, int depth, LocEntry delegate) {
        // Entity.create and the super constructor run before the try block, so their failures are
        // not wrapped with this constructor's arguments.
        super(width, height, depth, Entity.create(id, (byte) -18, tile));
        try {
            this.delegate = delegate;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("se.<init>(").append(id).append(',').append(tile).append(',').append(width).append(',').append(height).append(',').append(depth).append(',').append(delegate != null ? "{...}" : "null").append(')').toString());
        }
    }

    public final void resetModel(int i) {
        try {
            onTickCalls++;
            // Values above 88 return after counting; 88 or less also calls register with -93,
            // which bumps handleClickCalls.
            if (i > 88) return;
            register((byte) -93, null);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("se.V(").append(i).append(')').toString());
        }
    }

    static final boolean isVisible(int flags, int threshold, int index) {
        try {
            // Any threshold above -12 clears pending and font through resetPending, and since 78
            // is not 9, activeSlot is kept.
            if (threshold > -12) resetPending((byte) 78);
            isVisibleCalls++;
            // The non-short-circuit | always evaluates VisibilityRules.matches, even when bit 2048
            // is set, and SpriteRenderer.testMask is consulted only when both are false. For
            // example, flags 2048 returns true without calling testMask.
            if (!((flags & 2048) != 0 | VisibilityRules.matches(flags, index, (byte) 31))
                    && !SpriteRenderer.testMask((byte) -25, flags, index))
                return false;
            return true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("se.O(").append(flags).append(',').append(threshold).append(',').append(index).append(')').toString());
        }
    }

    public final int getRotation(int i) {
        try {
            getKindCalls++;
            // Any argument other than 24194 overwrites the static kindOverride; the return value
            // is 0 either way.
            if (i != 24194) kindOverride = -116;
            return 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("se.K(").append(i).append(')').toString());
        }
    }

    public final boolean needsRegistration(int i) {
        try {
            // Counts only for -23611, and every path returns false.
            if (i != -23611) return false;
            isEnabledCalls++;
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("se.N(").append(i).append(')').toString());
        }
    }

    public static void resetPending(byte b) {
        try {
            pending = null;
            font = null;
            // Only a b of 9 also clears activeSlot.
            if (b != 9) return;
            activeSlot = null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("se.I(").append(b).append(')').toString());
        }
    }

    final RenderResult loadPanel(boolean z, Toolkit renderContext) {
        try {
            loadPanelCalls++;
            // A false z runs hitTest with mask -108, which recurses once, so hitTestCalls rises by
            // two.
            if (!z) hitTest(null, -86, 41, -108);
            return null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("se.S(").append(z).append(',').append(renderContext != null ? "{...}" : "null").append(')').toString());
        }
    }

    public final ModelHandle getModel(byte b, Toolkit renderContext, int i) {
        try {
            pickRectCalls++;
            // The divisor (b + 54) / 60 is zero for b from -113 to 5, so those values throw
            // ArithmeticException into the wrapping catch. A b of 6 or more, or of -114 or less,
            // reaches the null return.
            int quotient = 105 / ((b - -54) / 60);
            return null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("se.G(").append(b).append(',').append(renderContext != null ? "{...}" : "null").append(',').append(i).append(')').toString());
        }
    }

    public final void register(byte b, Toolkit renderContext) {
        try {
            // Values above -50 return without counting.
            if (b > -50) return;
            handleClickCalls++;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("se.L(").append(b).append(',').append(renderContext != null ? "{...}" : "null").append(')').toString());
        }
    }

    final void handleHover(Toolkit renderContext, byte b) {
        try {
            // Every b except 21 clears the static pending buffer before counting.
            if (b != 21) pending = null;
            handleHoverCalls++;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("se.H(").append(renderContext != null ? "{...}" : "null").append(',').append(b).append(')').toString());
        }
    }

    public final int getId(boolean z) {
        try {
            // true returns 51 without counting; false counts and returns 0.
            if (z) return 51;
            getStateCalls++;
            return 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("se.U(").append(z).append(')').toString());
        }
    }

    /**
     * pending is nulled by unregister, handleHover and resetPending, and isVisible reaches
     * resetPending for thresholds above -12.
     */
    static DefaultBuffer pending = new DefaultBuffer(56, -1);
    static int fetchEntryCalls;
    static int checkFlagCalls;
    static int onTickCalls;
    static int hitTestCalls;
    static int getStateCalls;
    static int setSpeedCalls;
    /**
     * Written only by getType, and only when its argument is false.
     */
    static float speed;
    static int handleHoverCalls;
    static Slot activeSlot;
    static int charWidthCalls;

    public final int getType(boolean z) {
        try {
            setSpeedCalls++;
            if (!z) speed = -1.6089952F;
            return 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("se.P(").append(z).append(')').toString());
        }
    }

    static int extraCount = 0;
    static BoundedCache font = new BoundedCache(25, 19);
    static int isEnabledCalls;
    static int loadPanelCalls;
    static int layoutItemCalls;
    static int kindOverride;
    static int bumpCountCalls;
    static int getKindCalls;
    static int isVisibleCalls;
    static int pickRectCalls;
    static int handleClickCalls;
    static int onEventCalls;
    /**
     * The wrapped entry that fetchEntry forwards to; the constructor assigns it.
     */
    LocEntry delegate;

}
