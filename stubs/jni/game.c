/* Stand-in for the Unity game's side of com.game.GameBridge's native methods: prints what each receives. */
#include <jni.h>

static void print(JNIEnv *env, const char *name, jobjectArray args) {
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jclass arrays = (*env)->FindClass(env, "java/util/Arrays");
    jmethodID to_string = (*env)->GetStaticMethodID(env, arrays, "toString",
            "([Ljava/lang/Object;)Ljava/lang/String;");
    jobject text = (*env)->CallStaticObjectMethod(env, arrays, to_string, args);
    jmethodID concat = (*env)->GetMethodID(env, string, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring line = (*env)->CallObjectMethod(env, (*env)->NewStringUTF(env, name), concat, text);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out),
            "println", "(Ljava/lang/String;)V"), line);
}

static jobjectArray array(JNIEnv *env, int size) {
    return (*env)->NewObjectArray(env, size, (*env)->FindClass(env, "java/lang/Object"), NULL);
}

static jobject boxed(JNIEnv *env, jint value) {
    jclass integer = (*env)->FindClass(env, "java/lang/Integer");
    return (*env)->CallStaticObjectMethod(env, integer,
            (*env)->GetStaticMethodID(env, integer, "valueOf", "(I)Ljava/lang/Integer;"), value);
}

JNIEXPORT void JNICALL Java_com_game_GameBridge_ckiIdnLcQKGQI(JNIEnv *env, jclass c, jint i, jint i2, jint i3,
        jstring str, jstring str2) {
    jobjectArray args = array(env, 5);
    (*env)->SetObjectArrayElement(env, args, 0, boxed(env, i));
    (*env)->SetObjectArrayElement(env, args, 1, boxed(env, i2));
    (*env)->SetObjectArrayElement(env, args, 2, boxed(env, i3));
    (*env)->SetObjectArrayElement(env, args, 3, str);
    (*env)->SetObjectArrayElement(env, args, 4, str2);
    print(env, "game: ckiIdnLcQKGQI ", args);
}

JNIEXPORT void JNICALL Java_com_game_GameBridge_bCpjgY(JNIEnv *env, jclass c, jstring str) {
    jobjectArray args = array(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, str);
    print(env, "game: bCpjgY ", args);
}

JNIEXPORT void JNICALL Java_com_game_GameBridge_ocnnFpRnmJZqFDvH(JNIEnv *env, jclass c, jobject map) {
    jobjectArray args = array(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, map);
    print(env, "game: ocnnFpRnmJZqFDvH ", args);
}

JNIEXPORT void JNICALL Java_com_game_GameBridge_CCBxmXSoVQak(JNIEnv *env, jclass c, jobject map) {
    jobjectArray args = array(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, map);
    print(env, "game: CCBxmXSoVQak ", args);
}

JNIEXPORT void JNICALL Java_com_game_GameBridge_GkDiLSZoXPJuXBFbs(JNIEnv *env, jclass c, jint i, jstring str) {
    jobjectArray args = array(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, boxed(env, i));
    (*env)->SetObjectArrayElement(env, args, 1, str);
    print(env, "game: GkDiLSZoXPJuXBFbs ", args);
}

JNIEXPORT void JNICALL Java_com_game_GameBridge_hYMfvjzmTPqNy(JNIEnv *env, jclass c) {
    print(env, "game: hYMfvjzmTPqNy ", array(env, 0));
}
