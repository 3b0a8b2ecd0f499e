/**
 * Draws one frame of the 3D world view into the viewport and holds a few shared flags. renderWorld
 * fills the viewport with a solid colour when no tiles are loaded or the local player stands
 * outside the scene. Otherwise it clears the destination flag once the player reaches it, sets up
 * the viewport and places the camera according to the camera mode. It then adds random shake,
 * clamps the camera, draws the skybox or clear colour, the scene and the overlays, and finally
 * restores the camera values it saved before the shake. The skybox it draws is the loader that
 * TileSet.decodeRegion installs.
 */
abstract class Bitmap {
	
	public Bitmap() {
	}
	
	/**
	 * Counts renderWorld calls, including calls that only fill the viewport and return early.
	 */
	static int callCount;

	/**
	 * Clears pendingName and buffer; ready is set true only for a guard of -106 or more and is
	 * never set back to false here.
	 */
	public static void resetState(byte guard) {
		try {
			pendingName = null;
			if (guard >= -106)
				ready = true;
			buffer = null;
		} catch (RuntimeException runtimeexception) {
			// Any runtime failure is rethrown wrapped with a tag holding the guard value, so the
			// failing call can be traced.
			throw ErrorWrapper.wrapException(runtimeexception,(new StringBuffer("pa.G(")).append(guard).append(')').toString());
		}
	}
	
	/**
	 * Most input comes from shared globals. The caller's viewport arguments only size the early
	 * fill and the setViewport call, because setViewport's results then overwrite them. With guard
	 * 6, getSize(guard - 6) receives 0, the same value the second getSize call passes.
	 */
	static final void renderWorld(int viewWidth, int viewY, int canvasWidth,
			byte guard, boolean dynamicBuffer, int canvasHeight) {
		try {
			callCount++;
			// Without loaded tiles there is no scene to draw, so the viewport is filled with a
			// solid colour and the frame ends.
			if (TileGrid.tiles == null) {
				PaletteData.renderer.fillRect(viewY, viewWidth, canvasHeight, -16777216, canvasWidth, (byte) -16);
				return;
			}
			// The player must lie inside the scene: 0 <= worldX < sceneWidth * 128 and 0 <= worldZ
			// < depth * 128, since the negated test is just worldX < sceneWidth * 128.
			if (Login.localPlayer.worldX >= 0
					&& -(ModelLoader2.sceneWidth * 128) < -Login.localPlayer.worldX 
					&& Login.localPlayer.worldZ >= 0
					&& Login.localPlayer.worldZ < 128 * MapSize.depth) {
				// Frame counter whose low byte becomes the scene start height when the roofs
				// setting is 2.
				GlRenderState.offset++;
				// Java keeps only the low five bits of a shift count, so each side is (coord -
				// (size - 1) * 64) >> 7, the tile under the player's lower corner; size 1 at
				// worldX 640 gives tile 5. When both axes match the flag tile, the flag becomes -1
				// and the destination is reset.
				if (Login.localPlayer != null
							&& ~(Login.localPlayer.worldX - (Login.localPlayer.getSize(guard - 6) - 1) * 64 >> -956964953) == ~CollisionMap.flagX
							&& Login.localPlayer.worldZ + -(Login.localPlayer.getSize(0) * 64) - -64 >> 648981511 == TextEntry.flagZ) {
					CollisionMap.flagX = -1;
					TextEntry.flagZ = -1;
					CameraZ.resetDestination(guard + 27497);
				}
				PacketDispatcher.rebuildCachedViews(105);
				if (!dynamicBuffer)
					SceneBuffers.rebuild((byte) -82);
				TerrainRenderer2.updatePlayers(2892);
				UnderlayLoader.setViewport(canvasWidth, viewWidth, true, canvasHeight, viewY, true);
				// From here the four parameters hold the viewport computed by setViewport, and the
				// clip, projection and loading fill below use these values rather than the
				// caller's.
				canvasHeight = ViewportSize.width;
				viewY = ViewportOrigin.x;
				// Any guard other than 6 stops after viewport setup without drawing the scene.
				if (guard != 6)
					return;
				viewWidth = ViewportExtent.height;
				canvasWidth = ViewportOffset.y;
				// Mode 5 hands the camera to ScriptedCamera and modes 4 and 1 orbit a point; any
				// other mode leaves the camera where it was.
				if (PropertyDecoder.cameraMode == 5) {
					ScriptedCamera.apply((byte) -128, canvasHeight);
				} else if (PropertyDecoder.cameraMode == 4) {
					// Orbit height starts at cameraDistance. It is raised to minDistance >> 8 when
					// that is larger, and to amplitude[4] + 128 when pitch shake is enabled.
					int height = (int) ModelRegistry.cameraDistance;
					if (SceneRenderer.minDistance >> -334378168 > height)
						height = SceneRenderer.minDistance >> -2058450168;
					if (SpriteRenderer2.flags[4] && CameraShake.amplitude[4] + 128 > height)
						height = 128 + CameraShake.amplitude[4];
					// Yaw is masked into 0..16383; mode 4 targets the focus point, at the ground
					// height there minus 50.
					int minimapYaw = (int) SceneRenderer3.cameraAngle & 0x3fff;
					// The last argument reduces to 600 + 3 * (height >> 3) because the shift
					// counts are 3 and 0; a height of 800 gives 900.
					CameraController.position(SceneCamera.view, canvasHeight, 112, height,
							RegionData.getTileHeight(121, PacketSender.focusX, FocusPoint.focusZ, SceneGlobals.plane) - 50,
							minimapYaw, TileRenderer2.projection, 3 * (height >> 1741083075) + 600 << 1252182048);
				} else if (PropertyDecoder.cameraMode == 1) {
					int height = (int) ModelRegistry.cameraDistance;
					if (SceneRenderer.minDistance >> 1124940232 > height)
						height = SceneRenderer.minDistance >> -1215838584;
					if (SpriteRenderer2.flags[4] && CameraShake.amplitude[4] + 128 > height)
						height = CameraShake.amplitude[4] + 128;
					// Unlike mode 4, mode 1 adds yawOffset before masking and targets the local
					// player's position.
					int minimapYaw = 0x3fff & (int) SceneRenderer3.cameraAngle + CameraOffset.yawOffset;
					CameraController.position(SceneCamera.view, canvasHeight, guard + 96, height,
							RegionData.getTileHeight(guard ^ 0x7f, Login.localPlayer.worldX, Login.localPlayer.worldZ, SceneGlobals.plane) - 50,
							minimapYaw, TileRenderer2.projection, 600 - -((height >> 651780227) * 3) << -1741309248);
				}
				// These saved values are restored after drawing, so shake offsets and the clamps
				// below last only for this frame and never accumulate.
				int tempX = SpriteFactory.cameraX;
				int tempZ = CameraZ.cameraZ;
				int tempY = CameraPitchBase.cameraY;
				int tempZoom = AsyncStreamWriter.cameraPitch;
				int tempYaw = Input.cameraYaw;
				// apply camera shake to each enabled axis
				for (int type = 0; type < 5; type++) {
					if (SpriteRenderer2.flags[type]) {
						// The offset is jitter in [-j, j + 1) plus sin(cycles / 100 * speed) *
						// amplitude, truncated toward zero; j = 2, amplitude 10 and a sine of 0.5
						// give 3 to 7.
						int nextAmplitude = (int) ((Math.random()
								* (1 + MapFlagger.shakeJitter[type] * 2)) - MapFlagger.shakeJitter[type] + (Math.sin((ClientState3.shakeCycles[type] / 100.0) * StatCounter.shakeSpeed[type]) * CameraShake.amplitude[type]));
						if (type == 0)
							SpriteFactory.cameraX += nextAmplitude;
						if (type == 4) {
							AsyncStreamWriter.cameraPitch += nextAmplitude;
							// Pitch is held in 1024..3072: this test catches pitch <= 1024 and the
							// next catches pitch > 3072.
							if (-AsyncStreamWriter.cameraPitch > -1025)
								AsyncStreamWriter.cameraPitch = 1024;
							if (~AsyncStreamWriter.cameraPitch < -3073)
								AsyncStreamWriter.cameraPitch = 3072;
						}
						if (type == 2)
							CameraPitchBase.cameraY += nextAmplitude;
						// Yaw shake wraps into 0..16383 instead of being clamped.
						if (type == 3)
							Input.cameraYaw = 0x3fff & Input.cameraYaw - -nextAmplitude;
						if (type == 1)
							CameraZ.cameraZ += nextAmplitude;
					}
				}
				// keep the camera inside the scene
				if (-SpriteFactory.cameraX > -1)
					SpriteFactory.cameraX = 0;
				if (-1 + (ModelLoader2.sceneWidth << -895542457) < SpriteFactory.cameraX)
					SpriteFactory.cameraX = (ModelLoader2.sceneWidth << 123659815) - 1;
				if (CameraPitchBase.cameraY < 0)
					CameraPitchBase.cameraY = 0;
				if (-CameraPitchBase.cameraY < -((MapSize.depth << 2118198759) - 1))
					CameraPitchBase.cameraY = (MapSize.depth << 1670990503) - 1;
				SwitchTable.computeRoute(-121);
				StaticMethods.prepareFrame((byte) -113);
				PaletteData.renderer.setClip(canvasWidth, viewY, canvasWidth + viewWidth, viewY + canvasHeight);
				PaletteData.renderer.clearDepth();
				int color = IntMap.spare;
				// The skybox loader installed by TileSet.decodeRegion draws the background from
				// pitch, yaw and skyboxRotation * 8; without it the screen is cleared to
				// IntMap.spare.
				if (TextureLoader.loader == null) {
					PaletteData.renderer.clearScreen(color);
				} else
					TextureLoader.loader.render(-1, canvasWidth, AsyncStreamWriter.cameraPitch, 
							canvasHeight,
							SessionId.skyboxRotation << 1094494467, viewY, viewWidth, color, PaletteData.renderer, Input.cameraYaw);
				InterfaceHandler.processPending(-87);
				// Angles are negated and wrapped to 14 bits for the view transform, so a pitch of
				// 1024 becomes 15360.
				TextureFormat.camera.setTransform(SpriteFactory.cameraX, CameraZ.cameraZ, CameraPitchBase.cameraY, -AsyncStreamWriter.cameraPitch & 0x3fff, 0x3fff & -Input.cameraYaw, 0x3fff & -ObjectSizeHolder.cameraRoll);
				PaletteData.renderer.setCameraTransform(TextureFormat.camera);
				// The projection centre is the viewport offset plus half its extent, and both
				// scales are zoom * 2.
				PaletteData.renderer.setViewport(viewWidth / 2 + canvasWidth, canvasHeight / 2 + viewY, ViewportScale.zoom << 206489249, ViewportScale.zoom << 838992545);
				RenderFlags.applyState((byte) 73, viewWidth / 2 + canvasWidth, ViewportScale.zoom << -746992799, viewY + canvasHeight / 2, ViewportScale.zoom << -1573777727);
				CameraListener.update(CameraZ.cameraZ, 0x3fff & -AsyncStreamWriter.cameraPitch,SpriteFactory.cameraX, 9, CameraPitchBase.cameraY, 0x3fff & -ObjectSizeHolder.cameraRoll, 0x3fff & -Input.cameraYaw);
				// ~value != -3 means value != 2, so any roofs setting other than 2 passes 1.
				byte startHeight = ~Game2.settings.getValue(ModelOptions.roofs, 1) != -3 ? (byte) 1 : (byte) GlRenderState.offset;
				// Passes plane + 1 and the player's tile coordinates worldX >> 7 and worldZ >> 7;
				// the last flag is true unless low detail is set.
				AsyncStreamWriter.drawScene(PaletteData.renderer, ClientState.scene, client.defaultLevel, TextureFormat.camera, SpriteFactory.cameraX,
							CameraZ.cameraZ, CameraPitchBase.cameraY, ModelRequest.tileHeights,
							SelectionWidget.tileFlags, LocDefinitionLoader.underlayIds,
							SceneArrays.tempBuffer, SineTable.overlayIds,
							GlTexture.scratchArray, Login.localPlayer.plane + 1,
							startHeight, Login.localPlayer.worldX >> 614136839,
							Login.localPlayer.worldZ >> -1290179129, !Game2.settings.lowDetail);
				InterfaceHandler.processPending(guard ^ 0xffffff9e);
				// Overlays are drawn only in display mode 9, on top of the finished scene.
				if (ConnectionCounter.displayMode == 9) {
					Collider.drawMapOverlay(canvasHeight, viewY, viewWidth, true, canvasWidth, 256, 256);
					ClanChannelWidget.drawOverlayItems(canvasWidth, 1, canvasHeight, 256, 256, viewY, viewWidth);
					MinimapOverlay.draw(viewY, 256, canvasHeight, 256, viewWidth, canvasWidth, -28);
					SceneRenderer3.drawMarkers(canvasHeight, viewY, viewWidth, 6570, canvasWidth);
				}
				IconDefinition.finishFrame();
				Input.cameraYaw = tempYaw;
				SpriteFactory.cameraX = tempX;
				CameraZ.cameraZ = tempZ;
				AsyncStreamWriter.cameraPitch = tempZoom;
				CameraPitchBase.cameraY = tempY;
				// The loading flag clears once the tracker has nothing pending; while it stays
				// set, the viewport is filled and a loading box is drawn over the scene.
				if (Drawable.showLoading
						&& LoadingState.tracker.pendingCount((byte) -47) == 0)
					Drawable.showLoading = false;
				if (Drawable.showLoading) {
					PaletteData.renderer.fillRect(viewY, viewWidth, canvasHeight, -16777216, canvasWidth, (byte) -16);
					Crypto.drawLoadingBox(Messages.loading.get(LaunchOptions.language, -120), false, SceneGlobals.font, (byte) 82);
				}
			} else
				PaletteData.renderer.fillRect(viewY, viewWidth, canvasHeight, -16777216, canvasWidth, (byte) -16);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,(new StringBuffer("pa.H(")).append(viewWidth).append(',').append(viewY).append(',').append(canvasWidth).append(',').append(guard).append(',').append(dynamicBuffer).append(',')
							.append(canvasHeight).append(')').toString());
		}
	}

	/**
	 * Starts as a new DefaultBuffer; resetState sets it to null.
	 */
	static DefaultBuffer buffer = new DefaultBuffer(2, -1);
	static boolean ready = false;
	static String pendingName = null;
	static boolean enabled = false;
    static int addFriendOpcode;
    static boolean held;
}
