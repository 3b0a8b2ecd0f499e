/**
 * Holds a triangle mesh for a software renderer and takes it through editing, lighting and
 * drawing. Animation steps (drawTexturedTriangle, drawSpans, drawEdge) and whole-mesh setters
 * change vertexX/Y/Z, packed face colours and per-texture-face state in place. The setters throw
 * unless renderFlags holds their bits; those flags are granted by the constructor, copyGeometry or
 * setLayer. computeFaceColors turns normals from computeVertexNormals into lit corner colours, and
 * lightingState records whether lighting must be rebuilt, only recoloured, or is current.
 * renderModel culls against lazily cached bounds, projects vertices into per-thread scratch arrays
 * bound by loadSortCache, and hands faces to drawFaces, which orders faces and sprites by depth
 * and priority before calling the abstract drawFace or drawFaceSimple.
 */
abstract class ModelMesh extends ModelHandle {
   /**
    * Renderer that supplies the light vector, the view transform, screen limits, per-thread
    * scratch slots and the object and sprite draw calls.
    */
   SoftwareRenderer engine;
   /**
    * Per-vertex sums of the 256-long normals of the smooth faces that touch each original vertex,
    * with a count to average by. Built lazily by computeVertexNormals and dropped once
    * computeFaceColors has lit the mesh.
    */
   private VertexNormal[] vertexNormals;
   /**
    * Mutable state for each texture face: a colour with alpha in the top byte, offsets, scale,
    * rotation and the projected screen box. It is index-parallel to textureFaces.
    */
   private FaceState[] faceStates;
   /**
    * First corner of each triangle. Together with faceIndexB and faceIndexC it fixes the winding
    * that the facing tests in drawFaces and the normals in computeVertexNormals depend on, which
    * is why flush swaps A and C after mirroring.
    */
   short[] faceIndexA;
   /**
    * Per animation slot, the first of three vertex indices taken from the model's triangle
    * definitions; faceAnimSlot maps faces into these slots.
    */
   int[] animGroupA;
   ModelMesh parentModel;
   /**
    * Per-face alpha, read as unsigned 0 to 255 by the alpha steps. computeFaceColors reads the
    * signed byte, so stored 255 and 254 (signed -1 and -2) force render modes 2 and 3.
    */
   byte[] faceAlpha;
   /**
    * Label bits indexed by vertex, not by face. drawTexturedTriangle moves a vertex only when its
    * bits share one with the mask; null lets every vertex through.
    */
   private short[] faceLabels;
   static int maxVertices = 4096;
   /**
    * View-space coordinates per vertex. renderModel fills them only when keepViewCoords holds, and
    * drawFaces reads them for faces that touch a vertex nearer than the near plane.
    */
   int[] vertexViewZ;
   /**
    * Per-face bits masked by the alpha and colour steps of drawTexturedTriangle; null lets every
    * face through.
    */
   private short[] faceTags;
   short[] faceIndexC;
   int[] vertexScreenY;
   /**
    * Scratch for the eight bounding-box corners that tryAttach projects.
    */
   private int[] cornerZ;
   int[] vertexViewX;
   /**
    * For each priority below 10, the sum of the bucket depths of its entries. drawFaces averages
    * these sums to decide where priorities 10 and 11 are drawn.
    */
   private int[] bucketDepthSum;
   /**
    * Packed 16-bit face colours: hue in bits 10 to 15, saturation in bits 7 to 9 and lightness in
    * bits 0 to 6. computeFaceColors may null this array after lighting unless renderFlags keeps
    * it.
    */
   private short[] faceColors;
   ModelMesh baseModel;
   /**
    * Sprites collected by renderModel in list order; drawFaces refers to them through entries of
    * (index + 1) << 16.
    */
   private Entity2[] spriteObjects;
   /**
    * Lightness multiplier applied as lightness * brightness >> 7, so 128 leaves colours unchanged
    * and 64 halves the lightness.
    */
   private int brightness;
   private short boundsMaxZ;
   /**
    * Bucket depth of each priority-10 entry, in collection order; sortKeysB does the same for
    * priority 11.
    */
   private int[] sortKeysA;
   private int animGroupCount;
   /**
    * Lit colour of each face's first corner: the light level sits in bits 17 and up and the shaded
    * colour below. faceColorC also flags faces: -1 marks a flat face that uses only A, and -2
    * marks a face that is not drawn.
    */
   int[] faceColorA;
   /**
    * Per group, indices into faceStates that the texture steps 8, 9 and 10 change. The constructor
    * builds them only when renderFlags has bit 1024.
    */
   private int[][] faceGroups;
   /**
    * Maps a face to its index in textureFaces, with -1 for plain faces. drawFaces fills it and
    * renderModel resets it to -1 afterwards, because the array is per-thread scratch that other
    * meshes also use.
    */
   private int[] faceTextureIndex;
   int[] animGroupB;
   /**
    * True while the bounds and radius fields match the current original vertices; the getters
    * recompute on demand.
    */
   private boolean boundsValid;
   private VertexEffector[] attachments;
   /**
    * Per-face mode read by computeVertexNormals and computeFaceColors: 0 is smooth, 1 is flat with
    * its own face normal, 3 is a fixed colour for untextured faces, and any other value hides the
    * face. Null means every face is smooth.
    */
   private byte[] faceRenderMode;
   private boolean coordsScaled = false;
   private int[] spriteScreenY;
   private int[] spriteScreenX;
   ModelMesh blendModel;
   /**
    * Permission bits. Mutators throw IllegalStateException unless the bits they need are set, and
    * copyGeometry takes the same value to decide which arrays to copy and which to share.
    */
   private int renderFlags;
   /**
    * Vertex positions. The first originalVertexCount entries count toward bounds and normals; the
    * rest, up to vertexCount, are extra vertices that are transformed along with them.
    */
   private int[] vertexX;
   private int[] cornerY;
   /**
    * Per tag group, the face indices that the alpha and colour steps act on.
    */
   private int[][] vertexTagGroups;
   /**
    * One entry per depth bucket. A value from 0 to 64 is the number of entries held in
    * depthBuckets; 65 + k means the bucket is full and later entries go to overflow list k.
    */
   private int[] depthBucketSizes;
   /**
    * Per label group, the vertex indices moved by the position, rotation and scale steps; null
    * makes isReady return false.
    */
   private int[][] vertexGroups;
   private int[][] depthBuckets;
   int[] vertexDepth;
   /**
    * Transform applied to vertices before the engine's view transform in renderModel and
    * tryAttach.
    */
   private Transform cameraTransform;
   /**
    * 0 means colours must be computed from normals. 1 means the light levels in faceColorA/B/C are
    * valid but the base colours changed, so applyFaceLighting only recolours. 2 means lit and
    * current.
    */
   private int lightingState = 0;
   ModelMesh overlayModel;
   /**
    * View depth of each sprite that renderModel collected.
    */
   private int[] objectDepths;
   /**
    * Normals of flat faces (mode 1), about 256 long; entries for other faces stay null.
    */
   private FaceNormal[] faceNormals;
   /**
    * Projected X per vertex. renderModel writes -5000 and tryAttach writes -999999 for a vertex
    * nearer than the near plane, and drawFaces treats -5000 as clipped.
    */
   int[] vertexScreenX;
   ModelMesh maskModel;
   int[] animGroupC;
   /**
    * Divisor of both contrast factors in computeFaceColors; a larger value gives flatter lighting.
    */
   private int lightFalloff;
   private int[] cornerX;
   private int[] sortKeysB;
   int[] faceColorB;
   int[] extraData;
   ModelMesh reflectModel;
   ModelMesh shadowModel;
   /**
    * Pivot for the rotation and scale steps, set by type 0 and reset by isReady. Inside
    * drawTexturedTriangle and drawSpans it is held at 16 times precision.
    */
   private int translateY;
   private int[] vertexY;
   /**
    * Allocated by copyFrom and sized to originalVertexCount, with entries only for vertices
    * matched there; each entry starts as a copy of that vertex's own sum.
    */
   private VertexNormal[] vertexNormalsOverride;
   /**
    * MathUtil.bitsFor of 2200, the bucket count; drawFaces subtracts it when choosing how far to
    * shift large depth ranges.
    */
   private static int depthLimitLog;
   /**
    * Number of entries in each overflow list.
    */
   private int[] depthOverflowSizes;
   /**
    * Texture id per face, -1 for untextured faces; null when no face has a usable texture.
    * Textured faces receive light levels only, not shaded colours.
    */
   short[] faceTypeIds;
   /**
    * For each priority from 0 to 11, the entries regrouped from the depth buckets, farthest first.
    */
   private int[][] depthBucketFaces;
   /**
    * Set by drawFaces for each accepted face. It is true when the face has a vertex nearer than
    * the near plane and passed the view-space test, and false when it passed the screen test.
    */
   boolean[] faceCulled;
   private FaceTexture[] textureFaces;
   /**
    * Held while renderModel uses this mesh with more than one render slot, so two threads never
    * rebind and fill its scratch fields at the same time.
    */
   private boolean renderLock;
   private short boundsMinY;
   /**
    * Effects whose three vertices updateAttachments places on every render.
    */
   private Effect[] markers;
   /**
    * Number of entries collected for each priority from 0 to 11.
    */
   private int[] bucketCounts;
   /**
    * Indexed by vertex: the view depth minus minDepth from renderModel. drawFaces averages three
    * of these values to choose a face's bucket.
    */
   private int[] faceDepthAvg;
   int[] vertexViewY;
   int[] auxArray;
   private ServerAddress renderCache;
   /**
    * Rounded-up largest distance of an original vertex from the Y axis, measured in the XZ plane.
    */
   private short boundingRadius;
   /**
    * True when a face's projected X runs outside 0 to the slot's maxScreenX.
    */
   boolean[] faceOutOfBounds;
   private int faceCount;
   /**
    * Priority for every face when faceType is null; -1 when unset.
    */
   private byte defaultFaceType;
   /**
    * Per-thread scratch slot whose arrays loadSortCache binds to the fields above. It is compared
    * by identity so that rebinding can be skipped.
    */
   ServerAddress sortCache;
   private int textureFaceCount;
   private int translateX;
   int[] faceColorC;
   /**
    * Y of each vertex after the camera transform, written only while the engine is dirty.
    */
   int[] vertexShade;
   static int maxFaces = 4096;
   int[] vertexTemp;
   private short boundsMaxY;
   /**
    * Set when type 0 finds vertices. The next matrix rotation or scale moves the pivot into the
    * matrix frame once and then clears the flag.
    */
   private boolean centroidDirty;
   /**
    * Up to 512 overflow lists, each holding the entries of one depth bucket past its 64th.
    */
   private int[][] depthOverflow;
   private short boundsMinZ;
   /**
    * Stamps the vertices of this mesh that copyFrom matched with the current overlapCount, so
    * stamps from earlier calls are ignored without clearing. vertexTagStamp does the same for the
    * other mesh's vertices.
    */
   private int[] vertexVisitStamp;
   short[] faceIndexB;
   private short boundsMaxX;
   private int translateZ;
   private int[] vertexZ;
   /**
    * Number of leading vertices that bounds, normals, terrain sampling and seam blending treat as
    * the real geometry.
    */
   private int originalVertexCount;
   private int[] vertexTagStamp;
   /**
    * Set when a colour step changes faceColors; commitBatch then calls applyFaceLighting.
    */
   private boolean texturesDirty;
   private int vertexCount;
   private short boundsMinX;
   /**
    * Draw priority per face, from 0 to 11. When null, priorities are ignored and faces draw in
    * depth order only.
    */
   private byte[] faceType;
   ModelMesh sharedFrameModel;
   ModelMesh frameCopyModel;
   ModelMesh originModel;
   /**
    * 65536 / i for i from 1 to 4095, with index 0 left at 0; for example, entry 3 is 21845.
    */
   static int[] reciprocalTable;
   /**
    * Animation slot per face, -1 when the face has none.
    */
   byte[] faceAnimSlot;
   /**
    * Incremented by each copyFrom call so that its vertex stamps get a fresh value.
    */
   private static int overlapCount;

   static {
      depthLimitLog = MathUtil.bitsFor(2200, 0);
      reciprocalTable = new int[4096];
      overlapCount = 0;
      // The loop starts at 1, leaving entry 0 at 0 instead of dividing by zero.
      for(int i = 1; i < 4096; ++i) {
         reciprocalTable[i] = 65536 / i;
      }
   }

   /**
    * Applies one animation step to the groups listed in groups, choosing the operation by type.
    * Type 0 sets the pivot, 1 translates, 2 rotates, 3 scales, 5 adds alpha, 7 shifts hue,
    * saturation and lightness, 8 moves texture offsets, 9 turns texture rotation and 10 scales
    * textures. mask filters vertices through faceLabels and faces through faceTags. A non-null
    * matrix makes translation, rotation and scale happen in that matrix's frame. Group indices
    * past the end of the group table are skipped.
    */
   final void drawTexturedTriangle(int type, int[] groups, int x, int y, int z, boolean flag, int mask, int[] matrix) {
      int groupCount = groups.length;
      if(type == 0) {
         // Positions are kept at 16 times precision while transforms accumulate. For example, 100
         // becomes 1600. commitBatch rounds them back down.
         int shiftedX = x << 4;
         int shiftedY = y << 4;
         int shiftedZ = z << 4;
         // The whole mesh is scaled once, on first use. coordsScaled stops a second shift and
         // tells commitBatch to undo it.
         if(!this.coordsScaled) {
            for(int v = 0; v < this.vertexCount; ++v) {
               this.vertexX[v] <<= 4;
               this.vertexY[v] <<= 4;
               this.vertexZ[v] <<= 4;
            }

            this.coordsScaled = true;
         }

         // The pivot is the average of the selected vertices, already at 16 times precision, plus
         // the shifted offset. Example: selected X values of 1600 and 3200 with x 5 give 2400 + 80
         // = 2480.
         int count = 0;
         this.translateX = 0;
         this.translateY = 0;
         this.translateZ = 0;

         for(int g = 0; g < groupCount; ++g) {
            int group = groups[g];
            if(group < this.vertexGroups.length) {
               int[] vertices = this.vertexGroups[group];

               for(int k = 0; k < vertices.length; ++k) {
                  int v = vertices[k];
                  if(this.faceLabels == null || (mask & this.faceLabels[v]) != 0) {
                     this.translateX += this.vertexX[v];
                     this.translateY += this.vertexY[v];
                     this.translateZ += this.vertexZ[v];
                     ++count;
                  }
               }
            }
         }

         // Integer division truncates toward zero. centroidDirty is set only when vertices were
         // found, which tells a later matrix step to re-express this pivot.
         if(count > 0) {
            this.translateX = this.translateX / count + shiftedX;
            this.translateY = this.translateY / count + shiftedY;
            this.translateZ = this.translateZ / count + shiftedZ;
            this.centroidDirty = true;
            return;
         }

         // With no matching vertices, the pivot is just the offset.
         this.translateX = shiftedX;
         this.translateY = shiftedY;
         this.translateZ = shiftedZ;
         return;
      }

      if(type == 1) {
         if(matrix != null) {
            // The offset is rotated by the first nine entries of matrix in 15-bit fixed point,
            // where 32768 is 1.0; adding 16384 before the shift rounds to nearest. With matrix[0]
            // = 32768 and matrix[1] = matrix[2] = 0, mx equals x.
            int mx = matrix[0] * x + matrix[1] * y + matrix[2] * z + 16384 >> 15;
            int my = matrix[3] * x + matrix[4] * y + matrix[5] * z + 16384 >> 15;
            int mz = matrix[6] * x + matrix[7] * y + matrix[8] * z + 16384 >> 15;
            x = mx;
            y = my;
            z = mz;
         }

         // The translation is scaled after the rotation so that it matches vertices already held
         // at 16 times precision.
         int shiftedX = x << 4;
         int shiftedY = y << 4;
         int shiftedZ = z << 4;
         if(!this.coordsScaled) {
            for(int v = 0; v < this.vertexCount; ++v) {
               this.vertexX[v] <<= 4;
               this.vertexY[v] <<= 4;
               this.vertexZ[v] <<= 4;
            }

            this.coordsScaled = true;
         }

         for(int g = 0; g < groupCount; ++g) {
            int group = groups[g];
            if(group < this.vertexGroups.length) {
               int[] vertices = this.vertexGroups[group];

               for(int k = 0; k < vertices.length; ++k) {
                  int v = vertices[k];
                  if(this.faceLabels == null || (mask & this.faceLabels[v]) != 0) {
                     this.vertexX[v] += shiftedX;
                     this.vertexY[v] += shiftedY;
                     this.vertexZ[v] += shiftedZ;
                  }
               }
            }
         }

         return;
      }

      if(type == 2) {
         if(matrix != null) {
            if(!this.coordsScaled) {
               for(int v = 0; v < this.vertexCount; ++v) {
                  this.vertexX[v] <<= 4;
                  this.vertexY[v] <<= 4;
                  this.vertexZ[v] <<= 4;
               }

               this.coordsScaled = true;
            }

            // After its nine rotation terms, matrix holds two triples, read here as an origin
            // (entries 9 to 11) and an offset (entries 12 to 14). Both are raised to 16 times
            // precision.
            int originX = matrix[9] << 4;
            int originY = matrix[10] << 4;
            int originZ = matrix[11] << 4;
            int offsetX = matrix[12] << 4;
            int offsetY = matrix[13] << 4;
            int offsetZ = matrix[14] << 4;
            // Once per type 0, the pivot is multiplied by the transpose of the rotation terms
            // (entries 0, 3 and 6 form the first row) and the offset is added, so later steps
            // reuse it in the matrix frame.
            if(this.centroidDirty) {
               int centreX = matrix[0] * this.translateX + matrix[3] * this.translateY + matrix[6] * this.translateZ + 16384 >> 15;
               int centreY = matrix[1] * this.translateX + matrix[4] * this.translateY + matrix[7] * this.translateZ + 16384 >> 15;
               int centreZ = matrix[2] * this.translateX + matrix[5] * this.translateY + matrix[8] * this.translateZ + 16384 >> 15;
               this.translateX = centreX + offsetX;
               this.translateY = centreY + offsetY;
               this.translateZ = centreZ + offsetZ;
               this.centroidDirty = false;
            }

            // Builds a rotation from the table angles x, y and z, rounding each product back to 15
            // bits.
            int[] rotation = new int[9];
            int cosX = TrigTable.cos[x];
            int sinX = TrigTable.sin[x];
            int cosY = TrigTable.cos[y];
            int sinY = TrigTable.sin[y];
            int cosZ = TrigTable.cos[z];
            int sinZ = TrigTable.sin[z];
            int sinXcosZ = sinX * cosZ + 16384 >> 15;
            int sinXsinZ = sinX * sinZ + 16384 >> 15;
            rotation[0] = cosY * cosZ + sinY * sinXsinZ + 16384 >> 15;
            rotation[1] = -cosY * sinZ + sinY * sinXcosZ + 16384 >> 15;
            rotation[2] = sinY * cosX + 16384 >> 15;
            rotation[3] = cosX * sinZ + 16384 >> 15;
            rotation[4] = cosX * cosZ + 16384 >> 15;
            rotation[5] = -sinX;
            rotation[6] = -sinY * cosZ + cosY * sinXsinZ + 16384 >> 15;
            rotation[7] = sinY * sinZ + cosY * sinXcosZ + 16384 >> 15;
            rotation[8] = cosY * cosX + 16384 >> 15;
            // Rotating about the pivot t is R(v - t) + t, which equals Rv + (R(-t) + t); shift
            // holds that constant part.
            int pivotX = rotation[0] * -this.translateX + rotation[1] * -this.translateY + rotation[2] * -this.translateZ + 16384 >> 15;
            int pivotY = rotation[3] * -this.translateX + rotation[4] * -this.translateY + rotation[5] * -this.translateZ + 16384 >> 15;
            int pivotZ = rotation[6] * -this.translateX + rotation[7] * -this.translateY + rotation[8] * -this.translateZ + 16384 >> 15;
            int shiftX = pivotX + this.translateX;
            int shiftY = pivotY + this.translateY;
            int shiftZ = pivotZ + this.translateZ;
            int[] combined = new int[9];

            // combined is the rotation times the transpose of matrix, and result below is matrix
            // times combined. The rotation is therefore applied inside the matrix frame and
            // brought back out.
            for(int row = 0; row < 3; ++row) {
               for(int col = 0; col < 3; ++col) {
                  int sum = 0;

                  for(int k = 0; k < 3; ++k) {
                     sum += rotation[row * 3 + k] * matrix[col * 3 + k];
                  }

                  combined[row * 3 + col] = sum + 16384 >> 15;
               }
            }

            // The offset and pivot terms go through the same rotation and then through matrix, and
            // the origin is added last, giving one translation shared by every vertex.
            int rotatedX = rotation[0] * offsetX + rotation[1] * offsetY + rotation[2] * offsetZ + 16384 >> 15;
            int rotatedY = rotation[3] * offsetX + rotation[4] * offsetY + rotation[5] * offsetZ + 16384 >> 15;
            int rotatedZ = rotation[6] * offsetX + rotation[7] * offsetY + rotation[8] * offsetZ + 16384 >> 15;
            int localX = rotatedX + shiftX;
            int localY = rotatedY + shiftY;
            int localZ = rotatedZ + shiftZ;
            int[] result = new int[9];

            for(int row = 0; row < 3; ++row) {
               for(int col = 0; col < 3; ++col) {
                  int sum = 0;

                  for(int k = 0; k < 3; ++k) {
                     sum += matrix[row * 3 + k] * combined[col + k * 3];
                  }

                  result[row * 3 + col] = sum + 16384 >> 15;
               }
            }

            int worldX = matrix[0] * localX + matrix[1] * localY + matrix[2] * localZ + 16384 >> 15;
            int worldY = matrix[3] * localX + matrix[4] * localY + matrix[5] * localZ + 16384 >> 15;
            int worldZ = matrix[6] * localX + matrix[7] * localY + matrix[8] * localZ + 16384 >> 15;
            int finalX = worldX + originX;
            int finalY = worldY + originY;
            int finalZ = worldZ + originZ;

            // Each selected vertex becomes result times its position plus that shared translation.
            for(int g = 0; g < groupCount; ++g) {
               int group = groups[g];
               if(group < this.vertexGroups.length) {
                  int[] vertices = this.vertexGroups[group];

                  for(int k = 0; k < vertices.length; ++k) {
                     int v = vertices[k];
                     if(this.faceLabels == null || (mask & this.faceLabels[v]) != 0) {
                        int nx = result[0] * this.vertexX[v] + result[1] * this.vertexY[v] + result[2] * this.vertexZ[v] + 16384 >> 15;
                        int ny = result[3] * this.vertexX[v] + result[4] * this.vertexY[v] + result[5] * this.vertexZ[v] + 16384 >> 15;
                        int nz = result[6] * this.vertexX[v] + result[7] * this.vertexY[v] + result[8] * this.vertexZ[v] + 16384 >> 15;
                        nx += finalX;
                        ny += finalY;
                        nz += finalZ;
                        this.vertexX[v] = nx;
                        this.vertexY[v] = ny;
                        this.vertexZ[v] = nz;
                     }
                  }
               }
            }

            return;
         }

         // Without a matrix, each vertex turns about the pivot around Z, then X, then Y, and zero
         // angles are skipped. Adding 32767 before the shift rounds any positive fraction up.
         for(int g = 0; g < groupCount; ++g) {
            int group = groups[g];
            if(group < this.vertexGroups.length) {
               int[] vertices = this.vertexGroups[group];

               for(int k = 0; k < vertices.length; ++k) {
                  int v = vertices[k];
                  if(this.faceLabels == null || (mask & this.faceLabels[v]) != 0) {
                     this.vertexX[v] -= this.translateX;
                     this.vertexY[v] -= this.translateY;
                     this.vertexZ[v] -= this.translateZ;
                     if(z != 0) {
                        int sin = TrigTable.sin[z];
                        int cos = TrigTable.cos[z];
                        int nx = this.vertexY[v] * sin + this.vertexX[v] * cos + 32767 >> 15;
                        this.vertexY[v] = this.vertexY[v] * cos - this.vertexX[v] * sin + 32767 >> 15;
                        this.vertexX[v] = nx;
                     }

                     if(x != 0) {
                        int sin = TrigTable.sin[x];
                        int cos = TrigTable.cos[x];
                        int ny = this.vertexY[v] * cos - this.vertexZ[v] * sin + 32767 >> 15;
                        this.vertexZ[v] = this.vertexY[v] * sin + this.vertexZ[v] * cos + 32767 >> 15;
                        this.vertexY[v] = ny;
                     }

                     if(y != 0) {
                        int sin = TrigTable.sin[y];
                        int cos = TrigTable.cos[y];
                        int nx = this.vertexZ[v] * sin + this.vertexX[v] * cos + 32767 >> 15;
                        this.vertexZ[v] = this.vertexZ[v] * cos - this.vertexX[v] * sin + 32767 >> 15;
                        this.vertexX[v] = nx;
                     }

                     this.vertexX[v] += this.translateX;
                     this.vertexY[v] += this.translateY;
                     this.vertexZ[v] += this.translateZ;
                  }
               }
            }
         }

         return;
      }

      if(type == 3) {
         if(matrix != null) {
            if(!this.coordsScaled) {
               for(int v = 0; v < this.vertexCount; ++v) {
                  this.vertexX[v] <<= 4;
                  this.vertexY[v] <<= 4;
                  this.vertexZ[v] <<= 4;
               }

               this.coordsScaled = true;
            }

            int originX = matrix[9] << 4;
            int originY = matrix[10] << 4;
            int originZ = matrix[11] << 4;
            int offsetX = matrix[12] << 4;
            int offsetY = matrix[13] << 4;
            int offsetZ = matrix[14] << 4;
            if(this.centroidDirty) {
               int centreX = matrix[0] * this.translateX + matrix[3] * this.translateY + matrix[6] * this.translateZ + 16384 >> 15;
               int centreY = matrix[1] * this.translateX + matrix[4] * this.translateY + matrix[7] * this.translateZ + 16384 >> 15;
               int centreZ = matrix[2] * this.translateX + matrix[5] * this.translateY + matrix[8] * this.translateZ + 16384 >> 15;
               this.translateX = centreX + offsetX;
               this.translateY = centreY + offsetY;
               this.translateZ = centreZ + offsetZ;
               this.centroidDirty = false;
            }

            // x, y and z are scale factors where 128 means unchanged; x << 15 >> 7 turns 128 into
            // 32768, which is 1.0 in 15-bit fixed point.
            int scaleX = x << 15 >> 7;
            int scaleY = y << 15 >> 7;
            int scaleZ = z << 15 >> 7;
            // As in type 2, scaling about the pivot is split into a per-vertex scale and a
            // constant shift.
            int pivotX = scaleX * -this.translateX + 16384 >> 15;
            int pivotY = scaleY * -this.translateY + 16384 >> 15;
            int pivotZ = scaleZ * -this.translateZ + 16384 >> 15;
            int shiftX = pivotX + this.translateX;
            int shiftY = pivotY + this.translateY;
            int shiftZ = pivotZ + this.translateZ;
            // scaled is the diagonal scale times the transpose of matrix, so result becomes matrix
            // times scale times that transpose, which scales along the matrix's own axes.
            int[] scaled = new int[9];
            scaled[0] = scaleX * matrix[0] + 16384 >> 15;
            scaled[1] = scaleX * matrix[3] + 16384 >> 15;
            scaled[2] = scaleX * matrix[6] + 16384 >> 15;
            scaled[3] = scaleY * matrix[1] + 16384 >> 15;
            scaled[4] = scaleY * matrix[4] + 16384 >> 15;
            scaled[5] = scaleY * matrix[7] + 16384 >> 15;
            scaled[6] = scaleZ * matrix[2] + 16384 >> 15;
            scaled[7] = scaleZ * matrix[5] + 16384 >> 15;
            scaled[8] = scaleZ * matrix[8] + 16384 >> 15;
            int scaledOffsetX = scaleX * offsetX + 16384 >> 15;
            int scaledOffsetY = scaleY * offsetY + 16384 >> 15;
            int scaledOffsetZ = scaleZ * offsetZ + 16384 >> 15;
            int localX = scaledOffsetX + shiftX;
            int localY = scaledOffsetY + shiftY;
            int localZ = scaledOffsetZ + shiftZ;
            int[] result = new int[9];

            for(int row = 0; row < 3; ++row) {
               for(int col = 0; col < 3; ++col) {
                  int sum = 0;

                  for(int k = 0; k < 3; ++k) {
                     sum += matrix[row * 3 + k] * scaled[col + k * 3];
                  }

                  result[row * 3 + col] = sum + 16384 >> 15;
               }
            }

            int worldX = matrix[0] * localX + matrix[1] * localY + matrix[2] * localZ + 16384 >> 15;
            int worldY = matrix[3] * localX + matrix[4] * localY + matrix[5] * localZ + 16384 >> 15;
            int worldZ = matrix[6] * localX + matrix[7] * localY + matrix[8] * localZ + 16384 >> 15;
            int finalX = worldX + originX;
            int finalY = worldY + originY;
            int finalZ = worldZ + originZ;

            for(int g = 0; g < groupCount; ++g) {
               int group = groups[g];
               if(group < this.vertexGroups.length) {
                  int[] vertices = this.vertexGroups[group];

                  for(int k = 0; k < vertices.length; ++k) {
                     int v = vertices[k];
                     if(this.faceLabels == null || (mask & this.faceLabels[v]) != 0) {
                        int nx = result[0] * this.vertexX[v] + result[1] * this.vertexY[v] + result[2] * this.vertexZ[v] + 16384 >> 15;
                        int ny = result[3] * this.vertexX[v] + result[4] * this.vertexY[v] + result[5] * this.vertexZ[v] + 16384 >> 15;
                        int nz = result[6] * this.vertexX[v] + result[7] * this.vertexY[v] + result[8] * this.vertexZ[v] + 16384 >> 15;
                        nx += finalX;
                        ny += finalY;
                        nz += finalZ;
                        this.vertexX[v] = nx;
                        this.vertexY[v] = ny;
                        this.vertexZ[v] = nz;
                     }
                  }
               }
            }

            return;
         }

         // Without a matrix, each coordinate is scaled about the pivot by factor / 128, and the
         // division truncates toward zero. Example: a vertex 100 units right of the pivot, with x
         // 256, ends up 200 units right.
         for(int g = 0; g < groupCount; ++g) {
            int group = groups[g];
            if(group < this.vertexGroups.length) {
               int[] vertices = this.vertexGroups[group];

               for(int k = 0; k < vertices.length; ++k) {
                  int v = vertices[k];
                  if(this.faceLabels == null || (mask & this.faceLabels[v]) != 0) {
                     this.vertexX[v] -= this.translateX;
                     this.vertexY[v] -= this.translateY;
                     this.vertexZ[v] -= this.translateZ;
                     this.vertexX[v] = this.vertexX[v] * x / 128;
                     this.vertexY[v] = this.vertexY[v] * y / 128;
                     this.vertexZ[v] = this.vertexZ[v] * z / 128;
                     this.vertexX[v] += this.translateX;
                     this.vertexY[v] += this.translateY;
                     this.vertexZ[v] += this.translateZ;
                  }
               }
            }
         }

         return;
      }

      // The alpha step adds x * 8 to each selected face's alpha and clamps the result to 0 to 255.
      // Example: 200 with x 10 gives 280, which is clamped to 255. Nothing changes unless both the
      // tag groups and the alpha array exist.
      if(type == 5) {
         if(this.vertexTagGroups != null && this.faceAlpha != null) {
            for(int g = 0; g < groupCount; ++g) {
               int group = groups[g];
               if(group < this.vertexTagGroups.length) {
                  int[] faces = this.vertexTagGroups[group];

                  for(int k = 0; k < faces.length; ++k) {
                     int face = faces[k];
                     if(this.faceTags == null || (mask & this.faceTags[face]) != 0) {
                        int alpha = (this.faceAlpha[face] & 255) + x * 8;
                        if(alpha < 0) {
                           alpha = 0;
                        } else if(alpha > 255) {
                           alpha = 255;
                        }

                        this.faceAlpha[face] = (byte)alpha;
                     }
                  }
               }
            }

            // Every texture face's state colour takes 255 minus its face's alpha as its top byte,
            // so alpha 255 leaves a top byte of 0.
            if(this.textureFaces != null) {
               for(int t = 0; t < this.textureFaceCount; ++t) {
                  FaceTexture texture = this.textureFaces[t];
                  FaceState state = this.faceStates[t];
                  state.colour = state.colour & 16777215 | 255 - (this.faceAlpha[texture.faceIndex] & 255) << 24;
               }
            }
         }

         return;
      }

      // In the colour step, hue wraps modulo 64, saturation clamps to 0 to 7 and lightness clamps
      // to 0 to 127. Example: hue 60 plus x 10 gives 70 & 63 = 6.
      if(type == 7) {
         if(this.vertexTagGroups != null) {
            for(int g = 0; g < groupCount; ++g) {
               int group = groups[g];
               if(group < this.vertexTagGroups.length) {
                  int[] faces = this.vertexTagGroups[group];

                  for(int k = 0; k < faces.length; ++k) {
                     int face = faces[k];
                     if(this.faceTags == null || (mask & this.faceTags[face]) != 0) {
                        int colour = this.faceColors[face] & '\uffff';
                        int hue = colour >> 10 & 63;
                        int saturation = colour >> 7 & 7;
                        int lightness = colour & 127;
                        int newHue = hue + x & 63;
                        int newSaturation = saturation + y;
                        if(newSaturation < 0) {
                           newSaturation = 0;
                        } else if(newSaturation > 7) {
                           newSaturation = 7;
                        }

                        int newLightness = lightness + z;
                        if(newLightness < 0) {
                           newLightness = 0;
                        } else if(newLightness > 127) {
                           newLightness = 127;
                        }

                        this.faceColors[face] = (short)(newHue << 10 | newSaturation << 7 | newLightness);
                     }
                  }

                  // Colours changed, so commitBatch will relight the faces.
                  this.texturesDirty = true;
               }
            }

            // Texture face states take fresh RGB from the palette entry for their face's new
            // colour and keep their alpha byte.
            if(this.textureFaces != null) {
               for(int t = 0; t < this.textureFaceCount; ++t) {
                  FaceTexture texture = this.textureFaces[t];
                  FaceState state = this.faceStates[t];
                  state.colour = state.colour & -16777216 | TextEntry.colorTable[Defaults.encodeSample(this.faceColors[texture.faceIndex] & '\uffff', -1)] & 16777215;
               }
            }
         }

         return;
      }

      // The texture steps reach faceStates through faceGroups, ignore mask, and do nothing when no
      // face groups were built. Type 8 adds x and y to each state's offsets.
      if(type == 8) {
         if(this.faceGroups != null) {
            for(int g = 0; g < groupCount; ++g) {
               int group = groups[g];
               if(group < this.faceGroups.length) {
                  int[] textures = this.faceGroups[group];

                  for(int k = 0; k < textures.length; ++k) {
                     FaceState state = this.faceStates[textures[k]];
                     state.offsetX += x;
                     state.offsetY += y;
                  }
               }
            }
         }

         return;
      }

      if(type == 10) {
         if(this.faceGroups != null) {
            for(int g = 0; g < groupCount; ++g) {
               int group = groups[g];
               if(group < this.faceGroups.length) {
                  int[] textures = this.faceGroups[group];

                  for(int k = 0; k < textures.length; ++k) {
                     FaceState state = this.faceStates[textures[k]];
                     // Scale is measured in 128ths, so a scale of 128 with x 64 becomes 64.
                     state.scaleX = state.scaleX * x >> 7;
                     state.scaleY = state.scaleY * y >> 7;
                  }
               }
            }
         }

         return;
      }

      if(type == 9) {
         if(this.faceGroups != null) {
            for(int g = 0; g < groupCount; ++g) {
               int group = groups[g];
               if(group < this.faceGroups.length) {
                  int[] textures = this.faceGroups[group];

                  for(int k = 0; k < textures.length; ++k) {
                     FaceState state = this.faceStates[textures[k]];
                     // Rotation wraps at 16384; 16000 plus 1000 becomes 616.
                     state.rotation = state.rotation + x & 16383;
                  }
               }
            }
         }

         return;
      }
   }

   /**
    * Scales every vertex, extras included, by factor / 128 on each axis. An axis whose factor is
    * not 128 needs renderFlags bit 1, 2 or 4 (for X, Y or Z), or IllegalStateException is thrown
    * before any vertex changes. The shift floors, so -3 scaled by 64 becomes -2. Bounds are marked
    * stale.
    */
   final void setPivot(int scaleX, int scaleY, int scaleZ) {
      if(scaleX == 128 || (this.renderFlags & 1) == 1) {
         if(scaleY == 128 || (this.renderFlags & 2) == 2) {
            if(scaleZ == 128 || (this.renderFlags & 4) == 4) {
               for(int v = 0; v < this.vertexCount; ++v) {
                  this.vertexX[v] = this.vertexX[v] * scaleX >> 7;
                  this.vertexY[v] = this.vertexY[v] * scaleY >> 7;
                  this.vertexZ[v] = this.vertexZ[v] * scaleZ >> 7;
               }

               this.boundsValid = false;
            } else {
               throw new IllegalStateException();
            }
         } else {
            throw new IllegalStateException();
         }
      } else {
         throw new IllegalStateException();
      }
   }

   /**
    * Makes target a view of this mesh. Arrays the flags mark as editable are copied into buffers
    * owned by storage; a buffer is reused when long enough, otherwise allocated and left on
    * storage for the next call. All other arrays are shared by reference. flags then becomes
    * target's renderFlags, so the bits that forced a copy also unlock the mutators that edit it.
    * prepare computes this mesh's normals or lighting first so the shared results exist. Returns
    * target.
    */
   final ModelHandle copyGeometry(ModelMesh target, ModelMesh storage, int flags, boolean reserveExtra, boolean prepare) {
      target.boundsValid = this.boundsValid;
      if (this.boundsValid) {
         target.boundsMaxX = this.boundsMaxX;
         target.boundsMaxY = this.boundsMaxY;
         target.boundsMaxZ = this.boundsMaxZ;
         target.boundsMinX = this.boundsMinX;
         target.boundsMinY = this.boundsMinY;
         target.boundsMinZ = this.boundsMinZ;
         target.boundingRadius = this.boundingRadius;
      }

      target.brightness = this.brightness;
      target.lightFalloff = this.lightFalloff;
      target.vertexCount = this.vertexCount;
      target.originalVertexCount = this.originalVertexCount;
      target.faceCount = this.faceCount;
      target.textureFaceCount = this.textureFaceCount;
      // Bits 1, 2 and 4 copy X, Y and Z. Having all three, or bit 32, copies every axis, and bit
      // 16 also copies Z, which flush negates.
      boolean copyAll = (flags & 7) == 7 || (flags & 32) != 0;
      boolean copyX = copyAll || (flags & 1) != 0;
      boolean copyY = copyAll || (flags & 2) != 0;
      boolean copyZ = copyAll || (flags & 4) != 0 || (flags & 16) != 0;
      int i;
      // With no axis to copy, the vertex arrays are shared outright.
      if(!copyX && !copyY && !copyZ) {
         target.vertexX = this.vertexX;
         target.vertexY = this.vertexY;
         target.vertexZ = this.vertexZ;
      } else {
         if(copyX) {
            if(storage.vertexX != null && storage.vertexX.length >= this.vertexCount) {
               target.vertexX = storage.vertexX;
            } else {
               target.vertexX = storage.vertexX = new int[this.vertexCount];
            }

            for(i = 0; i < this.vertexCount; ++i) {
               target.vertexX[i] = this.vertexX[i];
            }
         } else {
            target.vertexX = this.vertexX;
         }

         if(copyY) {
            if(storage.vertexY != null && storage.vertexY.length >= this.vertexCount) {
               target.vertexY = storage.vertexY;
            } else {
               target.vertexY = storage.vertexY = new int[this.vertexCount];
            }

            for(i = 0; i < this.vertexCount; ++i) {
               target.vertexY[i] = this.vertexY[i];
            }
         } else {
            target.vertexY = this.vertexY;
         }

         if(copyZ) {
            if(storage.vertexZ != null && storage.vertexZ.length >= this.vertexCount) {
               target.vertexZ = storage.vertexZ;
            } else {
               target.vertexZ = storage.vertexZ = new int[this.vertexCount];
            }

            for(i = 0; i < this.vertexCount; ++i) {
               target.vertexZ[i] = this.vertexZ[i];
            }
         } else {
            target.vertexZ = this.vertexZ;
         }
      }

      // Face colours are copied when this mask matches, which happens for bit 128, bit 16384 or
      // bit 524288, the bit fillRect requires.
      if((flags & 0x84080) != 0) {
         if(storage.faceColors != null && storage.faceColors.length >= this.faceCount) {
            target.faceColors = storage.faceColors;
         } else {
            target.faceColors = storage.faceColors = new short[this.faceCount];
         }

         for(i = 0; i < this.faceCount; ++i) {
            target.faceColors[i] = this.faceColors[i];
         }
      } else {
         target.faceColors = this.faceColors;
      }

      // Any bit of this mask means target will be relit: its lit colours are dropped and
      // lightingState returns to 0. The mask includes bits 8 and 16 and the bits that setMode,
      // setClipMode, fillRect and copyFrom check.
      if((flags & 618520) != 0) {
         target.lightingState = 0;
         target.faceColorC = null;
         target.faceColorB = null;
         target.faceColorA = null;
      } else if((flags & 128) != 0) {
         if(prepare) {
            this.computeFaceColors(false);
         }

         if(this.faceColorA != null) {
            if(storage.faceColorA != null && storage.faceColorA.length >= this.faceCount) {
               target.faceColorA = storage.faceColorA;
               target.faceColorB = storage.faceColorB;
               target.faceColorC = storage.faceColorC;
            } else {
               i = this.faceCount;
               target.faceColorA = storage.faceColorA = new int[i];
               target.faceColorB = storage.faceColorB = new int[i];
               target.faceColorC = storage.faceColorC = new int[i];
            }

            for(i = 0; i < this.faceCount; ++i) {
               target.faceColorA[i] = this.faceColorA[i];
               target.faceColorB[i] = this.faceColorB[i];
               target.faceColorC[i] = this.faceColorC[i];
            }
         }

         target.lightingState = this.lightingState;
      } else {
         if(prepare) {
            this.computeFaceColors(false);
         }

         target.faceColorA = this.faceColorA;
         target.faceColorB = this.faceColorB;
         target.faceColorC = this.faceColorC;
         target.lightingState = this.lightingState;
      }

      // Bit 256 gives target its own alpha array, filled with zeros when this mesh has none.
      if((flags & 256) != 0) {
         if(storage.faceAlpha != null && storage.faceAlpha.length >= this.faceCount) {
            target.faceAlpha = storage.faceAlpha;
         } else {
            target.faceAlpha = storage.faceAlpha = new byte[this.faceCount];
         }

         if(this.faceAlpha != null) {
            for(i = 0; i < this.faceCount; ++i) {
               target.faceAlpha[i] = this.faceAlpha[i];
            }
         } else {
            for(i = 0; i < this.faceCount; ++i) {
               target.faceAlpha[i] = 0;
            }
         }
      } else {
         target.faceAlpha = this.faceAlpha;
      }

      // Normals are shared unless bit 8 or bit 16 is set. In that case each normal object is
      // duplicated, because flush and the rotations edit normals in place.
      if((flags & 8) == 0 && (flags & 16) == 0) {
         if(prepare) {
            this.computeVertexNormals();
         }

         target.vertexNormals = this.vertexNormals;
         target.faceNormals = this.faceNormals;
      } else {
         if(storage.vertexNormals != null && storage.vertexNormals.length >= this.originalVertexCount) {
            target.vertexNormals = storage.vertexNormals;
         } else {
            target.vertexNormals = storage.vertexNormals = new VertexNormal[this.originalVertexCount];
         }

         if(this.vertexNormals != null) {
            for(i = 0; i < this.originalVertexCount; ++i) {
               target.vertexNormals[i] = new VertexNormal(this.vertexNormals[i]);
            }
         } else {
            target.vertexNormals = null;
         }

         if(this.faceNormals != null) {
            if(storage.faceNormals != null && storage.faceNormals.length >= this.faceCount) {
               target.faceNormals = storage.faceNormals;
            } else {
               target.faceNormals = storage.faceNormals = new FaceNormal[this.faceCount];
            }

            for(i = 0; i < this.faceCount; ++i) {
               target.faceNormals[i] = this.faceNormals[i] != null ? new FaceNormal(this.faceNormals[i]) : null;
            }
         } else {
            target.faceNormals = null;
         }
      }

      // This bit gives target its own texture id array; without it, setOffset on target would also
      // change this mesh's ids.
      if((flags & '耀') != 0) {
         if(this.faceTypeIds != null) {
            if(storage.faceTypeIds != null && storage.faceTypeIds.length >= this.faceCount) {
               target.faceTypeIds = storage.faceTypeIds;
            } else {
               target.faceTypeIds = storage.faceTypeIds = new short[this.faceCount];
            }

            for(i = 0; i < this.faceCount; ++i) {
               target.faceTypeIds[i] = this.faceTypeIds[i];
            }
         } else {
            target.faceTypeIds = null;
         }
      } else {
         target.faceTypeIds = this.faceTypeIds;
      }

      // Bit 65536 copies the render modes, which copyFrom writes; reserveExtra adds 100 spare
      // slots when a new array is allocated.
      if((flags & 65536) != 0) {
         if(this.faceRenderMode != null) {
            if(storage.faceRenderMode != null && storage.faceRenderMode.length >= this.faceCount) {
               target.faceRenderMode = storage.faceRenderMode;
            } else {
               target.faceRenderMode = storage.faceRenderMode = new byte[reserveExtra?this.faceCount + 100:this.faceCount];
            }

            for(i = 0; i < this.faceCount; ++i) {
               target.faceRenderMode[i] = this.faceRenderMode[i];
            }
         } else {
            target.faceRenderMode = null;
         }
      } else {
         target.faceRenderMode = this.faceRenderMode;
      }

      // Texture face states are copied when bit 128, 256 or 1024 is set. Those are the bits under
      // which the constructor builds the tag and face groups used by the alpha, colour and texture
      // steps. Reused states are overwritten through copyFrom.
      if((flags & 1408) != 0) {
         if(storage.faceStates != null && storage.faceStates.length >= this.textureFaceCount) {
            target.faceStates = storage.faceStates;

            for(i = 0; i < this.textureFaceCount; ++i) {
               target.faceStates[i].copyFrom(this.faceStates[i], true);
            }
         } else {
            target.faceStates = storage.faceStates = new FaceState[this.textureFaceCount];

            for(i = 0; i < this.textureFaceCount; ++i) {
               target.faceStates[i] = this.faceStates[i].copy(-124);
            }
         }
      } else {
         target.faceStates = this.faceStates;
      }

      target.vertexGroups = this.vertexGroups;
      target.vertexTagGroups = this.vertexTagGroups;
      target.faceGroups = this.faceGroups;
      target.faceLabels = this.faceLabels;
      target.faceTags = this.faceTags;
      target.faceAnimSlot = this.faceAnimSlot;
      target.faceType = this.faceType;
      target.defaultFaceType = this.defaultFaceType;
      target.animGroupCount = this.animGroupCount;
      target.animGroupA = this.animGroupA;
      target.animGroupB = this.animGroupB;
      target.animGroupC = this.animGroupC;
      target.faceIndexA = this.faceIndexA;
      target.faceIndexB = this.faceIndexB;
      target.faceIndexC = this.faceIndexC;
      target.markers = this.markers;
      target.attachments = this.attachments;
      target.textureFaces = this.textureFaces;
      target.renderFlags = flags;
      return target;
   }

   /**
    * Same step types as drawTexturedTriangle but without label masking or a matrix. Type 2
    * bit 0 of order selects rotation order Z, X, Y (clear) or X, Z, Y (set). Types 2 and 3 assume
    * vertices are already at 16 times precision, set up by a prior type 0 or 1 call.
    */
   final void drawSpans(int type, int[] groups, int x, int y, int z, int order, boolean flag) {
      int groupCount = groups.length;
      if(type == 0) {
         int shiftedX = x << 4;
         int shiftedY = y << 4;
         int shiftedZ = z << 4;
         if(!this.coordsScaled) {
            for(int v = 0; v < this.vertexCount; ++v) {
               this.vertexX[v] <<= 4;
               this.vertexY[v] <<= 4;
               this.vertexZ[v] <<= 4;
            }

            this.coordsScaled = true;
         }

         // Unlike drawTexturedTriangle, every listed vertex counts toward the pivot, and
         // centroidDirty is not set.
         int count = 0;
         this.translateX = 0;
         this.translateY = 0;
         this.translateZ = 0;

         for(int g = 0; g < groupCount; ++g) {
            int group = groups[g];
            if(group < this.vertexGroups.length) {
               int[] vertices = this.vertexGroups[group];

               for(int k = 0; k < vertices.length; ++k) {
                  int v = vertices[k];
                  this.translateX += this.vertexX[v];
                  this.translateY += this.vertexY[v];
                  this.translateZ += this.vertexZ[v];
                  ++count;
               }
            }
         }

         if(count > 0) {
            this.translateX = this.translateX / count + shiftedX;
            this.translateY = this.translateY / count + shiftedY;
            this.translateZ = this.translateZ / count + shiftedZ;
            return;
         }

         this.translateX = shiftedX;
         this.translateY = shiftedY;
         this.translateZ = shiftedZ;
         return;
      }

      if(type == 1) {
         int shiftedX = x << 4;
         int shiftedY = y << 4;
         int shiftedZ = z << 4;
         if(!this.coordsScaled) {
            for(int v = 0; v < this.vertexCount; ++v) {
               this.vertexX[v] <<= 4;
               this.vertexY[v] <<= 4;
               this.vertexZ[v] <<= 4;
            }

            this.coordsScaled = true;
         }

         for(int g = 0; g < groupCount; ++g) {
            int group = groups[g];
            if(group < this.vertexGroups.length) {
               int[] vertices = this.vertexGroups[group];

               for(int k = 0; k < vertices.length; ++k) {
                  int v = vertices[k];
                  this.vertexX[v] += shiftedX;
                  this.vertexY[v] += shiftedY;
                  this.vertexZ[v] += shiftedZ;
               }
            }
         }

         return;
      }

      // Rotation reuses whatever pivot is current and ignores any matrix frame.
      if(type == 2) {
         for(int g = 0; g < groupCount; ++g) {
            int group = groups[g];
            if(group < this.vertexGroups.length) {
               int[] vertices = this.vertexGroups[group];
               if((order & 1) == 0) {
                  for(int k = 0; k < vertices.length; ++k) {
                     int v = vertices[k];
                     this.vertexX[v] -= this.translateX;
                     this.vertexY[v] -= this.translateY;
                     this.vertexZ[v] -= this.translateZ;
                     if(z != 0) {
                        int sin = TrigTable.sin[z];
                        int cos = TrigTable.cos[z];
                        int nx = this.vertexY[v] * sin + this.vertexX[v] * cos + 32767 >> 15;
                        this.vertexY[v] = this.vertexY[v] * cos - this.vertexX[v] * sin + 32767 >> 15;
                        this.vertexX[v] = nx;
                     }

                     if(x != 0) {
                        int sin = TrigTable.sin[x];
                        int cos = TrigTable.cos[x];
                        int ny = this.vertexY[v] * cos - this.vertexZ[v] * sin + 32767 >> 15;
                        this.vertexZ[v] = this.vertexY[v] * sin + this.vertexZ[v] * cos + 32767 >> 15;
                        this.vertexY[v] = ny;
                     }

                     if(y != 0) {
                        int sin = TrigTable.sin[y];
                        int cos = TrigTable.cos[y];
                        int nx = this.vertexZ[v] * sin + this.vertexX[v] * cos + 32767 >> 15;
                        this.vertexZ[v] = this.vertexZ[v] * cos - this.vertexX[v] * sin + 32767 >> 15;
                        this.vertexX[v] = nx;
                     }

                     this.vertexX[v] += this.translateX;
                     this.vertexY[v] += this.translateY;
                     this.vertexZ[v] += this.translateZ;
                  }
                  continue;
               }

               for(int k = 0; k < vertices.length; ++k) {
                  int v = vertices[k];
                  this.vertexX[v] -= this.translateX;
                  this.vertexY[v] -= this.translateY;
                  this.vertexZ[v] -= this.translateZ;
                  if(x != 0) {
                     int sin = TrigTable.sin[x];
                     int cos = TrigTable.cos[x];
                     int ny = this.vertexY[v] * cos - this.vertexZ[v] * sin + 32767 >> 15;
                     this.vertexZ[v] = this.vertexY[v] * sin + this.vertexZ[v] * cos + 32767 >> 15;
                     this.vertexY[v] = ny;
                  }

                  if(z != 0) {
                     int sin = TrigTable.sin[z];
                     int cos = TrigTable.cos[z];
                     int nx = this.vertexY[v] * sin + this.vertexX[v] * cos + 32767 >> 15;
                     this.vertexY[v] = this.vertexY[v] * cos - this.vertexX[v] * sin + 32767 >> 15;
                     this.vertexX[v] = nx;
                  }

                  if(y != 0) {
                     int sin = TrigTable.sin[y];
                     int cos = TrigTable.cos[y];
                     int nx = this.vertexZ[v] * sin + this.vertexX[v] * cos + 32767 >> 15;
                     this.vertexZ[v] = this.vertexZ[v] * cos - this.vertexX[v] * sin + 32767 >> 15;
                     this.vertexX[v] = nx;
                  }

                  this.vertexX[v] += this.translateX;
                  this.vertexY[v] += this.translateY;
                  this.vertexZ[v] += this.translateZ;
               }
            }
         }

         return;
      }

      if(type == 3) {
         for(int g = 0; g < groupCount; ++g) {
            int group = groups[g];
            if(group < this.vertexGroups.length) {
               int[] vertices = this.vertexGroups[group];

               for(int k = 0; k < vertices.length; ++k) {
                  int v = vertices[k];
                  this.vertexX[v] -= this.translateX;
                  this.vertexY[v] -= this.translateY;
                  this.vertexZ[v] -= this.translateZ;
                  // Division truncates toward zero, so -100 scaled by 64 gives -50 and -3 gives
                  // -1.
                  this.vertexX[v] = this.vertexX[v] * x / 128;
                  this.vertexY[v] = this.vertexY[v] * y / 128;
                  this.vertexZ[v] = this.vertexZ[v] * z / 128;
                  this.vertexX[v] += this.translateX;
                  this.vertexY[v] += this.translateY;
                  this.vertexZ[v] += this.translateZ;
               }
            }
         }

         return;
      }

      // This is the same clamped alpha step as in drawTexturedTriangle, applied to every face in
      // the listed tag groups without a mask.
      if(type == 5) {
         if(this.vertexTagGroups != null && this.faceAlpha != null) {
            for(int g = 0; g < groupCount; ++g) {
               int group = groups[g];
               if(group < this.vertexTagGroups.length) {
                  int[] faces = this.vertexTagGroups[group];

                  for(int k = 0; k < faces.length; ++k) {
                     int face = faces[k];
                     int alpha = (this.faceAlpha[face] & 255) + x * 8;
                     if(alpha < 0) {
                        alpha = 0;
                     } else if(alpha > 255) {
                        alpha = 255;
                     }

                     this.faceAlpha[face] = (byte)alpha;
                  }
               }
            }

            if(this.textureFaces != null) {
               for(int t = 0; t < this.textureFaceCount; ++t) {
                  FaceTexture texture = this.textureFaces[t];
                  FaceState state = this.faceStates[t];
                  state.colour = state.colour & 16777215 | 255 - (this.faceAlpha[texture.faceIndex] & 255) << 24;
               }
            }
         }

         return;
      }

      if(type == 7) {
         if(this.vertexTagGroups != null) {
            for(int g = 0; g < groupCount; ++g) {
               int group = groups[g];
               if(group < this.vertexTagGroups.length) {
                  int[] faces = this.vertexTagGroups[group];

                  for(int k = 0; k < faces.length; ++k) {
                     int face = faces[k];
                     int colour = this.faceColors[face] & '\uffff';
                     int hue = colour >> 10 & 63;
                     int saturation = colour >> 7 & 7;
                     int lightness = colour & 127;
                     int newHue = hue + x & 63;
                     int newSaturation = saturation + y;
                     if(newSaturation < 0) {
                        newSaturation = 0;
                     } else if(newSaturation > 7) {
                        newSaturation = 7;
                     }

                     int newLightness = lightness + z;
                     if(newLightness < 0) {
                        newLightness = 0;
                     } else if(newLightness > 127) {
                        newLightness = 127;
                     }

                     this.faceColors[face] = (short)(newHue << 10 | newSaturation << 7 | newLightness);
                  }

                  this.texturesDirty = true;
               }
            }

            if(this.textureFaces != null) {
               for(int t = 0; t < this.textureFaceCount; ++t) {
                  FaceTexture texture = this.textureFaces[t];
                  FaceState state = this.faceStates[t];
                  state.colour = state.colour & -16777216 | TextEntry.colorTable[Defaults.encodeSample(this.faceColors[texture.faceIndex] & '\uffff', -1) & '\uffff'] & 16777215;
               }
            }
         }

         return;
      }

      if(type == 8) {
         if(this.faceGroups != null) {
            for(int g = 0; g < groupCount; ++g) {
               int group = groups[g];
               if(group < this.faceGroups.length) {
                  int[] textures = this.faceGroups[group];

                  for(int k = 0; k < textures.length; ++k) {
                     FaceState state = this.faceStates[textures[k]];
                     state.offsetX += x;
                     state.offsetY += y;
                  }
               }
            }
         }

         return;
      }

      if(type == 10) {
         if(this.faceGroups != null) {
            for(int g = 0; g < groupCount; ++g) {
               int group = groups[g];
               if(group < this.faceGroups.length) {
                  int[] textures = this.faceGroups[group];

                  for(int k = 0; k < textures.length; ++k) {
                     FaceState state = this.faceStates[textures[k]];
                     state.scaleX = state.scaleX * x >> 7;
                     state.scaleY = state.scaleY * y >> 7;
                  }
               }
            }
         }

         return;
      }

      if(type == 9) {
         if(this.faceGroups != null) {
            for(int g = 0; g < groupCount; ++g) {
               int group = groups[g];
               if(group < this.faceGroups.length) {
                  int[] textures = this.faceGroups[group];

                  for(int k = 0; k < textures.length; ++k) {
                     FaceState state = this.faceStates[textures[k]];
                     state.rotation = state.rotation + x & 16383;
                  }
               }
            }
         }

         return;
      }
   }

   /**
    * Returns boundsMaxZ, the largest Z among the original vertices, computing bounds first if they
    * are stale.
    */
   final int getWidth() {
      if(!this.boundsValid) {
         this.computeBounds();
      }

      return this.boundsMaxZ;
   }

   /**
    * Ignores request and always returns null.
    */
   final ModelRequest applyMatrix(ModelRequest request) {
      return null;
   }

   /**
    * Replaces every face colour equal to from with to and refreshes texture-face RGB to match. A
    * lit mesh drops to state 1, so the next lighting pass recolours using the stored light levels
    * instead of recomputing normals. No renderFlags bit is checked.
    */
   final void setBounds(short from, short to) {
      for(int f = 0; f < this.faceCount; ++f) {
         if(this.faceColors[f] == from) {
            this.faceColors[f] = to;
         }
      }

      if(this.textureFaces != null) {
         for(int t = 0; t < this.textureFaceCount; ++t) {
            FaceTexture texture = this.textureFaces[t];
            FaceState state = this.faceStates[t];
            state.colour = state.colour & -16777216 | TextEntry.colorTable[Defaults.encodeSample(this.faceColors[texture.faceIndex], -1) & '\uffff'] & 16777215;
         }
      }

      if(this.lightingState == 2) {
         this.lightingState = 1;
      }

   }

   /**
    * Blends normals across a seam. Each original vertex of this mesh that, after the offset is
    * subtracted, lands exactly on an original vertex of other has both normals summed into
    * override entries on each side, so both meshes shade it alike. Both meshes must carry
    * renderFlags bit 65536. With markShared and at least three matches, faces whose three corners
    * all matched get render mode 2, which computeFaceColors turns into a hidden face.
    */
   final void copyFrom(ModelHandle handle, int offsetX, int offsetY, int offsetZ, boolean markShared) {
      ModelMesh other = (ModelMesh)handle;
      if((this.renderFlags & 65536) != 65536) {
         throw new IllegalStateException("");
      } else if((other.renderFlags & 65536) != 65536) {
         throw new IllegalStateException("");
      } else {
         // Binds this thread's scratch arrays, which hold the match stamps.
         this.loadSortCache(Thread.currentThread());
         this.computeBounds();
         this.computeVertexNormals();
         other.computeBounds();
         other.computeVertexNormals();
         // A fresh stamp value never equals stamps left by earlier calls, so the stamp arrays need
         // no clearing.
         ++overlapCount;
         int shared = 0;
         int[] otherX = other.vertexX;
         int otherCount = other.originalVertexCount;

         for(int v = 0; v < this.originalVertexCount; ++v) {
            VertexNormal normal = this.vertexNormals[v];
            // Vertices with no smooth face have no normal to blend. Testing against other's bounds
            // first avoids the inner search for vertices outside its box.
            if(normal.count != 0) {
               int dy = this.vertexY[v] - offsetY;
               if(dy >= other.boundsMinY && dy <= other.boundsMaxY) {
                  int dx = this.vertexX[v] - offsetX;
                  if(dx >= other.boundsMinX && dx <= other.boundsMaxX) {
                     int dz = this.vertexZ[v] - offsetZ;
                     if(dz >= other.boundsMinZ && dz <= other.boundsMaxZ) {
                        // Linear search over other's original vertices; all three coordinates must
                        // match exactly.
                        for(int w = 0; w < otherCount; ++w) {
                           VertexNormal otherNormal = other.vertexNormals[w];
                           if(dx == otherX[w] && dz == other.vertexZ[w] && dy == other.vertexY[w] && otherNormal.count != 0) {
                              if(this.vertexNormalsOverride == null) {
                                 this.vertexNormalsOverride = new VertexNormal[this.originalVertexCount];
                              }

                              if(other.vertexNormalsOverride == null) {
                                 other.vertexNormalsOverride = new VertexNormal[otherCount];
                              }

                              // Each override starts as a copy of its own side's normal, so adding
                              // the other side's normal forms the combined sum; a vertex that
                              // matches several others accumulates each of them.
                              VertexNormal merged = this.vertexNormalsOverride[v];
                              if(merged == null) {
                                 merged = this.vertexNormalsOverride[v] = new VertexNormal(normal);
                              }

                              VertexNormal otherMerged = other.vertexNormalsOverride[w];
                              if(otherMerged == null) {
                                 otherMerged = other.vertexNormalsOverride[w] = new VertexNormal(otherNormal);
                              }

                              merged.x += otherNormal.x;
                              merged.y += otherNormal.y;
                              merged.z += otherNormal.z;
                              merged.count += otherNormal.count;
                              otherMerged.x += normal.x;
                              otherMerged.y += normal.y;
                              otherMerged.z += normal.z;
                              otherMerged.count += normal.count;
                              ++shared;
                              this.vertexVisitStamp[v] = overlapCount;
                              this.vertexTagStamp[w] = overlapCount;
                           }
                        }
                     }
                  }
               }
            }
         }

         // With fewer than three matched pairs no triangle can have all three corners stamped, so
         // marking is skipped.
         if(shared >= 3 && markShared) {
            for(int f = 0; f < this.faceCount; ++f) {
               if(this.vertexVisitStamp[this.faceIndexA[f]] == overlapCount && this.vertexVisitStamp[this.faceIndexB[f]] == overlapCount && this.vertexVisitStamp[this.faceIndexC[f]] == overlapCount) {
                  if(this.faceRenderMode == null) {
                     this.faceRenderMode = new byte[this.faceCount];
                  }

                  this.faceRenderMode[f] = 2;
               }
            }

            for(int f = 0; f < other.faceCount; ++f) {
               if(this.vertexTagStamp[other.faceIndexA[f]] == overlapCount && this.vertexTagStamp[other.faceIndexB[f]] == overlapCount && this.vertexTagStamp[other.faceIndexC[f]] == overlapCount) {
                  if(other.faceRenderMode == null) {
                     other.faceRenderMode = new byte[other.faceCount];
                  }

                  other.faceRenderMode[f] = 2;
               }
            }
         }

      }
   }

   /**
    * Sets lightFalloff and forces full relighting; requires renderFlags bit 8192.
    */
   final void setClipMode(int falloff) {
      if((this.renderFlags & 8192) == 8192) {
         this.lightFalloff = falloff;
         this.lightingState = 0;
      } else {
         throw new IllegalStateException();
      }
   }

   /**
    * Applies the same step types as drawTexturedTriangle to the whole mesh. Type 0 centres the
    * pivot on all vertices plus (x, y, z), 1 translates every vertex, 2 and 3 rotate and scale
    * about the pivot, and 5 to 10 adjust all faces and texture states. It works in plain units and
    * never raises precision; its colour step still sets texturesDirty for commitBatch, and it
    * leaves boundsValid untouched.
    */
   final void drawEdge(int type, int x, int y, int z) {
      if(type == 0) {
         int count = 0;
         this.translateX = 0;
         this.translateY = 0;
         this.translateZ = 0;

         for(int v = 0; v < this.vertexCount; ++v) {
            this.translateX += this.vertexX[v];
            this.translateY += this.vertexY[v];
            this.translateZ += this.vertexZ[v];
            ++count;
         }

         // count equals vertexCount here, so the fallback runs only for a mesh with no vertices.
         if(count > 0) {
            this.translateX = this.translateX / count + x;
            this.translateY = this.translateY / count + y;
            this.translateZ = this.translateZ / count + z;
            return;
         }

         this.translateX = x;
         this.translateY = y;
         this.translateZ = z;
         return;
      }

      if(type == 1) {
         for(int v = 0; v < this.vertexCount; ++v) {
            this.vertexX[v] += x;
            this.vertexY[v] += y;
            this.vertexZ[v] += z;
         }

         return;
      }

      if(type == 2) {
         for(int v = 0; v < this.vertexCount; ++v) {
            this.vertexX[v] -= this.translateX;
            this.vertexY[v] -= this.translateY;
            this.vertexZ[v] -= this.translateZ;
            if(z != 0) {
               int sin = TrigTable.sin[z];
               int cos = TrigTable.cos[z];
               int nx = this.vertexY[v] * sin + this.vertexX[v] * cos + 32767 >> 15;
               this.vertexY[v] = this.vertexY[v] * cos - this.vertexX[v] * sin + 32767 >> 15;
               this.vertexX[v] = nx;
            }

            if(x != 0) {
               int sin = TrigTable.sin[x];
               int cos = TrigTable.cos[x];
               int ny = this.vertexY[v] * cos - this.vertexZ[v] * sin + 32767 >> 15;
               this.vertexZ[v] = this.vertexY[v] * sin + this.vertexZ[v] * cos + 32767 >> 15;
               this.vertexY[v] = ny;
            }

            if(y != 0) {
               int sin = TrigTable.sin[y];
               int cos = TrigTable.cos[y];
               int nx = this.vertexZ[v] * sin + this.vertexX[v] * cos + 32767 >> 15;
               this.vertexZ[v] = this.vertexZ[v] * cos - this.vertexX[v] * sin + 32767 >> 15;
               this.vertexX[v] = nx;
            }

            this.vertexX[v] += this.translateX;
            this.vertexY[v] += this.translateY;
            this.vertexZ[v] += this.translateZ;
         }

         return;
      }

      if(type == 3) {
         for(int v = 0; v < this.vertexCount; ++v) {
            this.vertexX[v] -= this.translateX;
            this.vertexY[v] -= this.translateY;
            this.vertexZ[v] -= this.translateZ;
            this.vertexX[v] = this.vertexX[v] * x / 128;
            this.vertexY[v] = this.vertexY[v] * y / 128;
            this.vertexZ[v] = this.vertexZ[v] * z / 128;
            this.vertexX[v] += this.translateX;
            this.vertexY[v] += this.translateY;
            this.vertexZ[v] += this.translateZ;
         }

         return;
      }

      // Precondition: faceAlpha must be non-null, because this step reads it without checking.
      if(type == 5) {
         for(int f = 0; f < this.faceCount; ++f) {
            int alpha = (this.faceAlpha[f] & 255) + x * 8;
            if(alpha < 0) {
               alpha = 0;
            } else if(alpha > 255) {
               alpha = 255;
            }

            this.faceAlpha[f] = (byte)alpha;
         }

         if(this.textureFaces != null) {
            for(int t = 0; t < this.textureFaceCount; ++t) {
               FaceTexture texture = this.textureFaces[t];
               FaceState state = this.faceStates[t];
               state.colour = state.colour & 16777215 | 255 - (this.faceAlpha[texture.faceIndex] & 255) << 24;
            }
         }

         return;
      }

      if(type == 7) {
         for(int f = 0; f < this.faceCount; ++f) {
            int colour = this.faceColors[f] & '\uffff';
            int hue = colour >> 10 & 63;
            int saturation = colour >> 7 & 7;
            int lightness = colour & 127;
            int newHue = hue + x & 63;
            int newSaturation = saturation + y;
            if(newSaturation < 0) {
               newSaturation = 0;
            } else if(newSaturation > 7) {
               newSaturation = 7;
            }

            int newLightness = lightness + z;
            if(newLightness < 0) {
               newLightness = 0;
            } else if(newLightness > 127) {
               newLightness = 127;
            }

            this.faceColors[f] = (short)(newHue << 10 | newSaturation << 7 | newLightness);
         }

         this.texturesDirty = true;
         if(this.textureFaces != null) {
            for(int t = 0; t < this.textureFaceCount; ++t) {
               FaceTexture texture = this.textureFaces[t];
               FaceState state = this.faceStates[t];
               state.colour = state.colour & -16777216 | TextEntry.colorTable[Defaults.encodeSample(this.faceColors[texture.faceIndex] & '\uffff', -1)] & 16777215;
            }
         }

         return;
      }

      if(type == 8) {
         for(int t = 0; t < this.textureFaceCount; ++t) {
            FaceState state = this.faceStates[t];
            state.offsetX += x;
            state.offsetY += y;
         }

         return;
      }

      if(type == 10) {
         for(int t = 0; t < this.textureFaceCount; ++t) {
            FaceState state = this.faceStates[t];
            state.scaleX = state.scaleX * x >> 7;
            state.scaleY = state.scaleY * y >> 7;
         }

         return;
      }

      if(type == 9) {
         for(int t = 0; t < this.textureFaceCount; ++t) {
            FaceState state = this.faceStates[t];
            state.rotation = state.rotation + x & 16383;
         }

         return;
      }
   }

   /**
    * Builds per-vertex normal sums for smooth faces (mode 0) and per-face normals for flat faces
    * (mode 1); faces in other modes contribute nothing. It is skipped when normals already exist
    * or lightingState is not 0, so normals reflect the geometry at the time lighting was last
    * invalidated.
    */
   private final void computeVertexNormals() {
      short a;
      short b;
      short c;
      if(this.lightingState != 0 || this.vertexNormals != null) {
         return;
      }

      this.vertexNormals = new VertexNormal[this.originalVertexCount];

      int v;
      for(v = 0; v < this.originalVertexCount; ++v) {
         this.vertexNormals[v] = new VertexNormal();
      }

      for(v = 0; v < this.faceCount; ++v) {
         a = this.faceIndexA[v];
         b = this.faceIndexB[v];
         c = this.faceIndexC[v];
         int x1 = this.vertexX[b] - this.vertexX[a];
         int y1 = this.vertexY[b] - this.vertexY[a];
         int z1 = this.vertexZ[b] - this.vertexZ[a];
         int x2 = this.vertexX[c] - this.vertexX[a];
         int y2 = this.vertexY[c] - this.vertexY[a];
         int z2 = this.vertexZ[c] - this.vertexZ[a];
         // Cross product of the edges A to B and A to C, so its direction follows the winding.
         // Example: edges (10, 0, 0) and (0, 10, 0) give (0, 0, 100), which normalises to (0, 0,
         // 256).
         int x3 = y1 * z2 - y2 * z1;
         int y3 = z1 * x2 - z2 * x1;
         int z3 = x1 * y2 - x2 * y1;

         // Halving until every component lies within 8192 keeps the sum of squares below 2^31
         // (three times 8192 squared is about 2.0e8) without changing the direction.
         while(x3 > 8192 || y3 > 8192 || z3 > 8192 || x3 < -8192 || y3 < -8192 || z3 < -8192) {
            x3 >>= 1;
            y3 >>= 1;
            z3 >>= 1;
         }

         int mag = (int)Math.sqrt((double)(x3 * x3 + y3 * y3 + z3 * z3));
         // A degenerate face has a zero cross product; dividing by 1 leaves a zero normal instead
         // of failing.
         if(mag <= 0) {
            mag = 1;
         }

         x3 = x3 * 256 / mag;
         y3 = y3 * 256 / mag;
         z3 = z3 * 256 / mag;

         byte type;

         if(this.faceRenderMode == null) {
            type = 0;
         } else {
            type = this.faceRenderMode[v];
         }

         VertexNormal normal;

         // Smooth faces add their normal to each corner, and count records how many normals were
         // added so lighting can average them.
         if(type == 0) {
            normal = this.vertexNormals[a];
            normal.x += x3;
            normal.y += y3;
            normal.z += z3;
            ++normal.count;
            normal = this.vertexNormals[b];
            normal.x += x3;
            normal.y += y3;
            normal.z += z3;
            ++normal.count;
            normal = this.vertexNormals[c];
            normal.x += x3;
            normal.y += y3;
            normal.z += z3;
            ++normal.count;
         } else if(type == 1) {
            if(this.faceNormals == null) {
               this.faceNormals = new FaceNormal[this.faceCount];
            }

            FaceNormal faceNormal = this.faceNormals[v] = new FaceNormal();
            faceNormal.x = x3;
            faceNormal.y = y3;
            faceNormal.z = z3;
         }
      }

   }

   /**
    * Returns renderFlags.
    */
   final int getOffsetX() {
      return this.renderFlags;
   }

   /**
    * Recolours faces after their base colour changed while keeping the light level already stored
    * in bits 17 and up of faceColorA/B/C. Only untextured faces are touched, since textured faces
    * store light levels only. Flat faces (faceColorC -1) update A only, and hidden faces (-2) are
    * skipped. At state 0 there are no stored levels, so full lighting runs instead.
    */
   private final void applyFaceLighting() {
      if(this.lightingState == 0) {
         this.computeFaceColors(false);
      } else {
         for(int face = 0; face < this.faceCount; ++face) {
            short texture = this.faceTypeIds != null?this.faceTypeIds[face]:-1;
            if(texture == -1) {
               int colour = this.faceColors[face] & '\uffff';
               short shaded = Defaults.encodeSample(colour & ~127 | (colour & 127) * this.brightness >> 7, -1);
               if(this.faceColorC[face] == -1) {
                  // -131072 clears the low 17 bits and keeps the stored light level; shifting down
                  // by 17 recovers the level that ColourShader.shade takes.
                  int high = this.faceColorA[face] & -131072;
                  this.faceColorA[face] = high | ColourShader.shade(shaded, 127, high >> 17);
               } else if(this.faceColorC[face] != -2) {
                  int high = this.faceColorA[face] & -131072;
                  this.faceColorA[face] = high | ColourShader.shade(shaded, 127, high >> 17);
                  high = this.faceColorB[face] & -131072;
                  this.faceColorB[face] = high | ColourShader.shade(shaded, 127, high >> 17);
                  high = this.faceColorC[face] & -131072;
                  this.faceColorC[face] = high | ColourShader.shade(shaded, 127, high >> 17);
               }
            }
         }

         this.lightingState = 2;
      }
   }

   /**
    * Drops normals and bounds after whole-mesh transforms that leave them stale; lightingState is
    * not changed here.
    */
   private final void clearCaches() {
      this.vertexNormals = null;
      this.vertexNormalsOverride = null;
      this.faceNormals = null;
      this.boundsValid = false;
   }

   /**
    * Bends the model's Y to terrain sampled from heightmaps. Mode 1 follows the ground, 2 follows
    * it with a weight that fades with height, 3 passes unpacked sizes to drawQuad, 4 follows the
    * upper map, and 5 stretches the model between the ground and upper maps. offsetX and offsetZ
    * place the model on the grid, and baseHeight is the height subtracted from samples. Mode 3
    * needs renderFlags bits 1, 2 and 4; the other modes need bit 2.
    */
   final void blitLayer(int mode, int param, SceneBase ground, SceneBase upper, int offsetX, int baseHeight, int offsetZ) {
      if(mode == 3) {
         if((this.renderFlags & 7) != 7) {
            throw new IllegalStateException();
         }
      } else if((this.renderFlags & 2) != 2) {
         throw new IllegalStateException();
      }

      if(!this.boundsValid) {
         this.computeBounds();
      }

      int minX = offsetX + this.boundsMinX;
      int maxX = offsetX + this.boundsMaxX;
      int minZ = offsetZ + this.boundsMinZ;
      int maxZ = offsetZ + this.boundsMaxZ;
      // Every mode except 4 returns unchanged unless the bounds footprint, plus one tile, lies
      // inside the ground grid.
      if(mode != 4 && (minX < 0 || maxX + ground.scale >> ground.shiftCount >= ground.width || minZ < 0 || maxZ + ground.scale >> ground.shiftCount >= ground.height)) {
         return;
      }

      int[][] heights = ((HeightScene)ground).heights;
      int[][] upperHeights = null;
      if(upper != null) {
         upperHeights = ((HeightScene)upper).heights;
      }

      // For modes other than 4 and 5, the corner tiles round the maximum up. When all four corner
      // heights equal baseHeight, the method returns without moving anything.
      if(mode != 4 && mode != 5) {
         int tileMinX = minX >> ground.shiftCount;
         int tileMaxX = maxX + (ground.scale - 1) >> ground.shiftCount;
         int tileMinZ = minZ >> ground.shiftCount;
         int tileMaxZ = maxZ + (ground.scale - 1) >> ground.shiftCount;
         if(heights[tileMinX][tileMinZ] == baseHeight && heights[tileMaxX][tileMinZ] == baseHeight && heights[tileMinX][tileMaxZ] == baseHeight && heights[tileMaxX][tileMaxZ] == baseHeight) {
            return;
         }
      } else {
         // Modes 4 and 5 need an upper map and a footprint inside it.
         if(upper == null) {
            return;
         }

         if(minX < 0 || maxX + upper.scale >> upper.shiftCount >= upper.width || minZ < 0 || maxZ + upper.scale >> upper.shiftCount >= upper.height) {
            return;
         }
      }

      if(mode == 1) {
         // Bilinear sampling, where the mask and the shift treat scale as 1 << shiftCount.
         // Example: scale 128, shiftCount 7 and x 300 give tile 2 and fraction 44, so h0 = (h[2] *
         // 84 + h[3] * 44) >> 7.
         int mask = ground.scale - 1;

         for(int v = 0; v < this.originalVertexCount; ++v) {
            int x = this.vertexX[v] + offsetX;
            int z = this.vertexZ[v] + offsetZ;
            int fracX = x & mask;
            int fracZ = z & mask;
            int tileX = x >> ground.shiftCount;
            int tileZ = z >> ground.shiftCount;
            int h0 = heights[tileX][tileZ] * (ground.scale - fracX) + heights[tileX + 1][tileZ] * fracX >> ground.shiftCount;
            int h1 = heights[tileX][tileZ + 1] * (ground.scale - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> ground.shiftCount;
            int height = h0 * (ground.scale - fracZ) + h1 * fracZ >> ground.shiftCount;
            this.vertexY[v] = this.vertexY[v] + height - baseHeight;
         }

         // Extra vertices lie outside the bounds the footprint test used, so each is checked
         // against the grid and left alone when it falls outside.
         for(int v = this.originalVertexCount; v < this.vertexCount; ++v) {
            int x = this.vertexX[v] + offsetX;
            int z = this.vertexZ[v] + offsetZ;
            int fracX = x & mask;
            int fracZ = z & mask;
            int tileX = x >> ground.shiftCount;
            int tileZ = z >> ground.shiftCount;
            if(tileX >= 0 && tileX < heights.length - 1 && tileZ >= 0 && tileZ < heights[0].length - 1) {
               int h0 = heights[tileX][tileZ] * (ground.scale - fracX) + heights[tileX + 1][tileZ] * fracX >> ground.shiftCount;
               int h1 = heights[tileX][tileZ + 1] * (ground.scale - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> ground.shiftCount;
               int height = h0 * (ground.scale - fracZ) + h1 * fracZ >> ground.shiftCount;
               this.vertexY[v] = this.vertexY[v] + height - baseHeight;
            }
         }
      } else if(mode == 2) {
         int mask = ground.scale - 1;

         for(int v = 0; v < this.originalVertexCount; ++v) {
            // ratio is the vertex Y as a 16-bit fraction of boundsMinY. Vertices whose ratio is
            // below param move by (param - ratio) / param of the ground offset. Example:
            // boundsMinY -200, y -50 and param 32768 give ratio 16384 and half the offset, while y
            // 0 gets all of it.
            int ratio = (this.vertexY[v] << 16) / this.boundsMinY;
            if(ratio < param) {
               int x = this.vertexX[v] + offsetX;
               int z = this.vertexZ[v] + offsetZ;
               int fracX = x & mask;
               int fracZ = z & mask;
               int tileX = x >> ground.shiftCount;
               int tileZ = z >> ground.shiftCount;
               int h0 = heights[tileX][tileZ] * (ground.scale - fracX) + heights[tileX + 1][tileZ] * fracX >> ground.shiftCount;
               int h1 = heights[tileX][tileZ + 1] * (ground.scale - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> ground.shiftCount;
               int height = h0 * (ground.scale - fracZ) + h1 * fracZ >> ground.shiftCount;
               this.vertexY[v] = this.vertexY[v] + (height - baseHeight) * (param - ratio) / param;
            } else {
               this.vertexY[v] = this.vertexY[v];
            }
         }

         for(int v = this.originalVertexCount; v < this.vertexCount; ++v) {
            int ratio = (this.vertexY[v] << 16) / this.boundsMinY;
            if(ratio < param) {
               int x = this.vertexX[v] + offsetX;
               int z = this.vertexZ[v] + offsetZ;
               int fracX = x & mask;
               int fracZ = z & mask;
               int tileX = x >> ground.shiftCount;
               int tileZ = z >> ground.shiftCount;
               if(tileX >= 0 && tileX < ground.width - 1 && tileZ >= 0 && tileZ < ground.height - 1) {
                  int h0 = heights[tileX][tileZ] * (ground.scale - fracX) + heights[tileX + 1][tileZ] * fracX >> ground.shiftCount;
                  int h1 = heights[tileX][tileZ + 1] * (ground.scale - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> ground.shiftCount;
                  int height = h0 * (ground.scale - fracZ) + h1 * fracZ >> ground.shiftCount;
                  this.vertexY[v] = this.vertexY[v] + (height - baseHeight) * (param - ratio) / param;
               }
            } else {
               this.vertexY[v] = this.vertexY[v];
            }
         }
      } else if(mode == 3) {
         // param packs four bytes: the X and Z sizes in units of 4, then two blend values shifted
         // left by 6.
         int sizeX = (param & 255) * 4;
         int sizeZ = (param >> 8 & 255) * 4;
         int blendLow = (param >> 16 & 255) << 6;
         int blendHigh = (param >> 24 & 255) << 6;
         // The quad, centred on the offset, must fit inside the ground grid.
         if(offsetX - (sizeX >> 1) < 0 || offsetX + (sizeX >> 1) + ground.scale >= ground.width << ground.shiftCount || offsetZ - (sizeZ >> 1) < 0 || offsetZ + (sizeZ >> 1) + ground.scale >= ground.height << ground.shiftCount) {
            return;
         }

         this.drawQuad(baseHeight, ground, blendLow, offsetX, sizeZ, offsetZ, blendHigh, sizeX, 0);
      } else if(mode == 4) {
         int mask = upper.scale - 1;
         // Vertices follow the upper map and are raised by the model's full height span.
         int heightSpan = this.boundsMaxY - this.boundsMinY;

         for(int v = 0; v < this.originalVertexCount; ++v) {
            int x = this.vertexX[v] + offsetX;
            int z = this.vertexZ[v] + offsetZ;
            int fracX = x & mask;
            int fracZ = z & mask;
            int tileX = x >> upper.shiftCount;
            int tileZ = z >> upper.shiftCount;
            int h0 = upperHeights[tileX][tileZ] * (upper.scale - fracX) + upperHeights[tileX + 1][tileZ] * fracX >> upper.shiftCount;
            int h1 = upperHeights[tileX][tileZ + 1] * (upper.scale - fracX) + upperHeights[tileX + 1][tileZ + 1] * fracX >> upper.shiftCount;
            int height = h0 * (upper.scale - fracZ) + h1 * fracZ >> upper.shiftCount;
            this.vertexY[v] = this.vertexY[v] + (height - baseHeight) + heightSpan;
         }

         for(int v = this.originalVertexCount; v < this.vertexCount; ++v) {
            int x = this.vertexX[v] + offsetX;
            int z = this.vertexZ[v] + offsetZ;
            int fracX = x & mask;
            int fracZ = z & mask;
            int tileX = x >> upper.shiftCount;
            int tileZ = z >> upper.shiftCount;
            if(tileX >= 0 && tileX < upper.width - 1 && tileZ >= 0 && tileZ < upper.height - 1) {
               int h0 = upperHeights[tileX][tileZ] * (upper.scale - fracX) + upperHeights[tileX + 1][tileZ] * fracX >> upper.shiftCount;
               int h1 = upperHeights[tileX][tileZ + 1] * (upper.scale - fracX) + upperHeights[tileX + 1][tileZ + 1] * fracX >> upper.shiftCount;
               int height = h0 * (upper.scale - fracZ) + h1 * fracZ >> upper.shiftCount;
               this.vertexY[v] = this.vertexY[v] + (height - baseHeight) + heightSpan;
            }
         }
      } else if(mode == 5) {
         int mask = upper.scale - 1;
         int heightSpan = this.boundsMaxY - this.boundsMinY;

         for(int v = 0; v < this.originalVertexCount; ++v) {
            int x = this.vertexX[v] + offsetX;
            int z = this.vertexZ[v] + offsetZ;
            int fracX = x & mask;
            int fracZ = z & mask;
            int tileX = x >> ground.shiftCount;
            int tileZ = z >> ground.shiftCount;
            int h0 = heights[tileX][tileZ] * (ground.scale - fracX) + heights[tileX + 1][tileZ] * fracX >> ground.shiftCount;
            int h1 = heights[tileX][tileZ + 1] * (ground.scale - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> ground.shiftCount;
            int groundHeight = h0 * (ground.scale - fracZ) + h1 * fracZ >> ground.shiftCount;
            int u0 = upperHeights[tileX][tileZ] * (upper.scale - fracX) + upperHeights[tileX + 1][tileZ] * fracX >> upper.shiftCount;
            int u1 = upperHeights[tileX][tileZ + 1] * (upper.scale - fracX) + upperHeights[tileX + 1][tileZ + 1] * fracX >> upper.shiftCount;
            // gap is the ground height minus the upper height minus param. Each Y is scaled by gap
            // over the height span in 8-bit fixed point, then lowered by baseHeight minus the
            // ground height. Example: span 100, y -50 and gap -200 give (-12800 / 100) * -200 >> 8
            // = 100.
            int gap = groundHeight - (u0 * (upper.scale - fracZ) + u1 * fracZ >> upper.shiftCount) - param;
            this.vertexY[v] = ((this.vertexY[v] << 8) / heightSpan * gap >> 8) - (baseHeight - groundHeight);
         }

         for(int v = this.originalVertexCount; v < this.vertexCount; ++v) {
            int x = this.vertexX[v] + offsetX;
            int z = this.vertexZ[v] + offsetZ;
            int fracX = x & mask;
            int fracZ = z & mask;
            int tileX = x >> ground.shiftCount;
            int tileZ = z >> ground.shiftCount;
            if(tileX >= 0 && tileX < ground.width - 1 && tileX < upper.width - 1 && tileZ >= 0 && tileZ < ground.height - 1 && tileZ < upper.height - 1) {
               int h0 = heights[tileX][tileZ] * (ground.scale - fracX) + heights[tileX + 1][tileZ] * fracX >> ground.shiftCount;
               int h1 = heights[tileX][tileZ + 1] * (ground.scale - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> ground.shiftCount;
               int groundHeight = h0 * (ground.scale - fracZ) + h1 * fracZ >> ground.shiftCount;
               int u0 = upperHeights[tileX][tileZ] * (upper.scale - fracX) + upperHeights[tileX + 1][tileZ] * fracX >> upper.shiftCount;
               int u1 = upperHeights[tileX][tileZ + 1] * (upper.scale - fracX) + upperHeights[tileX + 1][tileZ + 1] * fracX >> upper.shiftCount;
               int gap = groundHeight - (u0 * (upper.scale - fracZ) + u1 * fracZ >> upper.shiftCount) - param;
               this.vertexY[v] = ((this.vertexY[v] << 8) / heightSpan * gap >> 8) - (baseHeight - groundHeight);
            }
         }
      }

      // Bounds are marked stale whichever mode ran.
      this.boundsValid = false;
   }

   /**
    * Sets brightness and forces full relighting; requires renderFlags bit 4096.
    */
   final void setMode(int value) {
      if((this.renderFlags & 4096) == 4096) {
         this.brightness = value;
         this.lightingState = 0;
      } else {
         throw new IllegalStateException();
      }
   }

   /**
    * Turns the mesh half a turn about Y by negating X and Z, normals included. The normals stay
    * valid, so relighting from state 0 reuses them instead of rebuilding. Extra vertices have no
    * normals and are handled in the last loop.
    */
   private final void negateXZWithNormals() {
      int v;
      for(v = 0; v < this.originalVertexCount; ++v) {
         this.vertexX[v] = -this.vertexX[v];
         this.vertexZ[v] = -this.vertexZ[v];
         if(this.vertexNormals[v] != null) {
            this.vertexNormals[v].x = -this.vertexNormals[v].x;
            this.vertexNormals[v].z = -this.vertexNormals[v].z;
         }
      }

      if(this.faceNormals != null) {
         for(v = 0; v < this.faceCount; ++v) {
            if(this.faceNormals[v] != null) {
               this.faceNormals[v].x = -this.faceNormals[v].x;
               this.faceNormals[v].z = -this.faceNormals[v].z;
            }
         }
      }

      for(v = this.originalVertexCount; v < this.vertexCount; ++v) {
         this.vertexX[v] = -this.vertexX[v];
         this.vertexZ[v] = -this.vertexZ[v];
      }

      this.lightingState = 0;
      this.boundsValid = false;
   }

   /**
    * Returns boundsMinZ.
    */
   final int getScale() {
      if(!this.boundsValid) {
         this.computeBounds();
      }

      return this.boundsMinZ;
   }

   /**
    * Half turn about Y that drops the normals instead of turning them.
    */
   private final void negateXZ() {
      for(int v = 0; v < this.vertexCount; ++v) {
         this.vertexX[v] = -this.vertexX[v];
         this.vertexZ[v] = -this.vertexZ[v];
      }

      this.clearCaches();
   }

   /**
    * Changing an axis the render flags do not permit throws, as in setPivot. The bounds are
    * not invalidated here.
    */
   final void setPosition(int x, int y, int z) {
      if(x == 0 || (this.renderFlags & 1) == 1) {
         if(y == 0 || (this.renderFlags & 2) == 2) {
            if(z == 0 || (this.renderFlags & 4) == 4) {
               for(int v = 0; v < this.vertexCount; ++v) {
                  this.vertexX[v] += x;
                  this.vertexY[v] += y;
                  this.vertexZ[v] += z;
               }

            } else {
               throw new IllegalStateException();
            }
         } else {
            throw new IllegalStateException();
         }
      } else {
         throw new IllegalStateException();
      }
   }

   /**
    * Reports whether every textured face's texture is available from the engine. It returns false
    * at the first missing texture and true when the mesh has no textures.
    */
   final boolean isVisible() {
      if(this.faceTypeIds == null) {
         return true;
      } else {
         for(int f = 0; f < this.faceTypeIds.length; ++f) {
            if(this.faceTypeIds[f] != -1 && !this.engine.hasTexture(this.faceTypeIds[f])) {
               return false;
            }
         }

         return true;
      }
   }

   /**
    * Mirrors the mesh in Z; requires renderFlags bit 16. Vertex, override and face normals are
    * mirrored too. A and C swap because mirroring reverses the winding; without the swap, the
    * facing tests in drawFaces would keep the wrong side of every face.
    */
   final void flush() {
      if((this.renderFlags & 16) != 16) {
         throw new IllegalStateException();
      } else {
         int i;
         for(i = 0; i < this.vertexCount; ++i) {
            this.vertexZ[i] = -this.vertexZ[i];
         }

         if(this.vertexNormals != null) {
            for(i = 0; i < this.originalVertexCount; ++i) {
               if(this.vertexNormals[i] != null) {
                  this.vertexNormals[i].z = -this.vertexNormals[i].z;
               }
            }
         }

         if(this.vertexNormalsOverride != null) {
            for(i = 0; i < this.originalVertexCount; ++i) {
               if(this.vertexNormalsOverride[i] != null) {
                  this.vertexNormalsOverride[i].z = -this.vertexNormalsOverride[i].z;
               }
            }
         }

         if(this.faceNormals != null) {
            for(i = 0; i < this.faceCount; ++i) {
               if(this.faceNormals[i] != null) {
                  this.faceNormals[i].z = -this.faceNormals[i].z;
               }
            }
         }

         short[] swap = this.faceIndexA;
         this.faceIndexA = this.faceIndexC;
         this.faceIndexC = swap;
         this.boundsValid = false;
         this.lightingState = 0;
      }
   }

   /**
    * Points the scratch fields at the arrays of this thread's slot from engine.findSlot, so
    * threads rendering at the same time write separate buffers. The identity check skips rebinding
    * when the slot has not changed. Many field names differ from the slot's names, so these
    * assignments are what define which buffer each field uses.
    */
   void loadSortCache(Thread thread) {
      ServerAddress cache = this.engine.findSlot(thread);
      if (cache == this.sortCache) {
         return;
      }
      this.sortCache = cache;
      this.faceOutOfBounds = this.sortCache.visibleFlags;
      this.faceCulled = this.sortCache.hitFlags;
      this.vertexShade = this.sortCache.xBuffer;
      this.vertexViewX = this.sortCache.outBuffer;
      this.vertexViewY = this.sortCache.clipBuffer;
      this.vertexViewZ = this.sortCache.tileBuffer;
      this.vertexScreenX = this.sortCache.widthBuffer;
      this.vertexScreenY = this.sortCache.colorBuffer;
      this.vertexDepth = this.sortCache.shadowBuffer;
      this.cornerX = this.sortCache.sizeTable;
      this.cornerY = this.sortCache.stackBuffer;
      this.cornerZ = this.sortCache.alphaBuffer;
      this.spriteScreenX = this.sortCache.flagBuffer;
      this.spriteScreenY = this.sortCache.tempBuffer;
      this.objectDepths = this.sortCache.tileIndex;
      this.spriteObjects = this.sortCache.slotArray;
      this.faceDepthAvg = this.sortCache.primeBuffer;
      this.depthBucketSizes = this.sortCache.lineBuffer;
      this.depthBuckets = this.sortCache.rowBuffers;
      this.depthOverflowSizes = this.sortCache.spanOffsets;
      this.depthOverflow = this.sortCache.stateBuffers;
      this.bucketCounts = this.sortCache.pointTable;
      this.depthBucketFaces = this.sortCache.spanBuffers;
      this.sortKeysA = this.sortCache.depthBuffer;
      this.sortKeysB = this.sortCache.nodeBuffer;
      this.bucketDepthSum = this.sortCache.dirtyTable;
      this.extraData = this.sortCache.levelCounts;
      this.vertexTemp = this.sortCache.keyTable;
      this.auxArray = this.sortCache.valueTable;
      this.vertexVisitStamp = this.sortCache.pixelBuffer;
      this.vertexTagStamp = this.sortCache.queueBuffer;
      this.faceTextureIndex = this.sortCache.indexBuffer;
   }

   /**
    * Binds the model references of this thread's slot in the same way, skipping the work when the
    * slot has not changed.
    */
   final void loadRenderCache(Thread thread) {
      ServerAddress cache = this.engine.findSlot(thread);
      if(cache != this.renderCache) {
         this.renderCache = cache;
         this.baseModel = this.renderCache.fadeRef;
         this.overlayModel = this.renderCache.wrapRef;
         this.frameCopyModel = this.renderCache.zRef;
         this.maskModel = this.renderCache.edgeRef;
         this.shadowModel = this.renderCache.rendererRef;
         this.parentModel = this.renderCache.haloRef;
         this.blendModel = this.renderCache.auxRef;
         this.reflectModel = this.renderCache.spriteRef;
         this.sharedFrameModel = this.renderCache.cbRef;
         this.originModel = this.renderCache.maskRef;
      }

   }

   /**
    * Returns false when no label groups were built, which needs renderFlags bit 32 at
    * construction. Otherwise it resets the pivot to the origin and returns true.
    */
   final boolean isReady() {
      if(this.vertexGroups == null) {
         return false;
      } else {
         this.translateX = 0;
         this.translateY = 0;
         this.translateZ = 0;
         return true;
      }
   }

   abstract ModelHandle derive(byte tag, int flags, boolean reuse);

   final VertexEffector[] getTextures() {
      return this.attachments;
   }

   final int getDepth() {
      if(!this.boundsValid) {
         this.computeBounds();
      }

      return this.boundsMaxY;
   }

   final int getOffsetZ() {
      return this.lightFalloff;
   }

   /**
    * Renders without sprites, dividing each point by its own depth.
    */
   final void prepare(Camera matrix, Light bounds, int mode) {
      this.renderModel(matrix, bounds, null, -1, mode);
   }

   /**
    * Returns boundsMinY.
    */
   final int getPivot() {
      if(!this.boundsValid) {
         this.computeBounds();
      }

      return this.boundsMinY;
   }

   /**
    * Quarter turn about Y: (x, z) becomes (z, -x), so (10, 0) becomes (0, -10). Normals are
    * dropped.
    */
   private final void rotateVertices90() {
      for(int v = 0; v < this.vertexCount; ++v) {
         int x = this.vertexX[v];
         this.vertexX[v] = this.vertexZ[v];
         this.vertexZ[v] = -x;
      }

      this.clearCaches();
   }

   /**
    * Turns (x, z) into (-z, x), so (10, 0) becomes (0, 10). Vertex and face normals turn the same
    * way and are kept for relighting.
    */
   private final void rotateWithNormals270() {
      for(int v = 0; v < this.originalVertexCount; ++v) {
         int z = this.vertexZ[v];
         this.vertexZ[v] = this.vertexX[v];
         this.vertexX[v] = -z;
         if(this.vertexNormals[v] != null) {
            int normalZ = this.vertexNormals[v].z;
            this.vertexNormals[v].z = this.vertexNormals[v].x;
            this.vertexNormals[v].x = -normalZ;
         }
      }

      if(this.faceNormals != null) {
         for(int f = 0; f < this.faceCount; ++f) {
            if(this.faceNormals[f] != null) {
               int normalZ = this.faceNormals[f].z;
               this.faceNormals[f].z = this.faceNormals[f].x;
               this.faceNormals[f].x = -normalZ;
            }
         }
      }

      for(int v = this.originalVertexCount; v < this.vertexCount; ++v) {
         int z = this.vertexZ[v];
         this.vertexZ[v] = this.vertexX[v];
         this.vertexX[v] = -z;
      }

      this.lightingState = 0;
      this.boundsValid = false;
   }

   /**
    * Keeps textured light levels within 2 to 126.
    */
   private final int clampShade(int shade) {
      if(shade < 2) {
         shade = 2;
      } else if(shade > 126) {
         shade = 126;
      }

      return shade;
   }

   /**
    * Blends every face colour toward a target hue, saturation and lightness by amount / 128; a
    * target of -1 leaves that component alone. Requires renderFlags bit 524288. Example: hue 10,
    * target 40 and amount 64 give 10 + (30 * 64 >> 7) = 25, and amount 128 lands exactly on 40.
    * Texture-face RGB follows, and a lit mesh drops to state 1 to be recoloured.
    */
   final void fillRect(int hue, int saturation, int lightness, int amount) {
      if((this.renderFlags & 524288) != 524288) {
         throw new IllegalStateException("FMT");
      }

      for(int f = 0; f < this.faceCount; ++f) {
         int colour = this.faceColors[f] & '\uffff';
         int currentHue = colour >> 10 & 63;
         int currentSaturation = colour >> 7 & 7;
         int currentLightness = colour & 127;
         if(hue != -1) {
            currentHue += (hue - currentHue) * amount >> 7;
         }

         if(saturation != -1) {
            currentSaturation += (saturation - currentSaturation) * amount >> 7;
         }

         if(lightness != -1) {
            currentLightness += (lightness - currentLightness) * amount >> 7;
         }

         this.faceColors[f] = (short)(currentHue << 10 | currentSaturation << 7 | currentLightness);
      }

      if(this.textureFaces != null) {
         for(int t = 0; t < this.textureFaceCount; ++t) {
            FaceTexture texture = this.textureFaces[t];
            FaceState state = this.faceStates[t];
            state.colour = state.colour & -16777216 | TextEntry.colorTable[Defaults.encodeSample(this.faceColors[texture.faceIndex] & '\uffff', -1)] & 16777215;
         }
      }

      if(this.lightingState == 2) {
         this.lightingState = 1;
      }
   }

   abstract void finishRender();

   final void reset() {
   }

   /**
    * Renders without sprites, dividing every projection by fixedDepth instead of each point's
    * depth.
    */
   final void applyTransform(Camera matrix, Light bounds, int fixedDepth, int mode) {
      this.renderModel(matrix, bounds, null, fixedDepth, mode);
   }

   /**
    * Returns boundsMaxX.
    */
   final int getFlags() {
      if(!this.boundsValid) {
         this.computeBounds();
      }

      return this.boundsMaxX;
   }

   /**
    * Ends a batch of animation steps. Vertices return from 16 times precision as (v + 7) >> 4, so
    * 1608 becomes 100 and 1609 becomes 101. A colour step in the batch triggers applyFaceLighting,
    * and bounds are marked stale.
    */
   final void commitBatch() {
      if(this.coordsScaled) {
         for(int v = 0; v < this.vertexCount; ++v) {
            this.vertexX[v] = this.vertexX[v] + 7 >> 4;
            this.vertexY[v] = this.vertexY[v] + 7 >> 4;
            this.vertexZ[v] = this.vertexZ[v] + 7 >> 4;
         }

         this.coordsScaled = false;
      }

      if(this.texturesDirty) {
         this.applyFaceLighting();
         this.texturesDirty = false;
      }

      this.boundsValid = false;
   }

   abstract void prepareRender(int mode);

   abstract void beginProjection();

   /**
    * Places markers and attachments from this mesh's vertices under transform, in 15-bit fixed
    * point with truncating shifts. Results go to the linked object when link is set, otherwise to
    * the object itself. A marker's three vertices land in vertexAx/vertexBy/vertexAz,
    * vertexBx/vertexCy/vertexBz and vertexCx/shadeMatrixL/vertexCz. An attachment also keeps its
    * own copy of transform, reusing the copy it already has.
    */
   private final void updateAttachments(Transform transform) {
      if(this.markers != null) {
         for(int i = 0; i < this.markers.length; ++i) {
            Effect marker = this.markers[i];
            Effect target = marker;
            if(marker.link != null) {
               target = marker.link;
            }

            target.vertexAx = transform.translateX + (transform.m00 * this.vertexX[marker.vertex1] + transform.m01 * this.vertexY[marker.vertex1] + transform.m02 * this.vertexZ[marker.vertex1] >> 15);
            target.vertexBy = transform.translateY + (transform.m10 * this.vertexX[marker.vertex1] + transform.m11 * this.vertexY[marker.vertex1] + transform.m12 * this.vertexZ[marker.vertex1] >> 15);
            target.vertexAz = transform.translateZ + (transform.m20 * this.vertexX[marker.vertex1] + transform.m21 * this.vertexY[marker.vertex1] + transform.m22 * this.vertexZ[marker.vertex1] >> 15);
            target.vertexBx = transform.translateX + (transform.m00 * this.vertexX[marker.vertex2] + transform.m01 * this.vertexY[marker.vertex2] + transform.m02 * this.vertexZ[marker.vertex2] >> 15);
            target.vertexCy = transform.translateY + (transform.m10 * this.vertexX[marker.vertex2] + transform.m11 * this.vertexY[marker.vertex2] + transform.m12 * this.vertexZ[marker.vertex2] >> 15);
            target.vertexBz = transform.translateZ + (transform.m20 * this.vertexX[marker.vertex2] + transform.m21 * this.vertexY[marker.vertex2] + transform.m22 * this.vertexZ[marker.vertex2] >> 15);
            target.vertexCx = transform.translateX + (transform.m00 * this.vertexX[marker.vertex3] + transform.m01 * this.vertexY[marker.vertex3] + transform.m02 * this.vertexZ[marker.vertex3] >> 15);
            target.shadeMatrixL = transform.translateY + (transform.m10 * this.vertexX[marker.vertex3] + transform.m11 * this.vertexY[marker.vertex3] + transform.m12 * this.vertexZ[marker.vertex3] >> 15);
            target.vertexCz = transform.translateZ + (transform.m20 * this.vertexX[marker.vertex3] + transform.m21 * this.vertexY[marker.vertex3] + transform.m22 * this.vertexZ[marker.vertex3] >> 15);
         }
      }

      if(this.attachments != null) {
         for(int i = 0; i < this.attachments.length; ++i) {
            VertexEffector attachment = this.attachments[i];
            VertexEffector target = attachment;
            if(attachment.link != null) {
               target = attachment.link;
            }

            if(attachment.transform != null) {
               attachment.transform.setFrom(transform);
            } else {
               attachment.transform = transform.copy();
            }

            target.x = transform.translateX + (transform.m00 * this.vertexX[attachment.vertex] + transform.m01 * this.vertexY[attachment.vertex] + transform.m02 * this.vertexZ[attachment.vertex] >> 15);
            target.y = transform.translateY + (transform.m10 * this.vertexX[attachment.vertex] + transform.m11 * this.vertexY[attachment.vertex] + transform.m12 * this.vertexZ[attachment.vertex] >> 15);
            target.z = transform.translateZ + (transform.m20 * this.vertexX[attachment.vertex] + transform.m21 * this.vertexY[attachment.vertex] + transform.m22 * this.vertexZ[attachment.vertex] >> 15);
         }
      }
   }

   /**
    * Returns boundsMinX.
    */
   final int getOffsetY() {
      if(!this.boundsValid) {
         this.computeBounds();
      }

      return this.boundsMinX;
   }

   // bounding-box test of a screen point against a projected triangle
   private final boolean boundsContain(int x, int y, int yA, int yB, int yC, int xA, int xB, int xC) {
      // Returns true unless all three corners lie on one side of the point along Y or along X.
      // Points inside the triangle's box but outside the triangle therefore count, and edges are
      // inclusive.
      if(y < yA && y < yB && y < yC) {
         return false;
      }

      if(y > yA && y > yB && y > yC) {
         return false;
      }

      if(x < xA && x < xB && x < xC) {
         return false;
      }

      if(x > xA && x > xB && x > xC) {
         return false;
      }

      return true;
   }

   /**
    * Turns (x, z) into (z, -x) for vertices, vertex normals and face normals, so relighting reuses
    * the turned normals.
    */
   private final void rotateWithNormals90() {
      for(int v = 0; v < this.originalVertexCount; ++v) {
         int x = this.vertexX[v];
         this.vertexX[v] = this.vertexZ[v];
         this.vertexZ[v] = -x;
         if(this.vertexNormals[v] != null) {
            int normalX = this.vertexNormals[v].x;
            this.vertexNormals[v].x = this.vertexNormals[v].z;
            this.vertexNormals[v].z = -normalX;
         }
      }

      if(this.faceNormals != null) {
         for(int f = 0; f < this.faceCount; ++f) {
            if(this.faceNormals[f] != null) {
               int normalX = this.faceNormals[f].x;
               this.faceNormals[f].x = this.faceNormals[f].z;
               this.faceNormals[f].z = -normalX;
            }
         }
      }

      for(int v = this.originalVertexCount; v < this.vertexCount; ++v) {
         int x = this.vertexX[v];
         this.vertexX[v] = this.vertexZ[v];
         this.vertexZ[v] = -x;
      }

      this.lightingState = 0;
      this.boundsValid = false;
   }

   /**
    * Sorts accepted faces, and sprites when withSprites is set, into depth buckets and draws them
    * far to near, calling drawFaceSimple when simple and drawFace otherwise. With faceType set,
    * entries are regrouped by priority: 0 to 9 draw in order, and 10 and 11 are slotted before
    * priority 0, 3 or 5 when they are deeper than averaged depths. Textured faces also draw their
    * texture object, and hidesFace suppresses the triangle.
    */
   private final void drawFaces(boolean clipped, boolean simple, int minDepth, int depthRange, boolean withSprites, int spriteCount) {
      int shift;
      // Ranges above 2200 are shifted right by an amount derived from MathUtil.bitsFor against
      // depthLimitLog. In both cases the range gains 2 and becomes the number of buckets scanned.
      if(depthRange + 2 > 2200) {
         shift = 1 + MathUtil.bitsFor(depthRange, 0) - depthLimitLog;
         depthRange = (depthRange >> shift) + 2;
      } else {
         shift = 0;
         depthRange += 2;
      }

      // Counts must start at zero on every call because the buckets are per-thread scratch.
      for(int b = 0; b < 2200; ++b) {
         this.depthBucketSizes[b] = 0;
      }

      int overflowCount = 0;
      // Marks textured faces; the loops rely on every other entry being -1, which renderModel
      // restores after drawing.
      if(this.textureFaces != null) {
         for(int t = 0; t < this.textureFaceCount; ++t) {
            FaceTexture texture = this.textureFaces[t];
            this.faceTextureIndex[texture.faceIndex] = t;
         }
      }

      // sort visible faces into depth buckets; buckets past 64 entries spill into one of 512 overflow lists
      for(int face = 0; face < this.faceCount; ++face) {
         // faceColorC -2 marks faces that computeFaceColors decided not to draw.
         if(this.faceColorC[face] != -2) {
            short a = this.faceIndexA[face];
            short b = this.faceIndexB[face];
            short c = this.faceIndexC[face];
            int screenXA = this.vertexScreenX[a];
            int screenXB = this.vertexScreenX[b];
            int screenXC = this.vertexScreenX[c];
            // -5000 marks a vertex nearer than the near plane, whose screen position is
            // meaningless, so such faces are tested in view space instead.
            if(clipped && (screenXA == -5000 || screenXB == -5000 || screenXC == -5000)) {
               int viewXA = this.vertexViewX[a];
               int viewXB = this.vertexViewX[b];
               int viewXC = this.vertexViewX[c];
               int viewYA = this.vertexViewY[a];
               int viewYB = this.vertexViewY[b];
               int viewYC = this.vertexViewY[c];
               int viewZA = this.vertexViewZ[a];
               int viewZB = this.vertexViewZ[b];
               int viewZC = this.vertexViewZ[c];
               int dxA = viewXA - viewXB;
               int dxC = viewXC - viewXB;
               int dyA = viewYA - viewYB;
               int dyC = viewYC - viewYB;
               int dzA = viewZA - viewZB;
               int dzC = viewZC - viewZB;
               // Scalar triple product of vertex B's view position with the two edges from B. A
               // positive result keeps the face, which is the view-space counterpart of the screen
               // test below.
               if(viewXB * (dyA * dzC - dzA * dyC) + viewYB * (dzA * dxC - dxA * dzC) + viewZB * (dxA * dyC - dyA * dxC) > 0) {
                  this.faceCulled[face] = true;
                  // The bucket is the mean of the three vertex depths relative to minDepth,
                  // shifted in the same way as the range.
                  int bucket = (this.faceDepthAvg[a] + this.faceDepthAvg[b] + this.faceDepthAvg[c]) / 3 >> shift;
                  // A bucket holds up to 64 entries. The 65th claims the next overflow list and
                  // stores 65 + its index as the size, and later entries follow it there. Once all
                  // 512 lists are taken, entries for newly full buckets are dropped. Example: a
                  // bucket at 64 with overflowCount 0 gets size 65 and uses list 0.
                  if(this.depthBucketSizes[bucket] < 64) {
                     this.depthBuckets[bucket][this.depthBucketSizes[bucket]++] = face;
                  } else {
                     int slot = this.depthBucketSizes[bucket];
                     if(slot == 64) {
                        if(overflowCount != 512) {
                           this.depthOverflowSizes[overflowCount] = 0;
                           this.depthBucketSizes[bucket] = slot = 65 + overflowCount++;
                           slot -= 65;
                           this.depthOverflow[slot][this.depthOverflowSizes[slot]++] = face;
                        }
                     } else {
                        slot -= 65;
                        this.depthOverflow[slot][this.depthOverflowSizes[slot]++] = face;
                     }
                  }
               }
            } else if(this.faceTextureIndex[face] != -1 || (screenXA - screenXB) * (this.vertexScreenY[c] - this.vertexScreenY[b]) - (this.vertexScreenY[a] - this.vertexScreenY[b]) * (screenXC - screenXB) > 0) {
               this.faceCulled[face] = false;
               if(screenXA >= 0 && screenXB >= 0 && screenXC >= 0 && screenXA <= this.sortCache.maxScreenX && screenXB <= this.sortCache.maxScreenX && screenXC <= this.sortCache.maxScreenX) {
                  this.faceOutOfBounds[face] = false;
               } else {
                  this.faceOutOfBounds[face] = true;
               }

               int bucket = (this.faceDepthAvg[a] + this.faceDepthAvg[b] + this.faceDepthAvg[c]) / 3 >> shift;
               if(this.depthBucketSizes[bucket] < 64) {
                  this.depthBuckets[bucket][this.depthBucketSizes[bucket]++] = face;
               } else {
                  int slot = this.depthBucketSizes[bucket];
                  if(slot == 64) {
                     if(overflowCount != 512) {
                        this.depthOverflowSizes[overflowCount] = 0;
                        this.depthBucketSizes[bucket] = slot = 65 + overflowCount++;
                        slot -= 65;
                        this.depthOverflow[slot][this.depthOverflowSizes[slot]++] = face;
                     }
                  } else {
                     slot -= 65;
                     this.depthOverflow[slot][this.depthOverflowSizes[slot]++] = face;
                  }
               }
            }
         }
      }

      // sprites are stored as (index + 1) << 16 so they can be told apart from face indices
      if(withSprites) {
         for(int s = 0; s < spriteCount; ++s) {
            // A sprite's bucket comes from its own depth, and sprites outside the bucket range are
            // not drawn.
            int bucket = this.objectDepths[s] - minDepth >> shift;
            if(bucket >= 0 && bucket < 2200) {
               if(this.depthBucketSizes[bucket] < 64) {
                  this.depthBuckets[bucket][this.depthBucketSizes[bucket]++] = s + 1 << 16;
               } else {
                  int slot = this.depthBucketSizes[bucket];
                  if(slot == 64) {
                     if(overflowCount == 512) {
                        continue;
                     }

                     this.depthOverflowSizes[overflowCount] = 0;
                     this.depthBucketSizes[bucket] = slot = 65 + overflowCount++;
                  }

                  slot -= 65;
                  this.depthOverflow[slot][this.depthOverflowSizes[slot]++] = s + 1 << 16;
               }
            }
         }
      }

      // Without priorities, buckets draw from deepest to nearest.
      if(this.faceType == null) {
         if(!withSprites && this.textureFaces == null) {
            if(simple) {
               for(int depth = depthRange - 1; depth >= 0; --depth) {
                  int size = this.depthBucketSizes[depth];
                  if(size > 0) {
                     int count = size > 64 ? 64 : size;
                     int[] bucket = this.depthBuckets[depth];
                     for(int k = 0; k < count; ++k) {
                        this.drawFaceSimple(bucket[k]);
                     }
                  }

                  // size - 65 recovers the overflow list index.
                  if(size > 64) {
                     int slot = this.depthBucketSizes[depth] - 64 - 1;
                     int[] overflow = this.depthOverflow[slot];
                     for(int k = 0; k < this.depthOverflowSizes[slot]; ++k) {
                        this.drawFaceSimple(overflow[k]);
                     }
                  }
               }

               return;
            }

            for(int depth = depthRange - 1; depth >= 0; --depth) {
               int size = this.depthBucketSizes[depth];
               if(size > 0) {
                  int count = size > 64 ? 64 : size;
                  int[] bucket = this.depthBuckets[depth];
                  for(int k = 0; k < count; ++k) {
                     this.drawFace(bucket[k]);
                  }
               }

               if(size > 64) {
                  int slot = this.depthBucketSizes[depth] - 64 - 1;
                  int[] overflow = this.depthOverflow[slot];
                  for(int k = 0; k < this.depthOverflowSizes[slot]; ++k) {
                     this.drawFace(overflow[k]);
                  }
               }
            }

            return;
         }

         // Simple mode draws triangles only: sprite entries and texture objects are skipped, and
         // so are faces whose texture hides them.
         if(simple) {
            for(int depth = depthRange - 1; depth >= 0; --depth) {
               int size = this.depthBucketSizes[depth];
               if(size > 0) {
                  int count = size > 64 ? 64 : size;
                  int[] bucket = this.depthBuckets[depth];
                  for(int k = 0; k < count; ++k) {
                     int entry = bucket[k];
                     if(entry < 65536) {
                        int textureIndex = this.faceTextureIndex[entry];
                        if(textureIndex == -1 || !this.textureFaces[textureIndex].hidesFace) {
                           this.drawFaceSimple(entry);
                        }
                     }
                  }
               }

               if(size > 64) {
                  int slot = this.depthBucketSizes[depth] - 64 - 1;
                  int[] overflow = this.depthOverflow[slot];
                  for(int k = 0; k < this.depthOverflowSizes[slot]; ++k) {
                     int entry = overflow[k];
                     if(entry < 65536) {
                        int textureIndex = this.faceTextureIndex[entry];
                        if(textureIndex == -1 || !this.textureFaces[textureIndex].hidesFace) {
                           this.drawFaceSimple(entry);
                        }
                     }
                  }
               }
            }

            return;
         }

         for(int depth = depthRange - 1; depth >= 0; --depth) {
            int size = this.depthBucketSizes[depth];
            if(size > 0) {
               int count = size > 64 ? 64 : size;
               int[] bucket = this.depthBuckets[depth];
               for(int k = 0; k < count; ++k) {
                  int entry = bucket[k];
                  if(entry < 65536) {
                     int textureIndex = this.faceTextureIndex[entry];
                     if(textureIndex != -1) {
                        FaceTexture texture = this.textureFaces[textureIndex];
                        FaceState state = this.faceStates[textureIndex];
                        if(!texture.hidesFace) {
                           this.drawFace(entry);
                        }

                        // The texture object is drawn even when hidesFace suppresses the triangle.
                        this.engine.drawObject(state.screenX, state.screenY, state.screenWidth, state.screenHeight, state.rotation, texture.textureId & '\uffff', state.colour, texture.anchorX, texture.anchorY);
                     } else {
                        this.drawFace(bucket[k]);
                     }
                  } else {
                     int s = (entry >> 16) - 1;
                     Entity2 sprite = this.spriteObjects[s];
                     int depthValue = this.objectDepths[s];
                     if(depthValue == 0) {
                        depthValue = 1;
                     }

                     // Sprite size is scaled by the view scale (>> 12) and divided by the sprite's
                     // depth, with 0 raised to 1. Example: size 4096 with viewScaleX 512 at depth
                     // 256 gives 2.
                     this.engine.drawEntity(sprite, this.spriteScreenX[s], this.spriteScreenY[s], (sprite.size * this.engine.viewScaleX >> 12) / depthValue);
                  }
               }
            }

            if(size > 64) {
               int slot = this.depthBucketSizes[depth] - 64 - 1;
               int[] overflow = this.depthOverflow[slot];
               for(int k = 0; k < this.depthOverflowSizes[slot]; ++k) {
                  int entry = overflow[k];
                  if(entry < 65536) {
                     int textureIndex = this.faceTextureIndex[entry];
                     if(textureIndex != -1) {
                        FaceTexture texture = this.textureFaces[textureIndex];
                        FaceState state = this.faceStates[textureIndex];
                        if(!texture.hidesFace) {
                           this.drawFace(entry);
                        }

                        this.engine.drawObject(state.screenX, state.screenY, state.screenWidth, state.screenHeight, state.rotation, texture.textureId & '\uffff', state.colour, texture.anchorX, texture.anchorY);
                     } else {
                        this.drawFace(overflow[k]);
                     }
                  } else {
                     int s = (entry >> 16) - 1;
                     Entity2 sprite = this.spriteObjects[s];
                     int depthValue = this.objectDepths[s];
                     if(depthValue == 0) {
                        depthValue = 1;
                     }

                     this.engine.drawEntity(sprite, this.spriteScreenX[s], this.spriteScreenY[s], (sprite.size * this.engine.viewScaleX >> 12) / depthValue);
                  }
               }
            }
         }

         return;
      }

      // Priority lists are rebuilt from the buckets deepest first, so each list stays in
      // far-to-near order.
      for(int p = 0; p < 12; ++p) {
         this.bucketCounts[p] = 0;
         this.bucketDepthSum[p] = 0;
      }

      // regroup bucketed entries by priority; priorities 10 and 11 keep their depths for interleaving
      if(withSprites) {
         for(int depth = depthRange - 1; depth >= 0; --depth) {
            int size = this.depthBucketSizes[depth];
            if(size > 0) {
               int count;
               if(size > 64) {
                  count = 64;
               } else {
                  count = size;
               }

               int[] bucket = this.depthBuckets[depth];
               for(int k = 0; k < count; ++k) {
                  int entry = bucket[k];
                  if(entry < 65536) {
                     byte priority = this.faceType[entry];
                     int index = this.bucketCounts[priority]++;
                     this.depthBucketFaces[priority][index] = entry;
                     if(priority < 10) {
                        this.bucketDepthSum[priority] += depth;
                     } else if(priority == 10) {
                        this.sortKeysA[index] = depth;
                     } else {
                        this.sortKeysB[index] = depth;
                     }
                  } else {
                     // A sprite's priority is its depth field.
                     byte priority = this.spriteObjects[(entry >> 16) - 1].depth;
                     int index = this.bucketCounts[priority]++;
                     this.depthBucketFaces[priority][index] = entry;
                     if(priority < 10) {
                        this.bucketDepthSum[priority] += depth;
                     } else if(priority == 10) {
                        this.sortKeysA[index] = depth;
                     } else {
                        this.sortKeysB[index] = depth;
                     }
                  }
               }
            }

            if(size > 64) {
               int slot = this.depthBucketSizes[depth] - 64 - 1;
               int[] overflow = this.depthOverflow[slot];
               for(int k = 0; k < this.depthOverflowSizes[slot]; ++k) {
                  int entry = overflow[k];
                  if(entry < 65536) {
                     byte priority = this.faceType[entry];
                     int index = this.bucketCounts[priority]++;
                     this.depthBucketFaces[priority][index] = entry;
                     if(priority < 10) {
                        this.bucketDepthSum[priority] += depth;
                     } else if(priority == 10) {
                        this.sortKeysA[index] = depth;
                     } else {
                        this.sortKeysB[index] = depth;
                     }
                  } else {
                     byte priority = this.spriteObjects[(entry >> 16) - 1].depth;
                     int index = this.bucketCounts[priority]++;
                     this.depthBucketFaces[priority][index] = entry;
                     if(priority < 10) {
                        this.bucketDepthSum[priority] += depth;
                     } else if(priority == 10) {
                        this.sortKeysA[index] = depth;
                     } else {
                        this.sortKeysB[index] = depth;
                     }
                  }
               }
            }
         }
      } else {
         for(int depth = depthRange - 1; depth >= 0; --depth) {
            int size = this.depthBucketSizes[depth];
            if(size > 0) {
               int count;
               if(size > 64) {
                  count = 64;
               } else {
                  count = size;
               }

               int[] bucket = this.depthBuckets[depth];
               for(int k = 0; k < count; ++k) {
                  int entry = bucket[k];
                  byte priority = this.faceType[entry];
                  int index = this.bucketCounts[priority]++;
                  this.depthBucketFaces[priority][index] = entry;
                  if(priority < 10) {
                     this.bucketDepthSum[priority] += depth;
                  } else if(priority == 10) {
                     this.sortKeysA[index] = depth;
                  } else {
                     this.sortKeysB[index] = depth;
                  }
               }
            }

            if(size > 64) {
               int slot = this.depthBucketSizes[depth] - 64 - 1;
               int[] overflow = this.depthOverflow[slot];
               for(int k = 0; k < this.depthOverflowSizes[slot]; ++k) {
                  int entry = overflow[k];
                  byte priority = this.faceType[entry];
                  int index = this.bucketCounts[priority]++;
                  this.depthBucketFaces[priority][index] = entry;
                  if(priority < 10) {
                     this.bucketDepthSum[priority] += depth;
                  } else if(priority == 10) {
                     this.sortKeysA[index] = depth;
                  } else {
                     this.sortKeysB[index] = depth;
                  }
               }
            }
         }
      }

      // Average bucket depth of priorities 1 and 2. Entries of priorities 10 and 11 deeper than
      // this draw before priority 0, just as the averages of 3 and 4 gate priority 3 and those of
      // 6 and 8 gate priority 5. Each average is 0 when both of its priorities are empty.
      int averageDepth12 = 0;
      if(this.bucketCounts[1] > 0 || this.bucketCounts[2] > 0) {
         averageDepth12 = (this.bucketDepthSum[1] + this.bucketDepthSum[2]) / (this.bucketCounts[1] + this.bucketCounts[2]);
      }

      int averageDepth34 = 0;
      if(this.bucketCounts[3] > 0 || this.bucketCounts[4] > 0) {
         averageDepth34 = (this.bucketDepthSum[3] + this.bucketDepthSum[4]) / (this.bucketCounts[3] + this.bucketCounts[4]);
      }

      int averageDepth68 = 0;
      if(this.bucketCounts[6] > 0 || this.bucketCounts[8] > 0) {
         averageDepth68 = (this.bucketDepthSum[6] + this.bucketDepthSum[8]) / (this.bucketCounts[6] + this.bucketCounts[8]);
      }

      // pos, count, list and keys walk priority 10 and then priority 11 as one stream. key holds
      // the next entry's depth, or -1000 once both lists are used up, and an empty priority 10
      // starts the stream at 11.
      int pos = 0;
      int count = this.bucketCounts[10];
      int[] list = this.depthBucketFaces[10];
      int[] keys = this.sortKeysA;
      if(pos == count) {
         pos = 0;
         count = this.bucketCounts[11];
         list = this.depthBucketFaces[11];
         keys = this.sortKeysB;
      }

      int key;
      if(pos < count) {
         key = keys[pos];
      } else {
         key = -1000;
      }

      // Before priorities 0, 3 and 5, stream entries deeper than the matching average are drawn
      // first. Example: a priority-10 face at depth 900 with averageDepth12 at 600 draws before
      // any priority-0 face.
      for(int priority = 0; priority < 10; ++priority) {
         if(simple) {
            while(priority == 0 && key > averageDepth12) {
               int entry = list[pos++];
               if(entry < 65536) {
                  int textureIndex = this.faceTextureIndex[entry];
                  if(textureIndex == -1 || !this.textureFaces[textureIndex].hidesFace) {
                     this.drawFaceSimple(entry);
                  }
               }

               // Switching only while list is not already the priority-11 list stops the stream
               // from restarting once it reaches the end.
               if(pos == count && list != this.depthBucketFaces[11]) {
                  pos = 0;
                  count = this.bucketCounts[11];
                  list = this.depthBucketFaces[11];
                  keys = this.sortKeysB;
               }

               if(pos < count) {
                  key = keys[pos];
               } else {
                  key = -1000;
               }
            }

            while(priority == 3 && key > averageDepth34) {
               int entry = list[pos++];
               if(entry < 65536) {
                  int textureIndex = this.faceTextureIndex[entry];
                  if(textureIndex == -1 || !this.textureFaces[textureIndex].hidesFace) {
                     this.drawFaceSimple(entry);
                  }
               }

               if(pos == count && list != this.depthBucketFaces[11]) {
                  pos = 0;
                  count = this.bucketCounts[11];
                  list = this.depthBucketFaces[11];
                  keys = this.sortKeysB;
               }

               if(pos < count) {
                  key = keys[pos];
               } else {
                  key = -1000;
               }
            }

            while(priority == 5 && key > averageDepth68) {
               int entry = list[pos++];
               if(entry < 65536) {
                  int textureIndex = this.faceTextureIndex[entry];
                  if(textureIndex == -1 || !this.textureFaces[textureIndex].hidesFace) {
                     this.drawFaceSimple(entry);
                  }
               }

               if(pos == count && list != this.depthBucketFaces[11]) {
                  pos = 0;
                  count = this.bucketCounts[11];
                  list = this.depthBucketFaces[11];
                  keys = this.sortKeysB;
               }

               if(pos < count) {
                  key = keys[pos];
               } else {
                  key = -1000;
               }
            }
         } else {
            while(priority == 0 && key > averageDepth12) {
               int entry = list[pos++];
               if(entry < 65536) {
                  int textureIndex = this.faceTextureIndex[entry];
                  if(textureIndex != -1) {
                     FaceTexture texture = this.textureFaces[textureIndex];
                     FaceState state = this.faceStates[textureIndex];
                     if(!texture.hidesFace) {
                        this.drawFace(entry);
                     }

                     this.engine.drawObject(state.screenX, state.screenY, state.screenWidth, state.screenHeight, state.rotation, texture.textureId & '\uffff', state.colour, texture.anchorX, texture.anchorY);
                  } else {
                     this.drawFace(entry);
                  }
               } else {
                  int s = (entry >> 16) - 1;
                  Entity2 sprite = this.spriteObjects[s];
                  int depthValue = this.objectDepths[s];
                  if(depthValue == 0) {
                     depthValue = 1;
                  }

                  this.engine.drawEntity(sprite, this.spriteScreenX[s], this.spriteScreenY[s], (sprite.size * this.engine.viewScaleX >> 12) / depthValue);
               }

               if(pos == count && list != this.depthBucketFaces[11]) {
                  pos = 0;
                  count = this.bucketCounts[11];
                  list = this.depthBucketFaces[11];
                  keys = this.sortKeysB;
               }

               if(pos < count) {
                  key = keys[pos];
               } else {
                  key = -1000;
               }
            }

            while(priority == 3 && key > averageDepth34) {
               int entry = list[pos++];
               if(entry < 65536) {
                  int textureIndex = this.faceTextureIndex[entry];
                  if(textureIndex != -1) {
                     FaceTexture texture = this.textureFaces[textureIndex];
                     FaceState state = this.faceStates[textureIndex];
                     if(!texture.hidesFace) {
                        this.drawFace(entry);
                     }

                     this.engine.drawObject(state.screenX, state.screenY, state.screenWidth, state.screenHeight, state.rotation, texture.textureId & '\uffff', state.colour, texture.anchorX, texture.anchorY);
                  } else {
                     this.drawFace(entry);
                  }
               } else {
                  int s = (entry >> 16) - 1;
                  Entity2 sprite = this.spriteObjects[s];
                  int depthValue = this.objectDepths[s];
                  if(depthValue == 0) {
                     depthValue = 1;
                  }

                  this.engine.drawEntity(sprite, this.spriteScreenX[s], this.spriteScreenY[s], (sprite.size * this.engine.viewScaleX >> 12) / depthValue);
               }

               if(pos == count && list != this.depthBucketFaces[11]) {
                  pos = 0;
                  count = this.bucketCounts[11];
                  list = this.depthBucketFaces[11];
                  keys = this.sortKeysB;
               }

               if(pos < count) {
                  key = keys[pos];
               } else {
                  key = -1000;
               }
            }

            while(priority == 5 && key > averageDepth68) {
               int entry = list[pos++];
               if(entry < 65536) {
                  int textureIndex = this.faceTextureIndex[entry];
                  if(textureIndex != -1) {
                     FaceTexture texture = this.textureFaces[textureIndex];
                     FaceState state = this.faceStates[textureIndex];
                     if(!texture.hidesFace) {
                        this.drawFace(entry);
                     }

                     this.engine.drawObject(state.screenX, state.screenY, state.screenWidth, state.screenHeight, state.rotation, texture.textureId & '\uffff', state.colour, texture.anchorX, texture.anchorY);
                  } else {
                     this.drawFace(entry);
                  }
               } else {
                  int s = (entry >> 16) - 1;
                  Entity2 sprite = this.spriteObjects[s];
                  int depthValue = this.objectDepths[s];
                  if(depthValue == 0) {
                     depthValue = 1;
                  }

                  this.engine.drawEntity(sprite, this.spriteScreenX[s], this.spriteScreenY[s], (sprite.size * this.engine.viewScaleX >> 12) / depthValue);
               }

               if(pos == count && list != this.depthBucketFaces[11]) {
                  pos = 0;
                  count = this.bucketCounts[11];
                  list = this.depthBucketFaces[11];
                  keys = this.sortKeysB;
               }

               if(pos < count) {
                  key = keys[pos];
               } else {
                  key = -1000;
               }
            }
         }

         // Next come the priority's own entries, already ordered far to near.
         int priorityCount = this.bucketCounts[priority];
         int[] faces = this.depthBucketFaces[priority];
         if(!withSprites && this.textureFaces == null) {
            if(simple) {
               for(int k = 0; k < priorityCount; ++k) {
                  this.drawFaceSimple(faces[k]);
               }
            } else {
               for(int k = 0; k < priorityCount; ++k) {
                  this.drawFace(faces[k]);
               }
            }
         } else if(simple) {
            for(int k = 0; k < priorityCount; ++k) {
               int entry = faces[k];
               if(entry < 65536) {
                  int textureIndex = this.faceTextureIndex[entry];
                  if(textureIndex == -1 || !this.textureFaces[textureIndex].hidesFace) {
                     this.drawFaceSimple(entry);
                  }
               }
            }
         } else {
            for(int k = 0; k < priorityCount; ++k) {
               int entry = faces[k];
               if(entry < 65536) {
                  int textureIndex = this.faceTextureIndex[entry];
                  if(textureIndex != -1) {
                     FaceTexture texture = this.textureFaces[textureIndex];
                     FaceState state = this.faceStates[textureIndex];
                     if(!texture.hidesFace) {
                        this.drawFace(entry);
                     }

                     this.engine.drawObject(state.screenX, state.screenY, state.screenWidth, state.screenHeight, state.rotation, texture.textureId & '\uffff', state.colour, texture.anchorX, texture.anchorY);
                  } else {
                     this.drawFace(entry);
                  }
               } else {
                  int s = (entry >> 16) - 1;
                  Entity2 sprite = this.spriteObjects[s];
                  int depthValue = this.objectDepths[s];
                  if(depthValue == 0) {
                     depthValue = 1;
                  }

                  this.engine.drawEntity(sprite, this.spriteScreenX[s], this.spriteScreenY[s], (sprite.size * this.engine.viewScaleX >> 12) / depthValue);
               }
            }
         }
      }

      // Stream entries not yet drawn come last, on top of everything else.
      if(!withSprites && this.textureFaces == null) {
         if(simple) {
            while(key != -1000) {
               this.drawFaceSimple(list[pos++]);
               if(pos == count && list != this.depthBucketFaces[11]) {
                  pos = 0;
                  list = this.depthBucketFaces[11];
                  count = this.bucketCounts[11];
                  keys = this.sortKeysB;
               }

               if(pos < count) {
                  key = keys[pos];
               } else {
                  key = -1000;
               }
            }

            return;
         }

         while(key != -1000) {
            this.drawFace(list[pos++]);
            if(pos == count && list != this.depthBucketFaces[11]) {
               pos = 0;
               list = this.depthBucketFaces[11];
               count = this.bucketCounts[11];
               keys = this.sortKeysB;
            }

            if(pos < count) {
               key = keys[pos];
            } else {
               key = -1000;
            }
         }

         return;
      }

      if(simple) {
         while(key != -1000) {
            int entry = list[pos++];
            if(entry < 65536) {
               int textureIndex = this.faceTextureIndex[entry];
               if(textureIndex == -1 || !this.textureFaces[textureIndex].hidesFace) {
                  this.drawFaceSimple(entry);
               }
            }

            if(pos == count && list != this.depthBucketFaces[11]) {
               pos = 0;
               list = this.depthBucketFaces[11];
               count = this.bucketCounts[11];
               keys = this.sortKeysB;
            }

            if(pos < count) {
               key = keys[pos];
            } else {
               key = -1000;
            }
         }

         return;
      }

      while(key != -1000) {
         int entry = list[pos++];
         if(entry < 65536) {
            int textureIndex = this.faceTextureIndex[entry];
            if(textureIndex != -1) {
               FaceTexture texture = this.textureFaces[textureIndex];
               FaceState state = this.faceStates[textureIndex];
               if(!texture.hidesFace) {
                  this.drawFace(entry);
               }

               this.engine.drawObject(state.screenX, state.screenY, state.screenWidth, state.screenHeight, state.rotation, texture.textureId & '\uffff', state.colour, texture.anchorX, texture.anchorY);
            } else {
               this.drawFace(entry);
            }
         } else {
            int s = (entry >> 16) - 1;
            Entity2 sprite = this.spriteObjects[s];
            int depthValue = this.objectDepths[s];
            if(depthValue == 0) {
               depthValue = 1;
            }

            this.engine.drawEntity(sprite, this.spriteScreenX[s], this.spriteScreenY[s], (sprite.size * this.engine.viewScaleX >> 12) / depthValue);
         }

         if(pos == count && list != this.depthBucketFaces[11]) {
            pos = 0;
            list = this.depthBucketFaces[11];
            count = this.bucketCounts[11];
            keys = this.sortKeysB;
         }

         if(pos < count) {
            key = keys[pos];
         } else {
            key = -1000;
         }
      }
   }

   /**
    * Turns the mesh about Y by a table angle; requires renderFlags bits 1, 4 and 8. When normals
    * exist they turn with the vertices so relighting reuses them, and 4096, 8192 and 12288 take
    * exact swap paths that avoid table rounding. Without normals the work goes to setState, which
    * drops normals instead. The shifts here truncate rather than round.
    */
   final void setAlpha(int angle) {
      if((this.renderFlags & 13) != 13) {
         throw new IllegalStateException();
      }

      if(this.vertexNormals != null) {
         if(angle == 4096) {
            this.rotateWithNormals90();
            return;
         }

         if(angle == 8192) {
            this.negateXZWithNormals();
            return;
         }

         if(angle == 12288) {
            this.rotateWithNormals270();
            return;
         }

         int sin = TrigTable.sin[angle];
         int cos = TrigTable.cos[angle];

         for(int v = 0; v < this.originalVertexCount; ++v) {
            int nx = this.vertexZ[v] * sin + this.vertexX[v] * cos >> 15;
            this.vertexZ[v] = this.vertexZ[v] * cos - this.vertexX[v] * sin >> 15;
            this.vertexX[v] = nx;
            if(this.vertexNormals[v] != null) {
               int normalX = this.vertexNormals[v].z * sin + this.vertexNormals[v].x * cos >> 15;
               this.vertexNormals[v].z = this.vertexNormals[v].z * cos - this.vertexNormals[v].x * sin >> 15;
               this.vertexNormals[v].x = normalX;
            }
         }

         if(this.faceNormals != null) {
            for(int f = 0; f < this.faceCount; ++f) {
               if(this.faceNormals[f] != null) {
                  int normalX = this.faceNormals[f].z * sin + this.faceNormals[f].x * cos >> 15;
                  this.faceNormals[f].z = this.faceNormals[f].z * cos - this.faceNormals[f].x * sin >> 15;
                  this.faceNormals[f].x = normalX;
               }
            }
         }

         for(int v = this.originalVertexCount; v < this.vertexCount; ++v) {
            int nx = this.vertexZ[v] * sin + this.vertexX[v] * cos >> 15;
            this.vertexZ[v] = this.vertexZ[v] * cos - this.vertexX[v] * sin >> 15;
            this.vertexX[v] = nx;
         }

         this.lightingState = 0;
         this.boundsValid = false;
         return;
      }

      this.setState(angle);
   }

   /**
    * Releases the shared table; later reads find null.
    */
   public static void clearReciprocalTable() {
      reciprocalTable = null;
   }

   /**
    * Turns (x, z) into (-z, x) without keeping normals.
    */
   private final void rotateVertices270() {
      for(int v = 0; v < this.vertexCount; ++v) {
         int z = this.vertexZ[v];
         this.vertexZ[v] = this.vertexX[v];
         this.vertexX[v] = -z;
      }

      this.clearCaches();
   }

   /**
    * Culls, projects and draws the mesh. A conservative test of the bounds against the depth and
    * screen limits returns early when nothing can show. Otherwise vertices and texture faces are
    * projected into per-thread scratch, bounds receives screen extents when given, lighting is
    * brought up to date and drawFaces paints. fixedDepth -1 divides each point by its own depth;
    * any other value is used as every divisor. Sprites from spriteGroup are projected and sorted
    * with the faces.
    */
   private final void renderModel(Matrix matrix, Light bounds, Model spriteGroup, int fixedDepth, int mode) {
      if(this.originalVertexCount < 1) {
         return;
      }

      this.cameraTransform = (Transform)matrix;
      Transform view = this.engine.transform;
      if(!this.boundsValid) {
         this.computeBounds();
      }

      this.updateAttachments(this.cameraTransform);
      boolean identity = false;
      // An identity camera rotation (diagonal 32768, which is 1.0 in 15-bit fixed point) lets the
      // combined terms come straight from the view transform.
      if(this.cameraTransform.m00 == 32768 && this.cameraTransform.m01 == 0 && this.cameraTransform.m02 == 0 && this.cameraTransform.m10 == 0 && this.cameraTransform.m11 == 32768 && this.cameraTransform.m12 == 0 && this.cameraTransform.m20 == 0 && this.cameraTransform.m21 == 0 && this.cameraTransform.m22 == 32768) {
         identity = true;
      }

      // depthBase is the model origin's view depth times 32768, and depthPerY is its change per
      // unit of model Y. Evaluating at boundsMinY and boundsMaxY and widening by boundingRadius
      // for the X and Z extent gives the depth range.
      int depthBase = (view.translateZ << 15) + view.m20 * this.cameraTransform.translateX + view.m21 * this.cameraTransform.translateY + view.m22 * this.cameraTransform.translateZ;
      int depthPerY = identity ? view.m21 : view.m20 * this.cameraTransform.m01 + view.m21 * this.cameraTransform.m11 + view.m22 * this.cameraTransform.m21 >> 15;
      int depthAtMinY = depthBase + this.boundsMinY * depthPerY >> 15;
      int depthAtMaxY = depthBase + this.boundsMaxY * depthPerY >> 15;
      int minDepth;
      int maxDepth;
      if(depthAtMinY > depthAtMaxY) {
         minDepth = depthAtMaxY - this.boundingRadius;
         maxDepth = depthAtMinY + this.boundingRadius;
      } else {
         minDepth = depthAtMinY - this.boundingRadius;
         maxDepth = depthAtMaxY + this.boundingRadius;
      }

      // The method returns when the model lies entirely beyond the far limit or entirely before
      // the near plane.
      if(minDepth >= this.engine.farCull) {
         return;
      }

      if(maxDepth <= this.engine.nearPlane) {
         return;
      }

      // The same bracket for view X, scaled and divided by maxDepth (or fixedDepth), is tested
      // against the left and right edges; Y is then tested against the top and bottom.
      int xBase = (view.translateX << 15) + view.m00 * this.cameraTransform.translateX + view.m01 * this.cameraTransform.translateY + view.m02 * this.cameraTransform.translateZ;
      int xPerY = identity ? view.m01 : view.m00 * this.cameraTransform.m01 + view.m01 * this.cameraTransform.m11 + view.m02 * this.cameraTransform.m21 >> 15;
      int xAtMinY = xBase + this.boundsMinY * xPerY >> 15;
      int xAtMaxY = xBase + this.boundsMaxY * xPerY >> 15;
      int minX;
      int maxX;
      if(xAtMinY > xAtMaxY) {
         minX = (xAtMaxY - this.boundingRadius) * this.engine.viewScaleX;
         maxX = (xAtMinY + this.boundingRadius) * this.engine.viewScaleX;
      } else {
         minX = (xAtMinY - this.boundingRadius) * this.engine.viewScaleX;
         maxX = (xAtMaxY + this.boundingRadius) * this.engine.viewScaleX;
      }

      if(fixedDepth == -1) {
         if(minX / maxDepth >= this.engine.viewRight) {
            return;
         }

         if(maxX / maxDepth <= this.engine.viewLeft) {
            return;
         }
      } else {
         if(minX / fixedDepth >= this.engine.viewRight) {
            return;
         }

         if(maxX / fixedDepth <= this.engine.viewLeft) {
            return;
         }
      }

      int yBase = (view.translateY << 15) + view.m10 * this.cameraTransform.translateX + view.m11 * this.cameraTransform.translateY + view.m12 * this.cameraTransform.translateZ;
      int yPerY = identity ? view.m11 : view.m10 * this.cameraTransform.m01 + view.m11 * this.cameraTransform.m11 + view.m12 * this.cameraTransform.m21 >> 15;
      int yAtMinY = yBase + this.boundsMinY * yPerY >> 15;
      int yAtMaxY = yBase + this.boundsMaxY * yPerY >> 15;
      int minY;
      int maxY;
      if(yAtMinY > yAtMaxY) {
         minY = (yAtMaxY - this.boundingRadius) * this.engine.viewScaleY;
         maxY = (yAtMinY + this.boundingRadius) * this.engine.viewScaleY;
      } else {
         minY = (yAtMinY - this.boundingRadius) * this.engine.viewScaleY;
         maxY = (yAtMaxY + this.boundingRadius) * this.engine.viewScaleY;
      }

      if(fixedDepth == -1) {
         if(minY / maxDepth >= this.engine.viewBottom) {
            return;
         }

         if(maxY / maxDepth <= this.engine.viewTop) {
            return;
         }
      } else {
         if(minY / fixedDepth >= this.engine.viewBottom) {
            return;
         }

         if(maxY / fixedDepth <= this.engine.viewTop) {
            return;
         }
      }

      int xPerX;
      int yPerX;
      int depthPerX;
      int xPerZ;
      int yPerZ;
      int depthPerZ;
      // Combined per-axis coefficients of the view transform times the camera transform, in 15-bit
      // fixed point.
      if(identity) {
         xPerX = view.m00;
         yPerX = view.m10;
         depthPerX = view.m20;
         xPerZ = view.m02;
         yPerZ = view.m12;
         depthPerZ = view.m22;
      } else {
         xPerX = view.m00 * this.cameraTransform.m00 + view.m01 * this.cameraTransform.m10 + view.m02 * this.cameraTransform.m20 >> 15;
         yPerX = view.m10 * this.cameraTransform.m00 + view.m11 * this.cameraTransform.m10 + view.m12 * this.cameraTransform.m20 >> 15;
         depthPerX = view.m20 * this.cameraTransform.m00 + view.m21 * this.cameraTransform.m10 + view.m22 * this.cameraTransform.m20 >> 15;
         xPerZ = view.m00 * this.cameraTransform.m02 + view.m01 * this.cameraTransform.m12 + view.m02 * this.cameraTransform.m22 >> 15;
         yPerZ = view.m10 * this.cameraTransform.m02 + view.m11 * this.cameraTransform.m12 + view.m12 * this.cameraTransform.m22 >> 15;
         depthPerZ = view.m20 * this.cameraTransform.m02 + view.m21 * this.cameraTransform.m12 + view.m22 * this.cameraTransform.m22 >> 15;
      }

      // With several render slots, threads may render the same mesh, and renderLock makes them
      // take turns because the scratch fields are rebound per thread. Interrupts are ignored and
      // the wait goes on.
      if(this.engine.slotCount > 1) {
         synchronized(this) {
            while(this.renderLock) {
               try {
                  this.wait();
               } catch(InterruptedException e) {
               }
            }

            this.renderLock = true;
         }
      }

      try {
      this.loadSortCache(Thread.currentThread());
      int scaleX = this.engine.viewScaleX;
      int scaleY = this.engine.viewScaleY;
      int nearClip = this.engine.nearPlane;
      int spriteCount = 0;
      if(spriteGroup != null) {
         // Sprite positions are shifted down by 12 bits and pass through the view transform only.
         // Their depths widen minDepth and maxDepth so the buckets cover them.
         for(Entity2 sprite = (Entity2)spriteGroup.entityList.first(9); sprite != null; sprite = (Entity2)spriteGroup.entityList.next(21)) {
            int spriteX = sprite.posX >> 12;
            int spriteY = sprite.posY >> 12;
            int spriteZ = sprite.posZ >> 12;
            int viewX = view.translateX + (view.m00 * spriteX + view.m01 * spriteY + view.m02 * spriteZ >> 15);
            int viewY = view.translateY + (view.m10 * spriteX + view.m11 * spriteY + view.m12 * spriteZ >> 15);
            int viewZ = view.translateZ + (view.m20 * spriteX + view.m21 * spriteY + view.m22 * spriteZ >> 15);
            if(viewZ >= nearClip) {
               this.spriteScreenX[spriteCount] = this.engine.originX + viewX * scaleX / viewZ;
               this.spriteScreenY[spriteCount] = this.engine.originY + viewY * scaleY / viewZ;
               this.objectDepths[spriteCount] = viewZ;
               if(viewZ < minDepth) {
                  minDepth = viewZ;
               } else if(viewZ > maxDepth) {
                  maxDepth = viewZ;
               }
            }

            this.spriteObjects[spriteCount++] = sprite;
         }
      }

      boolean clipped = false;
      // View coordinates are kept when a vertex may cross the near plane (for the view-space
      // facing test) or when animation slots, markers or attachments exist.
      boolean keepViewCoords = minDepth <= this.engine.nearPlane || this.animGroupCount > 0 || this.markers != null || this.attachments != null;
      this.beginProjection();
      if(fixedDepth == -1) {
         for(int v = 0; v < this.vertexCount; ++v) {
            int x = this.vertexX[v];
            int y = this.vertexY[v];
            int z = this.vertexZ[v];
            int viewX = xBase + xPerX * x + xPerY * y + xPerZ * z >> 15;
            int viewY = yBase + yPerX * x + yPerY * y + yPerZ * z >> 15;
            int viewZ = depthBase + depthPerX * x + depthPerY * y + depthPerZ * z >> 15;
            // Storing depth relative to minDepth makes bucket indices start near zero.
            this.faceDepthAvg[v] = viewZ - minDepth;
            this.vertexDepth[v] = viewZ;
            if(viewZ >= nearClip) {
               this.vertexScreenX[v] = this.sortCache.centerX + viewX * scaleX / viewZ;
               this.vertexScreenY[v] = this.sortCache.centerY + viewY * scaleY / viewZ;
            } else {
               // -5000 flags a clipped vertex for drawFaces.
               this.vertexScreenX[v] = -5000;
               clipped = true;
            }

            if(keepViewCoords) {
               this.vertexViewX[v] = viewX;
               this.vertexViewY[v] = viewY;
               this.vertexViewZ[v] = viewZ;
            }

            // While the engine is dirty, each vertex's Y after the camera transform is kept in
            // vertexShade.
            if(this.engine.dirty) {
               this.vertexShade[v] = this.cameraTransform.translateY + (this.cameraTransform.m10 * x + this.cameraTransform.m11 * y + this.cameraTransform.m12 * z >> 15);
            }
         }

         if(this.textureFaces != null) {
            for(int t = 0; t < this.textureFaceCount; ++t) {
               FaceTexture texture = this.textureFaces[t];
               FaceState state = this.faceStates[t];
               short a = this.faceIndexA[texture.faceIndex];
               short b = this.faceIndexB[texture.faceIndex];
               short c = this.faceIndexC[texture.faceIndex];
               int centreX = (this.vertexX[a] + this.vertexX[b] + this.vertexX[c]) / 3;
               int centreY = (this.vertexY[a] + this.vertexY[b] + this.vertexY[c]) / 3;
               int centreZ = (this.vertexZ[a] + this.vertexZ[b] + this.vertexZ[c]) / 3;
               // A texture object sits at the centre of its face, moved by its state offsets in
               // view space.
               int viewX = state.offsetX + (xBase + xPerX * centreX + xPerY * centreY + xPerZ * centreZ >> 15);
               int viewY = state.offsetY + (yBase + yPerX * centreX + yPerY * centreY + yPerZ * centreZ >> 15);
               int viewZ = depthBase + depthPerX * centreX + depthPerY * centreY + depthPerZ * centreZ >> 15;
               if(viewZ > this.engine.nearPlane) {
                  state.screenX = this.engine.originX + viewX * scaleX / viewZ;
                  state.screenY = this.engine.originY + viewY * scaleY / viewZ;
                  // Screen size is the texture size times the state scale / 128, divided by depth.
                  // Example: state scale 128, width 64, viewScaleX 512 and depth 256 give 8192 *
                  // 512 / 32768 = 128.
                  state.screenWidth = state.scaleX * texture.width * scaleX / (viewZ << 7);
                  state.screenHeight = state.scaleY * texture.height * scaleY / (viewZ << 7);
               } else {
                  // An object nearer than the near plane gets zero size.
                  state.screenHeight = 0;
                  state.screenWidth = 0;
               }
            }
         }
      } else {
         // Fixed-depth projection: the same transform, with fixedDepth as every divisor.
         for(int v = 0; v < this.vertexCount; ++v) {
            int x = this.vertexX[v];
            int y = this.vertexY[v];
            int z = this.vertexZ[v];
            int viewX = xBase + xPerX * x + xPerY * y + xPerZ * z >> 15;
            int viewY = yBase + yPerX * x + yPerY * y + yPerZ * z >> 15;
            int viewZ = depthBase + depthPerX * x + depthPerY * y + depthPerZ * z >> 15;
            this.faceDepthAvg[v] = viewZ - minDepth;
            this.vertexDepth[v] = viewZ;
            if(viewZ >= nearClip) {
               this.vertexScreenX[v] = this.sortCache.centerX + viewX * scaleX / fixedDepth;
               this.vertexScreenY[v] = this.sortCache.centerY + viewY * scaleY / fixedDepth;
            } else {
               this.vertexScreenX[v] = -5000;
               clipped = true;
            }

            if(keepViewCoords) {
               this.vertexViewX[v] = viewX;
               this.vertexViewY[v] = viewY;
               this.vertexViewZ[v] = viewZ;
            }

            if(this.engine.dirty) {
               this.vertexShade[v] = this.cameraTransform.translateY + (this.cameraTransform.m10 * x + this.cameraTransform.m11 * y + this.cameraTransform.m12 * z >> 15);
            }
         }

         if(this.textureFaces != null) {
            for(int t = 0; t < this.textureFaceCount; ++t) {
               FaceTexture texture = this.textureFaces[t];
               FaceState state = this.faceStates[t];
               short a = this.faceIndexA[texture.faceIndex];
               short b = this.faceIndexB[texture.faceIndex];
               short c = this.faceIndexC[texture.faceIndex];
               int centreX = (this.vertexX[a] + this.vertexX[b] + this.vertexX[c]) / 3;
               int centreY = (this.vertexY[a] + this.vertexY[b] + this.vertexY[c]) / 3;
               int centreZ = (this.vertexZ[a] + this.vertexZ[b] + this.vertexZ[c]) / 3;
               int viewX = xBase + xPerX * centreX + xPerY * centreY + xPerZ * centreZ >> 15;
               int viewY = yBase + yPerX * centreX + yPerY * centreY + yPerZ * centreZ >> 15;
               if(depthBase + depthPerX * centreX + depthPerY * centreY + depthPerZ * centreZ >> 15 > this.engine.nearPlane) {
                  state.screenX = this.engine.originX + viewX * scaleX / fixedDepth;
                  state.screenY = this.engine.originY + viewY * scaleY / fixedDepth;
                  state.screenWidth = state.scaleX * texture.width * scaleX / (fixedDepth << 7);
                  state.screenHeight = state.scaleY * texture.height * scaleY / (fixedDepth << 7);
               } else {
                  state.screenHeight = 0;
                  state.screenWidth = 0;
               }
            }
         }
      }

      // bounds receives the projected ends of the model's centre line: startX and startY from
      // boundsMinY, endX and endY from boundsMaxY.
      if(bounds != null) {
         boolean partlyClipped = false;
         boolean visible = true;
         int midX = this.boundsMinX + this.boundsMaxX >> 1;
         int midZ = this.boundsMinZ + this.boundsMaxZ >> 1;
         int bottomX = midX;
         short bottomY = this.boundsMinY;
         int bottomZ = midZ;
         int bottomViewX = xBase + xPerX * bottomX + xPerY * bottomY + xPerZ * bottomZ >> 15;
         int bottomViewY = yBase + yPerX * bottomX + yPerY * bottomY + yPerZ * bottomZ >> 15;
         int bottomDepth = depthBase + depthPerX * bottomX + depthPerY * bottomY + depthPerZ * bottomZ >> 15;
         if(bottomDepth >= nearClip) {
            int divisor = bottomDepth;
            if(fixedDepth != -1) {
               divisor = fixedDepth;
            }

            bounds.startX = this.engine.originX + bottomViewX * scaleX / divisor;
            bounds.startY = this.engine.originY + bottomViewY * scaleY / divisor;
         } else {
            partlyClipped = true;
         }

         int topX = midX;
         short topY = this.boundsMaxY;
         int topZ = midZ;
         int topViewX = xBase + xPerX * topX + xPerY * topY + xPerZ * topZ >> 15;
         int topViewY = yBase + yPerX * topX + yPerY * topY + yPerZ * topZ >> 15;
         int topDepth = depthBase + depthPerX * topX + depthPerY * topY + depthPerZ * topZ >> 15;
         if(topDepth >= nearClip) {
            int divisor = topDepth;
            if(fixedDepth != -1) {
               divisor = fixedDepth;
            }

            bounds.endX = this.engine.originX + topViewX * scaleX / divisor;
            bounds.endY = this.engine.originY + topViewY * scaleY / divisor;
         } else {
            partlyClipped = true;
         }

         // When one end is nearer than the near plane, startX and startY are recomputed from a
         // 16-bit fraction of the depth difference and projected at nearClip (or fixedDepth). When
         // both ends are that near, the model is not reported visible.
         if(partlyClipped) {
            if(bottomDepth < nearClip && topDepth < nearClip) {
               visible = false;
            } else if(bottomDepth < nearClip) {
               int fraction = (topDepth - this.engine.nearPlane << 16) / (topDepth - bottomDepth);
               int clippedX = topViewX + ((topViewX - bottomViewX) * fraction >> 16);
               int clippedY = topViewY + ((topViewY - bottomViewY) * fraction >> 16);
               int divisor = nearClip;
               if(fixedDepth != -1) {
                  divisor = fixedDepth;
               }

               bounds.startX = this.engine.originX + clippedX * scaleX / divisor;
               bounds.startY = this.engine.originY + clippedY * scaleY / divisor;
            } else if(topDepth < nearClip) {
               int fraction = (bottomDepth - nearClip << 16) / (bottomDepth - topDepth);
               int clippedX = bottomViewX + ((bottomViewX - topViewX) * fraction >> 16);
               int clippedY = bottomViewY + ((bottomViewY - topViewY) * fraction >> 16);
               int divisor = nearClip;
               if(fixedDepth != -1) {
                  divisor = fixedDepth;
               }

               bounds.startX = this.engine.originX + clippedX * scaleX / divisor;
               bounds.startY = this.engine.originY + clippedY * scaleY / divisor;
            }
         }

         // radius is the on-screen width of boundingRadius at the deeper end, measured from that
         // end's projected X.
         if(visible) {
            if(bottomDepth > topDepth) {
               int divisor = bottomDepth;
               if(fixedDepth != -1) {
                  divisor = fixedDepth;
               }

               bounds.radius = this.engine.originX + (bottomViewX + this.boundingRadius) * scaleX / divisor - bounds.startX;
            } else {
               int divisor = topDepth;
               if(fixedDepth != -1) {
                  divisor = fixedDepth;
               }

               bounds.radius = this.engine.originX + (topViewX + this.boundingRadius) * scaleX / divisor - bounds.endX;
            }

            bounds.visible = true;
         }
      }

      // Lighting runs with releaseModes true, so faceRenderMode is freed once the mesh is lit.
      this.computeFaceColors(true);
      this.prepareRender(mode);

      try {
         // simple is chosen when the engine's saved flag is set and the model reaches past
         // depthLimit, or when the engine is dirty. Exceptions from drawing are caught, so the
         // texture-index reset, finishRender and the lock release still run.
         this.drawFaces(clipped, this.engine.savedFlagX && maxDepth > this.engine.depthLimit || this.engine.dirty, minDepth, maxDepth - minDepth, spriteGroup != null, spriteCount);
      } catch(Exception e) {
      }

      // Restores -1 in the faceTextureIndex entries that drawFaces set, before another mesh uses
      // the same scratch.
      if(this.textureFaces != null) {
         for(int f = 0; f < this.faceCount; ++f) {
            this.faceTextureIndex[f] = -1;
         }
      }

      this.finishRender();
      } finally {
      if(this.engine.slotCount > 1) {
         synchronized(this) {
            this.renderLock = false;
            this.notifyAll();
         }
      }
      }
   }

   /**
    * Returns brightness.
    */
   final int getLength() {
      return this.brightness;
   }

   /**
    * Picking test: reports whether screen point (x, y) falls on the mesh under matrix. The eight
    * bounds corners are projected, and the result is false when no corner is past the near plane
    * or the point lies outside their screen rectangle. With boundsOnly that rectangle decides.
    * Otherwise every vertex is projected, and the first face whose screen box holds the point
    * returns true. The vertex screen arrays are per-thread scratch and get overwritten.
    */
   final boolean tryAttach(int x, int y, Camera matrix, boolean boundsOnly) {
      this.cameraTransform = (Transform)matrix;
      Transform view = this.engine.transform;
      // origin is the camera translation through the view transform, and r00 to r22 form the
      // combined rotation, with each product truncated to 15 bits.
      int originX = view.translateX + (view.m00 * this.cameraTransform.translateX + view.m01 * this.cameraTransform.translateY + view.m02 * this.cameraTransform.translateZ >> 15);
      int originY = view.translateY + (view.m10 * this.cameraTransform.translateX + view.m11 * this.cameraTransform.translateY + view.m12 * this.cameraTransform.translateZ >> 15);
      int originZ = view.translateZ + (view.m20 * this.cameraTransform.translateX + view.m21 * this.cameraTransform.translateY + view.m22 * this.cameraTransform.translateZ >> 15);
      int r00 = view.m00 * this.cameraTransform.m00 + view.m01 * this.cameraTransform.m10 + view.m02 * this.cameraTransform.m20 >> 15;
      int r01 = view.m00 * this.cameraTransform.m01 + view.m01 * this.cameraTransform.m11 + view.m02 * this.cameraTransform.m21 >> 15;
      int r02 = view.m00 * this.cameraTransform.m02 + view.m01 * this.cameraTransform.m12 + view.m02 * this.cameraTransform.m22 >> 15;
      int r10 = view.m10 * this.cameraTransform.m00 + view.m11 * this.cameraTransform.m10 + view.m12 * this.cameraTransform.m20 >> 15;
      int r11 = view.m10 * this.cameraTransform.m01 + view.m11 * this.cameraTransform.m11 + view.m12 * this.cameraTransform.m21 >> 15;
      int r12 = view.m10 * this.cameraTransform.m02 + view.m11 * this.cameraTransform.m12 + view.m12 * this.cameraTransform.m22 >> 15;
      int r20 = view.m20 * this.cameraTransform.m00 + view.m21 * this.cameraTransform.m10 + view.m22 * this.cameraTransform.m20 >> 15;
      int r21 = view.m20 * this.cameraTransform.m01 + view.m21 * this.cameraTransform.m11 + view.m22 * this.cameraTransform.m21 >> 15;
      int r22 = view.m20 * this.cameraTransform.m02 + view.m21 * this.cameraTransform.m12 + view.m22 * this.cameraTransform.m22 >> 15;
      boolean onScreen = false;
      int centerX = this.engine.originX;
      int centerY = this.engine.originY;
      int scaleX = this.engine.viewScaleX;
      int scaleY = this.engine.viewScaleY;
      int minX = Integer.MAX_VALUE;
      int maxX = Integer.MIN_VALUE;
      int minY = Integer.MAX_VALUE;
      int maxY = Integer.MIN_VALUE;
      this.loadSortCache(Thread.currentThread());
      if(!this.boundsValid) {
         this.computeBounds();
      }

      this.cornerX[0] = this.boundsMinX;
      this.cornerY[0] = this.boundsMinY;
      this.cornerZ[0] = this.boundsMinZ;
      this.cornerX[1] = this.boundsMaxX;
      this.cornerY[1] = this.boundsMinY;
      this.cornerZ[1] = this.boundsMinZ;
      this.cornerX[2] = this.boundsMinX;
      this.cornerY[2] = this.boundsMaxY;
      this.cornerZ[2] = this.boundsMinZ;
      this.cornerX[3] = this.boundsMaxX;
      this.cornerY[3] = this.boundsMaxY;
      this.cornerZ[3] = this.boundsMinZ;
      this.cornerX[4] = this.boundsMinX;
      this.cornerY[4] = this.boundsMinY;
      this.cornerZ[4] = this.boundsMaxZ;
      this.cornerX[5] = this.boundsMaxX;
      this.cornerY[5] = this.boundsMinY;
      this.cornerZ[5] = this.boundsMaxZ;
      this.cornerX[6] = this.boundsMinX;
      this.cornerY[6] = this.boundsMaxY;
      this.cornerZ[6] = this.boundsMaxZ;
      this.cornerX[7] = this.boundsMaxX;
      this.cornerY[7] = this.boundsMaxY;
      this.cornerZ[7] = this.boundsMaxZ;

      // Only corners at or past the near plane widen the rectangle.
      for(int corner = 0; corner < 8; ++corner) {
         int cx = this.cornerX[corner];
         int cy = this.cornerY[corner];
         int cz = this.cornerZ[corner];
         int viewX = originX + (r00 * cx + r01 * cy + r02 * cz >> 15);
         int viewY = originY + (r10 * cx + r11 * cy + r12 * cz >> 15);
         int viewZ = originZ + (r20 * cx + r21 * cy + r22 * cz >> 15);
         if(viewZ >= this.engine.nearPlane) {
            int screenX = centerX + viewX * scaleX / viewZ;
            int screenY = centerY + viewY * scaleY / viewZ;
            if(screenX < minX) {
               minX = screenX;
            }

            if(screenX > maxX) {
               maxX = screenX;
            }

            if(screenY < minY) {
               minY = screenY;
            }

            if(screenY > maxY) {
               maxY = screenY;
            }

            onScreen = true;
         }
      }

      // The comparisons are strict, so a point on the rectangle's edge misses.
      if(onScreen && x > minX && x < maxX && y > minY && y < maxY) {
         if(boundsOnly) {
            return true;
         }

         for(int v = 0; v < this.vertexCount; ++v) {
            int vx = this.vertexX[v];
            int vy = this.vertexY[v];
            int vz = this.vertexZ[v];
            int viewX = originX + (r00 * vx + r01 * vy + r02 * vz >> 15);
            int viewY = originY + (r10 * vx + r11 * vy + r12 * vz >> 15);
            int viewZ = originZ + (r20 * vx + r21 * vy + r22 * vz >> 15);
            if(viewZ >= this.engine.nearPlane) {
               this.vertexScreenX[v] = centerX + viewX * scaleX / viewZ;
               this.vertexScreenY[v] = centerY + viewY * scaleY / viewZ;
            } else {
               // -999999 marks a vertex nearer than the near plane, and faces that use one are
               // skipped.
               this.vertexScreenX[v] = -999999;
            }
         }

         for(int f = 0; f < this.faceCount; ++f) {
            if(this.vertexScreenX[this.faceIndexA[f]] != -999999 && this.vertexScreenX[this.faceIndexB[f]] != -999999 && this.vertexScreenX[this.faceIndexC[f]] != -999999 && this.boundsContain(x, y, this.vertexScreenY[this.faceIndexA[f]], this.vertexScreenY[this.faceIndexB[f]], this.vertexScreenY[this.faceIndexC[f]], this.vertexScreenX[this.faceIndexA[f]], this.vertexScreenX[this.faceIndexB[f]], this.vertexScreenX[this.faceIndexC[f]])) {
               return true;
            }
         }

         return false;
      }

      return false;
   }

   final Effect[] getModels() {
      return this.markers;
   }

   abstract void drawFace(int face);

   /**
    * Brings lighting up to date according to lightingState. State 1 recolours with stored light
    * levels and state 2 only frees data. State 0 lights every face from the engine's light vector
    * and the normals, frees the normals and sets state 2. faceColors is then freed unless
    * renderFlags has a bit in a mask equal to copyGeometry's relight mask plus bit 128, and
    * releaseModes also frees faceRenderMode. The method is synchronized, so threads sharing a mesh
    * light it once.
    */
   private final void computeFaceColors(boolean releaseModes) {
      synchronized(this) {
         if(this.lightingState == 1) {
            this.applyFaceLighting();
            return;
         }

         if(this.lightingState == 2) {
            if((this.renderFlags & 618648) == 0) {
               this.faceColors = null;
            }

            if(releaseModes) {
               this.faceRenderMode = null;
            }

            return;
         }

         this.computeVertexNormals();
         int lightX = this.engine.lightX;
         int lightY = this.engine.lightY;
         int lightZ = this.engine.lightZ;
         // ambient is the engine's fog density >> 8. The two contrast factors are lightW and
         // diffuse scaled by 768 / lightFalloff, and the first is used when a dot product exceeds
         // 256.
         int ambient = this.engine.fogDensity >> 8;
         int contrastHigh = this.engine.lightW * 768 / this.lightFalloff;
         int contrastLow = this.engine.diffuse * 768 / this.lightFalloff;
         if(this.faceColorA == null) {
            this.faceColorA = new int[this.faceCount];
            this.faceColorB = new int[this.faceCount];
            this.faceColorC = new int[this.faceCount];
         }

         for(int f = 0; f < this.faceCount; ++f) {
            byte type;
            if(this.faceRenderMode == null) {
               type = 0;
            } else {
               type = this.faceRenderMode[f];
            }

            byte alpha;
            if(this.faceAlpha == null) {
               alpha = 0;
            } else {
               alpha = this.faceAlpha[f];
            }

            short texture;
            if(this.faceTypeIds == null) {
               texture = -1;
            } else {
               texture = this.faceTypeIds[f];
            }

            // Alpha bytes read as -2 and -1 override the mode with 3 and 2.
            if(alpha == -2) {
               type = 3;
            }

            if(alpha == -1) {
               type = 2;
            }

            if(texture == -1) {
               if(type == 0) {
                  int colour = this.faceColors[f] & '\uffff';
                  short shaded = Defaults.encodeSample(colour & ~127 | (colour & 127) * this.brightness >> 7, -1);
                  VertexNormal normalA;
                  // Override normals from copyFrom, where present, replace a vertex's own sum so
                  // shading matches across the seam.
                  if(this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceIndexA[f]] != null) {
                     normalA = this.vertexNormalsOverride[this.faceIndexA[f]];
                  } else {
                     normalA = this.vertexNormals[this.faceIndexA[f]];
                  }

                  // Light at each corner is the light vector dotted with the averaged normal, >>
                  // 16, then ambient / 2 plus contrast * dot >> 17. Example: ambient 64, contrast
                  // 65536 and dot 128 give 32 + 64 = 96, stored as 96 << 17 above the shaded
                  // colour.
                  int dotA = (lightX * normalA.x + lightY * normalA.y + lightZ * normalA.z) / normalA.count >> 16;
                  int lightA = (ambient >> 1) + ((dotA > 256 ? contrastHigh : contrastLow) * dotA >> 17);
                  this.faceColorA[f] = lightA << 17 | ColourShader.shade(shaded, 127, lightA);
                  VertexNormal normalB;
                  if(this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceIndexB[f]] != null) {
                     normalB = this.vertexNormalsOverride[this.faceIndexB[f]];
                  } else {
                     normalB = this.vertexNormals[this.faceIndexB[f]];
                  }

                  int dotB = (lightX * normalB.x + lightY * normalB.y + lightZ * normalB.z) / normalB.count >> 16;
                  int lightB = (ambient >> 1) + ((dotB > 256 ? contrastHigh : contrastLow) * dotB >> 17);
                  this.faceColorB[f] = lightB << 17 | ColourShader.shade(shaded, 127, lightB);
                  VertexNormal normalC;
                  if(this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceIndexC[f]] != null) {
                     normalC = this.vertexNormalsOverride[this.faceIndexC[f]];
                  } else {
                     normalC = this.vertexNormals[this.faceIndexC[f]];
                  }

                  int dotC = (lightX * normalC.x + lightY * normalC.y + lightZ * normalC.z) / normalC.count >> 16;
                  int lightC = (ambient >> 1) + ((dotC > 256 ? contrastHigh : contrastLow) * dotC >> 17);
                  this.faceColorC[f] = lightC << 17 | ColourShader.shade(shaded, 127, lightC);
               } else if(type == 1) {
                  int colour = this.faceColors[f] & '\uffff';
                  short shaded = Defaults.encodeSample(colour & ~127 | (colour & 127) * this.brightness >> 7, -1);
                  FaceNormal normal = this.faceNormals[f];
                  // A face normal is a single normal, so there is no division by a count.
                  int dot = lightX * normal.x + lightY * normal.y + lightZ * normal.z >> 16;
                  int light = (ambient >> 1) + ((dot > 256 ? contrastHigh : contrastLow) * dot >> 17);
                  this.faceColorA[f] = light << 17 | ColourShader.shade(shaded, 127, light);
                  this.faceColorC[f] = -1;
               } else if(type == 3) {
                  // Mode 3 faces get the fixed value 128 with no shading and are marked flat.
                  this.faceColorA[f] = 128;
                  this.faceColorC[f] = -1;
               } else {
                  // Any other mode hides the face.
                  this.faceColorC[f] = -2;
               }
            } else if(type == 0) {
               // Textured faces store only a light level, computed with ambient / 4 and a >> 18
               // shift (half the untextured scale) and clamped to 2 to 126 by clampShade.
               VertexNormal normalA;
               if(this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceIndexA[f]] != null) {
                  normalA = this.vertexNormalsOverride[this.faceIndexA[f]];
               } else {
                  normalA = this.vertexNormals[this.faceIndexA[f]];
               }

               int dotA = (lightX * normalA.x + lightY * normalA.y + lightZ * normalA.z) / normalA.count >> 16;
               int contrastA = dotA > 256 ? contrastHigh : contrastLow;
               this.faceColorA[f] = this.clampShade((ambient >> 2) + (contrastA * dotA >> 18));
               VertexNormal normalB;
               if(this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceIndexB[f]] != null) {
                  normalB = this.vertexNormalsOverride[this.faceIndexB[f]];
               } else {
                  normalB = this.vertexNormals[this.faceIndexB[f]];
               }

               int dotB = (lightX * normalB.x + lightY * normalB.y + lightZ * normalB.z) / normalB.count >> 16;
               int contrastB = dotB > 256 ? contrastHigh : contrastLow;
               this.faceColorB[f] = this.clampShade((ambient >> 2) + (contrastB * dotB >> 18));
               VertexNormal normalC;
               if(this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceIndexC[f]] != null) {
                  normalC = this.vertexNormalsOverride[this.faceIndexC[f]];
               } else {
                  normalC = this.vertexNormals[this.faceIndexC[f]];
               }

               int dotC = (lightX * normalC.x + lightY * normalC.y + lightZ * normalC.z) / normalC.count >> 16;
               int contrastC = dotC > 256 ? contrastHigh : contrastLow;
               this.faceColorC[f] = this.clampShade((ambient >> 2) + (contrastC * dotC >> 18));
            } else if(type == 1) {
               FaceNormal normal = this.faceNormals[f];
               int dot = lightX * normal.x + lightY * normal.y + lightZ * normal.z >> 16;
               int contrast = dot > 256 ? contrastHigh : contrastLow;
               this.faceColorA[f] = this.clampShade((ambient >> 2) + (contrast * dot >> 18));
               this.faceColorC[f] = -1;
            } else {
               this.faceColorC[f] = -2;
            }
         }

         // Normals are discarded; a later geometry change that resets lightingState to 0 lets
         // computeVertexNormals rebuild them from the current vertices.
         this.vertexNormals = null;
         this.vertexNormalsOverride = null;
         this.faceNormals = null;
         if((this.renderFlags & 618648) == 0) {
            this.faceColors = null;
         }

         if(releaseModes) {
            this.faceRenderMode = null;
         }

         this.lightingState = 2;
      }
   }

   /**
    * Replaces renderFlags. Lighting with mode release happens only when bit 65536 is being
    * dropped, so the render modes that copyFrom writes under that bit survive until then.
    */
   final void setLayer(int flags) {
      if((this.renderFlags & 65536) == 65536 && (flags & 65536) == 0) {
         this.computeFaceColors(true);
      }

      this.renderFlags = flags;
   }

   /**
    * Scans only the original vertices for axis bounds and for the largest distance from the Y
    * axis, storing the results as shorts. Example: a largest x*x + z*z of 50 gives sqrt 7.07 +
    * 0.99, truncated to 8, while 49 gives exactly 7. The bounds start at 32767 and -32768, and a
    * mesh without original vertices keeps those values.
    */
   private final void computeBounds() {
      if(this.boundsValid) {
         return;
      }

      int maxRadiusXZ = 0;
      int maxRadiusXYZ = 0;
      int minX = 32767;
      int minY = 32767;
      int minZ = 32767;
      int maxX = -32768;
      int maxY = -32768;
      int maxZ = -32768;

      for(int v = 0; v < this.originalVertexCount; ++v) {
         int x = this.vertexX[v];
         int y = this.vertexY[v];
         int z = this.vertexZ[v];
         if(x < minX) {
            minX = x;
         }

         if(x > maxX) {
            maxX = x;
         }

         if(y < minY) {
            minY = y;
         }

         if(y > maxY) {
            maxY = y;
         }

         if(z < minZ) {
            minZ = z;
         }

         if(z > maxZ) {
            maxZ = z;
         }

         int radiusXZ = x * x + z * z;
         if(radiusXZ > maxRadiusXZ) {
            maxRadiusXZ = radiusXZ;
         }

         int radiusXYZ = radiusXZ + y * y;
         if(radiusXYZ > maxRadiusXYZ) {
            maxRadiusXYZ = radiusXYZ;
         }
      }

      this.boundsMinX = (short)minX;
      this.boundsMaxX = (short)maxX;
      this.boundsMinY = (short)minY;
      this.boundsMaxY = (short)maxY;
      this.boundsMinZ = (short)minZ;
      this.boundsMaxZ = (short)maxZ;
      this.boundingRadius = (short)(int)(Math.sqrt(maxRadiusXZ) + 0.99);
      Math.sqrt(maxRadiusXYZ);
      this.boundsValid = true;
   }

   /**
    * Returns boundingRadius.
    */
   final int getHeight() {
      if(!this.boundsValid) {
         this.computeBounds();
      }

      return this.boundingRadius;
   }

   /**
    * Turns all vertices about Y by a table angle and drops the normals; requires renderFlags bits
    * 1 and 4. The angles 4096, 8192 and 12288 use exact swaps instead of the table.
    */
   final void setState(int angle) {
      if((this.renderFlags & 5) != 5) {
         throw new IllegalStateException();
      }

      if(angle == 4096) {
         this.rotateVertices90();
         return;
      }

      if(angle == 8192) {
         this.negateXZ();
         return;
      }

      if(angle == 12288) {
         this.rotateVertices270();
         return;
      }

      int sin = TrigTable.sin[angle];
      int cos = TrigTable.cos[angle];

      for(int v = 0; v < this.vertexCount; ++v) {
         int nx = this.vertexZ[v] * sin + this.vertexX[v] * cos >> 15;
         this.vertexZ[v] = this.vertexZ[v] * cos - this.vertexX[v] * sin >> 15;
         this.vertexX[v] = nx;
      }

      this.clearCaches();
   }

   /**
    * Replaces texture id from with to on every matching face; does nothing for an untextured mesh.
    */
   final void setOffset(short from, short to) {
      if(this.faceTypeIds == null) {
         return;
      }

      for(int f = 0; f < this.faceCount; ++f) {
         if(this.faceTypeIds[f] == from) {
            this.faceTypeIds[f] = to;
         }
      }
   }

   abstract void drawFaceSimple(int face);

   /**
    * Turns every vertex in the X-Y plane by a table angle, requiring renderFlags bits 1 and 2, and
    * drops normals and bounds.
    */
   final void setRoll(int angle) {
      if((this.renderFlags & 3) != 3) {
         throw new IllegalStateException();
      }

      int sin = TrigTable.sin[angle];
      int cos = TrigTable.cos[angle];

      for(int v = 0; v < this.vertexCount; ++v) {
         int nx = this.vertexY[v] * sin + this.vertexX[v] * cos >> 15;
         this.vertexY[v] = this.vertexY[v] * cos - this.vertexX[v] * sin >> 15;
         this.vertexX[v] = nx;
      }

      this.clearCaches();
   }

   /**
    * Turns every vertex in the Y-Z plane by a table angle, requiring renderFlags bits 2 and 4, and
    * drops normals and bounds.
    */
   final void setYaw(int angle) {
      if((this.renderFlags & 6) != 6) {
         throw new IllegalStateException();
      }

      int sin = TrigTable.sin[angle];
      int cos = TrigTable.cos[angle];

      for(int v = 0; v < this.vertexCount; ++v) {
         int ny = this.vertexY[v] * cos - this.vertexZ[v] * sin >> 15;
         this.vertexZ[v] = this.vertexY[v] * sin + this.vertexZ[v] * cos >> 15;
         this.vertexY[v] = ny;
      }

      this.clearCaches();
   }

   /**
    * Renders with the sprites from spriteGroup, dividing each point by its own depth.
    */
   final void render(Matrix matrix, Light bounds, Model spriteGroup, int mode) {
      this.renderModel(matrix, bounds, spriteGroup, -1, mode);
   }

   /**
    * Creates a mesh with no geometry, bound to engine.
    */
   ModelMesh(SoftwareRenderer engine) {
      this.boundsValid = false;
      this.faceCount = 0;
      this.defaultFaceType = -1;
      this.renderLock = false;
      this.animGroupCount = 0;
      this.originalVertexCount = 0;
      this.centroidDirty = false;
      this.vertexCount = 0;
      this.engine = engine;
   }

   /**
    * Builds a mesh from model, sharing its vertex, index, colour, alpha and priority arrays
    * instead of copying them. Group tables are built only when renderFlags permit the steps that
    * use them. Texture ids are kept only for faces whose texture is not animated, and animation
    * slots are compacted from the model's triangle definitions.
    */
   ModelMesh(SoftwareRenderer engine, Model2 model, int renderFlags, int brightness, int lightFalloff, int reserved) {
      this.boundsValid = false;
      this.faceCount = 0;
      this.defaultFaceType = -1;
      this.renderLock = false;
      this.animGroupCount = 0;
      this.originalVertexCount = 0;
      this.centroidDirty = false;
      this.vertexCount = 0;
      this.engine = engine;
      this.renderFlags = renderFlags;
      this.brightness = brightness;
      this.lightFalloff = lightFalloff;
      this.vertexCount = model.vertexCount;
      this.originalVertexCount = model.extent;
      this.vertexX = model.vertexX;
      this.vertexY = model.vertexY;
      this.vertexZ = model.vertexZ;
      this.faceCount = model.faceCount;
      this.faceIndexA = model.faceV1;
      this.faceIndexB = model.faceV2;
      this.faceIndexC = model.faceV3;
      this.defaultFaceType = model.defaultValue;
      this.faceType = model.faceColours;
      this.faceColors = model.faceSkin;
      this.faceAlpha = model.faceAlpha;
      this.faceTags = model.faceSource;
      this.faceRenderMode = model.faceFlags;
      this.markers = model.effects;
      this.attachments = model.frames;
      this.faceLabels = model.vertexGroups;
      // Each anchor becomes a texture face whose starting colour is the palette RGB of its face
      // colour, with 255 minus the face alpha in the top byte.
      if(model.anchors != null) {
         this.textureFaceCount = model.anchors.length;
         this.textureFaces = new FaceTexture[this.textureFaceCount];
         this.faceStates = new FaceState[this.textureFaceCount];

         for(int t = 0; t < model.anchors.length; ++t) {
            ModelAnchor def = model.anchors[t];
            TextureDef texture = ClientCounter.lookupTexture(def.id, 117);
            int colour = TextEntry.colorTable[model.faceSkin[def.face] & '\uffff'] & 16777215 | 255 - (model.faceAlpha != null ? model.faceAlpha[def.face] & 255 : 0) << 24;
            this.textureFaces[t] = new FaceTexture(def.face, model.faceV1[def.face], model.faceV2[def.face], model.faceV3[def.face], texture.sizeX, texture.sizeY, texture.scaleX, texture.scaleY, texture.flat, texture.textureIndex);
            this.faceStates[t] = new FaceState(colour);
         }
      }

      // Bit 32 builds the vertex label groups for the positional steps, bit 128 or 256 builds the
      // tag groups for the alpha and colour steps, and bit 1024 builds the face groups for the
      // texture steps.
      if(model.labels != null && (this.renderFlags & 32) != 0) {
         this.vertexGroups = model.groupByLabel(true, (byte)114);
      }

      if(model.faceTags != null && (this.renderFlags & 384) != 0) {
         this.vertexTagGroups = model.groupByTag(0);
      }

      if(model.anchors != null && (this.renderFlags & 1024) != 0) {
         this.faceGroups = model.groupByPriority((byte)-75);
      }

      if(model.faceTexture != null) {
         this.faceTypeIds = new short[this.faceCount];
         boolean anyTextured = false;

         for(int f = 0; f < this.faceCount; ++f) {
            short id = model.faceTexture[f];
            // A texture counts only when its id is set and the scene reports it as not animated;
            // if no face qualifies, the array is dropped.
            if(id != -1 && !this.engine.scene.getInfo((byte)-89, id).animated) {
               this.faceTypeIds[f] = id;
               anyTextured = true;
            } else {
               this.faceTypeIds[f] = -1;
            }
         }

         if(!anyTextured) {
            this.faceTypeIds = null;
         }
      } else {
         this.faceTypeIds = null;
      }

      if(this.faceTypeIds != null && model.triangleCount > 0 && model.faceLabel != null) {
         // groupSlots first counts the faces that use each model triangle. It then maps each used
         // triangle of type 0 to a compact slot and every other triangle to -1. Example: counts 3,
         // 0, 2 with types 0, 0, 1 give slot 0 to triangle 0 and -1 to triangles 1 and 2.
         int[] groupSlots = new int[model.triangleCount];

         for(int f = 0; f < this.faceCount; ++f) {
            if(model.faceLabel[f] != -1) {
               ++groupSlots[model.faceLabel[f] & 255];
            }
         }

         this.animGroupCount = 0;

         for(int g = 0; g < model.triangleCount; ++g) {
            if(groupSlots[g] > 0 && model.triType[g] == 0) {
               ++this.animGroupCount;
            }
         }

         this.animGroupA = new int[this.animGroupCount];
         this.animGroupB = new int[this.animGroupCount];
         this.animGroupC = new int[this.animGroupCount];
         int next = 0;

         for(int g = 0; g < model.triangleCount; ++g) {
            if(groupSlots[g] > 0 && model.triType[g] == 0) {
               this.animGroupA[next] = model.triV1[g] & '\uffff';
               this.animGroupB[next] = model.triV2[g] & '\uffff';
               this.animGroupC[next] = model.triV3[g] & '\uffff';
               groupSlots[g] = next++;
            } else {
               groupSlots[g] = -1;
            }
         }

         this.faceAnimSlot = new byte[this.faceCount];

         for(int f = 0; f < this.faceCount; ++f) {
            if(model.faceLabel[f] != -1) {
               this.faceAnimSlot[f] = (byte)groupSlots[model.faceLabel[f] & 255];
               // A face labelled with a dropped triangle loses its texture id.
               if(this.faceAnimSlot[f] == -1 && this.faceTypeIds != null) {
                  this.faceTypeIds[f] = -1;
               }
            } else {
               this.faceAnimSlot[f] = -1;
            }
         }

      }
   }

   /**
    * Merges meshes into one, skipping null entries. A first pass sizes the arrays and decides
    * which optional ones are needed. A second pass appends each model's faces, colours, textures,
    * markers and original vertices, offsetting indices by the vertices placed so far. A third pass
    * appends every model's extra vertices after all originals. Each model is lit first so its lit
    * colours can be copied.
    */
   ModelMesh(SoftwareRenderer engine, ModelMesh[] models) {
      this.boundsValid = false;
      this.faceCount = 0;
      this.defaultFaceType = -1;
      this.renderLock = false;
      this.animGroupCount = 0;
      this.originalVertexCount = 0;
      this.centroidDirty = false;
      this.vertexCount = 0;
      this.engine = engine;
      boolean mixedTypes = false;
      boolean hasAlpha = false;
      boolean hasTextures = false;
      boolean hasAnimSlots = false;
      this.vertexCount = 0;
      this.faceCount = 0;
      this.animGroupCount = 0;
      this.textureFaceCount = 0;
      int markerCount = 0;
      int attachmentCount = 0;
      this.defaultFaceType = -1;

      for(int m = 0; m < models.length; ++m) {
         ModelMesh model = models[m];
         if(model != null) {
            this.vertexCount += model.vertexCount;
            this.faceCount += model.faceCount;
            this.animGroupCount += model.animGroupCount;
            // Per-face priorities are needed when any model has them or when the default
            // priorities differ.
            if(model.faceType != null) {
               mixedTypes = true;
            } else {
               if(this.defaultFaceType == -1) {
                  this.defaultFaceType = model.defaultFaceType;
               }

               if(this.defaultFaceType != model.defaultFaceType) {
                  mixedTypes = true;
               }
            }

            hasAlpha |= model.faceAlpha != null;
            hasTextures |= model.faceTypeIds != null;
            hasAnimSlots |= model.faceAnimSlot != null;
            if(model.markers != null) {
               markerCount += model.markers.length;
            }

            if(model.attachments != null) {
               attachmentCount += model.attachments.length;
            }

            if(model.textureFaces != null) {
               this.textureFaceCount += model.textureFaceCount;
            }
         }
      }

      this.vertexX = new int[this.vertexCount];
      this.vertexY = new int[this.vertexCount];
      this.vertexZ = new int[this.vertexCount];
      this.faceIndexA = new short[this.faceCount];
      this.faceIndexB = new short[this.faceCount];
      this.faceIndexC = new short[this.faceCount];
      this.faceColorA = new int[this.faceCount];
      this.faceColorB = new int[this.faceCount];
      this.faceColorC = new int[this.faceCount];
      if(mixedTypes) {
         this.faceType = new byte[this.faceCount];
      }

      if(hasAlpha) {
         this.faceAlpha = new byte[this.faceCount];
      }

      if(hasTextures) {
         this.faceTypeIds = new short[this.faceCount];
      }

      if(hasAnimSlots) {
         this.faceAnimSlot = new byte[this.faceCount];
      }

      if(this.animGroupCount > 0) {
         this.animGroupA = new int[this.animGroupCount];
         this.animGroupB = new int[this.animGroupCount];
         this.animGroupC = new int[this.animGroupCount];
      }

      if(markerCount > 0) {
         this.markers = new Effect[markerCount];
      }

      if(attachmentCount > 0) {
         this.attachments = new VertexEffector[attachmentCount];
      }

      if(this.textureFaceCount > 0) {
         this.textureFaces = new FaceTexture[this.textureFaceCount];
         this.faceStates = new FaceState[this.textureFaceCount];
      }

      this.vertexCount = 0;
      int totalFaces = this.faceCount;
      this.faceCount = 0;
      this.animGroupCount = 0;
      int attachmentIndex = 0;
      int markerIndex = 0;
      this.textureFaceCount = 0;

      for(int m = 0; m < models.length; ++m) {
         ModelMesh model = models[m];
         if(model != null) {
            model.computeFaceColors(false);
            if(model.faceColors != null && this.faceColors == null) {
               this.faceColors = new short[totalFaces];
            }

            if(model.textureFaces != null) {
               for(int t = 0; t < model.textureFaceCount; ++t) {
                  FaceTexture texture = model.textureFaces[t];
                  // Texture faces are copied with their face index and vertex indices offset into
                  // the merged arrays.
                  this.textureFaces[this.textureFaceCount] = texture.copyWithIndices(model.faceIndexC[texture.faceIndex] + this.vertexCount, model.faceIndexB[texture.faceIndex] + this.vertexCount, this.faceCount + texture.faceIndex, model.faceIndexA[texture.faceIndex] + this.vertexCount, 0);
                  this.faceStates[this.textureFaceCount] = model.faceStates[t].copy(-127);
                  ++this.textureFaceCount;
               }
            }

            for(int f = 0; f < model.faceCount; ++f) {
               this.faceIndexA[this.faceCount] = (short)(model.faceIndexA[f] + this.vertexCount);
               this.faceIndexB[this.faceCount] = (short)(model.faceIndexB[f] + this.vertexCount);
               this.faceIndexC[this.faceCount] = (short)(model.faceIndexC[f] + this.vertexCount);
               this.faceColorA[this.faceCount] = model.faceColorA[f];
               this.faceColorB[this.faceCount] = model.faceColorB[f];
               this.faceColorC[this.faceCount] = model.faceColorC[f];
               if(model.faceColors != null) {
                  this.faceColors[this.faceCount] = model.faceColors[f];
               }

               if(mixedTypes) {
                  if(model.faceType != null) {
                     this.faceType[this.faceCount] = model.faceType[f];
                  } else if(model.defaultFaceType != -1) {
                     this.faceType[this.faceCount] = model.defaultFaceType;
                  } else {
                     // A model with neither per-face nor default priority gives its faces priority
                     // 10.
                     this.faceType[this.faceCount] = 10;
                  }
               }

               if(hasAlpha && model.faceAlpha != null) {
                  this.faceAlpha[this.faceCount] = model.faceAlpha[f];
               }

               if(hasTextures) {
                  if(model.faceTypeIds != null) {
                     this.faceTypeIds[this.faceCount] = model.faceTypeIds[f];
                  } else {
                     this.faceTypeIds[this.faceCount] = -1;
                  }
               }

               if(hasAnimSlots) {
                  // Animation slots shift by the number of slots already merged.
                  this.faceAnimSlot[this.faceCount] = (byte)(model.faceAnimSlot != null && model.faceAnimSlot[f] != -1?model.faceAnimSlot[f] + this.animGroupCount:-1);
               }

               ++this.faceCount;
            }

            if(model.markers != null) {
               for(int i = 0; i < model.markers.length; ++i) {
                  Effect marker = model.markers[i];
                  this.markers[markerIndex] = new Effect(marker, this.vertexCount);
                  ++markerIndex;
               }
            }

            if(model.attachments != null) {
               for(int i = 0; i < model.attachments.length; ++i) {
                  VertexEffector attachment = model.attachments[i];
                  this.attachments[attachmentIndex] = new VertexEffector(attachment, this.vertexCount);
                  ++attachmentIndex;
               }
            }

            for(int g = 0; g < model.animGroupCount; ++g) {
               // Slot vertices that are original are placed now; slots pointing at extra vertices
               // wait for the final pass, which gives the extras their merged positions.
               if(model.animGroupA[g] < model.originalVertexCount) {
                  this.animGroupA[this.animGroupCount] = model.animGroupA[g] + this.vertexCount;
               }

               if(model.animGroupB[g] < model.originalVertexCount) {
                  this.animGroupB[this.animGroupCount] = model.animGroupB[g] + this.vertexCount;
               }

               if(model.animGroupC[g] < model.originalVertexCount) {
                  this.animGroupC[this.animGroupCount] = model.animGroupC[g] + this.vertexCount;
               }

               ++this.animGroupCount;
            }

            for(int v = 0; v < model.originalVertexCount; ++v) {
               this.vertexX[this.vertexCount] = model.vertexX[v];
               this.vertexY[this.vertexCount] = model.vertexY[v];
               this.vertexZ[this.vertexCount] = model.vertexZ[v];
               ++this.vertexCount;
            }
         }
      }

      // The colours were copied already lit, so the merged mesh needs no relighting.
      this.lightingState = 2;
      int groupIndex = 0;
      this.originalVertexCount = this.vertexCount;

      // vertices beyond each model's original count are appended after all original vertices
      for(int m = 0; m < models.length; ++m) {
         ModelMesh model = models[m];
         if(model != null) {
            for(int g = 0; g < model.animGroupCount; ++g) {
               if(model.animGroupA[g] >= model.originalVertexCount) {
                  // Example: for two models with 10 original and 2 extra vertices each, the
                  // originals take 0 to 19 and the extras take 20 to 23, so the second model's
                  // index 11 maps to 11 - 10 + 22 = 23.
                  this.animGroupA[groupIndex] = model.animGroupA[g] - model.originalVertexCount + this.vertexCount;
               }

               if(model.animGroupB[g] >= model.originalVertexCount) {
                  this.animGroupB[groupIndex] = model.animGroupB[g] - model.originalVertexCount + this.vertexCount;
               }

               if(model.animGroupC[g] >= model.originalVertexCount) {
                  this.animGroupC[groupIndex] = model.animGroupC[g] - model.originalVertexCount + this.vertexCount;
               }

               ++groupIndex;
            }

            for(int v = model.originalVertexCount; v < model.vertexCount; ++v) {
               this.vertexX[this.vertexCount] = model.vertexX[v];
               this.vertexY[this.vertexCount] = model.vertexY[v];
               this.vertexZ[this.vertexCount] = model.vertexZ[v];
               ++this.vertexCount;
            }
         }
      }

   }
}
