/*
 * Stand-in for the native game engine libhm2 (the engine itself is not rebuilt here).
 * It holds only the JNI functions of the natives that the Java layer calls; each accepts its
 * call and does nothing, and no key is handled.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_bradero_lib_GF2Activity_nativeOnCreate(JNIEnv *env, jclass cls, jobject assets) {}
JNIEXPORT void JNICALL Java_com_bradero_lib_GF2Activity_nativeSetPaths(JNIEnv *env, jclass cls, jstring path) {}
JNIEXPORT jboolean JNICALL Java_com_bradero_lib_GF2Activity_nativeDispatchKeyEvent(JNIEnv *env, jclass cls, jint action, jint keyCode)
{
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_bradero_lib_GF2Renderer_nativeInit(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_bradero_lib_GF2Renderer_nativeResize(JNIEnv *env, jclass cls, jint width, jint height) {}
JNIEXPORT void JNICALL Java_com_bradero_lib_GF2Renderer_nativeRender(JNIEnv *env, jclass cls) {}

JNIEXPORT void JNICALL Java_com_bradero_lib_GF2Accelerometer_nativeOnSensorChanged(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z, jlong timestamp) {}
