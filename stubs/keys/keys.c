/*
 * Stand-in for the app's native library "keys" (System.loadLibrary("keys") in
 * br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper), which the first commit doesn't hold.
 * It answers PreferencesWrapper.getKey() with a key of its own, made up for this stand-in; it is
 * not, and is not derived from, the key of the original library.
 *
 * Build (Linux): gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -o libkeys.so keys.c
 * and put libkeys.so on java.library.path.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_br_com_bellalio_minhaoiempresas_utils_PreferencesWrapper_getKey(JNIEnv *env, jobject self)
{
    (void) self;
    return (*env)->NewStringUTF(env, "stand-in-preferences-key");
}
