/*
 * Stands in for the native library that MainApplication loads with System.loadLibrary and that
 * com.valdano.app.fos.security.Keys reads its values from (its external funs). No key is held
 * here: each value comes from the system property "keys.NAME" (e.g. -Dkeys.fosMapClientId=...),
 * else from the environment variable KEYS_NAME (e.g. KEYS_fosMapClientId), else it is "".
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static jstring key_value(JNIEnv *env, const char *name) {
    char prop[128];
    snprintf(prop, sizeof prop, "keys.%s", name);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                      "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
                                                             (*env)->NewStringUTF(env, prop));
    if (value != NULL) return value;
    char var[128];
    snprintf(var, sizeof var, "KEYS_%s", name);
    const char *env_value = getenv(var);
    return (*env)->NewStringUTF(env, env_value != NULL ? env_value : "");
}

/* Kotlin's @JvmStatic external funs in a companion: the static method on Keys and the companion's. */
#define KEY(name) \
    JNIEXPORT jstring JNICALL Java_com_valdano_app_fos_security_Keys_##name(JNIEnv *env, jclass c) { \
        return key_value(env, #name); } \
    JNIEXPORT jstring JNICALL Java_com_valdano_app_fos_security_Keys_00024Companion_##name(JNIEnv *env, jobject o) { \
        return key_value(env, #name); }

KEY(fosDorteVexStageKey)
KEY(fosDorteVexProdKey)
KEY(fosMapClientId)
KEY(fosMapClientSecret)
KEY(fosMapRestClient)
KEY(fosMapWebApi)
