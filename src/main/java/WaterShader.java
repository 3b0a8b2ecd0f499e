/*
 * Runs a water effect on Direct3D. The constructor loads the transparent_water vertex shader when
 * waterParams and the device's vertex shader version allow it, and otherwise leaves shader null.
 * enableWater installs that shader and sets texture stages, then passes values from the camera
 * matrix, a scaled texture matrix, a packed matrix and the fog range; applyShader switches back to
 * no vertex shader with blending on. scrollWater picks the stage 2 water texture from
 * renderer.clock. Many methods take a guard argument that, outside one expected value, triggers an
 * extra call or nulls shared state.
 */
import jagdx.IDirect3DDevice;
import jagdx.IDirect3DVertexShader;

final class WaterShader extends ShaderEffect {
    private GraphicsDevice device;
    /**
     * Null when the device or parameters cannot run it; the matrix and fog values are then not
     * passed to device.d3d.a.
     */
    private IDirect3DVertexShader shader;

    final void applyShader(byte mode) {
        try {
            // Clears the vertex shader and turns blending on, the reverse of enableWater, which
            // installs shader with blending off.
            device.d3d.SetVertexShader(null);
            renderer.setStageState(StageArgs.texture, 0, 8);
            renderer.setStageState(StageOps.modulate, 1, 8);
            renderer.setStageState(StageValues.diffuse, 2, 8);
            renderer.setBlending(true, (byte) -79);
            // Any mode other than -60 refreshes fog values through updateConstants(39). Because 39
            // is above -123, that call also runs bindState first.
            if (mode != -60) updateConstants((byte) 39);
        } catch (RuntimeException e) {
            throw e;
        }
    }

    WaterShader(GraphicsDevice device, ShaderLoader type, WaterParams params) {
        super(device);
        try {
            waterParams = params;
            this.device = device;
            // VertexShaderVersion keeps the major and minor numbers in its low 16 bits, so 257
            // (0x0101) requires vertex shader version 1.1 or later. waterParams.isSupported must
            // also agree.
            if (waterParams.isSupported(71)
                    && (this.device.caps.VertexShaderVersion & 0xffff) >= 257) {
                shader = this.device.d3d.a(type.load("transparent_water",
                        104, "dx"));
            } else shader = null;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    final void updateConstants(byte b) {
        try {
            // A b above -123 first runs bindState with -84, which goes through isActive to
            // resetConstants(-77), and that replaces the shared shaderConstants with null;
            // enableWater passes -127 and skips this.
            if (b > -123) bindState((PassState) null, -84, -19);
            if (shader != null) {
                IDirect3DDevice d3d = device.d3d;
                if (0 < renderer.fogMode) {
                    float end = renderer.fogEnd;
                    float begin = renderer.fogStart;
                    // The fade begins 512 units before fogStart, so the second value is always
                    // 1/512. fogStart 1000 and fogEnd 3000 give 488, 1/512, 1000 and 1/2000. Equal
                    // fogStart and fogEnd make the last value infinite, since float division by
                    // zero does not throw.
                    float fadeStart = begin - 512.0F;
                    d3d.a(10, fadeStart, 1.0F / (begin - fadeStart), begin, 1.0F / (-begin + end));
                } else d3d.a(10, 0.0F, 0.0F, 0.0F, 0.0F);
                renderer.applyFogColour(renderer.fogColour, -9683);
            }
        } catch (RuntimeException e) {
            throw e;
        }
    }

    final void bindState(PassState state, int flag, int extra) {
        try {
            // Any flag other than -1 reaches isActive(-1), and because -1 is above -119,
            // resetConstants then runs with -77.
            if (flag != -1) isActive((byte) -1);
        } catch (RuntimeException e) {
            throw e;
        }
    }

    final void restoreState(boolean z) {
        try {
            if (z) return;
            if (null != shader)
                device.d3d.a(4,
                        renderer.packMatrix(-116, shaderConstants));
        } catch (RuntimeException e) {
            throw e;
        }
    }

    final void unbindShader(int i) {
        try {
            if (shader != null)
                device.d3d.a(0,
                        device.cameraMatrix((byte) 95).toArray((byte) -91, shaderConstants));
            // Only -1 keeps shaderConstants; any other value nulls the array, which is shared by
            // every WaterShader.
            if (i != -1) shaderConstants = (float[]) null;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    final void clearShader(int i) {
        try {
            if (null != shader)
                device.d3d.a(0,
                        device.cameraMatrix((byte) 95).toArray((byte) -91, shaderConstants));
            if (i != -1) scrollWater(-9, -74, -101);
        } catch (RuntimeException e) {
            throw e;
        }
    }

    /**
     * One 16-float scratch array shared by every instance and passed through each matrix step in
     * turn.
     */
    private static float[] shaderConstants = new float[16];
    private WaterParams waterParams;

    final void resetConstants(int i, boolean z) {
        try {
            renderer.setStageState(StageStates.colourOp, 89, StageArgs.defaultOp);
            if (i != -1) shaderConstants = (float[]) null;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    final void uploadConstants(int i) {
        try {
            if (shader != null) {
                IDirect3DDevice d3d = device.d3d;
                renderer.textureMatrix((byte) -31).copyInto(74, shaderConstants);
                // Only the first eight entries are scaled, matching the two four-float registers
                // that SetVertexShaderConstantF sends starting at register 8.
                shaderConstants[4] *= 0.25F;
                shaderConstants[7] *= 0.25F;
                shaderConstants[5] *= 0.25F;
                shaderConstants[0] *= 0.25F;
                shaderConstants[6] *= 0.25F;
                shaderConstants[3] *= 0.25F;
                shaderConstants[1] *= 0.25F;
                shaderConstants[2] *= 0.25F;
                d3d.SetVertexShaderConstantF(8, shaderConstants, 2);
            }
            if (i < 113) device = (GraphicsDevice) null;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    final boolean isActive(byte b) {
        try {
            if (b > -119) resetConstants(-77, true);
            return null != shader;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    final void scrollWater(int x, int y, int tick) {
        try {
            IDirect3DDevice d3d = device.d3d;
            // Any tick of -114 or more first recurses once with -128, which does not recurse
            // again.
            if (tick >= -114) scrollWater(-75, 4, -128);
            if (waterParams.useVolume) {
                // The float division turns clock into a fraction of a 4000-unit cycle; for
                // example, clock 4500 gives 0.125.
                float phase = renderer.clock % 4000 / 4000.0F;
                renderer.setTexture(2,
                        waterParams.volumeMap);
                d3d.a(11, phase, 0.0F, 0.0F, 0.0F);
            } else {
                // Integer arithmetic maps the same cycle onto 16 frames, so clock 4500 gives 500 *
                // 16 / 4000 = 2, and frames needs at least 16 entries.
                int frame = renderer.clock % 4000 * 16 / 4000;
                renderer.setTexture(2,
                        waterParams.frames[frame]);
                d3d.a(11, 0.0F, 0.0F, 0.0F, 0.0F);
            }
        } catch (RuntimeException e) {
            throw e;
        }
    }

    final void enableWater(boolean z, boolean z1) {
        try {
            device.d3d.SetVertexShader(shader);
            renderer.setStageState(StageArgs.texture, 0, 8);
            renderer.setStageState(StageValues.diffuse, 1, 8);
            renderer.setStageArgument(false, z1, 2, StageOps.modulate, 0);
            renderer.setBlending(false, (byte) -88);
            // The next four calls each work through the shared shaderConstants array in turn. The
            // argument -1 keeps that array and 114 keeps device, false lets restoreState run, and
            // -127 skips the bindState chain.
            unbindShader(-1);
            uploadConstants(114);
            restoreState(false);
            updateConstants((byte) -127);
        } catch (RuntimeException e) {
            throw e;
        }
    }
}
