/*
 * Creates six-face cube-map textures through the jaggl OpenGL binding, attaches a face to a
 * framebuffer and later detaches it, and sets some login and redraw state. Each constructor passes
 * target 34067 and size*size*6 to GlTexture2 and registers itself with the render context. It then
 * specifies faces 34069 to 34074 in order and calls setWrap(false, true) last. bindFramebuffer
 * records the framebuffer and attachment it used, so refresh can later detach exactly that pair.
 * login copies the credentials into shared field classes and chooses the next login stage from
 * them.
 */
import jaggl.OpenGL;

final class MessageDialog extends GlTexture2 {

    /**
     * -1 means no attachment is held; bindFramebuffer sets both fields and refresh puts them back
     * to -1.
     */
    private int attachment = -1;
    private int framebuffer = -1;
    static int markCount;
    static int mode = 1407;
    static int[] faceSigns = {-1, -1, 1, 1};
    static int unbindCount;
    /**
     * Edge length of each face, in texels.
     */
    int size;
    static int loginCount;

    MessageDialog(RenderContext renderer, int texture, int size, boolean mipmap, byte[][] pixels, int format) {
        super(renderer, 34067, texture, size * (size * 6), mipmap);

        boolean reentryGuard = client.reentryGuard;
        try {
            this.size = size;
            this.context.register(32886, this);
            int face = 0;
            int state;
            // When client.reentryGuard is set, face 0 is uploaded before the first bound test.
            if (reentryGuard) {
                state = 0;
            } else {
                state = 1;
            }

            while (true) {
                if (state != 0) {
                    // ~face <= -7 is the same test as face >= 6, so the loop stops after six
                    // faces.
                    if ((~face) <= -7) {
                        setWrap(false, true);
                        return;
                    }

                    state = 0;
                } else {
                    // Uploads level 0 of target 34069 + face from pixels[face] as unsigned bytes
                    // (5121) in the caller's format, so pixels needs all six entries.
                    OpenGL.glTexImage2Dub(34069 + face, 0, this.maxLevel, size, size, 0, format, 5121, pixels[face], 0);
                    face++;
                    state = 1;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "nm.<init>(" + (renderer != null ? "{...}" : "null") + ',' + texture + ',' + size + ',' + mipmap + ',' + (pixels != null ? "{...}" : "null") + ',' + format + ')');
        }
    }

    static final void login(boolean flushCache, byte unused, String username, String password) {
        try {
            LoginRequest.flushCache = flushCache;
            loginCount++;
            if (unused < 78) {
                login(true, (byte) 13, null, null);
            }

            PasswordField.text = password;
            UsernameField.text = username;
            // Short-circuit order matters here. With flushCache true or LoginMode.current 3, the
            // fields are never compared, so null credentials get past this test only in those
            // cases. Otherwise an empty username or password sends stage 3 instead of starting an
            // attempt.
            if (!LoginRequest.flushCache && LoginMode.current != 3 && (PasswordField.text.equals("") || UsernameField.text.equals(""))) {
                LoginStage.set(3, (byte) -66);
            } else {
                // Outside mode 1, the timer and world index are reset before the new attempt.
                if (LoginMode.current != 1) {
                    LoginTimer.ticks = 0;
                    LoginWorld.index = -1;
                }

                // Starts a fresh attempt: sets stage -3 and puts the progress, phase and retry
                // counters back to their starting values.
                LoginResponse.ready = false;
                LoginStage.set(-3, (byte) -66);
                LoginProgress.step = 0;
                LoginAttempt.phase = 1;
                LoginRetry.count = 0;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "nm.L(" + flushCache + ',' + unused + ',' + (username != null ? "{...}" : "null") + ',' + (password != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Takes int data in layout 32993, one array per face. With mipmap the faces go through
     * TextureMipmapper; otherwise each face gets a single level-0 upload.
     */
    MessageDialog(RenderContext renderer, int texture, int size, boolean mipmap, int[][] pixels) {
        super(renderer, 34067, texture, size * size * 6, mipmap);

        boolean reentryGuard = client.reentryGuard;
        try {
            this.size = size;
            this.context.register(32886, this);
            if (mipmap) {
                int face = 0;
                int state;
                if (reentryGuard) {
                    state = 0;
                } else {
                    state = 1;
                }

                while (true) {
                    if (state != 0) {
                        if ((~face) <= -7) {
                            // With client.reentryGuard set, the mipmap loop breaks here instead of
                            // returning. Execution then falls into the level-0 loop below, and
                            // every face is uploaded there as well before setWrap.
                            if (reentryGuard) {
                                break;
                            }

                            setWrap(false, true);
                            return;
                        }

                        state = 0;
                    } else {
                        TextureMipmapper.uploadMipmaps(this.context.intPixelType, size, 32993, this.maxLevel, face + 34069, 25951, size, pixels[face]);
                        face++;
                        state = 1;
                    }
                }
            }

            // Reached when mipmap is false, or after the mipmap loop breaks as described above.
            int face = 0;
            int state;
            if (reentryGuard) {
                state = 0;
            } else {
                state = 1;
            }

            while (true) {
                if (state != 0) {
                    if ((~face) <= -7) {
                        break;
                    }

                    state = 0;
                } else {
                    OpenGL.glTexImage2Di(face + 34069, 0, this.maxLevel, size, size, 0, 32993, this.context.intPixelType, pixels[face], 0);
                    face++;
                    state = 1;
                }
            }

            setWrap(false, true);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "nm.<init>(" + (renderer != null ? "{...}" : "null") + ',' + texture + ',' + size + ',' + mipmap + ',' + (pixels != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Has no pixel data: each face is specified with null data, so GL allocates storage without
     * contents, in the format TextureFormats.baseFormat gives for this.maxLevel.
     */
    MessageDialog(RenderContext renderer, int texture, int size) {
        super(renderer, 34067, texture, 6 * (size * size), false);

        boolean reentryGuard = client.reentryGuard;
        try {
            this.size = size;
            this.context.register(32886, this);
            int face = 0;
            int state;
            if (reentryGuard) {
                state = 0;
            } else {
                state = 1;
            }

            while (true) {
                if (state != 0) {
                    if (face >= 6) {
                        setWrap(false, true);
                        return;
                    }

                    state = 0;
                } else {
                    OpenGL.glTexImage2Dub(34069 + face, 0, this.maxLevel, size, size, 0, TextureFormats.baseFormat(-24501, this.maxLevel), 5121, null, 0);
                    face++;
                    state = 1;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "nm.<init>(" + (renderer != null ? "{...}" : "null") + ',' + texture + ',' + size + ')');
        }
    }

    public final void refresh(byte unused) {
        try {
            // Detaches the pair recorded by bindFramebuffer by binding texture 0 there, then
            // clears the record.
            OpenGL.glFramebufferTexture2DEXT(this.framebuffer, this.attachment, 3553, 0, 0);
            unbindCount++;
            this.attachment = -1;
            if (unused != 73) {
                login(false, (byte) 12, null, null);
            }

            this.framebuffer = -1;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "nm.B(" + unused + ')');
        }
    }

    static final void markTextureUsed(Entity entity, int unused) {
        try {
            // Any value other than -9130 also clears faceSigns.
            if (unused != -9130) {
                faceSigns = null;
            }

            // Comparing the complements is the same as comparing the indexes directly, so only an
            // entity under the active parent flags its parentId slot for redraw.
            if ((~ActiveParent.index) == (~entity.parentIndex)) {
                RedrawFlags.entries[entity.parentId] = true;
            }

            markCount++;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "nm.K(" + (entity != null ? "{...}" : "null") + ',' + unused + ')');
        }
    }

    final void bindFramebuffer(int level, int unused, int framebuffer, int attachment, int textarget) {
        try {
            // Values under 86 do nothing. Otherwise the given mip level of textureId is attached
            // to the framebuffer, and the pair is kept for refresh.
            if (unused >= 86) {
                bindCount2++;
                OpenGL.glFramebufferTexture2DEXT(framebuffer, attachment, textarget, this.textureId, level);
                this.framebuffer = framebuffer;
                this.attachment = attachment;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "nm.M(" + level + ',' + unused + ',' + framebuffer + ',' + attachment + ',' + textarget + ')');
        }
    }

    public static void reset(int unused) {
        try {
            // Any value other than -1 also sets stateCode to 70; faceSigns is cleared either way.
            if (unused != -1) {
                stateCode = 70;
            }

            faceSigns = null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "nm.N(" + unused + ')');
        }
    }

    static int bindCount2;
    static int stateCode = 0;
    static void closeSession(Object arg0, int arg1) {
        // No caller shows more.
    }

    /** The name its callers use for markTextureUsed. */
    static void invalidate(Entity arg0, int arg1) {
        markTextureUsed(arg0, arg1);
    }

    /** The name its callers use for markTextureUsed. */
    static void open(Entity arg0, int arg1) {
        markTextureUsed(arg0, arg1);
    }

    static void show(boolean arg0, byte arg1, String arg2, String arg3) {
        // No caller shows more.
    }
}
