/**
 * Holds one placed scenery object's model together with its placement (position from LocEntry,
 * sizes, orientation, model id), and serves it to rendering, hit testing and attach/detach code.
 * The constructor builds a ModelData through createModelData, keeping its model and storing its
 * request in pendingModel; register and unregister take that request once and afterwards rebuild
 * one only while ready is set. loadModel reuses the stored model when its flags already satisfy
 * the request and otherwise builds a throwaway one, while getCachedModel builds a ColorHolder on
 * first use and keeps it. Static helpers reset world state and caches, draw the title backdrop,
 * decode a ModelDescriptor from a packet and compare names without regard to case. Every method
 * rethrows RuntimeExceptions through ErrorWrapper with a tag listing its arguments.
 */
final class Cache extends LocEntry implements Renderable
{
    /**
     * Set by the constructor when the definition's kind is nonzero and the object is not hidden,
     * or later by markDirty; buildRenderable acquires a render buffer only while it is true.
     */
    private boolean	animated;
    private boolean	clipped;
    ModelHandle		model;
    /**
     * Request from the constructor's build, handed out at most once: register or unregister null
     * it after taking it.
     */
    private ModelRequest	pendingModel;
    private boolean	hidden;
    /**
     * Stored as a signed short, so readers mask with 0xffff; an id of 40000 is held as -25536 and
     * read back as 40000.
     */
    private short	modelId;
    /**
     * Both sizes are narrowed to byte in the constructor and returned unmasked, so only values
     * from -128 to 127 come back unchanged.
     */
    private byte	sizeY;
    private byte	sizeX;
    private byte	orientation;
    /**
     * While set, register and unregister build a shadow-casting request once pendingModel has been
     * used.
     */
    private boolean	ready;
    static int		tickCalls;
    /**
     * Built on the first getCachedModel call and returned unchanged afterwards, even if model is
     * later replaced.
     */
    private ColorHolder	cachedRender		= null;
    static DefaultBuffer bounds	= new DefaultBuffer(59, -1);
    static EntryCache	modelCache		= new EntryCache(16);
    static int[]	tempCoords		= null;
    static int[]	scratchInts	= new int[14];
    /**
     * Call counters, each bumped on entry to one method, such as cacheCalls in getCachedModel and
     * hitCalls in testHit.
     */
    static int		cacheCalls;
    static int		linkCalls;
    static int		markCalls;
    static int		clearCalls;
    static int		compareCalls;
    static int		hitCalls;
    static int		readyCalls;
    static int		detachCalls;
    static int		getModelCalls;
    static int		buildCalls;
    static int		clippedCalls;
    static int		attachCalls;
    static int		backdropCalls;
    static int		decodeCalls;
    static int		sizeXCalls;
    static int		sizeYCalls;
    static float	scale;
    static int		loadCount;
    static int		modelIdCalls;
    static int		resetCalls;
    static int		spareCounter;
    static int		createCalls;
    static int		dirtyValue		= 0;
    static int		dirtyTimer;

    /**
     * Reads four unsigned shorts, then an unsigned byte, then an int. Java evaluates arguments
     * left to right, so the stream layout matches ModelDescriptor's parameter order.
     */
    static final ModelDescriptor decodeModel(byte guard, PacketBuffer packet)
    {
	try
	{
	    // Requires (-10 - guard) / 62 to be nonzero: guard 81 gives -91 / 62 = -1, while any guard
	    // from -71 to 51 gives 0 and an ArithmeticException, which the catch wraps.
	    int ignored = 22 % ((-10 - guard) / 62);
	    decodeCalls++;
	    return new ModelDescriptor(packet.readUnsignedShort(-125),
				       packet.readUnsignedShort(-120),
				       packet.readUnsignedShort(-123),
				       packet.readUnsignedShort(-126),
				       packet.readUnsignedByte((byte) -82),
				       packet.readInt((byte) 117));
	}
	catch (RuntimeException ex)
	{
	    // The tag records primitive arguments by value and object arguments only as null or {...}.
	    throw ErrorWrapper.wrapException(ex, ("cq.I(" + guard + ','
						  + (packet != null ? "{...}"
						     : "null") + ')'));
	}
    }

    /**
     * A true guard returns null without building. Otherwise cachedRender is built once from
     * loadModel's result with flags 0 and the object's y, x and z, so later calls cost nothing.
     */
    final ColorHolder getCachedModel(boolean guard, Toolkit context)
    {
	try
	{
	    if (guard)
		return null;
	    if (cachedRender == null)
		cachedRender = SpriteFactory.createModelInfo(y,
						  (loadModel(context, (byte) -116,
							     0)),
						  x, z, true);
	    cacheCalls++;
	    return cachedRender;
	}
	catch (RuntimeException ex)
	{
	    throw ErrorWrapper.wrapException(ex, ("cq.R(" + guard + ','
						  + (context != null ? "{...}"
						     : "null") + ')'));
	}
    }

    public final void resetModel(int guard)
    {
	try
	{
	    tickCalls++;
	    if (guard <= 88)
		isClipped(-21);
	    // Without model data from the constructor there is nothing to reset.
	    if (model == null)
		return;
	    model.reset();
	}
	catch (RuntimeException ex)
	{
	    throw ErrorWrapper.wrapException(ex, ("cq.V(" + guard + ')'));
	}
    }

    /**
     * Returns the stored model when context.mixFlags of its offset and the requested flags is zero
     * (~v == -1 only for v == 0). Otherwise it builds a fresh non-shadow model that is returned
     * but not stored, or returns null if the build gives no data.
     */
    private final ModelHandle loadModel(Toolkit context, byte guard, int flags)
    {
	try
	{
	    loadCount++;
	    // Each call in this class passes a guard below -87 (-116, -89, -120), so this branch is
	    // taken; the other one differs only by clearing the static modelCache first.
	    if (guard < -87)
	    {
		if (model != null
		    && ~context.mixFlags(model.getOffsetX(), flags) == -1)
		    return model;
		ModelData data = (createModelData(flags, false, context, 105));
		if (data == null)
		    return null;
		return data.model;
	    }
	    modelCache = null;
	    if (model != null
		&& ~context.mixFlags(model.getOffsetX(), flags) == -1)
		return model;
	    ModelData data = (createModelData(flags, false, context, 105));
	    if (data == null)
		return null;
	    return data.model;
	}
	catch (RuntimeException ex)
	{
	    throw ErrorWrapper.wrapException(ex, ("cq.AA(" + (context != null
							     ? "{...}"
							     : "null") + ','
						  + guard + ',' + flags
						  + ')'));
	}
    }

    /**
     * Reports ready only for the exact guard -23611.
     */
    public final boolean needsRegistration(int guard)
    {
	try
	{
	    readyCalls++;
	    if (guard != -23611)
		return false;
	    return ready;
	}
	catch (RuntimeException ex)
	{
	    throw ErrorWrapper.wrapException(ex, ("cq.N(" + guard + ')'));
	}
    }

    /**
     * Picks a request the same way unregister does. The constructor's pendingModel comes first and
     * is used up on taking. Once it is gone and ready is set, a fresh build with flags 262144 and
     * shadows on supplies the request.
     */
    public final void register(byte guard, Toolkit context)
    {
	try
	{
	    attachCalls++;
	    if (guard > -50)
		decodeModel((byte) 81, null);
	    ModelRequest request;
	    if (pendingModel == null && ready)
	    {
		ModelData
		    data
		    = (createModelData(262144, true, context, 124));
		request = data != null ? data.request : null;
	    }
	    else
	    {
		request = pendingModel;
		pendingModel = null;
	    }
	    if (request == null)
		return;
	    LocAttacher.attach(request, orientation, x, z, null);
	}
	catch (RuntimeException ex)
	{
	    throw ErrorWrapper.wrapException(ex, ("cq.L(" + guard + ','
						  + (context != null ? "{...}"
						     : "null") + ')'));
	}
    }

    public static void resetCaches(int guard)
    {
	try
	{
	    bounds = null;
	    tempCoords = null;
	    scratchInts = null;
	    // (guard + 35) / 44 must be nonzero. Guard 9 gives 1. Guard 0 gives 0 and throws after
	    // bounds, tempCoords and scratchInts are already null but before modelCache is cleared.
	    int ignored = -5 / ((guard - -35) / 44);
	    modelCache = null;
	}
	catch (RuntimeException ex)
	{
	    throw ErrorWrapper.wrapException(ex, ("cq.Q(" + guard + ')'));
	}
    }

    /**
     * Returns sizeY; a false guard also sets ready, so later register and unregister calls can
     * build requests.
     */
    public final int getType(boolean guard)
    {
	try
	{
	    if (!guard)
		ready = true;
	    sizeYCalls++;
	    return sizeY;
	}
	catch (RuntimeException ex)
	{
	    throw ErrorWrapper.wrapException(ex, ("cq.P(" + guard + ')'));
	}
    }

    Cache(Toolkit context, ModelDefinition2 definition, int orientation, int x,
	  int y, int z, boolean hidden, int sizeY, int sizeX, boolean clipped)
    {
	// The layer is chosen from sizeX and sizeY before any field of this object is set.
	super(x, y, z, LocLayers.forShape(false, sizeX, sizeY));
	try
	{
	    this.x = x;
	    this.sizeY = (byte) sizeY;
	    this.z = z;
	    this.clipped = clipped;
	    this.sizeX = (byte) sizeX;
	    animated = definition.kind != 0 && !hidden;
	    this.hidden = hidden;
	    this.orientation = (byte) orientation;
	    modelId = (short) definition.baseY;
	    // All four conditions must hold; short-circuiting means the preference lookup runs only
	    // when the earlier ones pass.
	    ready = (context.isBusy()
		     && definition.hasRotation
		     && !this.hidden
		     && Preferences.current.get((Options.shadowOption), (byte) 93) != 0);
	    // Clipped objects add 65536, for 2048 | 65536 = 67584; clearState removes that bit again
	    // later.
	    int flags = 2048;
	    if (this.clipped)
		flags |= 65536;
	    ModelData data
		= (createModelData(flags, ready, context, -7));
	    // Without data, model and pendingModel both stay null.
	    if (data == null)
		return;
	    pendingModel = data.request;
	    model = data.model;
	    if (!this.clipped)
		return;
	    // Clipped objects keep a derived copy made with the same flags instead of the built model.
	    model = model.derive((byte) 0, flags, false);
	}
	catch (RuntimeException ex)
	{
	    throw ErrorWrapper.wrapException(ex,
					     ("cq.<init>(" + (context != null
							      ? "{...}"
							      : "null")
					      + ',' + (definition != null ? "{...}"
						       : "null")
					      + ',' + orientation + ',' + x + ','
					      + y + ',' + z + ','
					      + hidden + ',' + sizeY + ','
					      + sizeX + ',' + clipped + ')'));
	}
    }

    /**
     * A true guard returns -63 instead of an id.
     */
    public final int getId(boolean guard)
    {
	try
	{
	    if (guard)
		return -63;
	    modelIdCalls++;
	    return modelId & 0xffff;
	}
	catch (RuntimeException ex)
	{
	    throw ErrorWrapper.wrapException(ex, ("cq.U(" + guard + ')'));
	}
    }

    /**
     * Optionally reloads the area, then clears input and menu state, restarts the music track,
     * places a new local player at the map centre and resets the camera focus.
     */
    static final void resetWorld(boolean keepCaches, boolean reloadArea)
    {
	boolean guard = client.reentryGuard;
	try
	{
	    resetCalls++;
	    if (reloadArea)
	    {
		// ~id != 0 holds exactly when the id is not -1, so an area is unloaded only when one is
		// current.
		if (~AreaState.currentId != 0)
		    ModelDescriptor.unload(AreaState.currentId, (byte) -114);
		// Drains the pending load queue. Each entry goes to LoadFinisher and the scan moves on; an
		// entry that reports not loaded sends the scan back to the head, and an empty queue ends
		// it.
		PendingLoad pending = (PendingLoad) LoadQueue.pending.first(-1);
		// while the guard is set the first null check is skipped
		boolean skipCheck = guard;
		while (skipCheck || pending != null)
		{
		    skipCheck = false;
		    if (!pending.isLoaded(0))
		    {
			pending = (PendingLoad) LoadQueue.pending.first(-1);
			if (pending == null && !guard)
			    break;
		    }
		    LoadFinisher.finish(true, pending, (byte) 78, false);
		    pending = (PendingLoad) LoadQueue.pending.next((byte) 95);
		}
		// The id is -1 while the queue is replaced and resources are released, then set to the
		// default before SceneReset and AreaLoader, which loads that id.
		AreaState.currentId = -1;
		LoadQueue.pending = new EntryCache(8);
		Toolkit.releaseAll((byte) -84);
		AreaState.currentId = WorldSettings.defaultAreaId;
		SceneReset.apply(false, !keepCaches);
		Minimap.clear(-101);
		AreaLoader.load(AreaState.currentId);
	    }
	    LoadingState.active = false;
	    // With keepCaches false, modelCache is cleared here and SceneReset above is also told to
	    // clear.
	    if (!keepCaches)
		modelCache = null;
	    ChatInput.text = "";
	    PromptInput.text = "";
	    Menus.close((byte) -84);
	    Selection.index = -1;
	    MusicPlayer.play((byte) 110, SoundSettings.trackId);
	    Login.localPlayer = new Scene();
	    // Tiles use integer halves while fine values use 128 * size / 2. Width 103 gives pathX 51
	    // but fineX 13184 / 2 = 6592, half a tile past 51 * 128 = 6528.
	    Login.localPlayer.pathX[0] = ModelLoader2.sceneWidth / 2;
	    Login.localPlayer.fineX = 128 * ModelLoader2.sceneWidth / 2;
	    Login.localPlayer.fineY = 128 * MapSize.depth / 2;
	    Login.localPlayer.pathZ[0] = MapSize.depth / 2;
	    CameraFocus.fineX = 0;
	    SpriteFactory.sharedFlagY = 0;
	    // ~n == -3 holds only for n == 2.
	    if (~GameMode.tickCalls == -3)
	    {
		// Java keeps only the low five bits of a shift distance, and both distances here reduce to
		// 7, so each value is tile * 128.
		CameraFocus.fineX = MapFocus.tileX << -954397401;
		SpriteFactory.sharedFlagY = (CameraFocus.tileZ << 272607879);
		if (guard)
		    CameraControl.update(-68);
	    }
	    else
		CameraControl.update(-68);
	    RenderBufferReset.markReady(-8274);
	}
	catch (RuntimeException ex)
	{
	    throw ErrorWrapper.wrapException(ex, ("cq.BA(" + keepCaches + ','
						  + reloadArea + ')'));
	}
    }

    /**
     * Does nothing once TitleScreen.loaded is set.
     */
    static final void loadBackdrop(PacketType archive, byte guard, Toolkit context)
    {
	try
	{
	    backdropCalls++;
	    if (TitleScreen.loaded)
		return;
	    context.resetState(0);
	    TitleBackground.sprite = context.createTexture(TextureData.loadSprite(archive, LoadingState.backgroundKey), true);
	    // Centring halves the free space with integer division: a 765-wide client and a 700-wide
	    // sprite draw at x = 32.
	    TitleBackground.sprite.draw((gca.clientWidth - TitleBackground.sprite.getWidth()) / 2,
					(CanvasSize.height - TitleBackground.sprite.getHeight()) / 2);
	    TitleLogo.sprite = context.createTexture(TextureData.loadSprite(archive, TitleAssets.logoKey), true);
	    // With guard above -118 the logo is loaded but not drawn, and loaded stays false, so the
	    // next call repeats the whole load.
	    if (guard > -118)
		return;
	    TitleLogo.sprite.draw((gca.clientWidth + -TitleLogo.sprite.getWidth()) / 2, 18);
	    TitleScreen.loaded = true;
	}
	catch (RuntimeException ex)
	{
	    throw ErrorWrapper.wrapException(ex, ("cq.O(" + (archive != null
							     ? "{...}"
							     : "null") + ','
						  + guard + ','
						  + (context != null ? "{...}"
						     : "null") + ')'));
	}
    }

    /**
     * Detaching counterpart of register that takes pendingModel the same way, so whichever of the
     * two runs first gets the constructor's request.
     */
    public final void unregister(int guard, Toolkit context)
    {
	try
	{
	    detachCalls++;
	    ModelRequest request;
	    if (pendingModel == null && ready)
	    {
		ModelData
		    data
		    = (createModelData(262144, true, context, -112));
		request = data != null ? data.request : null;
	    }
	    else
	    {
		request = pendingModel;
		pendingModel = null;
	    }
	    if (guard > 0)
		getCachedModel(true, null);
	    if (request == null)
		return;
	    LocDetacher.detach(request, orientation, x, z, null);
	}
	catch (RuntimeException ex)
	{
	    throw ErrorWrapper.wrapException(ex, ("cq.J(" + guard + ','
						  + (context != null ? "{...}"
						     : "null") + ')'));
	}
    }

    /**
     * Translates the current camera to the object and prepares the model against it. Only animated
     * objects get a one-entry buffer, whose first blocker goes to prepare; null is returned both
     * with no model and for non-animated objects.
     */
    final RenderResult buildRenderable(boolean guard, Toolkit context)
    {
	try
	{
	    buildCalls++;
	    if (model == null)
		return null;
	    if (!guard)
		dirtyTimer = -30;
	    Transform view = context.getCurrentCamera();
	    view.setTranslation(x, y, z);
	    RenderResult buffer = null;
	    if (animated)
		buffer = RenderFactory.acquireVertexBuffer(1, 1);
	    model.prepare(view, buffer == null ? null : buffer.blockers[0], 0);
	    return buffer;
	}
	catch (RuntimeException ex)
	{
	    throw ErrorWrapper.wrapException(ex, ("cq.S(" + guard + ','
						  + (context != null ? "{...}"
						     : "null") + ')'));
	}
    }

    public final ModelHandle getModel(byte guard, Toolkit context, int flags)
    {
	try
	{
	    getModelCalls++;
	    // (guard + 54) / 60 must be nonzero, as with guard 6, which gives 1.
	    int ignored = 111 / ((guard - -54) / 60);
	    return loadModel(context, (byte) -89, flags);
	}
	catch (RuntimeException ex)
	{
	    throw ErrorWrapper.wrapException(ex, ("cq.G(" + guard + ','
						  + (context != null ? "{...}"
						     : "null") + ','
						  + flags + ')'));
	}
    }

    final void clearState(int guard)
    {
	try
	{
	    clearCalls++;
	    // A guard other than 1 also hides the object, which changes the scenes createModelData
	    // picks on later builds.
	    if (guard != 1)
		hidden = true;
	    clipped = false;
	    if (model == null)
		return;
	    // -65537 equals ~65536, so this clears only the bit the constructor adds for clipped
	    // objects.
	    model.setLayer(-65537 & model.getOffsetX());
	}
	catch (RuntimeException ex)
	{
	    throw ErrorWrapper.wrapException(ex, ("cq.D(" + guard + ')'));
	}
    }

    /**
     * Sets animated unless guard is 21.
     */
    final void markDirty(Toolkit context, byte guard)
    {
	try
	{
	    markCalls++;
	    if (guard == 21)
		return;
	    animated = true;
	}
	catch (RuntimeException ex)
	{
	    throw ErrorWrapper.wrapException(ex, ("cq.H(" + (context != null
							     ? "{...}"
							     : "null") + ','
						  + guard + ')'));
	}
    }

    final boolean isClipped(int guard)
    {
	try
	{
	    // Other guards return false without counting the call.
	    if (guard != 1)
		return false;
	    clippedCalls++;
	    return clipped;
	}
	catch (RuntimeException ex)
	{
	    throw ErrorWrapper.wrapException(ex, ("cq.E(" + guard + ')'));
	}
    }

    final boolean testHit(Toolkit context, int screenX, int screenY, int guard)
    {
	try
	{
	    hitCalls++;
	    // Flags 131072 go through loadModel's reuse-or-build check; without a model the answer is
	    // false.
	    ModelHandle handle = loadModel(context, (byte) -120, 131072);
	    if (guard != 1)
		createModelData(115, true, null, -79);
	    if (handle != null)
	    {
		Transform view = context.getCurrentCamera();
		view.setTranslation(x, y, z);
		return handle.tryAttach(screenX, screenY, view, false);
	    }
	    return false;
	}
	catch (RuntimeException ex)
	{
	    throw ErrorWrapper.wrapException(ex, ("cq.W(" + (context != null
							     ? "{...}"
							     : "null") + ','
						  + screenX + ',' + screenY + ','
						  + guard + ')'));
	}
    }

    private final ModelData createModelData(int flags, boolean castShadow,
					    Toolkit context, int check)
    {
	boolean guard = client.reentryGuard;
	try
	{
	    createCalls++;
	    // (check - 55) / 41 must be nonzero; callers pass 105, 124, -7, -112 and -79, giving 1, 1,
	    // -1, -4 and -3.
	    int ignored = 116 % ((check - 55) / 41);
	    ModelDefinition2
		definition
		= ModelRegistry.canvas.lookup((byte) 44, 65535 & modelId);
	    SceneBase base;
	    SceneBase above;
	    // Hidden objects build against client.spriteCache at this index, with scenes[0] above.
	    if (hidden)
	    {
		base = client.spriteCache[orientation];
		above = Constants.scenes[0];
	    }
	    else
	    {
		// orientation indexes the scene arrays: 1 uses scenes[1] with scenes[2] above, while 3 has
		// nothing above and passes null.
		base = Constants.scenes[orientation];
		SceneBase next = null;
		if (orientation < 3)
		{
		    next = Constants.scenes[1 + orientation];
		    if (guard)
			;
		    else
			return (definition.buildModelData(sizeY, context, x, base, sizeX,
							  castShadow, z, next, -333, y, flags));
		}
		above = next;
		if (guard)
		    ;
		else
		    return (definition.buildModelData(sizeY, context, x, base, sizeX, castShadow, z,
						      above, -333, y, flags));
		base = client.spriteCache[orientation];
		above = Constants.scenes[0];
	    }
	    return (definition.buildModelData(sizeY, context, x, base, sizeX, castShadow, z, above, -333,
					      y, flags));
	}
	catch (RuntimeException ex)
	{
	    throw ErrorWrapper.wrapException(ex, ("cq.M(" + flags + ','
						  + castShadow + ','
						  + (context != null ? "{...}"
						     : "null") + ','
						  + check + ')'));
	}
    }

    public final int getRotation(int guard)
    {
	try
	{
	    sizeXCalls++;
	    // Any guard but 24194 first runs register with a null context.
	    if (guard != 24194)
		register((byte) -41, null);
	    return sizeX;
	}
	catch (RuntimeException ex)
	{
	    throw ErrorWrapper.wrapException(ex, ("cq.K(" + guard + ')'));
	}
    }

    final void linkTo(int deltaX, boolean blend, int guard, int deltaY, Renderable other,
		      int deltaZ, Toolkit context)
    {
	try
	{
	    linkCalls++;
	    link:
	    {
		// Copies from a neighbouring Cache or LocEntity only when both sides have a model; the
		// deltas reach copyFrom in z, y, x order.
		if (other instanceof Cache)
		{
		    Cache cache = (Cache) other;
		    if (model == null || cache.model == null)
			break link;
		    model.copyFrom(cache.model, deltaZ, deltaY, deltaX, blend);
		    // With the flag clear, a Cache neighbour ends the block; otherwise the LocEntity test
		    // runs as well.
		    if (!client.reentryGuard)
			break link;
		}
		if (other instanceof LocEntity)
		{
		    LocEntity entity = (LocEntity) other;
		    if (model != null && entity.model != null)
			model.copyFrom(entity.model, deltaZ, deltaY, deltaX, blend);
		}
	    }
	    // Only guards of 79 or less set the static dirtyValue.
	    if (guard > 79)
		return;
	    dirtyValue = -66;
	}
	catch (RuntimeException ex)
	{
	    throw ErrorWrapper.wrapException(ex,
					     ("cq.C(" + deltaX + ',' + blend
					      + ',' + guard + ',' + deltaY + ','
					      + (other != null ? "{...}"
						 : "null")
					      + ',' + deltaZ + ','
					      + (context != null ? "{...}"
						 : "null") + ')'));
	}
    }

    /**
     * Compares two names without regard to case; mode 2 compares the
     * remaining characters from the end of the names.
     */
    static final int compareLocNames(int mode, String right, int leftOffset,
				     String left)
    {
	boolean guard = client.reentryGuard;
	try
	{
	    compareCalls++;
	    int leftLength = left.length();
	    int rightLength = right.length();
	    int leftPos = leftOffset;
	    int rightPos = 0;
	    char leftPending = '\0';
	    char rightPending = '\0';
	    // A pending char counts as unread input, so a side is finished only when its position is
	    // at the end and nothing is pending. The side that runs out first sorts lower (-1) or
	    // higher (1).
	    while (-leftPending + leftPos < leftLength
		   || rightPos - rightPending < rightLength)
	    {
		if (-leftPending + leftPos >= leftLength)
		    return -1;
		if (rightLength <= -rightPending + rightPos)
		    return 1;
		char leftChar;
		if (leftPending == '\0')
		{
		    leftChar = left.charAt(leftPos++);
		    if (guard)
			leftChar = leftPending;
		}
		else
		    leftChar = leftPending;
		char rightChar;
		if (rightPending == '\0')
		{
		    rightChar = right.charAt(rightPos++);
		    if (guard)
			rightChar = rightPending;
		}
		else
		    rightChar = rightPending;
		// Each char's fold result is held and compared on the next pass before that name's next
		// char is read; '\0' means nothing is held.
		leftPending = CharFolding.fold(101, leftChar);
		rightPending = CharFolding.fold(101, rightChar);
		char leftMapped = CharMapping.map(leftOffset ^ 0xffffffb7, mode, leftChar);
		char rightMapped = CharMapping.map(127, mode, rightChar);
		// Chars differ only when both their upper- and lower-case forms differ; the result is then
		// the difference of their CharOrder ranks.
		if (rightMapped != leftMapped
		    && (Character.toUpperCase(leftMapped)
			!= Character.toUpperCase(rightMapped)))
		{
		    char leftLower = Character.toLowerCase(leftMapped);
		    char rightLower = Character.toLowerCase(rightMapped);
		    if (leftLower != rightLower)
			return (CharOrder.rank(false, leftLower, mode)
				+ -CharOrder.rank(false, rightLower, mode));
		}
	    }
	    // Names equal after folding fall to tie-breakers that ignore leftOffset: case-insensitive
	    // chars over the common length, then length, then exact chars. For "Abc" against "abc" the
	    // result is rank('A') minus rank('a').
	    int common = Math.min(leftLength, rightLength);
	    int index = 0;
	    boolean skipCheck = guard;
	    for (;;)
	    {
		if (!skipCheck && common <= index)
		{
		    // A longer left name sorts higher: lengths 5 and 3 give 2.
		    int lengthDiff = -rightLength + leftLength;
		    if (lengthDiff != 0)
			return lengthDiff;
		    int pos = 0;
		    boolean skipInner = guard;
		    for (;;)
		    {
			if (!skipInner && pos >= common)
			    return 0;
			skipInner = false;
			char leftExact = left.charAt(pos);
			char rightExact = right.charAt(pos);
			if (rightExact != leftExact)
			    return (CharOrder.rank(false, leftExact, mode)
				    + -CharOrder.rank(false, rightExact, mode));
			pos++;
		    }
		}
		skipCheck = false;
		int rightIndex;
		int leftIndex;
		// Mode 2 pairs chars from the ends: index 0 compares left[leftLength - 1] with
		// right[rightLength - 1].
		if (mode == 2)
		{
		    rightIndex = -index + (rightLength - 1);
		    leftIndex = -index + leftLength - 1;
		    if (guard)
		    {
			rightIndex = index;
			leftIndex = index;
		    }
		}
		else
		{
		    rightIndex = index;
		    leftIndex = index;
		}
		char leftChar = left.charAt(leftIndex);
		char rightChar = right.charAt(rightIndex);
		if (leftChar != rightChar
		    && (Character.toUpperCase(leftChar)
			!= Character.toUpperCase(rightChar)))
		{
		    char leftLower = Character.toLowerCase(leftChar);
		    char rightLower = Character.toLowerCase(rightChar);
		    if (leftLower != rightLower)
			return (CharOrder.rank(false, leftLower, mode)
				+ -CharOrder.rank(false, rightLower, mode));
		}
		index++;
	    }
	}
	catch (RuntimeException ex)
	{
	    throw ErrorWrapper.wrapException(ex,
					     ("cq.T(" + mode + ','
					      + (right != null ? "{...}"
						 : "null")
					      + ',' + leftOffset + ','
					      + (left != null ? "{...}"
						 : "null") + ')'));
	}
    }

}
