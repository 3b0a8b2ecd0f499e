/**
 * Marks which scene tiles get drawn, then draws each level's plane through LineDrawer.active. The
 * first pass of renderScene sets visibility flags on every tile in the scene window and counts the
 * visible ones in ConnectionCounter.lastLevel. The second pass picks a height per level and, when
 * occlusion is on, copies per-cell visibility into VisibleFlags.flags before drawing. The static
 * friends-list message is an AsyncLoader text in four languages.
 */
final class SceneRenderer {
	static int callCount;

	final static int chooseSlot(boolean enabled) {
		try {
			callCount++;
			if (!enabled)
				return 36;
			return 16;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bda.C(" + enabled + ')');
		}
	}

	final static void renderScene(int unusedFirst, byte[][][] levelTiles, int firstLevel, byte tileValue, int unusedSecond, int unusedThird) {
		Base.stateKey++;
		ConnectionCounter.lastLevel = 0;
		for (int level = PlaneBounds.minPlane; level < Layers.initCount; level++) {
			Tile[][] tiles = TileGrid.tiles[level];
			for (int x = TileMarker.edgeX; x < LocDefinition2.maxTileX; x++) {
				for (int y = SceneBuilder.flushCount; y < MapLimits.endX; y++) {
					Tile tile = tiles[x][y];
					if (tile != null) {
						// The visibility grid is centred on the camera, so tile coordinates are
						// shifted by radius.
						if ((PaletteData.visible[x - CanvasLayout.lastWidth + ObjectCache.radius][y - CenterOffsets.centerZ + ObjectCache.radius]) && (levelTiles == null || (level < firstLevel) || (levelTiles[level][x][y] != tileValue))) {
							tile.visible = true;
							tile.drawable = true;
							if (tile.entities != null)
								tile.drawEntities = true;
							else
								tile.drawEntities = false;
							ConnectionCounter.lastLevel++;
						} else {
							tile.visible = false;
							tile.drawable = false;
							// Only hidden tiles within 16 tiles of the centre on both axes, a 33
							// by 33 box, that hold a wall, decoration, item pile, linked tile or
							// entity go to hideTile.
							tile.occlusionMask = 0;
							// hidden tiles close to the camera that still hold objects are passed on
							if ((x >= CanvasLayout.lastWidth - 16) && (x <= CanvasLayout.lastWidth + 16) && (y >= CenterOffsets.centerZ - 16) && (y <= CenterOffsets.centerZ + 16) && ((tile.wall != null) || (tile.wallDecoration != null) || (tile.floorDecoration != null) || (tile.itemPile != null) || (tile.linkedTile != null) || (tile.entities != null)))
								LineDrawer.active.hideTile(true, tile);
						}
					}
				}
			}
		}
		int fixedHeight = (client.spriteCache == Link.grounds ? 1 : 0);
		for (int level = PlaneBounds.minPlane; level < Layers.initCount; level++) {
			// The height is 251.5 for every level when client.spriteCache is Link.grounds;
			// otherwise it falls by 50 per level, giving 201.0 for level 0 and 151.0 for level 1.
			float planeHeight = ((fixedHeight != 0) ? 251.5F : 201.5F - 50.0F * level - 0.5F);
			// Per-cell flags are built only for levels at or above firstLevel, and only when
			// levelTiles is given; every other level draws with the flag false.
			if (DisplayState.renderer.isOcclusionEnabled() && (level >= firstLevel) && (levelTiles != null)) {
				int width = PaletteData.visible.length;
				// Clips the grid where it would run past the map edge. For example, edgeX 10
				// with a 50-wide grid on a 55-wide map leaves 45 columns.
				if (TileMarker.edgeX + PaletteData.visible.length > ModelLoader2.sceneWidth)
					width -= TileMarker.edgeX + PaletteData.visible.length - ModelLoader2.sceneWidth;
				int length = PaletteData.visible[0].length;
				if (SceneBuilder.flushCount + PaletteData.visible[0].length > MapSize.depth)
					length -= SceneBuilder.flushCount + PaletteData.visible[0].length - MapSize.depth;
				for (int mapX = ClipState.clipX; mapX < width; mapX++) {
					// Maps a grid column back to a scene column; for example, clipX 2, edgeX 10
					// and mapX 5 give 13.
					int sceneX = mapX + TileMarker.edgeX - ClipState.clipX;
					for (int mapY = IndexEntry.offset; mapY < length; mapY++) {
						// Each cell is reset first, so a cell with no matching tile stays false.
						VisibleFlags.flags[mapX][mapY] = false;
						if (PaletteData.visible[mapX][mapY]) {
							int sceneY = mapY + SceneBuilder.flushCount - IndexEntry.offset;
							// take the visibility of the highest tile that draws on this level
							for (int lowerLevel = level; lowerLevel >= 0; lowerLevel--) {
								if ((TileGrid.tiles[lowerLevel][sceneX][sceneY] != null) && (TileGrid.tiles[lowerLevel][sceneX][sceneY].levelIndex == level)) {
									VisibleFlags.flags[mapX][mapY] = TileGrid.tiles[lowerLevel][sceneX][sceneY].visible;
									break;
								}
							}
						}
					}
				}
				LineDrawer.active.drawPlane(planeHeight, 56, level, Link.grounds[level], true);
			} else
				LineDrawer.active.drawPlane(planeHeight, 77, level, Link.grounds[level], false);
			// endPlane closes every level, whichever drawPlane call ran.
			LineDrawer.active.endPlane(-103);
		}
		// update(false) is tried only when update(true) returns false.
		if (!DisplayState.update(true)) {
			DisplayState.update(false);
		}
	}

	static int index = 0;

	static AsyncLoader friendsFullMessage = new AsyncLoader(
			"Your friends list is full. Max of 100 for free"
					+ " users, and 200 for members.",
			"Deine Freunde-Liste ist voll! Maximale Eintr\u00e4ge: "
					+ "Mitglieder 200/freie Spieler 100",
			"Votre liste d'amis est pleine (100 noms "
					+ "maximum pour la version gratuite et 200 pour "
					+ "les abonn\u00e9s).",
			"Sua lista de amigos est\u00e1 cheia. O limite "
					+ "\u00e9 100 para os usu\u00e1rios n\u00e3o "
					+ "pagantes e 200 para os membros.");

	/**
	 * Any check other than -7767 first re-enters with -7767, so the field is nulled either way.
	 */
	public static void resetMessages(int check) {
		try {
			if (check != -7767)
				resetMessages(-7767);
			friendsFullMessage = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bda.A(" + check + ')');
		}
	}
    static int minDistance;

    static void render(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7) {
        // No caller shows more.
    }
}
