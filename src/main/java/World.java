/**
 * Emits particles from one triangle of an effect, taking its corner coordinates from scene.
 * updateOrientation copies the corners and skips further work when the integer centroid is
 * unchanged. Otherwise it derives a unit normal scaled to 32767 and, when the template sets a
 * positive maxX or maxY, an angle window for random directions. emitParticle checks the template's
 * version, timing and delay rules, turns elapsed time into a particle count, places each new
 * particle at a random point on the triangle, and then advances every particle in particlePool,
 * while updateParticles runs collision on the same pool. The constructor calls updateOrientation
 * last, since emission reads the normal, angles and corners it sets.
 */
final class World extends Stats {
    private int vertexAx;
    private int vertexAz;
    private int vertexBy;
    private int vertexBz;
    private int vertexBx;
    private int vertexCx;
    private int vertexCz;
    private int vertexCy;
    private int rangeX;
    private int rangeY;
    private int normalX;
    private int normalZ;
    private int shadeMatrixL;
    private long spawnTime;
    private int baseAngleX;
    ProjectileType template;
    private boolean normalsDirty = false;
    private int spawnAccumulator = 0;
    private int noiseOffsetY;
    int emittedCount;
    /**
     * Does nothing for flags of 57 or less; otherwise every particle in particlePool gets collide
     * with the context and time.
     */
    final void updateParticles(Toolkit renderContext, long time, int flags) {
        try {
            drawCount++;
            if (flags <= 57) {
                return;
            }
            Projectile particle = (Projectile)this.particlePool.pollFirst(16);

            while(particle != null) {
                particle.collide(renderContext, time);
                particle = (Projectile)this.particlePool.pollNext(16);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "lk.B(" + (renderContext != null ? "{...}" : "null") + ','
                    + time + ',' + flags + ')');
        }
    }

    static int drawCount;
    private int normalY;
    static int cycleCount;
    int centroidZ;

    /**
     * A caller's emit of true can be overridden here; particles already in the pool are advanced
     * either way.
     */
    final void emitParticle(int delta, long currentTime, Toolkit ctx, int batchMarker, boolean emit) {
        try {
            // Emission stops when the emitter is hidden, when the current version is below the
            // template's minimum or its threshold is exceeded, or when the triangle has collapsed
            // to one point.
            if (isHidden || SmoothNoise.version < template.minVersion
                    || BaseNode.threshold > Model2.versionThresholds[SmoothNoise.version] || normalsDirty) {
                emit = false;
            } else if (~template.period != 0) {
                int elapsed = (int)(currentTime - spawnTime);
                if (template.periodic || template.period >= elapsed) {
                    elapsed %= template.period;
                } else {
                    emit = false;
                }
                if (!template.hasDelay && elapsed < template.delay) {
                    emit = false;
                }
                if (template.hasDelay && template.delay <= elapsed) {
                    emit = false;
                }
            }

            updateCount++;
            if (emit) {
                // spawnAccumulator counts in 64ths of a particle; each call adds delta times a
                // random speed between minSpeed and maxSpeed.
                spawnAccumulator += (int)((double)delta * (template.minSpeed + Math.random() * (-template.minSpeed + template.maxSpeed)));
                if (spawnAccumulator > 63) {
                    // The shift count reduces to 6, so 64 units make one particle and the low six
                    // bits carry over; 200, for example, yields 3 particles and leaves 8.
                    int spawnCount = spawnAccumulator >> -643303930;
                    spawnAccumulator &= 63;

                    int bright;
                    int hue;
                    int life;
                    int pz;
                    int py;
                    int px;
                    int nz;
                    int ny;
                    int nx;
                    for(int i = 0; spawnCount > i; ++i) {
                        // With maxX and maxY both 0 or less, every particle uses the triangle
                        // normal; updateOrientation sets the angle fields only in the other case.
                        if (~template.maxX >= -1 && ~template.maxY >= -1) {
                            nx = this.normalX;
                            nz = this.normalZ;
                            ny = this.normalY;
                        } else {
                            // yaw is drawn from a window of rangeX steps starting at baseAngleX
                            // and masked to 16384 steps, while pitch is masked to 8192 steps. The
                            // ny shift count reduces to 0, so ny is just -pitchCos, and nx and nz
                            // are products shifted down by 15 bits.
                            int yaw = this.baseAngleX - -((int)(Math.random() * (double)this.rangeX)) & 16383;
                            int ySin = TrigTables.sinTable[yaw];
                            int yCos = TrigTables.cosTable[yaw];
                            yaw = (int)(Math.random() * (double)this.rangeY) + this.noiseOffsetY & 8191;
                            int pitchSin = TrigTables.sinTable[yaw];
                            int pitchCos = TrigTables.cosTable[yaw];
                            nx = yCos * pitchSin >> 15;
                            ny = (pitchCos << 50632672) * -1;
                            nz = ySin * pitchSin >> 15;
                        }

                        // Random barycentric weights inside the triangle
                        int b1 = (int)(Math.random() * 65535.0);
                        int b2 = (int)(Math.random() * 65535.0);
                        // Reflecting both weights when their sum passes 65535 keeps the point
                        // inside the triangle rather than its mirror; 40000 and 30000, for
                        // example, become 25535 and 35535, leaving b3 = 4465.
                        if (b1 + b2 > 65535) {
                            b1 = 65535 - b1;
                            b2 = 65535 - b2;
                        }

                        int b3 = -b1 - b2 + 65535;
                        // The corners are (vertexAx, vertexBy, vertexAz), (vertexBx, vertexCy,
                        // vertexBz) and (vertexCx, shadeMatrixL, vertexCz), weighted by b1, b2 and
                        // b3. Products are taken in long because 65535 times a coordinate can
                        // exceed int, and each shift count reduces to 16.
                        px = (int)((long)this.vertexCx * (long)b3 + ((long)b1 * (long)this.vertexAx + (long)b2 * (long)this.vertexBx) >> 392787984);
                        py = (int)((long)b2 * (long)this.vertexCy + (long)this.vertexBy * (long)b1 + (long)b3 * (long)this.shadeMatrixL >> -684798256);
                        pz = (int)((long)this.vertexCz * (long)b3 + ((long)b2 * (long)this.vertexBz + (long)b1 * (long)this.vertexAz) >> 1856752528);
                        life = template.minLife + (int)((double)(-template.minLife + template.maxLife) * Math.random());
                        hue = (int)((double)(template.maxHue - template.minHue) * Math.random()) + template.minHue;
                        bright = (int)((double)(template.maxBright + -template.minBright) * Math.random()) + template.minBright;
                        int color;
                        // The shift counts reduce to 24, 16, 8 or 0, so the R term lands in the
                        // top byte, A in the next, B in the next and G in the lowest. With
                        // sharedRandom, one random value drives G, B and A together while R gets
                        // its own.
                        if (!template.sharedRandom) {
                            color = (int)(template.baseR + template.rangeR * Math.random()) << 690037240
                                    | ((int)(template.baseG + Math.random() * template.rangeG)
                                    | ((int)(template.rangeB * Math.random() + template.baseB) << -1117325464
                                    | (int)(Math.random() * template.rangeA + template.baseA) << -23944016));
                        } else {
                            double random = Math.random();
                            color = (int)(random * template.rangeB + template.baseB) << 1259986344
                                    | (int)(random * template.rangeA + template.baseA) << -1500868592
                                    | (int)(template.baseG + random * template.rangeG)
                                    | (int)(template.baseR + Math.random() * template.rangeR) << -1210166408;
                        }

                        int modelIndex = template.modelIndex;
                        // modelIndex becomes -1 when the context is not visible and the template
                        // does not set hideWhenOff.
                        if (!ctx.isVisible() && !template.hideWhenOff) {
                            modelIndex = -1;
                        }

                        // LoginStage.pool is used as a 1024-slot ring. While nextIndex differs
                        // from EntityUpdater.pendingCount, the slot at nextIndex is reused and
                        // nextIndex wraps through 1023 & (nextIndex + 1), so 1023 goes to 0. When
                        // the two are equal, a new Projectile is constructed and its reference is
                        // not kept here.
                        if (EntityUpdater.pendingCount == ParticlePoolIndex.nextIndex) {
                            new Projectile(this, px, py, pz, nx, ny, nz, life, hue, color, bright, modelIndex, template.extraFlags, template.layer);
                        } else {
                            Projectile pooled = LoginStage.pool[ParticlePoolIndex.nextIndex];
                            ParticlePoolIndex.nextIndex = 1023 & 1 + ParticlePoolIndex.nextIndex;
                            pooled.initialise(this, px, py, pz, nx, ny, nz, life, hue, color, bright, modelIndex, template.extraFlags, template.layer);
                        }
                    }
                }
            }

            // emittedCount ends as batchMarker plus the number of particles advanced, so 0 with
            // five particles gives 5; that sum is added to BaseModel.emittedTotal.
            emittedCount = batchMarker;
            Projectile particle = (Projectile)this.particlePool.pollFirst(16);

            while(particle != null) {
                particle.advance(currentTime, delta);
                ++emittedCount;
                particle = (Projectile)this.particlePool.pollNext(batchMarker ^ 16);
            }

            BaseModel.emittedTotal += emittedCount;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "lk.C(" + delta + ',' + currentTime + ','
                    + (ctx != null ? "{...}" : "null") + ',' + batchMarker + ',' + emit + ')');
        }
    }

    static int updateCount;
    static int tickCount;

    static {
        tickCount = 0;
    }

    int centroidX;
    ParticleQueue particlePool;
    int centroidY;
    Effect scene;
    LevelState renderer;

    final void updateOrientation(int marker) {
        try {
            this.vertexAz = scene.vertexAz;
            this.vertexCz = scene.vertexCz;
            this.vertexCy = scene.vertexCy;
            this.vertexBy = scene.vertexBy;
            this.vertexBx = scene.vertexBx;
            this.vertexBz = scene.vertexBz;
            cycleCount++;
            this.shadeMatrixL = scene.shadeMatrixL;
            if (marker >= -82) {
                this.normalZ = 39;
            }
            this.vertexAx = scene.vertexAx;
            this.vertexCx = scene.vertexCx;
            // The ~ on both sides cancels; when all three corners coincide the triangle is a
            // point, and normalsDirty then blocks emission in emitParticle.
            if (~this.vertexAx == ~this.vertexBx && this.vertexBx == this.vertexCx && this.vertexCy == this.vertexBy && this.vertexCy == this.shadeMatrixL && this.vertexBz == this.vertexAz && this.vertexBz == this.vertexCz) {
                this.normalsDirty = true;
            } else {
                this.normalsDirty = false;
                int centroidX = (this.vertexCx + (this.vertexAx + this.vertexBx)) / 3;
                int centroidY = (this.shadeMatrixL + this.vertexCy + this.vertexBy) / 3;
                int centroidZ = (this.vertexAz + (this.vertexBz + this.vertexCz)) / 3;
                // An unchanged integer centroid returns early and keeps the previous normal and
                // angles, even if the corners moved in a way that leaves the centroid equal.
                if (this.centroidX == centroidX && this.centroidY == centroidY && this.centroidZ == centroidZ) {
                    return;
                }

                this.centroidZ = centroidZ;
                this.centroidY = centroidY;
                this.centroidX = centroidX;
                int dx1 = -this.vertexAx + this.vertexBx;
                int dy1 = -this.vertexBy + this.vertexCy;
                int dz1 = -this.vertexAz + this.vertexBz;
                int dx2 = -this.vertexAx + this.vertexCx;
                int dy2 = -this.vertexBy + this.shadeMatrixL;
                int dz2 = -this.vertexAz + this.vertexCz;
                // The normal is the cross product of the edges from the first corner to the second
                // and to the third.
                this.normalX = dy1 * dz2 + -(dy2 * dz1);
                this.normalZ = dx1 * dy2 + -(dy1 * dx2);

                // All three components are halved together until each lies within -32767..32767,
                // which keeps the direction while shrinking the length.
                for(this.normalY = -(dx1 * dz2) + dx2 * dz1; this.normalX > 32767 || ~this.normalY < -32768 || ~this.normalZ < -32768 || this.normalX < -32767 || this.normalY < -32767 || -32767 > this.normalZ; this.normalY >>= 1) {
                    this.normalZ >>= 1;
                    this.normalX >>= 1;
                }

                int len = (int)Math.sqrt((double)(this.normalY * this.normalY + (this.normalX * this.normalX - -(this.normalZ * this.normalZ))));
                // A length of 0 or less is replaced by 1 so the divisions below cannot fail. Each
                // component is then scaled so the length is about 32767; (3, 0, 4), for example,
                // has length 5 and becomes (19660, 0, 26213).
                if (~len >= -1) {
                    len = 1;
                }

                this.normalZ = 32767 * this.normalZ / len;
                this.normalX = 32767 * this.normalX / len;
                this.normalY = 32767 * this.normalY / len;
                if (~template.maxX < -1 || template.maxY > 0) {
                    // The factor equals 16384 / (2π), so the radians from atan2 map onto the
                    // 16384-step circle that emitParticle masks yaw into. The halving shift counts
                    // reduce to 1, so each window of width rangeX or rangeY sits at the normal's
                    // angle, offset by minX or minY and moved back by half its width.
                    int yaw = (int)(2607.5945876176133 * Math.atan2((double)this.normalZ, (double)this.normalX));
                    int pitch = (int)(2607.5945876176133 * Math.atan2((double)this.normalY, Math.sqrt((double)(this.normalZ * this.normalZ + this.normalX * this.normalX))));
                    this.rangeX = -template.minX + template.maxX;
                    this.rangeY = template.maxY - template.minY;
                    this.baseAngleX = template.minX + yaw - (this.rangeX >> -176534719);
                    this.noiseOffsetY = template.minY + pitch - (this.rangeY >> 664745537);
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "lk.D(" + marker + ')');
        }
    }

    boolean isHidden = false;

    World(Toolkit ctx, Effect scene, LevelState renderer, long time) {
        try {
            this.renderer = renderer;
            this.spawnTime = time;
            this.scene = scene;
            // If the context is not visible and templateId is not -1, the template from scene is
            // replaced by one loaded for that id.
            this.template = this.scene.getTemplate(-112);
            if (!ctx.isVisible() && ~this.template.templateId != 0) {
                this.template = InterfaceHandler.loadDefinition(-122, this.template.templateId);
            }

            this.particlePool = new ParticleQueue();
            // The accumulator starts at a random value from 0 to 63, below one particle's 64
            // units, so emitters built together start at different fractions.
            this.spawnAccumulator = (int)((double)this.spawnAccumulator + Math.random() * 64.0);
            this.updateOrientation(-116);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "lk.<init>(" + (ctx != null ? "{...}" : "null") + ','
                    + (scene != null ? "{...}" : "null") + ',' + (renderer != null ? "{...}" : "null") + ','
                    + time + ')');
        }
    }

    static int reserved;
    static PaletteTable palette;

    /**
     * Any check of 41 or less recurses once with 42, which does not recurse again; palette ends
     * null either way.
     */
    public static void clearPalette(byte check) {
        try {
            if (check <= 41) {
                clearPalette((byte)42);
            }
            palette = null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "lk.A(" + check + ')');
        }
    }
}
