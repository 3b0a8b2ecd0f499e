/**
 * Builds and paints a two-dimensional world map from archive data, all through static state. init
 * stores the loaders and fills a small cache of area entries, and setCurrentEntry makes one of
 * them current. allocateTiles sizes the per-tile arrays from sizeX and sizeY; once it has run,
 * updateMinimap can fill the type colour table, and loadArea decodes the current entry's area file
 * into those arrays, shades them and queues markers into drawList. setView then fixes the visible
 * tile window and the screen rectangle, drawFrame paints tiles, line markings and object images,
 * and buildRegionDraw places the queued markers in screen pixels. Per-tile arrays are indexed x +
 * y * sizeX relative to offsetX and offsetY, and up to three layers above the base are kept per
 * 64-tile block in tileGrid.
 */
class MapRenderer {
	
	/**
	 * Makes the cache entry stored under packed the current one. loadArea reads its areaName,
	 * drawVisible its fillColor and addLocMarkers its locate.
	 */
	static final void setCurrentEntry(int packed) {
		MapRenderer.entry = (SlotHeaders) MapRenderer.cache.get(0, packed);
	}

	/**
	 * Recomputes the screen position of every queued marker with positionMarker and returns
	 * drawList itself, so the caller gets the same list updated in place.
	 */
	private static final TaskQueue buildDrawList(Toolkit buf, int stretchX, int scaleFactorX, int startPercentX, int currentX) {
		for (Rect marker = (Rect) MapRenderer.drawList.first((byte) -77); marker != null; marker = (Rect) MapRenderer.drawList.next((byte) 52))
			MapRenderer.positionMarker(buf, marker, stretchX, scaleFactorX, startPercentX, currentX);

		return MapRenderer.drawList;
	}

	/**
	 * Stores the loaders that the other methods read, then rebuilds the entry cache from every
	 * file of the archive group named "details", each keyed by its own key. It has to run before
	 * allocateTiles, which sizes tileColors from locations.id.
	 */
	static final void init(PacketType mapsArchive, FloorLoader locationsArchive, UnderlayLoader underlayArchive, LocDefinitionLoader objectsArchive, TileGrid textureMapCache, CacheManager3 texturesArchive, ColorSet configFile) {
		MapRenderer.archive = mapsArchive;
		MapRenderer.locations = locationsArchive;
		MapRenderer.underlays = underlayArchive;
		MapRenderer.itemDefinitions = objectsArchive;
		MapRenderer.typeSource = textureMapCache;
		MapRenderer.textures = texturesArchive;
		MapRenderer.palette = configFile;
		MapRenderer.cache.clear(0);
		int entries = MapRenderer.archive.lookupFileIndex((byte) -81, "details");
		int[] ids = MapRenderer.archive.getFileIds((byte) 84, entries);

		// A null id list leaves the cache empty, so later lookups find no entry.
		if (ids != null)
			for (int i = 0; i < ids.length; i++) {
				SlotHeaders entry = ArchiveProvider.load(MapRenderer.archive, ids[i], entries, -127);
				MapRenderer.cache.put(entry, entry.key, -108);
			}

		NamedNode.reset(116, false, true);
	}

	/**
	 * Converts the visible tile window into 16.16 fixed-point pixels per tile and paints it. The
	 * subtraction binds before the shift, so a window 64 tiles wide with scaleXFactor - screenX of
	 * 256 pixels gives (256 << 16) / 64 = 262144, exactly 4 pixels per tile. An empty window (endX
	 * equal to startX, or endY equal to startY) divides by zero and throws ArithmeticException.
	 */
	static final void drawFrame(Toolkit abyte) {
		int j = MapRenderer.endX - MapRenderer.startX;
		int k = MapRenderer.endY - MapRenderer.startY;
		int xSpread = (MapRenderer.scaleXFactor - MapRenderer.screenX << 16) / j;
		int ySpread = (MapRenderer.scaleY - MapRenderer.scaleX << 16) / k;
		MapRenderer.drawVisible(abyte, xSpread, ySpread, 0, 0);
	}

	/**
	 * Paints one tile: first the base fill or shape, then line markings for its objects. A
	 * main1type of 0 means a flat fill in main1color1; any other value indexes tileColors. The
	 * orientation byte carries a shape in its low six bits and a rotation in bits 6 and 7, the
	 * same packing as main2orientations.
	 */
	private static final void drawTile(Toolkit buf, int pixelX, int pixelY, int sizeX, int sizeY, int main1color1, int main1type, int main1orientation, short[] main2types, byte[] main2orientations, boolean ignoresOffsets) {
		// Base passes call with ignoresOffsets true and always paint. Layer passes call with
		// false, so a layer tile with no colour and no type paints nothing and the layers below
		// stay visible.
		if ((ignoresOffsets) || (main1color1 != 0) || (main1type > 0))
			if (main1type == 0) {
				buf.fillRect(pixelX, pixelY, sizeX, sizeY, main1color1, 0);
			} else {
				// Shapes are only drawn when the tile covers at least 2x2 pixels; smaller tiles
				// fall back to a flat fill.
				if ((main1orientation & 0x3F) != 0 && sizeX > 1 && sizeY > 1) {
					FileTypeTable.drawShapedTile(pixelY, main1color1, main1orientation >> 6 & 0x3, MapRenderer.shadeLevel, buf, MapRenderer.tileColors[main1type], main1orientation & 0x3F, sizeY, pixelX, MapRenderer.tileLayers, sizeX, 6, ignoresOffsets ? 0 : 1);
				} else if ((ignoresOffsets) || (MapRenderer.tileColors[main1type] != 0)) {
					buf.fillRect(pixelX, pixelY, sizeX, sizeY, MapRenderer.tileColors[main1type], 0);
				}
			}
		if (main2types == null)
			return;
		// Last pixel column and row covered by the tile, used for the right and bottom edges; for
		// example pixelX 10 with sizeX 4 gives 13.
		int footprintEndX;
		if (sizeX == 1)
			footprintEndX = pixelX;
		else
			footprintEndX = pixelX + sizeX - 1;
		int footprintEndY;
		if (sizeY == 1)
			footprintEndY = pixelY;
		else
			footprintEndY = pixelY + sizeY - 1;
		
		for (int m_type = 0; m_type < main2types.length; m_type++) {
			// Only shape types 0, 2, 3 and 9 produce line markings here; objects of other shapes
			// get no line.
			int main2type = main2orientations[m_type] & 0x3F;
			if ((main2type == 0) || (main2type == 2) || (main2type == 3) || (main2type == 9)) {
				// The mask reads the short id as unsigned, so ids from 32768 to 65535 stay
				// positive.
				ModelDefinition2 definition = MapRenderer.itemDefinitions.getDefinition((byte) 94, main2types[m_type] & 0xFFFF);
				// Objects that have an ambientSub image are drawn as images by drawOverlay instead
				// of as lines.
				if ((definition.ambientSub == -1)) {
					
					// Markings are light grey, or red when the definition's kind is 1.
					int rgb = 0xFFCCCCCC;
					if (definition.kind == 1)
						rgb = 0xFFCC0000;
					// Rotation comes from bits 6 and 7. Type 9 draws a diagonal of one pixel per
					// row over sizeY rows: rotations 0 and 2 run from the bottom-left corner up
					// and to the right, and rotations 1 and 3 run from the top-left corner down
					// and to the right.
					int main2orientation = main2orientations[m_type] >> 6 & 0x3;
					// Type 0 is one straight edge: rotation 0 gives the left column, 1 the top
					// row, 2 the right column and 3 the bottom row.
					if (main2type == 0) {
						if (main2orientation == 0)
							buf.drawVLine(pixelX, pixelY, sizeY, rgb, 0);
						else if (main2orientation == 1)
							buf.drawHLine(pixelX, pixelY, sizeX, rgb, 0);
						else if (main2orientation == 2)
							buf.drawVLine(footprintEndX, pixelY, sizeY, rgb, 0);
						else
							buf.drawHLine(pixelX, footprintEndY, sizeX, rgb, 0);
					} else if (main2type == 2) {
						// Type 2 draws two edges meeting at a corner: rotation 0 top-left, 1
						// top-right, 2 bottom-right, 3 bottom-left. The vertical edge is drawn in
						// colour -1 rather than rgb.
						if (main2orientation == 0) {
							buf.drawVLine(pixelX, pixelY, sizeY, -1, 0);
							buf.drawHLine(pixelX, pixelY, sizeX, rgb, 0);
						} else if (main2orientation == 1) {
							buf.drawVLine(footprintEndX, pixelY, sizeY, -1, 0);
							buf.drawHLine(pixelX, pixelY, sizeX, rgb, 0);
						} else if (main2orientation == 2) {
							buf.drawVLine(footprintEndX, pixelY, sizeY, -1, 0);
							buf.drawHLine(pixelX, footprintEndY, sizeX, rgb, 0);
						} else {
							buf.drawVLine(pixelX, pixelY, sizeY, -1, 0);
							buf.drawHLine(pixelX, footprintEndY, sizeX, rgb, 0);
						}
					} else if (main2type == 3) {
						// Type 3 marks a single pixel in the corner chosen by the rotation, in the
						// same corner order as type 2.
						if (main2orientation == 0)
							buf.drawHLine(pixelX, pixelY, 1, rgb, 0);
						else if (main2orientation == 1)
							buf.drawHLine(footprintEndX, pixelY, 1, rgb, 0);
						else if (main2orientation == 2)
							buf.drawHLine(footprintEndX, footprintEndY, 1, rgb, 0);
						else
							buf.drawHLine(pixelX, footprintEndY, 1, rgb, 0);
					} else if (main2type == 9)
						if ((main2orientation == 0) || (main2orientation == 2))
							for (int r = 0; r < sizeY; r++)
								buf.drawHLine(pixelX + r, footprintEndY - r, 1, rgb, 0);
						else
							for (int r = 0; r < sizeY; r++)
								buf.drawHLine(pixelX + r, pixelY + r, 1, rgb, 0);
				}
			}
		}
	}

	/**
	 * Returns the cached entry under mapsID without making it current.
	 */
	static final SlotHeaders getEntry(int mapsID) {
		return (SlotHeaders) MapRenderer.cache.get(0, mapsID);
	}

	/**
	 * Sizes every per-tile array for a map of sizeX by sizeY tiles. sizeX and sizeY must be set
	 * and init must have run, because tileColors takes its length from locations.id. loadArea
	 * drops tileTypes when it finishes, so this must run again before the next loadArea.
	 */
	static final void allocateTiles() {
		MapRenderer.tileTypes = new byte[MapRenderer.sizeX * MapRenderer.sizeY];
		MapRenderer.tileUnderlays = new byte[MapRenderer.sizeX * MapRenderer.sizeY];
		MapRenderer.tileFlags = new byte[MapRenderer.sizeX * MapRenderer.sizeY];
		MapRenderer.tileOverlays = new short[MapRenderer.sizeX * MapRenderer.sizeY];
		MapRenderer.tileRotations = new byte[MapRenderer.sizeX * MapRenderer.sizeY];
		MapRenderer.objectCache = new EntryCache(1024);
		// Three extra layers per whole 64-tile block: sizeX 320 gives 5 blocks across, and a
		// partial block at the edge gets no cell.
		MapRenderer.tileGrid = new ParticleQueue[3][MapRenderer.sizeX >> 6][MapRenderer.sizeY >> 6];
		// Slot 0 stays 0 for no type; updateMinimap writes ids 0 to locations.id - 1 into slots 1
		// upward.
		MapRenderer.tileColors = new int[MapRenderer.locations.id + 1];
	}

	/**
	 * Stores the visible tile window in array coordinates together with the screen rectangle. The
	 * arguments land in the fields in the order startX, endY, endX, startY regardless of their
	 * names, and each is shifted by the offset of the axis its field belongs to. screenY goes into
	 * scaleX, so the rectangle spans screenX to scaleXFactor across and scaleX to scaleY down;
	 * these are the extents that drawFrame and buildRegionDraw divide by.
	 */
	static final void setView(int startX, int endX, int startY, int endY, int screenX, int screenY, int scaleX, int scaleY) {
		MapRenderer.startX = startX - MapRenderer.offsetX;
		MapRenderer.endY = endX - MapRenderer.offsetY;
		MapRenderer.endX = startY - MapRenderer.offsetX;
		MapRenderer.startY = endY - MapRenderer.offsetY;
		MapRenderer.screenX = screenX;
		MapRenderer.scaleX = screenY;
		MapRenderer.scaleXFactor = scaleX;
		MapRenderer.scaleY = scaleY;
	}

	/**
	 * Computes the opaque ARGB colour for one floor definition, or 0 when the definition does not
	 * exist or has no usable colour. colorId wins over a visible overlay colour, and altColorId is
	 * the last resort. main1color1 and main1type shift the packed value only in the colorId and
	 * altColorId branches.
	 */
	private static final int computeMinimapColor(Config tileMappingsArchive, int id, int main1color1, int main1type) {
		FloorDefinition floorsDefinition = MapRenderer.locations.getTexture(92, id);
		if (floorsDefinition == null)
			return 0;
		int overlayID = floorsDefinition.overlayId;
		// A hidden overlay counts as no overlay, which lets altColorId apply.
		if ((overlayID >= 0) && (tileMappingsArchive.getOverlay((byte) -89, overlayID).hidden))
			overlayID = -1;
		int main1color;
		if (floorsDefinition.colorId >= 0) {
			int h = floorsDefinition.colorId;
			// The low seven bits are shifted by main1type and clamped to 0..127.
			int s = h & 0x7F;
			
			s += main1type;
			if (s < 0)
				s = 0;
			else if (s > 127)
				s = 127;
			// Keeps bits 7 to 9, adds main1color1 into the top six bits (the mask drops any
			// overflow) and puts back the clamped low bits. For example, h 0x1234 with main1color1
			// 0x400 and main1type -10 gives 0x1400 + 0x200 + 42 = 0x162A.
			h = (h + main1color1 & 0xFC00) + (h & 0x380) + s;
			// The packed value is turned into an RGB entry of Base.tempNames and made opaque.
			main1color = 0xFF000000 | Base.tempNames[Defaults.encodeSample(GlRenderState.computeLevel(h, 2, 96), -1) & 0xFFFF];
		} else if (overlayID >= 0)
			main1color = 0xFF000000 | Base.tempNames[Defaults.encodeSample(GlRenderState.computeLevel(tileMappingsArchive.getOverlay((byte) -89, overlayID).color, 2, 96), -1) & 0xFFFF];
		else {if( floorsDefinition.altColorId == -1 ) {
			main1color = 0;
		} else {
			int h = floorsDefinition.altColorId;
			int s = h & 0x7F;
			
			s += main1type;
			if (s < 0)
				s = 0;
			else if (s > 127)
				s = 127;
			// Same shift as the colorId branch, applied to altColorId.
			h = (h + main1color1 & 0xFC00) + (h & 0x380) + s;
			main1color = 0xFF000000 | Base.tempNames[Defaults.encodeSample(GlRenderState.computeLevel(h, 2, 96), -1) & 0xFFFF];
		}
		
		}
		
		return main1color;
	}

	/**
	 * Walks the cache in its iteration order and returns the first active entry whose matches
	 * accepts key and x, or null when none does.
	 */
	static final SlotHeaders findEntry(int x, int key) {
		for (SlotHeaders current = (SlotHeaders) MapRenderer.cache.first(-1); current != null; current = (SlotHeaders) MapRenderer.cache.next((byte) 95))
			if ((current.active) && (current.matches(key, -41, x)))
				return current;

		return null;
	}

	/**
	 * Decodes the current entry's area file into the arrays created by allocateTiles, shades the
	 * base and layer tiles, and queues markers. The file starts with two id tables, each a count
	 * followed by that many values, which decodeTile indexes with a six-bit value. j and k are
	 * passed to shadeTiles as the two colour shifts.
	 */
	static final void loadArea(Toolkit buf, int j, int k) {
		PacketBuffer buffer = new PacketBuffer(MapRenderer.archive.getNamedFileData("area", 88, MapRenderer.entry.areaName));
		int floorsTable = buffer.readValue((byte) 27);
		int[] floorsDefinitions = new int[floorsTable];
		for (int l = 0; l < floorsTable; l++)
			floorsDefinitions[l] = buffer.readValue((byte) 115);

		// The second table serves simple tiles whose code has bit 1 set.
		int tilemapsTable = buffer.readValue((byte) 27);
		int[] underlaysDefinitions = new int[tilemapsTable];
		for (int i1 = 0; i1 < tilemapsTable; i1++)
			underlaysDefinitions[i1] = buffer.readValue((byte) 116);

		// each block is either a whole 64x64 region or a single 8x8 chunk of one
		while (buffer.position < buffer.data.length)
			if (buffer.readValue((byte) 100) == 0) {
				// A whole block gives its block coordinates x and y, then 4096 tiles. The outer
				// loop steps the x offset, so each column of 64 y values is read before the next
				// column.
				int x = buffer.readValue((byte) 93);
				int y = buffer.readValue((byte) 52);
				for (int z = 0; z < 64; z++)
					for (int t = 0; t < 64; t++)
						MapRenderer.decodeTile(buf, buffer, x, y, x * 64 + z - MapRenderer.offsetX, y * 64 + t - MapRenderer.offsetY, floorsDefinitions, underlaysDefinitions);
			} else {
				int x = buffer.readValue((byte) 28);
				int y = buffer.readValue((byte) 37);

				// A chunk gives block coordinates, then the chunk's position inside the block,
				// then 64 tiles. For example block 50, chunk 2 and tile 5 with offsetX 3200 land
				// at array x 50 * 64 + 16 + 5 - 3200 = 21.
				int startX = buffer.readValue((byte) 125);
				int startY = buffer.readValue((byte) 73);

				for (int l1 = 0; l1 < 8; l1++)
					for (int m1 = 0; m1 < 8; m1++)
						MapRenderer.decodeTile(buf, buffer, x, y, x * 64 + startX * 8 + l1 - MapRenderer.offsetX, y * 64 + startY * 8 + m1 - MapRenderer.offsetY, floorsDefinitions, underlaysDefinitions);
			}
		Object obj = null;
		// Shared outputs of shadeTiles; each call below rewrites them.
		MapRenderer.lightLevels = new byte[MapRenderer.sizeX * MapRenderer.sizeY];
		MapRenderer.tileColorsLow = new short[MapRenderer.sizeX * MapRenderer.sizeY];

		// Each extra layer is shaded on its own: its tiles' ids are spread into a full-map array,
		// shaded, and the result is written back into the tiles. The loop named y walks the first
		// (x-block) index of tileGrid and the loop named x walks the second.
		for (int l = 0; l < 3; l++) {
			byte[] layers = new byte[MapRenderer.sizeX * MapRenderer.sizeY];
			for (int y = 0; y < MapRenderer.tileGrid[l].length; y++) {
				for (int x = 0; x < MapRenderer.tileGrid[l][0].length; x++) {
					ParticleQueue temp = MapRenderer.tileGrid[l][y][x];
					if (temp != null) {
						for (TileObject tile = (TileObject) temp.first(16); tile != null; tile = (TileObject) temp.next(16))
							layers[(y * 64 + tile.x + (x * 64 + tile.y) * MapRenderer.sizeX)] = ((byte) tile.value);
					}
				}
			}
			MapRenderer.shadeTiles(layers, MapRenderer.lightLevels, MapRenderer.tileColorsLow, j, k);
			for (int y = 0; y < MapRenderer.tileGrid[l].length; y++) {
				for (int x = 0; x < MapRenderer.tileGrid[l][0].length; x++) {
					ParticleQueue temp = MapRenderer.tileGrid[l][y][x];
					if (temp != null) {
						for (TileObject tile = (TileObject) temp.first(16); tile != null; tile = (TileObject) temp.next(16)) {
							int i = y * 64 + tile.x + (x * 64 + tile.y) * MapRenderer.sizeX;
							// Rejoins the shaded colour from its high byte and low 16 bits.
							// Non-zero colours get full alpha, so zero still means empty.
							tile.value = ((MapRenderer.lightLevels[i] & 0xFF) << 16 | MapRenderer.tileColorsLow[i] & 0xFFFF);
							if (tile.value != 0)
								tile.value |= -16777216;
						}
					}
				}
			}
		}
		// The base layer is shaded last, so lightLevels and tileColorsLow end up holding the base
		// colours that drawVisible reads.
		MapRenderer.shadeTiles(MapRenderer.tileTypes, MapRenderer.lightLevels, MapRenderer.tileColorsLow, j, k);
		// tileTypes is only an input to shading, so it is released here.
		MapRenderer.tileTypes = null;
		MapRenderer.buildMarkers();
	}

	/**
	 * Maps a marker's tile position to screen pixels with the same 16.16 factors as drawVisible,
	 * flipping y so that higher tiles sit higher on screen. With xScaleFactor 4 << 16, a start of
	 * 0 and tileX 10 tiles right of startX, x becomes screenX + 40.
	 */
	private static final void positionMarker(Toolkit buf, Rect marker, int xScaleFactor, int yScaleFactor, int xStartFactor, int yStartFactor) {
		marker.x = (MapRenderer.screenX + (xStartFactor + xScaleFactor * (marker.tileX - MapRenderer.startX) >> 16));
		marker.y = (MapRenderer.scaleY - (yStartFactor + yScaleFactor * (marker.tileY - MapRenderer.startY) >> 16));
	}

	/**
	 * Queues one marker per object that has a model id: first the objects named in tileOverlays,
	 * then the objects in the three layers. A definition with childIds may swap in the model of
	 * the child chosen against palette, and a model id of -1 means no marker.
	 */
	private static final void buildMarkers() {
		for (int x = 0; x < MapRenderer.sizeX; x++) {
			for (int y = 0; y < MapRenderer.sizeY; y++) {
				int overlay = MapRenderer.tileOverlays[(x + y * MapRenderer.sizeX)] & 0xFFFF;
				if (overlay != 0) {
					// 65535 marks a tile whose several objects live in objectCache under key x <<
					// 16 | y; any other non-zero value is an object id plus 1.
					if (overlay == 65535) {
						ObjectList list = (ObjectList) MapRenderer.objectCache.get(0, x << 16 | y);
						if (list != null)
							for (int i = 0; i < list.ids.length; i++) {
								ModelDefinition2 definition = MapRenderer.itemDefinitions.getDefinition((byte) -127, list.ids[i] & 0xFFFF);
								int defaultID = definition.defaultModelId;
								if (definition.childIds != null) {
									ModelDefinition2 definition_ = definition.selectChildDef(true, MapRenderer.palette);
									if (definition_ != null)
										defaultID = definition_.defaultModelId;
								}
								if (defaultID != -1) {
									Rect marker = new Rect(defaultID);
									marker.tileX = x;
									marker.tileY = y;
									MapRenderer.drawList.add(marker, -94);
								}
							}
					} else {
						ModelDefinition2 definition = MapRenderer.itemDefinitions.getDefinition((byte) 72, overlay - 1);
						int defaultID = definition.defaultModelId;
						if (definition.childIds != null) {
							ModelDefinition2 definition_ = definition.selectChildDef(true, MapRenderer.palette);
							if (definition_ != null)
								defaultID = definition_.defaultModelId;
						}
						if (defaultID != -1) {
							Rect marker = new Rect(defaultID);
							marker.tileX = x;
							marker.tileY = y;
							MapRenderer.drawList.add(marker, -116);
						}
					}
				}
			}
		}
		// Layer tiles store only their position inside a 64-tile block, so the array position is
		// rebuilt from the block index. With offsetX 3200, block 1 and tile.x 5 give (1 + 50) * 64
		// + 5 - 3200 = 69.
		for (int l = 0; l < 3; l++)
			for (int y = 0; y < MapRenderer.tileGrid[0].length; y++)
				for (int x = 0; x < MapRenderer.tileGrid[0][0].length; x++) {
					ParticleQueue temp = MapRenderer.tileGrid[l][y][x];
					if (temp != null)
						for (TileObject tile = (TileObject) temp.first(16); tile != null; tile = (TileObject) temp.next(16))
							if (tile.ids != null)
								for (int i = 0; i < tile.ids.length; i++) {
									ModelDefinition2 definition = MapRenderer.itemDefinitions.getDefinition((byte) 124, tile.ids[i] & 0xFFFF);
									int defaultID = definition.defaultModelId;
									if (definition.childIds != null) {
										ModelDefinition2 definition_ = definition.selectChildDef(true, MapRenderer.palette);
										if (definition_ != null)
											defaultID = definition_.defaultModelId;
									}
									if (defaultID != -1) {
										Rect marker = new Rect(defaultID);
										marker.tileX = ((y + (MapRenderer.offsetX >> 6)) * 64 + tile.x - MapRenderer.offsetX);
										marker.tileY = ((x + (MapRenderer.offsetY >> 6)) * 64 + tile.y - MapRenderer.offsetY);
										MapRenderer.drawList.add(marker, -101);
									}
								}
				}
	}

	/**
	 * Drops every static reference this class holds, including the entry cache and drawList, so
	 * loaders and map data can be collected.
	 */
	public static void clearState() {
		MapRenderer.locations = null;
		MapRenderer.underlays = null;
		MapRenderer.itemDefinitions = null;
		MapRenderer.typeSource = null;
		MapRenderer.textures = null;
		MapRenderer.palette = null;
		MapRenderer.entry = null;
		MapRenderer.archive = null;
		MapRenderer.cache = null;
		MapRenderer.tileLayers = null;
		MapRenderer.tileIds = null;
		MapRenderer.tileShapes = null;
		MapRenderer.spawns = null;
		MapRenderer.drawList = null;
		MapRenderer.tileColors = null;
		MapRenderer.tileTypes = null;
		MapRenderer.lightLevels = null;
		MapRenderer.tileColorsLow = null;
		MapRenderer.tileUnderlays = null;
		MapRenderer.tileFlags = null;
		MapRenderer.tileOverlays = null;
		MapRenderer.tileRotations = null;
		MapRenderer.objectCache = null;
		MapRenderer.tileGrid = null;
	}

	/**
	 * Reads one tile from buffer and writes it at array position clippingX, clippingY; startX and
	 * startY are block coordinates that pick the tileGrid cell. Bit 0 of the code byte selects a
	 * simple tile or a layered one.
	 */
	private static final void decodeTile(Toolkit buf, PacketBuffer buffer, int startX, int startY, int clippingX, int clippingY, int floorsDefinitions[], int[] underlaysDefinitions) {
		int code = buffer.readValue((byte) 29);
		if ((code & 0x1) == 0) {
			// Simple tile: with bit 1 clear, a first-table id goes into tileTypes. With bit 1 set,
			// a second-table id goes into tileUnderlays and one more byte is read for tileTypes.
			boolean flag = (code & 0x2) == 0;
			// Bits 2 to 7 index the chosen table; 62 leaves the tile untouched and 63 means an
			// explicit id follows. For example, code 0x0C has bit 1 clear and value 3, giving
			// floorsDefinitions[3].
			int value = code >> 2 & 0x3F;
			if (value == 62)
				return;
			int floorTypeID;
			if (value == 63) {
				floorTypeID = buffer.readValue((byte) 83);
			} else {
				if (flag)
					floorTypeID = floorsDefinitions[value];
				else
					floorTypeID = underlaysDefinitions[value];
			}
			if (flag) {
				MapRenderer.tileTypes[clippingX + clippingY * MapRenderer.sizeX] = ((byte) floorTypeID);
				MapRenderer.tileUnderlays[clippingX + clippingY * MapRenderer.sizeX] = 0;
			} else {
				MapRenderer.tileUnderlays[clippingX + clippingY * MapRenderer.sizeX] = ((byte) floorTypeID);
				MapRenderer.tileFlags[clippingX + clippingY * MapRenderer.sizeX] = 0;
				MapRenderer.tileTypes[clippingX + clippingY * MapRenderer.sizeX] = buffer.readByte(65280);
			}
			return;
		}

		// bits 1-2 hold the layer count minus one
		int layerCount = ((code >> 1) & 0x3) + 1;
		// Bit 3 adds two values per layer and bit 4 adds an object count per layer. Each layer
		// reads its id, then those optional values, then count pairs of a short id and a byte, in
		// that order.
		boolean hasCustomTexture = (code & 0x8) != 0;
		boolean doNotWriteTexture = (code & 0x10) != 0;
		for (int tileLayer = 0; tileLayer < layerCount; tileLayer++) {
			int textureID = buffer.readValue((byte) 119);
			int blendAmount = 0;
			int blendDirection = 0;
			if (hasCustomTexture) {
				blendAmount = buffer.readValue((byte) 59);
				blendDirection = buffer.readValue((byte) 54);
			}
			int numberOfObjects = 0;
			if (doNotWriteTexture) {
				numberOfObjects = buffer.readValue((byte) 106);
			}
			// Layer 0 goes into the base arrays; layers 1 to 3 become TileObjects in tileGrid.
			if (tileLayer == 0) {
				MapRenderer.tileTypes[clippingX + clippingY * MapRenderer.sizeX] = ((byte) textureID);
				MapRenderer.tileUnderlays[clippingX + clippingY * MapRenderer.sizeX] = ((byte) blendAmount);
				MapRenderer.tileFlags[clippingX + clippingY * MapRenderer.sizeX] = ((byte) blendDirection);
				if (numberOfObjects == 1) {
					// A single object is stored as its id plus 1, with its byte in tileRotations,
					// so 0 keeps meaning no object.
					MapRenderer.tileOverlays[clippingX + clippingY * MapRenderer.sizeX] = ((short) (buffer.readShort((byte) 105) + 1));
					MapRenderer.tileRotations[clippingX + clippingY * MapRenderer.sizeX] = buffer.readByte(65280);
				} else if (numberOfObjects > 1) {
					// Several objects set the 65535 marker and move to objectCache under clippingX
					// << 16 | clippingY, the key that buildMarkers and drawVisible look up.
					MapRenderer.tileOverlays[clippingX + clippingY * MapRenderer.sizeX] = -1;
					short[] tileObjectIds = new short[numberOfObjects];
					byte[] tileObjectValues = new byte[numberOfObjects];
					for (int i = 0; i < numberOfObjects; i++) {
						tileObjectIds[i] = ((short) buffer.readShort((byte) 106));
						tileObjectValues[i] = buffer.readByte(65280);
					}
					MapRenderer.objectCache.put(new ObjectList(tileObjectIds, tileObjectValues), clippingX << 16 | clippingY, -110);
				}
			} else {
				short[] tileObjectIds = null;
				byte[] tileObjectValues = null;
				if (numberOfObjects > 0) {
					tileObjectIds = new short[numberOfObjects];
					tileObjectValues = new byte[numberOfObjects];
					for (int i = 0; i < numberOfObjects; i++) {
						tileObjectIds[i] = ((short) buffer.readShort((byte) 97));
						tileObjectValues[i] = buffer.readByte(65280);
					}
				}
				// The block cell's queue is created on first use.
				if (MapRenderer.tileGrid[(tileLayer - 1)][(startX - (MapRenderer.offsetX >> 6))][(startY - (MapRenderer.offsetY >> 6))] == null) {
					MapRenderer.tileGrid[(tileLayer - 1)][(startX - (MapRenderer.offsetX >> 6))][(startY - (MapRenderer.offsetY >> 6))] = new ParticleQueue();
				}
				
				// Only the low six bits of each coordinate are kept. buildMarkers and drawVisible
				// add the block back, which restores the array position when offsetX and offsetY
				// are multiples of 64.
				TileObject tileObject = new TileObject(clippingX & 0x3F, clippingY & 0x3F, textureID, blendAmount, blendDirection, tileObjectIds, tileObjectValues);
				MapRenderer.tileGrid[(tileLayer - 1)][(startX - (MapRenderer.offsetX >> 6))][(startY - (MapRenderer.offsetY >> 6))].add(tileObject, 2147483647);
			}
		}
	}

	/**
	 * Fills tileColors slots 1 to locations.id from computeMinimapColor, passing j and k as its
	 * two colour shifts. It must follow allocateTiles, which creates the array.
	 */
	static final void updateMinimap(Config tileMappingsArchive, int j, int k) {
		for (int id = 0; id < MapRenderer.locations.id; id++)
			MapRenderer.tileColors[id + 1] = MapRenderer.computeMinimapColor(tileMappingsArchive, id, j, k);

	}

	/**
	 * Uses the same pixels-per-tile factors as drawFrame to place every queued marker and returns
	 * drawList. setView must have set a non-empty window first.
	 */
	static final TaskQueue buildRegionDraw(Toolkit buf) {
		int j = MapRenderer.endX - MapRenderer.startX;
		int k = MapRenderer.endY - MapRenderer.startY;
		int xSpread = (MapRenderer.scaleXFactor - MapRenderer.screenX << 16) / j;
		int ySpread = (MapRenderer.scaleY - MapRenderer.scaleX << 16) / k;
		return MapRenderer.buildDrawList(buf, xSpread, ySpread, 0, 0);
	}

	/**
	 * Adds a marker for each spawn that the current entry can locate. Each packed position splits
	 * into two bits from bit 28, fourteen bits from bit 14 and the low fourteen bits, all passed
	 * to locate. When locate returns true, packed[1] and packed[2] hold world coordinates, which
	 * are then shifted into array coordinates.
	 */
	static final void addLocMarkers() {
		int[] packed = new int[3];
		for (int i = 0; i < MapRenderer.spawns.objectCount; i++)
			if (MapRenderer.entry.locate(MapRenderer.spawns.packedPositions[i] >> 28 & 0x3, MapRenderer.spawns.packedPositions[i] >> 14 & 0x3FFF, packed, MapRenderer.spawns.packedPositions[i] & 0x3FFF, -117)) {
				Rect marker = new Rect(MapRenderer.spawns.objectIds[i]);
				marker.tileX = (packed[1] - MapRenderer.offsetX);
				marker.tileY = (packed[2] - MapRenderer.offsetY);
				MapRenderer.drawList.add(marker, -120);
			}
	}

	/**
	 * Paints the view in three passes: base tiles with their line markings, then object images for
	 * base tiles, then each extra layer's tiles followed by that layer's images. Later passes
	 * paint over earlier ones, so images sit above all base tiles and each layer sits above the
	 * one below it.
	 */
	private static final void drawVisible(Toolkit buf, int xSpread, int ySpread, int startPercentX, int startPercentY) {
		int visibleWidth = MapRenderer.endX - MapRenderer.startX;
		int visibleHeight = MapRenderer.endY - MapRenderer.startY;
		// A window that ends inside the map takes one more column or row, so the partly visible
		// edge tile is drawn.
		if (MapRenderer.endX < MapRenderer.sizeX)
			visibleWidth++;
		if (MapRenderer.endY < MapRenderer.sizeY)
			visibleHeight++;
		for (int x = 0; x < visibleWidth; x++) {
			int pixelX = (startPercentX + xSpread * x >> 16) + MapRenderer.screenX;
			// Both edges come from the same fixed-point formula, so neighbouring tiles share a
			// boundary and leave no gaps; at small scales some columns get width 0 and are
			// skipped.
			int sizeX = (startPercentX + xSpread * (x + 1) >> 16) + MapRenderer.screenX - pixelX;
			if (sizeX > 0) {
				int xIndex = x + MapRenderer.startX;
				if ((xIndex >= 0) && (xIndex < MapRenderer.sizeX)) {
					for (int y = 0; y < visibleHeight; y++) {
						// Screen y runs opposite to tile y: with ySpread 4 << 16 and scaleY 300,
						// row 0 covers pixels 296 to 299.
						int pixelY = MapRenderer.scaleY - (startPercentY + ySpread * (y + 1) >> 16);
						int sizeY = MapRenderer.scaleY - (startPercentY + ySpread * y >> 16) - pixelY;
						if (sizeY > 0) {
							int yIndex = y + MapRenderer.startY;
							
							int xyOffset = xIndex + yIndex * MapRenderer.sizeX;
							
							int main1color1 = 0;
							int main1type = 0;
							int main2type = 0;
							// Rows outside the map keep all three values at 0 and fall through to
							// the background fill.
							if ((yIndex >= 0) && (yIndex < MapRenderer.sizeY)) {
								main1color1 = (MapRenderer.lightLevels[xyOffset] & 0xFF) << 16 | MapRenderer.tileColorsLow[xyOffset] & 0xFFFF;
								if (main1color1 != 0)
									main1color1 |= 0xFF000000;
								main1type = MapRenderer.tileUnderlays[xyOffset] & 0xFF;
								main2type = MapRenderer.tileOverlays[xyOffset] & 0xFFFF;
							}
							
							if ((main1color1 == 0) && (main1type == 0) && (main2type == 0)) {
								// empty tile: area background colour or a checkerboard
								int color;
								// The background is the entry's fillColor when it has one.
								// Otherwise it is a checkerboard of 4-tile squares from bit 2 of x
								// + startX and y + endY, alternating a fixed colour with the
								// default floor's colour. A colour of 0 becomes opaque black.
								if (MapRenderer.entry.fillColor != -1)
									color = 0xFF000000 | MapRenderer.entry.fillColor;
								else if ((x + MapRenderer.startX & 0x4) != (y + MapRenderer.endY & 0x4))
									color = 0xFF4B5368;
								else
									color = MapRenderer.tileColors[MapRenderer.locations.defaultFloorId + 1];
								if (color == 0)
									color = 0xFF000000;
								buf.fillRect(pixelX, pixelY, sizeX, sizeY, color, 0);
							} else if (main2type > 0) {
								// 65535 marks several objects kept in objectCache; any other value
								// is one object id plus 1.
								if (main2type == 65535) {
									ObjectList list = (ObjectList) MapRenderer.objectCache.get(0, xIndex << 16 | yIndex);
									if (list != null)
										MapRenderer.drawTile(buf, pixelX, pixelY, sizeX, sizeY, main1color1, main1type, MapRenderer.tileFlags[xyOffset], list.ids, list.meta, true);
								} else {
									// A single object goes through the one-element scratch arrays,
									// so it takes the same drawTile path as a list.
									MapRenderer.tileIds[0] = ((short) (main2type - 1));
									MapRenderer.tileShapes[0] = MapRenderer.tileRotations[xyOffset];
									MapRenderer.drawTile(buf, pixelX, pixelY, sizeX, sizeY, main1color1, main1type, MapRenderer.tileFlags[xyOffset], MapRenderer.tileIds, MapRenderer.tileShapes, true);
								}
							} else
								MapRenderer.drawTile(buf, pixelX, pixelY, sizeX, sizeY, main1color1, main1type, MapRenderer.tileFlags[xyOffset], null, null, true);
						}
					}
				} else {
					// Columns outside the map are background for every row.
					for (int y = 0; y < visibleHeight; y++) {
						int pixelY = MapRenderer.scaleY - (startPercentY + ySpread * (y + 1) >> 16);
						int sizeY = MapRenderer.scaleY - (startPercentY + ySpread * y >> 16) - pixelY;
						int color;
						if (MapRenderer.entry.fillColor != -1)
							color = 0xFF000000 | MapRenderer.entry.fillColor;
						else if ((x + MapRenderer.startX & 0x4) != (y + MapRenderer.endY & 0x4))
							color = 0xFF4B5368;
						else
							color = MapRenderer.tileColors[MapRenderer.locations.defaultFloorId + 1];
						if (color == 0)
							color = 0xFF000000;
						buf.fillRect(pixelX, pixelY, sizeX, sizeY, color, 0);
					}
				}
			}
		}

		// Images extend up and to the right of their tile, so this pass also visits 16 tiles
		// beyond each window edge, which draws images anchored just outside the view.
		for (int x = -16; x < visibleWidth + 16; x++) {
			int pixelX = (startPercentX + xSpread * x >> 16) + MapRenderer.screenX;
			int sizeX = (startPercentX + xSpread * (x + 1) >> 16) + MapRenderer.screenX - pixelX;
			if (sizeX > 0) {
				int xIndex = x + MapRenderer.startX;
				if ((xIndex >= 0) && (xIndex < MapRenderer.sizeX)) {
					for (int y = -16; y < visibleHeight + 16; y++) {
						int pixelY = MapRenderer.scaleY - (startPercentY + ySpread * (y + 1) >> 16);
						int sizeY = MapRenderer.scaleY - (startPercentY + ySpread * y >> 16) - pixelY;
						if (sizeY > 0) {
							int yIndex = y + MapRenderer.startY;
							if ((yIndex >= 0) && (yIndex < MapRenderer.sizeY)) {
								int main2type = MapRenderer.tileOverlays[(xIndex + yIndex * MapRenderer.sizeX)] & 0xFFFF;
								if (main2type > 0)
									if (main2type == 65535) {
										ObjectList list = (ObjectList) MapRenderer.objectCache.get(0, xIndex << 16 | yIndex);
										if (list != null)
											MapRenderer.drawOverlay(buf, pixelX, pixelY, sizeX, sizeY, list.ids, list.meta);
									} else {
										MapRenderer.tileIds[0] = ((short) (main2type - 1));
										MapRenderer.tileShapes[0] = MapRenderer.tileRotations[(xIndex + yIndex * MapRenderer.sizeX)];
										MapRenderer.drawOverlay(buf, pixelX, pixelY, sizeX, sizeY, MapRenderer.tileIds, MapRenderer.tileShapes);
									}
								else
									MapRenderer.drawOverlay(buf, pixelX, pixelY, sizeX, sizeY, null, null);
							}
						}
					}
				}
			}
		}
		// Block range of the window, clamped to tileGrid so partly visible blocks are included and
		// out-of-map blocks are skipped.
		int startX = MapRenderer.startX >> 6;
		int startY = MapRenderer.startY >> 6;
		if (startX < 0)
			startX = 0;
		if (startY < 0)
			startY = 0;
		int endX = MapRenderer.endX >> 6;
		int endY = MapRenderer.endY >> 6;
		if (endX >= MapRenderer.tileGrid[0].length)
			endX = MapRenderer.tileGrid[0].length - 1;
		if (endY >= MapRenderer.tileGrid[0][0].length)
			endY = MapRenderer.tileGrid[0][0].length - 1;
		// Within each layer, tiles are drawn before images, so the next layer covers this layer's
		// images.
		for (int l = 0; l < 3; l++) {
			for (int y = startX; y <= endX; y++) {
				for (int x = startY; x <= endY; x++) {
					ParticleQueue temp = MapRenderer.tileGrid[l][y][x];
					if (temp != null) {
						int tileX = (y + (MapRenderer.offsetX >> 6)) * 64;
						int tileY = (x + (MapRenderer.offsetY >> 6)) * 64;
						for (TileObject tile = (TileObject) temp.first(16); tile != null; tile = (TileObject) temp.next(16)) {
							// Rebuilds the tile's position relative to startX and startY from its
							// block and six-bit offset, then converts it to pixels the same way as
							// the base pass.
							int xIndex = tileX + tile.x - MapRenderer.offsetX - MapRenderer.startX;
							int yIndex = tileY + tile.y - MapRenderer.offsetY - MapRenderer.startY;
							int percentStartX = (startPercentX + xSpread * xIndex >> 16) + MapRenderer.screenX;
							int percentEndX = (startPercentX + xSpread * (xIndex + 1) >> 16) + MapRenderer.screenX;
							int percentEndY = MapRenderer.scaleY - (startPercentY + ySpread * (yIndex + 1) >> 16);
							int percentStartY = MapRenderer.scaleY - (startPercentY + ySpread * yIndex >> 16) - percentEndY;
							// Passing ignoresOffsets as false makes empty layer tiles transparent.
							MapRenderer.drawTile(buf, percentStartX, percentEndY, percentEndX - percentStartX, percentStartY, tile.value, tile.kind & 0xFF, tile.rotation, tile.ids, tile.meta, false);
						}
					}
				}
			}
			for (int y = startX; y <= endX; y++) {
				for (int x = startY; x <= endY; x++) {
					ParticleQueue temp = MapRenderer.tileGrid[l][y][x];
					if (temp != null) {
						int tileX = (y + (MapRenderer.offsetX >> 6)) * 64;
						int tileY = (x + (MapRenderer.offsetY >> 6)) * 64;
						for (TileObject tile = (TileObject) temp.first(16); tile != null; tile = (TileObject) temp.next(16)) {
							int xIndex = tileX + tile.x - MapRenderer.offsetX - MapRenderer.startX;
							int yIndex = tileY + tile.y - MapRenderer.offsetY - MapRenderer.startY;
							int pixelX = (startPercentX + xSpread * xIndex >> 16) + MapRenderer.screenX;
							int pixelXEnd = (startPercentX + xSpread * (xIndex + 1) >> 16) + MapRenderer.screenX;
							int pixelYEnd = MapRenderer.scaleY - (startPercentY + ySpread * (yIndex + 1) >> 16);
							int pixelY = MapRenderer.scaleY - (startPercentY + ySpread * yIndex >> 16) - pixelYEnd;
							MapRenderer.drawOverlay(buf, pixelX, pixelYEnd, pixelXEnd - pixelX, pixelY, tile.ids, tile.meta);
						}
					}
				}
			}
		}
	}

	// blends underlay colours over a sliding 11x11 window around each tile
	private static final void shadeTiles(byte[] id, byte[] hsl, short[] shadeAndShift, int main1color1, int main1type) {
		// Writes a colour for each tile with a non-zero id, split into hsl (high byte) and
		// shadeAndShift (low 16 bits). The t_ arrays are per-row sums over a band of columns:
		// after step x they cover columns x - 4 to x + 5, because column x + 5 is added and column
		// x - 5 removed in the same step.
		int[] t_hue = new int[MapRenderer.sizeY];
		int[] t_saturation = new int[MapRenderer.sizeY];
		int[] t_lightness = new int[MapRenderer.sizeY];
		int[] t_chroma = new int[MapRenderer.sizeY];
		int[] t_count = new int[MapRenderer.sizeY];
		// Starting at -5 preloads columns 0 to 4 before the first output at x = 0, so tiles near
		// the edge average over a truncated window.
		for (int x = -5; x < MapRenderer.sizeX; x++) {
			int i_x = x + 5;
			int d_x = x - 5;
			for (int y = 0; y < MapRenderer.sizeY; y++) {
				if (i_x < MapRenderer.sizeX) {
					int i_id = id[(i_x + y * MapRenderer.sizeX)] & 0xFF;
					if (i_id > 0) {
						// Ids are stored plus 1, so id n uses underlay definition n - 1.
						UnderlayDefinition definition = MapRenderer.underlays.get((byte) -89, i_id - 1);
						t_hue[y] += definition.hueOffset;
						t_saturation[y] += definition.saturation;
						t_lightness[y] += definition.lightness;
						t_chroma[y] += definition.chroma;
						t_count[y] += 1;
					}
				}
				if (d_x >= 0) {
					int d_id = id[(d_x + y * MapRenderer.sizeX)] & 0xFF;
					if (d_id > 0) {
						UnderlayDefinition definition = MapRenderer.underlays.get((byte) -89, d_id - 1);
						t_hue[y] -= definition.hueOffset;
						t_saturation[y] -= definition.saturation;
						t_lightness[y] -= definition.lightness;
						t_chroma[y] -= definition.chroma;
						t_count[y] -= 1;
					}
				}
			}
			if (x >= 0) {
				int hue = 0;
				int saturation = 0;
				int lightness = 0;
				int chroma = 0;
				int count = 0;
				// The same add-and-remove sweep over rows turns the column sums into a window over
				// rows y - 4 to y + 5.
				for (int y = -5; y < MapRenderer.sizeY; y++) {
					int i_y = y + 5;
					if (i_y < MapRenderer.sizeY) {
						hue += t_hue[i_y];
						saturation += t_saturation[i_y];
						lightness += t_lightness[i_y];
						chroma += t_chroma[i_y];
						count += t_count[i_y];
					}
					int d_y = y - 5;
					if (d_y >= 0) {
						hue -= t_hue[d_y];
						saturation -= t_saturation[d_y];
						lightness -= t_lightness[d_y];
						chroma -= t_chroma[d_y];
						count -= t_count[d_y];
					}
					// Tiles whose window holds no id are left unwritten; tiles with id 0 are
					// cleared to 0 so they read as empty.
					if ((y >= 0) && (count > 0)) {
						if ((id[(x + y * MapRenderer.sizeX)] & 0xFF) == 0) {
							int i = (x + y * MapRenderer.sizeX);
							hsl[i] = 0;
							shadeAndShift[i] = 0;
						} else {
							int h;
							// Hue is averaged weighted by chroma; a chroma sum of zero gives h 0
							// instead of dividing by zero.
							if (chroma == 0)
								h = 0;
							else
								h = TemplateRegistry.blend(lightness / count, -97, hue * 256 / chroma, saturation / count);
							// Applies the same clamped shift to the low seven bits, and the same
							// top-bit shift, as computeMinimapColor.
							int s = (h & 0x7F) + main1type;
							if (s < 0)
								s = 0;
							else if (s > 127)
								s = 127;
							h = (h + main1color1 & 0xFC00) + (h & 0x380) + s;
							int i = (x + y * MapRenderer.sizeX);
							int rgb = Base.tempNames[Defaults.encodeSample(GlRenderState.computeLevel(h, 35632, 96), -1) & 0xFFFF];
							// Splits the RGB into the high byte and low 16 bits that loadArea and
							// drawVisible join again.
							hsl[i] = ((byte) (rgb >> 16 & 0xFF));
							shadeAndShift[i] = ((short) (rgb & 0xFFFF));
						}
					}
				}
			}
		}
	}

	/**
	 * Draws the image of each object whose definition has an ambientSub. The image is anchored at
	 * the tile's bottom-left corner and extends up and to the right.
	 */
	private static final void drawOverlay(Toolkit buf, int pixelX, int pixelY, int sizeX, int sizeY, short[] main2types, byte[] main2orientations) {
		if (main2types == null)
			return;
		for (int m_type = 0; m_type < main2types.length; m_type++) {
			ModelDefinition2 definition = MapRenderer.itemDefinitions.getDefinition((byte) -116, main2types[m_type] & 0xFFFF);
			int ambienceID = definition.ambientSub;
			if (ambienceID != -1) {
				ModelCache3 cache = MapRenderer.textures.loadFile(ambienceID, (byte) 23);
				// Interactive definitions pick the image for their rotation from bits 6 and 7; all
				// others use 0.
				Attachment texture = cache.getModel(0, definition.interactive ? main2orientations[m_type] >> 6 & 0x3 : 0, definition.hasAnimCycle ? definition.clipped : false, buf);
				if (texture != null) {
					// By default the image is scaled so that four image pixels span one tile: with
					// 8-pixel tiles, a 16-pixel-wide image is drawn 32 pixels wide.
					int teximageWidth = sizeX * texture.getWidth() >> 2;
					int teximageHeight = sizeY * texture.getHeight() >> 2;
					// A dirty group sizes the image by the object's footprint instead, sizeZ by
					// priority tiles; the two are swapped when rotation bit 6 is set, that is, for
					// an odd rotation.
					if (cache.dirty) {
						int sizeZ = definition.sizeZ;
						int sizeX_ = definition.priority;
						if ((main2orientations[m_type] >> 6 & 0x1) == 1) {
							int temp = sizeZ;
							sizeZ = sizeX_;
							sizeX_ = temp;
						}
						teximageWidth = sizeZ * sizeX;
						teximageHeight = sizeX_ * sizeY;
					}
					// Zero sizes are skipped. Non-zero flags are passed as an opaque colour to
					// drawTexturedScanline; otherwise the image is drawn scaled.
					if ((teximageWidth != 0) && (teximageHeight != 0))
						if (cache.flags != 0)
							texture.drawTexturedScanline(pixelX, pixelY - teximageHeight + sizeY, teximageWidth, teximageHeight, 0, 0xFF000000 | cache.flags, 1);
						else
							texture.drawScaled(pixelX, pixelY - teximageHeight + sizeY, teximageWidth, teximageHeight);
				}
			}
		}
	}

	/**
	 * Like findEntry, but returns every active matching entry in cache order, as a new list that
	 * may be empty.
	 */
	static final NodeList collectEntries(int x, int key) {
		NodeList list = new NodeList();
		for (SlotHeaders current = (SlotHeaders) MapRenderer.cache.first(-1); current != null; current = (SlotHeaders) MapRenderer.cache.next((byte) 95))
			if ((current.active) && (current.matches(key, -47, x)))
				list.add(-23751, current);
		return list;
	}

	/**
	 * Releases all per-tile map data while keeping the loaders and entry cache, so allocateTiles
	 * and loadArea can load another area.
	 */
	static final void clearTileData() {
		MapRenderer.tileTypes = null;
		MapRenderer.lightLevels = null;
		MapRenderer.tileColorsLow = null;
		MapRenderer.tileUnderlays = null;
		MapRenderer.tileFlags = null;
		MapRenderer.tileOverlays = null;
		MapRenderer.tileRotations = null;
		MapRenderer.objectCache = null;
		MapRenderer.tileGrid = null;
		MapRenderer.tileColors = null;
	}

	static PacketType archive;
	private static FloorLoader locations;
	private static UnderlayLoader underlays;
	static LocDefinitionLoader itemDefinitions;
	static CacheManager3 textures;
	static ColorSet palette;
	static SlotHeaders entry;
	/**
	 * Area entries loaded by init, keyed by each entry's key; capacity 16.
	 */
	private static EntryCache cache = new EntryCache(16);
	static TileGrid typeSource;
	/**
	 * One-element scratch arrays that let a single base object use the list path of drawTile and
	 * drawOverlay.
	 */
	private static short[] tileIds = new short[1];
	private static byte[] tileShapes = new byte[1];
	static float scaleFactor;
	static byte[][][] tileLayers;
	static float scale;
	/**
	 * Markers queued by buildMarkers and addLocMarkers; buildRegionDraw sets their screen
	 * positions.
	 */
	static TaskQueue drawList = new TaskQueue();
	/**
	 * Visible window in array coordinates, set by setView.
	 */
	static int startX;
	static int endX;
	static int startY;
	static int endY;
	/**
	 * Screen rectangle: screenX to scaleXFactor across, scaleX to scaleY down.
	 */
	static int screenX;
	static int scaleX;
	static int scaleXFactor;
	static int scaleY;
	/**
	 * World coordinates of array position 0,0; subtracted from every world position.
	 */
	static int offsetX;
	static int offsetY;
	static int sizeX;
	static int sizeY;
	static int shadeLevel;
	/**
	 * Colour per type; slot 0 is left 0 for no type.
	 */
	private static int[] tileColors;
	/**
	 * High byte and low 16 bits of the shaded base colour per tile.
	 */
	private static byte[] lightLevels;
	private static short[] tileColorsLow;
	static ResourceCache2 spawns;
	/**
	 * Per-tile id averaged by shadeTiles; released once loadArea has shaded it.
	 */
	private static byte[] tileTypes;
	/**
	 * Per-tile index into tileColors, read by drawTile as main1type.
	 */
	private static byte[] tileUnderlays;
	/**
	 * Per-tile orientation byte: shape in the low six bits, rotation in bits 6 and 7.
	 */
	private static byte[] tileFlags;
	/**
	 * 0 for no object, 65535 for a list in objectCache, otherwise an object id plus 1.
	 */
	private static short[] tileOverlays;
	/**
	 * Byte stored with a single base object, used as its orientation.
	 */
	private static byte[] tileRotations;
	private static EntryCache objectCache;
	/**
	 * Extra layers as [layer][x block][y block] queues of TileObjects, null where a block has
	 * none.
	 */
	private static ParticleQueue[][][] tileGrid;
	/**
	 * Random integer from -5 to 5 inclusive, fixed when the class loads.
	 */
	static int jitter = (int) (Math.random() * 11.0D) - 5;
	/**
	 * Random integer from -8 to 8 inclusive, fixed when the class loads.
	 */
	static int seed = (int) (Math.random() * 17.0D) - 8;
}
