/*
 * Reports the largest texture side that OpenGL ES 2 supports here. It makes a temporary EGL
 * context current on a 1x1 off-screen pbuffer, asks GL for the value, then tears everything down.
 * The answer is kept in a static field, so later calls reuse it, 0 included. getGlSize is the
 * entry point; queryMaxTextureSize does the setup, the query and the teardown in one pass.
 */
package com.norvodex.secnicguid.util;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

/**
 * OpenGL工具类
 */
public class OpenGLUtils {

    /**
     * Found once, on the first call.
     */
    private static Integer glSize;

    /**
     * 获取GL_MAX_TEXTURE_SIZE，即一张纹理(地图覆盖物图片)边长的上限(px)
     * <p>
     * A throwaway 1x1 pbuffer context is made current to ask GL, then torn down. 0 means the limit
     * is unknown (no EGL display, config or context).
     */
    public static Integer getGlSize() {
        // A failed query also stores 0, which is not null, so later calls do not retry.
        if (glSize == null) {
            glSize = queryMaxTextureSize();
        }
        return glSize;
    }

    private static int queryMaxTextureSize() {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        // Without a display there is nothing to initialise or terminate, so this returns before
        // eglTerminate.
        if (display == null || display == EGL14.EGL_NO_DISPLAY) return 0;
        int[] version = new int[2];
        // The major version goes to index 0 and the minor version to index 1; neither is read
        // afterward.
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) return 0;
        // A config that can render ES 2 and back a pbuffer is enough, so no window is needed.
        int[] configAttribs = {
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        int size = 0;
        // Only one config is requested; a count of 0 means none matched, and size stays 0.
        if (EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, numConfigs, 0)
                && numConfigs[0] > 0) {
            int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
            EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
            int[] surfaceAttribs = {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE};
            EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0], surfaceAttribs, 0);
            // glGetIntegerv needs a current context, and each object is checked on its own because
            // either create call can fail while the other succeeds.
            if (context != null && context != EGL14.EGL_NO_CONTEXT && surface != null && surface != EGL14.EGL_NO_SURFACE
                    && EGL14.eglMakeCurrent(display, surface, surface, context)) {
                int[] maxSize = new int[1];
                GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
                size = maxSize[0];
                // Unbinding first lets the destroy calls below free the surface and context right
                // away instead of deferring while they are current.
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            }
            if (surface != null && surface != EGL14.EGL_NO_SURFACE) EGL14.eglDestroySurface(display, surface);
            if (context != null && context != EGL14.EGL_NO_CONTEXT) EGL14.eglDestroyContext(display, context);
        }
        // Runs on every path past a successful initialise, including when no config matched.
        EGL14.eglTerminate(display);
        return size;
    }
}
