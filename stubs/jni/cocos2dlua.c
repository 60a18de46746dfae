/* Stands in for the game engine's native library: each SGAppUtils native hands its name and arguments, as strings, to org.cocos2dx.lib.Cocos2dxEngine.call. */
#include <jni.h>

#define FN(name) Java_org_cocos2dx_exten_SGAppUtils_##name

static void forward(JNIEnv *env, const char *name, int n, jstring *args)
{
	jclass string = (*env)->FindClass(env, "java/lang/String");
	jclass engine = (*env)->FindClass(env, "org/cocos2dx/lib/Cocos2dxEngine");
	jmethodID call;
	jobjectArray array;
	int i;
	if (string == NULL || engine == NULL)
		return;
	call = (*env)->GetStaticMethodID(env, engine, "call", "(Ljava/lang/String;[Ljava/lang/String;)V");
	if (call == NULL)
		return;
	array = (*env)->NewObjectArray(env, n, string, NULL);
	for (i = 0; i < n; i++)
		(*env)->SetObjectArrayElement(env, array, i, args[i]);
	(*env)->CallStaticVoidMethod(env, engine, call, (*env)->NewStringUTF(env, name), array);
}

/* String.valueOf of a primitive, so numbers read as Java prints them. */
static jstring str(JNIEnv *env, const char *sig, jvalue v)
{
	jclass string = (*env)->FindClass(env, "java/lang/String");
	jmethodID valueOf = (*env)->GetStaticMethodID(env, string, "valueOf", sig);
	return (jstring) (*env)->CallStaticObjectMethodA(env, string, valueOf, &v);
}

static jstring str_i(JNIEnv *env, jint i) { jvalue v; v.i = i; return str(env, "(I)Ljava/lang/String;", v); }
static jstring str_f(JNIEnv *env, jfloat f) { jvalue v; v.f = f; return str(env, "(F)Ljava/lang/String;", v); }
static jstring str_z(JNIEnv *env, jboolean z) { jvalue v; v.z = z; return str(env, "(Z)Ljava/lang/String;", v); }

#define FORWARD(name, ...) do { jstring a[] = { __VA_ARGS__ }; forward(env, name, sizeof(a) / sizeof(a[0]), a); } while (0)

JNIEXPORT void JNICALL FN(nativeNotificationToken)(JNIEnv *env, jclass c, jstring token, jint when)
{ FORWARD("nativeNotificationToken", token, str_i(env, when)); }

JNIEXPORT void JNICALL FN(nativeOnLoginResult)(JNIEnv *env, jclass c, jstring name, jstring headIcon, jstring userId)
{ FORWARD("nativeOnLoginResult", name, headIcon, userId); }

JNIEXPORT void JNICALL FN(nativeOnWeChatLoginResult)(JNIEnv *env, jclass c, jstring code)
{ FORWARD("nativeOnWeChatLoginResult", code); }

JNIEXPORT void JNICALL FN(nativeOnWeChatLoginFail)(JNIEnv *env, jclass c, jint errCode)
{ FORWARD("nativeOnWeChatLoginFail", str_i(env, errCode)); }

JNIEXPORT void JNICALL FN(nativeOnWeChatShareResult)(JNIEnv *env, jclass c, jint errCode)
{ FORWARD("nativeOnWeChatShareResult", str_i(env, errCode)); }

JNIEXPORT void JNICALL FN(nativeShareResult)(JNIEnv *env, jclass c)
{ forward(env, "nativeShareResult", 0, NULL); }

JNIEXPORT void JNICALL FN(nativeGetLocationResult)(JNIEnv *env, jclass c, jstring location)
{ FORWARD("nativeGetLocationResult", location); }

JNIEXPORT void JNICALL FN(nativeWebShopResult)(JNIEnv *env, jclass c)
{ forward(env, "nativeWebShopResult", 0, NULL); }

JNIEXPORT void JNICALL FN(nativeGetCoordinateCallBackResult)(JNIEnv *env, jclass c, jfloat longitude, jfloat latitude)
{ FORWARD("nativeGetCoordinateCallBackResult", str_f(env, longitude), str_f(env, latitude)); }

JNIEXPORT void JNICALL FN(nativeSendRecordFileSuccessResult)(JNIEnv *env, jclass c, jstring key, jint len)
{ FORWARD("nativeSendRecordFileSuccessResult", key, str_i(env, len)); }

JNIEXPORT jboolean JNICALL FN(nativeGetNotchScreen)(JNIEnv *env, jclass c, jboolean isNotchScreen)
{ FORWARD("nativeGetNotchScreen", str_z(env, isNotchScreen)); return JNI_FALSE; }

JNIEXPORT void JNICALL FN(nativeDownRecordFileSuccessResult)(JNIEnv *env, jclass c, jstring key)
{ FORWARD("nativeDownRecordFileSuccessResult", key); }

JNIEXPORT void JNICALL FN(nativeCommandToLua)(JNIEnv *env, jclass c, jstring type, jstring param)
{ FORWARD("nativeCommandToLua", type, param); }

JNIEXPORT void JNICALL FN(nativeSelectPhotoResult)(JNIEnv *env, jclass c, jstring imgUrl)
{ FORWARD("nativeSelectPhotoResult", imgUrl); }

JNIEXPORT void JNICALL FN(nativeSelectPhotoCallBack)(JNIEnv *env, jclass c, jstring imgUrl)
{ FORWARD("nativeSelectPhotoCallBack", imgUrl); }

JNIEXPORT void JNICALL FN(nativeOnQQShareResult)(JNIEnv *env, jclass c, jstring isSuccess)
{ FORWARD("nativeOnQQShareResult", isSuccess); }

JNIEXPORT void JNICALL FN(nativeAlipayLoginCallBack)(JNIEnv *env, jclass c, jstring msg)
{ FORWARD("nativeAlipayLoginCallBack", msg); }

JNIEXPORT void JNICALL FN(nativePayForProductResult)(JNIEnv *env, jclass c, jint success, jstring msg)
{ FORWARD("nativePayForProductResult", str_i(env, success), msg); }

JNIEXPORT void JNICALL FN(nativeAlipayPayForProductCallBack)(JNIEnv *env, jclass c, jstring msg, jstring extInfo)
{ FORWARD("nativeAlipayPayForProductCallBack", msg, extInfo); }

JNIEXPORT void JNICALL FN(nativeScannerQRCodeCallback)(JNIEnv *env, jclass c, jboolean isSuccess, jstring qrCode)
{ FORWARD("nativeScannerQRCodeCallback", str_z(env, isSuccess), qrCode); }

JNIEXPORT jboolean JNICALL FN(nativeKeyDown)(JNIEnv *env, jclass c)
{ forward(env, "nativeKeyDown", 0, NULL); return JNI_FALSE; }

JNIEXPORT void JNICALL FN(nativeAdLoaded)(JNIEnv *env, jclass c, jstring json)
{ FORWARD("nativeAdLoaded", json); }

JNIEXPORT void JNICALL FN(nativeAdCall)(JNIEnv *env, jclass c, jstring json)
{ FORWARD("nativeAdCall", json); }

JNIEXPORT void JNICALL FN(nativeAdClicked)(JNIEnv *env, jclass c, jstring json)
{ FORWARD("nativeAdClicked", json); }

JNIEXPORT void JNICALL FN(nativeAdCloseCall)(JNIEnv *env, jclass c, jstring json)
{ FORWARD("nativeAdCloseCall", json); }

JNIEXPORT void JNICALL FN(nativeAdLoadingFail)(JNIEnv *env, jclass c, jstring json)
{ FORWARD("nativeAdLoadingFail", json); }
