/*
 * Stand-in for the framework's EGL (there is no GPU under Robolectric, and the real class needs its natives):
 * one display and one config, so the libGDX backend finds OpenGL ES 2.0; everything else answers "done".
 * It lies earlier on the test class path than android-all, where EGLContext.getEGL() makes it.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {

    /**
     * Ignores the attribute list and always reports one config, unlike real EGL, which counts only
     * the configs that match it; a new empty EGLConfig fills the first slot when the array has
     * room.
     */
    public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int size, int[] numConfig) {
        if (configs != null && size > 0) configs[0] = new EGLConfig() { };
        numConfig[0] = 1;
        return true;
    }

    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) { return true; }

    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribList) { return null; }

    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) { return null; }

    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attribList) { return null; }

    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribList) { return null; }

    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) { return true; }

    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) { return true; }

    /** No attribute is known, so callers keep their defaults. */
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) { return false; }

    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] numConfig) {
        return eglChooseConfig(display, null, configs, size, numConfig);
    }

    public EGLContext eglGetCurrentContext() { return null; }

    public EGLDisplay eglGetCurrentDisplay() { return null; }

    public EGLSurface eglGetCurrentSurface(int readdraw) { return null; }

    /**
     * Gives null instead of a display object, as the create and current-getter calls here give
     * null too.
     */
    public EGLDisplay eglGetDisplay(Object nativeDisplay) { return null; }

    public int eglGetError() { return EGL_SUCCESS; }

    public boolean eglInitialize(EGLDisplay display, int[] majorMinor) { return true; }

    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) { return true; }

    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) { return false; }

    public String eglQueryString(EGLDisplay display, int name) { return ""; }

    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) { return false; }

    public boolean eglReleaseThread() { return true; }

    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) { return true; }

    public boolean eglTerminate(EGLDisplay display) { return true; }

    public boolean eglWaitGL() { return true; }

    public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
