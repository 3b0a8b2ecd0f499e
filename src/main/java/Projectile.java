/**
 * Moves a fixed-point particle through the scene each tick, then either places it on a scene tile
 * for drawing or returns it to a shared pool. The constructor and initialise store positions
 * shifted left by 12 and register the instance in an 8192-entry ring, world.state.projectiles,
 * evicting any occupant of that slot. advance ages the particle and updates its colour, scale,
 * angle and motion from the shared world.template. collide checks its height against level
 * surfaces and tile colliders, then queues it for culling or submits it to a tile model. recycle
 * clears its ring slot and pushes it into LoginStage.pool, a 1024-entry ring indexed by
 * ProjectilePool.nextFree.
 */
final class Projectile extends Entity2
{
	final void recycle()
	{
		// Nulling the slot recorded in cacheSlot stops registerInScene from recycling this object
		// a second time when the ring wraps back to this slot.
		world.state.projectiles[cacheSlot] = null;
		LoginStage.pool[ProjectilePool.nextFree] = this;
		// The mask wraps the pool index into 0..1023, so entry 1023 is followed by 0 and the
		// oldest pooled objects are overwritten.
		ProjectilePool.nextFree = ProjectilePool.nextFree + 1 & 0x3FF;
		setAnimation(101);
		setDelay(60);
	}

	private final void registerInScene()
	{
		// The slot counter advances modulo 8192; for example, registering at nextSlot 8191 leaves
		// it at 0.
		int slot = world.state.nextSlot;
		if (world.state.projectiles[slot] != null)
		{
			// An object still in the slot is the oldest live one, and recycling it first nulls the
			// slot before this instance takes it.
			world.state.projectiles[slot].recycle();
		}
		world.state.projectiles[slot] = this;
		cacheSlot = (short)world.state.nextSlot;
		world.state.nextSlot = slot + 1 & 0x1FFF;
		world.entities.enqueue(this, Integer.MAX_VALUE);
	}


	final void collide(Toolkit context, long cycle)
	{
		// Tile coordinates drop the 12 fractional bits plus ShiftConstants.shift more; with a
		// shift of 7, posX 524288 gives tile 1.
		int tileX = posX >> 12 + ShiftConstants.shift;
		int tileY = posZ >> 12 + ShiftConstants.shift;
		// The height keeps only the 12-bit shift, and only values from -262144 to 0 pass the range
		// check below.
		int height = posY >> 12;

		if (height > 0 || height < -262144 || tileX < 0 || tileX >= ModelLoader2.sceneWidth || tileY < 0
			|| tileY >= MapSize.depth)
		{
			recycle();
			return;
		}

		LevelState state = world.state;
		ProjectileType type = world.template;
		SceneBase[] levels = Link.grounds;
		int lvl = state.level;

		// A tile at the current level can redirect the lookup to another level through its
		// levelIndex.
		Tile tile = TileGrid.tiles[state.level][tileX][tileY];
		if (tile != null)
		{
			lvl = tile.levelIndex;
		}

		// The surface is this level's value at the tile. The floor is the next level's value, or,
		// on the top layer, the surface minus 8<<shift.
		int surface = levels[lvl].indexOfX(tileX, tileY);
		int floor;
		if (lvl < Layers.count - 1)
		{
			floor = levels[lvl + 1].indexOfX(tileX, tileY);
		}
		else
		{
			floor = surface - (8 << ShiftConstants.shift);
		}

		// For clipped types, a layer of -1 means the tile's own surface or floor; any other value
		// names a fixed layer. Crossing either bound recycles the projectile.
		if (type.clipped)
		{
			if (type.ceilingLayer == -1 && height > surface)
			{
				recycle();
				return;
			}
			if (type.ceilingLayer >= 0 && height > levels[type.ceilingLayer].indexOfX(tileX, tileY))
			{
				recycle();
				return;
			}
			if (type.floorLayer == -1 && height < floor)
			{
				recycle();
				return;
			}
			if (type.floorLayer >= 0 && height < levels[type.floorLayer + 1].indexOfX(tileX, tileY))
			{
				recycle();
				return;
			}
		}

		// Inside the state's visible bounds and between floor and surface, the projectile goes to
		// the culling queue and skips tile placement.
		if (tileX >= state.minX && tileX <= state.maxX && tileY >= state.minY && tileY <= state.maxY && height <= surface
			&& height >= floor)
		{
			state.culling.queue.enqueue(this, (byte) 115);
			return;
		}

		int layerIndex;
		// The loop walks down from the top layer while the height lies above that layer's value,
		// stopping at the first layer that is not below it, or at 0.
		for (layerIndex = Layers.count - 1; layerIndex > 0 && height > levels[layerIndex].indexOfX(tileX, tileY); layerIndex--)
		{
			;
		}

		if (layerIndex == 0 && height > levels[0].indexOfX(tileX, tileY))
		{
			recycle();
			return;
		}
		// On the top layer, a projectile more than 8<<shift below that layer's value is dropped.
		if (layerIndex == Layers.count - 1 && levels[layerIndex].indexOfX(tileX, tileY) - height > 8 << ShiftConstants.shift)
		{
			recycle();
			return;
		}

		Tile target = TileGrid.tiles[layerIndex][tileX][tileY];

		// Missing tiles are created from layer 0 up to layerIndex, so target ends on the new tile
		// at layerIndex. When layer 0 has a bridge, each new upper tile's levelIndex is raised by
		// one, and layer 3 is rejected.
		if (target == null)
		{
			if (layerIndex == 0 || TileGrid.tiles[0][tileX][tileY] == null)
			{
				target = TileGrid.tiles[0][tileX][tileY] = new Tile(0, tileX, tileY);
			}
			int hasBase = TileGrid.tiles[0][tileX][tileY].bridge == null ? 0 : 1;
			if (layerIndex == 3 && hasBase != 0)
			{
				recycle();
				return;
			}
			for (int above = 1; above <= layerIndex; above++)
			{
				if (TileGrid.tiles[above][tileX][tileY] == null)
				{
					target = TileGrid.tiles[above][tileX][tileY] = new Tile(above, tileX, tileY);
					if (hasBase != 0)
					{
						target.levelIndex++;
					}
				}
			}
		}

		if (type.checkCollision)
		{
			// Collision uses the finer 12-bit cell position rather than the tile index.
			int cellX = posX >> 12;
			int cellY = posZ >> 12;

			// The three fixed collider slots are tested first, then the tile's entity list, and
			// the first intersection recycles the projectile.
			if (target.colliderA != null)
			{
				Collider collider = target.colliderA.getCollider(false, context);
				if (collider != null && collider.intersects(height, cellX, cellY, 2090313793))
				{
					recycle();
					return;
				}
			}
			if (target.colliderB != null)
			{
				Collider collider = target.colliderB.getCollider(false, context);
				if (collider != null && collider.intersects(height, cellX, cellY, 2090313793))
				{
					recycle();
					return;
				}
			}
			if (target.colliderC != null)
			{
				Collider collider = target.colliderC.getCollider(false, context);
				if (collider != null && collider.intersects(height, cellX, cellY, 2090313793))
				{
					recycle();
					return;
				}
			}
			for (DecodeState cursor = target.entities; cursor != null; cursor = cursor.next)
			{
				Collider collider = cursor.entity.getCollider(false, context);
				if (collider != null && collider.intersects(height, cellX, cellY, 2090313793))
				{
					recycle();
					return;
				}
			}
		}

		// The seed stores the low 8 bits of the cycle, and a new seed clears the tile's renderer.
		// Cycles 300 and 556 share seed 44, so they would not clear it.
		if (target.model == null)
		{
			target.model = new Model();
			target.seed = (byte) (int) (cycle & 0xFFL);
		}
		else if (target.seed != (byte) (int) (cycle & 0xFFL))
		{
			target.model.renderer.clear((byte) -123);
			target.model.loaded = false;
			target.seed = (byte) (int) (cycle & 0xFFL);
		}

		target.model.renderer.submit(this, (byte) 97);
	}

	/**
	 * Repeats the constructor's setup so that a pooled instance can be reused.
	 */
	final void initialise(World w, int x, int y, int z, int velX, int velY, int velZ, int initialScale, int life, int initialTint, int initialAngle, int modelId, boolean unusedFlag, boolean flag)
	{
		world = w;
		posX = x << 12;
		posY = y << 12;
		posZ = z << 12;
		tint = initialTint;
		// Life is truncated to a short, and both counters start equal, so maxLife - remainingLife
		// is the particle's age.
		remainingLife = maxLife = (short) life;
		angle = initialAngle;
		this.modelId = modelId;
		this.flag = flag;
		velocityX = (short) velX;
		velocityY = (short) velY;
		velocityZ = (short) velZ;
		scale = initialScale;
		layer = world.settings.startLayer;
		registerInScene();
	}

	final void advance(long cycle, int delta)
	{
		// Once life reaches 0 or below, the projectile is recycled and nothing else is updated.
		remainingLife -= delta;
		if (remainingLife <= 0)
		{
			recycle();
			return;
		}
		int cellX = posX >> 12;
		int cellY = posY >> 12;
		int cellZ = posZ >> 12;
		LevelState state = world.state;
		ProjectileType type = world.template;
		if (type.fadeMode != 0)
		{
			// each channel is 16-bit: high byte kept in tint, low byte in colour
			if (maxLife - remainingLife <= type.colourFadeTime)
			{
				// Red joins tint bits 16-23 (high byte) with colour bits 16-23 (low byte).
				// Example: 0x12 and 0x34 make 4660; with fadeRed 10 and delta 2 that becomes 4680
				// (0x1248), so tint keeps 0x12 and colour gets 0x48.
				int a6 = (tint >> 8 & 65280) + (colour >> 16 & 255) + type.fadeRed * delta;
				int a7 = (tint & 65280) + (colour >> 8 & 255) + type.fadeGreen * delta;
				int a8 = (tint << 8 & 65280) + (colour & 255) + type.fadeBlue * delta;
				if (a6 < 0)
				{
					a6 = 0;
				}
				else if (a6 > 65535)
				{
					a6 = 65535;
				}
				if (a7 < 0)
				{
					a7 = 0;
				}
				else if (a7 > 65535)
				{
					a7 = 65535;
				}
				if (a8 < 0)
				{
					a8 = 0;
				}
				else if (a8 > 65535)
				{
					a8 = 65535;
				}
				// The top byte holds alpha and is preserved while the lower 24 bits are rebuilt.
				tint &= -16777216;
				tint |= ((0xFF00 & a6) << 8) + (0xFF00 & a7) + ((0xFF00 & a8) >> 8);
				colour &= -16777216;
				colour |= ((0xFF & a6) << 16) + ((0xFF & a7) << 8) + (0xFF & a8);
			}
			if (maxLife - remainingLife <= type.alphaFadeTime)
			{
				int a10 = (tint >> 16 & 65280) + (colour >> 24 & 255) + type.fadeAlpha * delta;
				if (a10 < 0)
				{
					a10 = 0;
				}
				else if (a10 > 65535)
				{
					a10 = 65535;
				}
				tint &= 16777215;
				tint |= (0xFF00 & a10) << 16;
				colour &= 16777215;
				colour |= (0xFF & a10) << 24;
			}
		}
		// Scale and angle change only while the age is at most the type's time limit.
		if (type.scaleEffect != -1 && maxLife - remainingLife <= type.scaleTime)
		{
			scale += type.scaleRate * delta;
		}
		if (type.rotateEffect != -1 && maxLife - remainingLife <= type.rotateTime)
		{
			angle += type.rotateRate * delta;
		}
		// The accumulators start from the current velocity. kicked records that a force acted on
		// velocity, since only then is velocity rewritten.
		int accX = velocityX;
		int accY = velocityY;
		int accZ = velocityZ;
		boolean kicked = false;
		// Mode 1 shrinks scale in proportion to distance from the world origin. Example: dist 100,
		// dragFactor 2, delta 1 gives drag 200, so scale 262144 loses 200. Mode 2 uses squared
		// distance with a 28-bit shift.
		if (type.gravityMode == 1)
		{
			int dx = cellX - world.originX;
			int dy = cellY - world.originY;
			int dz = cellZ - world.originZ;
			int dist = (int) Math.sqrt(dx * dx + dy * dy + dz * dz);
			long drag = type.dragFactor * dist * delta;
			scale = (int) (scale - (scale * drag >> 18));
		}
		else if (type.gravityMode == 2)
		{
			int dx = cellX - world.originX;
			int dy = cellY - world.originY;
			int dz = cellZ - world.originZ;
			long drag = type.dragFactor * (dx * dx + dy * dy + dz * dz) * delta;
			scale = (int) (scale - (scale * drag >> 28));
		}
		// Walks the circular particle list from its sentinel head, skipping effects of kind 1 and
		// type ids not listed in nearbyTypes.
		if (type.nearbyTypes != null)
		{
			CanvasHandle head = state.particles.head;
			for (CanvasHandle node = head.next; node != head; node = node.next)
			{
				ParticleNode particle = (ParticleNode) node;
				EffectDef effect = particle.effect;
				if (effect.kind == 1)
				{
					continue;
				}
				boolean match = false;
				for (int i = 0; i < type.nearbyTypes.length; i++)
				{
					if (type.nearbyTypes[i] == effect.typeId)
					{
						match = true;
						break;
					}
				}
				if (!match)
				{
					continue;
				}
				int dx = cellX - particle.particleX;
				int dy = cellY - particle.particleY;
				int dz = cellZ - particle.particleZ;
				long distSq = dx * dx + dy * dy + dz * dz;
				if (distSq > effect.radiusSq)
				{
					continue;
				}
				int dist = (int) Math.sqrt(distSq);
				// Clamping dist to 1 keeps the divisions below from dividing by zero when the
				// positions coincide.
				if (dist == 0)
				{
					dist = 1;
				}
				// The offset is dotted with the effect's direction and divided by radius*dist, so
				// only particles within the cone set by minCos apply.
				if ((dx * particle.speedX + dy * effect.driftY + dz * particle.speedZ) * 65535L
					/ (effect.radius * dist) < effect.minCos)
				{
					continue;
				}
				// Falloff is linear in dist/16 for mode 1 and quadratic for mode 2; with dist 64
				// and strength 3 these give 12 and 48.
				int falloff = 0;
				if (effect.falloff == 1)
				{
					falloff = (dist >> 4) * effect.strength;
				}
				else if (effect.falloff == 2)
				{
					falloff = (dist >> 4) * (dist >> 4) * effect.strength;
				}
				// A non-directional effect pushes along its own direction minus the falloff. A
				// directional one pushes along the offset scaled by radius in 15-bit fixed point.
				// appliesToVelocity 0 changes velocity; anything else moves the position directly.
				if (effect.directional == 0)
				{
					if (effect.appliesToVelocity == 0)
					{
						accX += (particle.speedX - falloff) * delta;
						accY += (effect.driftY - falloff) * delta;
						accZ += (particle.speedZ - falloff) * delta;
						kicked = true;
					}
					else
					{
						posX += (particle.speedX - falloff) * delta;
						posY += (effect.driftY - falloff) * delta;
						posZ += (particle.speedZ - falloff) * delta;
					}
				}
				else
				{
					int nx = (dx << 15) / dist * effect.radius;
					int ny = (dy << 15) / dist * effect.radius;
					int nz = (dz << 15) / dist * effect.radius;
					if (effect.appliesToVelocity == 0)
					{
						accX += nx * delta >> 15;
						accY += ny * delta >> 15;
						accZ += nz * delta >> 15;
						kicked = true;
					}
					else
					{
						posX += nx * delta >> 15;
						posY += ny * delta >> 15;
						posZ += nz * delta >> 15;
					}
				}
			}
		}
		if (type.nearbyEffects != null)
		{
			// Applies the same response, but candidates come from particleTable keyed by each
			// nearbyEffects id and are followed with find until null.
			for (int i = 0; i < type.nearbyEffects.length; i++)
			{
				ParticleNode particle = (ParticleNode) LookupCache.particleTable.find(
					(long) type.nearbyEffects[i], -1);
				while (particle != null)
				{
					EffectDef effect = particle.effect;
					int dx = cellX - particle.particleX;
					int dy = cellY - particle.particleY;
					int dz = cellZ - particle.particleZ;
					long distSq = dx * dx + dy * dy + dz * dz;
					if (distSq > effect.radiusSq)
					{
						particle = (ParticleNode) LookupCache.particleTable.find(114);
						continue;
					}
					int dist = (int) Math.sqrt(distSq);
					if (dist == 0)
					{
						dist = 1;
					}
					if ((dx * particle.speedX + dy * effect.driftY + dz * particle.speedZ) * 65535L
						/ (effect.radius * dist) < effect.minCos)
					{
						particle = (ParticleNode) LookupCache.particleTable.find(125);
						continue;
					}
					int falloff = 0;
					if (effect.falloff == 1)
					{
						falloff = (dist >> 4) * effect.strength;
					}
					else if (effect.falloff == 2)
					{
						falloff = (dist >> 4) * (dist >> 4) * effect.strength;
					}
					if (effect.directional == 0)
					{
						if (effect.appliesToVelocity == 0)
						{
							accX += (particle.speedX - falloff) * delta;
							accY += (effect.driftY - falloff) * delta;
							accZ += (particle.speedZ - falloff) * delta;
							kicked = true;
						}
						else
						{
							posX += (particle.speedX - falloff) * delta;
							posY += (effect.driftY - falloff) * delta;
							posZ += (particle.speedZ - falloff) * delta;
						}
					}
					else
					{
						int nx = (dx << 15) / dist * effect.radius;
						int ny = (dy << 15) / dist * effect.radius;
						int nz = (dz << 15) / dist * effect.radius;
						if (effect.appliesToVelocity == 0)
						{
							accX += nx * delta >> 15;
							accY += ny * delta >> 15;
							accZ += nz * delta >> 15;
							kicked = true;
						}
						else
						{
							posX += nx * delta >> 15;
							posY += ny * delta >> 15;
							posZ += nz * delta >> 15;
						}
					}
					particle = (ParticleNode) LookupCache.particleTable.find(121);
				}
			}
		}
		if (type.effectIds != null)
		{
			// The indices are resolved once and cached on the shared type, so every projectile of
			// this type reuses them.
			if (type.effectIndices == null)
			{
				type.effectIndices = new int[type.effectIds.length];
				for (int i = 0; i < type.effectIds.length; i++)
				{
					Preloader.preload(type.effectIds[i], 20919);
					type.effectIndices[i] = ((LoginStage) Cache.cache.load(0, type.effectIds[i])).index;
				}
			}
			for (int i = 0; i < type.effectIndices.length; i++)
			{
				EffectDef effect = CanvasHandle.effects[type.effectIndices[i]];
				// These effects apply constant accelerations with no distance test.
				if (effect.appliesToVelocity == 0)
				{
					accX += effect.accelX * delta;
					accY += effect.driftY * delta;
					accZ += effect.accelZ * delta;
					kicked = true;
				}
				else
				{
					posX += effect.accelX * delta;
					posY += effect.driftY * delta;
					posZ += effect.accelZ * delta;
				}
			}
		}
		if (kicked)
		{
			// keep the velocity within short range, moving the lost precision into scale
			while (accX > 32767 || accY > 32767 || accZ > 32767 || accX < -32767 || accY < -32767 || accZ < -32767)
			{
				// Example: accX 40000 becomes 20000 while scale doubles, so the product of
				// velocity and scale is kept.
				accX >>= 1;
				accY >>= 1;
				accZ >>= 1;
				scale <<= 1;
			}
			velocityX = (short) accX;
			velocityY = (short) accY;
			velocityZ = (short) accZ;
		}
		// The long product avoids overflow. With velocityX 1000 and scale 1<<23, posX gains 1000
		// per unit of delta.
		posX = (int) (posX + ((long) velocityX * scale >> 23) * delta);
		posY = (int) (posY + ((long) velocityY * scale >> 23) * delta);
		posZ = (int) (posZ + ((long) velocityZ * scale >> 23) * delta);
	}

	/**
	 * Performs the same setup as initialise for a newly allocated instance.
	 */
	Projectile(World w, int x, int y, int z, int velX, int velY, int velZ, int initialScale, int life, int initialTint, int initialAngle, int modelId, boolean unusedFlag, boolean flag)
	{
		world = w;
		posX = x << 12;
		posY = y << 12;
		posZ = z << 12;
		tint = initialTint;
		remainingLife = maxLife = (short) life;
		angle = initialAngle;
		this.modelId = modelId;
		this.flag = flag;
		velocityX = (short) velX;
		velocityY = (short) velY;
		velocityZ = (short) velZ;
		scale = initialScale;
		layer = world.settings.startLayer;
		registerInScene();
	}

	private World world;
	private short velocityZ;
	/**
	 * Records this instance's ring index so that recycle can clear it.
	 */
	private short cacheSlot;
	private short maxLife;
	private short remainingLife;
	/**
	 * Multiplies velocity into position with 23 fractional bits, and is doubled whenever velocity
	 * is halved.
	 */
	private int scale;
	/**
	 * Holds the low byte of each 16-bit colour channel, while tint holds the high bytes.
	 */
	private int colour;
	private short velocityY;
	private short velocityX;
}
