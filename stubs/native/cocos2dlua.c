/* Stand-in for the game's native library (libcocos2dlua.so): the engine and the Lua game are not
 * rebuilt. A release build in portrait; share results go to the Lua global "onShareResult". */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_com_lanrenia_summer_GameActivity_nativeIsDebug(JNIEnv *env, jclass cls) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_lanrenia_summer_GameActivity_nativeIsLandScape(JNIEnv *env, jclass cls) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_prirebex_summer_sharelibrary_CCShareSDK_shareCallbackFunction(JNIEnv *env, jclass cls, jstring msg) {
    jclass bridge = (*env)->FindClass(env, "org/cocos2dx/lib/Cocos2dxLuaJavaBridge");
    jmethodID call = (*env)->GetStaticMethodID(env, bridge, "callLuaGlobalFunctionWithString",
                                               "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, bridge, call, (*env)->NewStringUTF(env, "onShareResult"), msg);
}
