/*
 * Stand-in for the native OpenGL binding (jaggl). No GL renderer can be had here, so init()
 * answers that no context could be made (a 0 handle) and the client's own software fall-back
 * runs. The GL entry points that the client calls are present so that it compiles; with no
 * context they are never reached, and they do nothing.
 */
package jaggl;

import jaclib.memory.Buffer;

/**
 * Every entry point keeps no state, so calls may come in any order; the only values handed back
 * are the 0s of init, glCreateShaderObjectARB and glGenLists.
 */
public class OpenGL {
    /** Returns the native context handle: always 0, no context can be made here. */
    public long init(java.awt.Canvas canvas, int redBits, int greenBits, int alphaBits, int depthBits,
                     int stencilBits, int samples) {
        return 0L;
    }

    public static void glBegin(int mode) {}
    public static void glEnd() {}
    public static void glBindBufferARB(int target, int buffer) {}
    public static void glBindProgramARB(int target, int program) {}
    public static void glBindTexture(int target, int texture) {}
    public static void glBufferDataARBa(int target, int size, long address, int usage) {}
    public static void glBufferDataARBub(int target, int size, Buffer data, int offset, int usage) {}
    public static void glBufferSubDataARBa(int target, int offset, int size, long address) {}
    public static void glCallList(int list) {}
    public static void glColor4ub(byte red, byte green, byte blue, byte alpha) {}
    public static void glCompileShaderARB(long shader) {}
    /**
     * OpenGL returns 0 only when creating the shader object fails.
     */
    public static long glCreateShaderObjectARB(int type) { return 0L; }
    public static void glDeleteObjectARB(long object) {}
    public static void glDisable(int cap) {}
    public static void glEnable(int cap) {}
    public static void glEndList() {}
    public static void glFramebufferTexture2DEXT(int target, int attachment, int textarget, int texture, int level) {}
    /**
     * Leaves names unwritten, unlike OpenGL, which fills count new names.
     */
    public static void glGenBuffersARB(int count, int[] names, int offset) {}
    /**
     * OpenGL returns 0 only on failure or a range of 0, not a first list name.
     */
    public static int glGenLists(int range) { return 0; }
    public static void glGenTextures(int count, int[] names, int offset) {}
    public static void glGenerateMipmapEXT(int target) {}
    public static void glGetFloatv(int name, float[] values, int offset) {}
    public static void glGetInfoLogARB(long object, int maxLength, int[] length, int lengthOffset, byte[] log, int logOffset) {}
    public static void glGetObjectParameterivARB(long object, int name, int[] values, int offset) {}
    public static void glLoadIdentity() {}
    public static void glLoadMatrixf(float[] matrix, int offset) {}
    public static void glMatrixMode(int mode) {}
    public static void glNewList(int list, int mode) {}
    public static void glNormal3f(float x, float y, float z) {}
    public static void glPixelStorei(int name, int value) {}
    public static void glPopMatrix() {}
    public static void glProgramLocalParameter4fARB(int target, int index, float x, float y, float z, float w) {}
    public static void glPushMatrix() {}
    public static void glRotatef(float angle, float x, float y, float z) {}
    public static void glScalef(float x, float y, float z) {}
    public static void glShaderSourceARB(long shader, String source) {}
    public static void glTexCoord2f(float s, float t) {}
    public static void glTexGenfv(int coord, int name, float[] params, int offset) {}
    public static void glTexGeni(int coord, int name, int param) {}
    public static void glTexImage2Dub(int target, int level, int internalFormat, int width, int height, int border,
                                      int format, int type, byte[] pixels, int offset) {}
    public static void glTexImage2Di(int target, int level, int internalFormat, int width, int height, int border,
                                     int format, int type, int[] pixels, int offset) {}
    public static void glTexImage2Df(int target, int level, int internalFormat, int width, int height, int border,
                                     int format, int type, float[] pixels, int offset) {}
    public static void glTexParameteri(int target, int name, int param) {}
    public static void glTexSubImage2Dub(int target, int level, int x, int y, int width, int height, int format,
                                         int type, byte[] pixels, int offset) {}
    public static void glTexSubImage2Di(int target, int level, int x, int y, int width, int height, int format,
                                        int type, int[] pixels, int offset) {}
    public static void glTranslatef(float x, float y, float z) {}
    public static void glVertex2i(int x, int y) {}
}
