/*
 * Stand-in for the framework's GL handle (the real class needs its natives): EGL10's constants make one
 * when they load. Nothing draws through it; the device stand-in hands libGDX its own GL.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

public class GLImpl implements GL {
}
