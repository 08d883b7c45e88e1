/*
 * Stand-in for libsecure-keys.so, the native key library that com.valdano.eleven.encryption.SecureJNI loads.
 * getKeyForDevice(deviceId) gives "<secret>:<deviceId>", where the secret comes from the setting
 * "secure.keys.secret" (a Java system property) or else the environment variable SECURE_KEYS_SECRET; with
 * neither set the secret is empty. No real key is held here.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char *secret(JNIEnv *env, jstring *holder) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
                                                             (*env)->NewStringUTF(env, "secure.keys.secret"));
    if (value != NULL) {
        *holder = value;
        return (*env)->GetStringUTFChars(env, value, NULL);
    }
    const char *fromEnv = getenv("SECURE_KEYS_SECRET");
    return fromEnv != NULL ? fromEnv : "";
}

JNIEXPORT jstring JNICALL
Java_com_valdano_eleven_encryption_SecureJNI_getKeyForDevice(JNIEnv *env, jobject self, jstring deviceId) {
    jstring holder = NULL;
    const char *s = secret(env, &holder);
    const char *id = (*env)->GetStringUTFChars(env, deviceId, NULL);
    size_t n = strlen(s) + strlen(id) + 2;
    char *key = malloc(n);
    strcpy(key, s);
    strcat(key, ":");
    strcat(key, id);
    (*env)->ReleaseStringUTFChars(env, deviceId, id);
    if (holder != NULL) {
        (*env)->ReleaseStringUTFChars(env, holder, s);
    }
    jstring result = (*env)->NewStringUTF(env, key);
    free(key);
    return result;
}
