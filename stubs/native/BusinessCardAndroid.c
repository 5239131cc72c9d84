/* Stand-in for the native engine libBusinessCardAndroid: an engine that was never initialised.
 * Each call answers with the not-initialised code, false, no text or no count; it recognises nothing. */
#include <jni.h>

#define NOT_INIT (-10012)
#define F(ret, name) JNIEXPORT ret JNICALL Java_kernel_BusinessCard_android_BusinessCardAPI_##name

F(jint, InitBusinessCard)(JNIEnv *e, jobject o, jint lang, jstring path, jobject tm, jobject fp) { return NOT_INIT; }
F(jint, RecogImage)(JNIEnv *e, jobject o, jstring file, jint plan) { return NOT_INIT; }
F(jint, SetCardROI)(JNIEnv *e, jobject o, jint x, jint y, jint w, jint h) { return NOT_INIT; }
F(jstring, ObtainVersionInfo)(JNIEnv *e, jobject o) { return NULL; }
F(void, SetVideoStreamCropTypeBC)(JNIEnv *e, jobject o, jint type) { }
F(void, SetPixClearBC)(JNIEnv *e, jobject o, jint level) { }
F(void, SetBCAreaRatio)(JNIEnv *e, jobject o, jfloat ratio) { }
F(jint, ObtainResultCount)(JNIEnv *e, jobject o, jint field) { return NOT_INIT; }
F(jstring, ObtainRecogResult)(JNIEnv *e, jobject o, jint index, jint field) { return NULL; }
F(jstring, ObtainFieldName)(JNIEnv *e, jobject o, jint field) { return NULL; }
F(jboolean, CheckPicIsClear)(JNIEnv *e, jobject o, jbyteArray buf, jint w, jint h, jint size) { return JNI_FALSE; }
F(jint, GetSideLinePosRT)(JNIEnv *e, jobject o, jintArray pixel) { return NOT_INIT; }
F(jint, SetSaveImagePath)(JNIEnv *e, jobject o, jstring path) { return NOT_INIT; }
F(jint, RecogSideLineImage)(JNIEnv *e, jobject o, jbyteArray buf, jint w, jint h, jint size, jint save) { return NOT_INIT; }
F(jboolean, DetectSideLine)(JNIEnv *e, jobject o, jbyteArray buf, jint w, jint h, jint size, jintArray pixel, jint save) { return JNI_FALSE; }
F(jint, AutoProcessImageBC)(JNIEnv *e, jobject o, jstring file, jstring out, jint ids) { return NOT_INIT; }
F(jint, CardEnhancementEx)(JNIEnv *e, jobject o, jstring file, jstring out, jint brk) { return NOT_INIT; }
F(jint, DetectSideLineEx)(JNIEnv *e, jobject o, jbyteArray buf, jint w, jint h, jint size) { return NOT_INIT; }
