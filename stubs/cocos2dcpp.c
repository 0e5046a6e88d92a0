/*
 * Stand-in for the game engine's native side (libcocos2dcpp): the natives of
 * com.galtafen.roulette.JavaCallCpp that the game calls. Each one logs its call through
 * android.util.Log (tag "cocos2dcpp") and does nothing else. It never writes to stdout.
 */
#include <jni.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *text)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "cocos2dcpp");
	jstring msg = (*env)->NewStringUTF(env, text);
	(*env)->CallStaticIntMethod(env, log, i, tag, msg);
	(*env)->DeleteLocalRef(env, msg);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, log);
}

JNIEXPORT void JNICALL Java_com_galtafen_roulette_JavaCallCpp_SetGameData(JNIEnv *env, jclass cls, jint type)
{
	char text[32];
	snprintf(text, sizeof(text), "SetGameData %d", (int) type);
	logCall(env, text);
}

JNIEXPORT void JNICALL Java_com_galtafen_roulette_JavaCallCpp_PayScucess(JNIEnv *env, jclass cls)
{
	logCall(env, "PayScucess");
}

JNIEXPORT void JNICALL Java_com_galtafen_roulette_JavaCallCpp_PayFailed(JNIEnv *env, jclass cls)
{
	logCall(env, "PayFailed");
}

JNIEXPORT void JNICALL Java_com_galtafen_roulette_JavaCallCpp_ExitGame(JNIEnv *env, jclass cls)
{
	logCall(env, "ExitGame");
}
