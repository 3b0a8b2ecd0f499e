/**
 * Tracks which rendering layer, texture and parameters are active on a render context, so a switch
 * costs only what changed. The constructor fills slots 1 to 9 with layers, and slot 0 means none.
 * setState activates a slot, and bindTexture then hands textures to that slot's layer, skipping
 * repeats. Static helpers copy byte ranges and project a world point into ProjectionBuffer.coords.
 */
final class TextureStateCache {

	private int valueArg;
	private int stateArg;
	/**
	 * Reset on every slot change, so the next bindTexture always reaches the newly active layer.
	 */
	private GlTexture2 boundTexture;
	private RenderContext renderContext;
	private GlBase[] layers;
	/**
	 * Slot index of the active layer, or 0 for none. The high bit records flag1, so the same layer
	 * with a different flag1 counts as a different state.
	 */
	private int activeSlot;
	GlSceneLayer sceneLayer;
	private TerrainRenderer2 terrain;

	TextureStateCache(RenderContext rendercontext)
	{
		try
		{
			valueArg = 0;
			stateArg = 0;
			activeSlot = 0;
			boundTexture = null;
			renderContext = rendercontext;
			// One terrain renderer is shared by every layer built with it.
			terrain = new TerrainRenderer2(renderContext);
			layers = new GlBase[10];
			layers[1] = new ClientSettings(renderContext);
			layers[2] = new BasicLayer(renderContext, terrain);
			layers[4] = new PaletteLayer(renderContext, terrain);
			layers[5] = new TerrainLayer(renderContext, terrain);
			layers[6] = new PlainLayer(renderContext);
			layers[7] = new GlRenderState(renderContext);
			layers[3] = sceneLayer = new GlSceneLayer(renderContext);
			layers[8] = new ShaderLayer(renderContext, terrain);
			layers[9] = new AdvancedShaderLayer(renderContext, terrain);
			// Unsupported layers fall back to simpler ones.
			if(!layers[8].isSupported(123))
				layers[8] = layers[4];
			// Because slot 9 is checked after slot 8, it can end up holding slot 4's palette layer
			// when neither shader layer is supported.
			if(!layers[9].isSupported(127))
				layers[9] = layers[8];
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer())
					.append("os.<init>(").append(rendercontext != null ? "{...}" : "null").append(')').toString());
		}
	}

	final void setState(boolean flag, int j, int k, int l, int i1, boolean flag1)
	{
		try
		{
			flag &= renderContext.isFeatureEnabled();
			stateCalls++;
			if(k <= 59)
				drawRegion(5, 64, 58, -14, 90, 69, 51, -110, -24, 117);
			// Without the feature, slots 4, 8 and 9 drop to slot 2, and for slot 4 the value
			// argument j takes i1.
			if(!flag && (l == 4 || l == 8 || l == 9))
			{
				if(l == 4)
					j = i1;
				l = 2;
			}
			if(l != 0 && flag1)
				l |= 0x80000000;
			// Example: with slot 5 active, a call for slot 5 with flag1 true gives 0x80000005, so
			// layer 5 is deactivated and then activated again.
			if(activeSlot != l)
			{
				if(activeSlot != 0)
					layers[activeSlot & 0x7fffffff].deactivate(1);
				if(l != 0)
				{
					layers[l & 0x7fffffff].activate(17729, flag1);
					layers[l & 0x7fffffff].refresh((byte) -126, flag1);
					layers[l & 0x7fffffff].setParameters(j, i1, -63);
				}
				boundTexture = null;
				valueArg = j;
				stateArg = i1;
				activeSlot = l;
			} else
			if(activeSlot != 0)
			{
				layers[activeSlot & 0x7fffffff].refresh((byte) -117, flag1);
				// Parameters are reapplied only when they differ from the cached pair.
				if(stateArg != i1 || valueArg != j)
				{
					layers[activeSlot & 0x7fffffff].setParameters(j, i1, -71);
					valueArg = j;
					stateArg = i1;
				}
			}
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer())
					.append("os.C(").append(flag).append(',').append(j).append(',').append(k).append(',').append(l).append(',')
					.append(i1).append(',').append(flag1).append(')').toString());
		}
	}

	final boolean isLayerReady(int i, int j)
	{
		try {
			if(i != 15938)
				drawRegion(-77, 11, -42, -19, 30, -79, -97, 21, 21, 97);
			isReadyCalls++;
			// Reports on whatever object the slot holds, which after fallback may be the same
			// layer as in slot 4 or 8.
			return layers[j].isSupported(124);
		} catch(RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer())
					.append("os.E(").append(i).append(',').append(j).append(')').toString());
		}
	}

	final boolean bindTexture(int i, GlTexture2 gltexture2, int j)
	{
		try
		{
			if(i != -9584)
				return true;
			textureCalls++;
			// With no active layer nothing can take the texture, so false is returned.
			if(activeSlot == 0)
				return false;
			// The check is by identity, so binding the same texture object again makes no layer
			// call.
			if(gltexture2 != boundTexture)
			{
				layers[activeSlot & 0x7fffffff].setTexture((byte) -30, gltexture2, j);
				boundTexture = gltexture2;
			}
			return true;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer())
					.append("os.A(").append(i).append(',').append(gltexture2 != null ? "{...}" : "null").append(',').append(j).append(')').toString());
		}
	}

	static final byte[] copyBytes(int i, byte abyte0[], int j, int k)
	{
		try
		{
			copyCalls++;
			// Copies i bytes starting at offset k of the source into a new array of exactly that
			// length.
			byte abyte1[] = new byte[i];
			if(j < 1)
				scratch = -109;
			ArrayUtil.copy(abyte0, k, abyte1, 0, i);
			return abyte1;
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer())
					.append("os.B(").append(i).append(',').append(abyte0 != null ? "{...}" : "null").append(',').append(j).append(',')
					.append(k).append(')').toString());
		}
	}

	// Projects a world point to the screen; points outside the map yield -1 coordinates.
	static final void drawRegion(int i, int j, int k, int l, int i1, int j1, int k1, int l1, int i2, int j2)
	{
		try
		{
			drawCalls++;
			// Coordinates must keep a 128-unit margin inside the map: for a
			// ModelLoader2.sceneWidth of 104, k must lie between 128 and 13056.
			if(k < 128 || k1 < 128 || (ModelLoader2.sceneWidth - 2) * 128 < k || k1 > 128 * (MapSize.depth - 2))
			{
				ProjectionBuffer.coords[0] = -1;
				ProjectionBuffer.coords[1] = -1;
				return;
			}
			// The height is the tile height looked up at the point, minus j2.
			int k2 = RegionData.getTileHeight(91, k, k1, l1) - j2;
			Matrices.camera.TA(j1, 0, 0);
			ActiveToolkit.toolkit.setCamera(Matrices.camera);
			ActiveToolkit.toolkit.IA(k, k2, k1, ProjectionBuffer.coords);
			// The call with -j1 below pairs with the one with j1 above and runs only when l is
			// 22976; otherwise the camera stays as set above.
			if(l != 22976)
				return;
			Matrices.camera.TA(-j1, 0, 0);
			ActiveToolkit.toolkit.setCamera(Matrices.camera);
		}
		catch(RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception, (new StringBuffer())
					.append("os.D(").append(i).append(',').append(j).append(',').append(k).append(',').append(l).append(',')
					.append(i1).append(',').append(j1).append(',').append(k1).append(',').append(l1).append(',').append(i2).append(',')
					.append(j2).append(')').toString());
		}
	}

	static int drawCalls;
	static int stateCalls;
	static int textureCalls;
	static int copyCalls;
	static int isReadyCalls;
	static int scratch;

}
