/*
 * STAND-IN for the native engine libvmdroid.so (loaded by com.galtenor.vmlib.VirtualSpaceManager).
 * It has no guest OS and draws nothing: every native method the Java side declares stores what it is
 * given as one line of text ("name arg arg ...") and answers success; nativeExecInit also records each line
 * of the init script it is given ("initProp key=value"). Tests read the lines back through
 * com.mibelor.vphone.stub.Vmdroid.received(). Built by android-res.sh into target/native.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <pthread.h>
#include <sys/stat.h>
#include <unistd.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *log_buf;
static size_t log_len, log_cap;

static void record(const char *fmt, ...) {
    char line[1024];
    va_list ap;
    va_start(ap, fmt);
    int n = vsnprintf(line, sizeof line - 1, fmt, ap);
    va_end(ap);
    if (n < 0) return;
    if (n > (int) sizeof line - 2) n = sizeof line - 2;
    line[n++] = '\n';
    pthread_mutex_lock(&lock);
    if (log_len + n + 1 > log_cap) {
        log_cap = (log_len + n + 1) * 2;
        log_buf = realloc(log_buf, log_cap);
    }
    memcpy(log_buf + log_len, line, n);
    log_len += n;
    log_buf[log_len] = 0;
    pthread_mutex_unlock(&lock);
}

/* a Java string as UTF-8, or "null" */
static const char *str(JNIEnv *env, jstring s, char *buf, size_t size) {
    if (!s) return "null";
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf, size, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return buf;
}

/* ---- com.galtenor.vmlib.util.VirtualSpaceUtil ---- */

JNIEXPORT void JNICALL Java_com_galtenor_vmlib_util_VirtualSpaceUtil_nativeAudioDriverInit(
        JNIEnv *env, jclass cls, jstring path, jobject driver) {
    char b[512];
    record("nativeAudioDriverInit %s", str(env, path, b, sizeof b));
    /* like the engine, ask the Java driver for its playback track */
    jmethodID init = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, driver), "initAudioTrack", "()I");
    jint min = (*env)->CallIntMethod(env, driver, init);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); min = -1; }
    record("initAudioTrack %d", min);
}

JNIEXPORT jint JNICALL Java_com_galtenor_vmlib_util_VirtualSpaceUtil_nativeExec(JNIEnv *env, jclass cls, jstring cmd) {
    char b[512];
    record("nativeExec %s", str(env, cmd, b, sizeof b));
    return 0;
}

JNIEXPORT jint JNICALL Java_com_galtenor_vmlib_util_VirtualSpaceUtil_nativeExecInit(JNIEnv *env, jclass cls,
        jstring envp, jstring filepath, jstring argv, jstring cmd, jstring errmsg, jstring errbuf) {
    char a[256], b[512], c[256], d[256], line[512];
    record("nativeExecInit %s %s %s %s", str(env, envp, a, sizeof a), str(env, filepath, b, sizeof b),
           str(env, argv, c, sizeof c), str(env, cmd, d, sizeof d));
    FILE *script = filepath ? fopen(b, "r") : NULL;
    while (script && fgets(line, sizeof line, script)) {
        line[strcspn(line, "\n")] = 0;
        record("initProp %s", line);
    }
    if (script) fclose(script);
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_galtenor_vmlib_util_VirtualSpaceUtil_nativeGetGrallocKeys(JNIEnv *env, jclass cls) {
    record("nativeGetGrallocKeys");
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL Java_com_galtenor_vmlib_util_VirtualSpaceUtil_nativeRecordorSend(JNIEnv *env, jclass cls,
        jbyteArray buffer, jint size) {
    record("nativeRecordorSend %d", size);
    return size;
}

JNIEXPORT jboolean JNICALL Java_com_galtenor_vmlib_util_VirtualSpaceUtil_nativeDeleteIfSymlinked(JNIEnv *env, jclass cls,
        jstring path) {
    char b[1024];
    struct stat st;
    str(env, path, b, sizeof b);
    jboolean deleted = path && lstat(b, &st) == 0 && S_ISLNK(st.st_mode) && unlink(b) == 0;
    record("nativeDeleteIfSymlinked %s %d", b, deleted);
    return deleted;
}

JNIEXPORT void JNICALL Java_com_galtenor_vmlib_util_VirtualSpaceUtil_nativeSetRootPath(JNIEnv *env, jclass cls,
        jstring rom, jstring space, jstring socket) {
    char a[512], b[512], c[512];
    record("nativeSetRootPath %s %s %s", str(env, rom, a, sizeof a), str(env, space, b, sizeof b),
           str(env, socket, c, sizeof c));
}

JNIEXPORT jint JNICALL Java_com_galtenor_vmlib_util_VirtualSpaceUtil_nativeStartZygoteController(JNIEnv *env, jclass cls) {
    record("nativeStartZygoteController");
    return 0;
}

/* ---- com.galtenor.vmlib.driver.DriverBridge ---- */

JNIEXPORT void JNICALL Java_com_galtenor_vmlib_driver_DriverBridge_sensorChanged(JNIEnv *env, jclass cls,
        jlong ctx, jint type, jfloat x, jfloat y, jfloat z) {
    record("sensorChanged %lld %d %.2f %.2f %.2f", (long long) ctx, type, x, y, z);
}

JNIEXPORT void JNICALL Java_com_galtenor_vmlib_driver_DriverBridge_gpsChanged(JNIEnv *env, jclass cls, jlong ctx,
        jdouble lat, jdouble lon, jdouble alt, jdouble speed, jdouble bearing, jdouble accuracy, jlong time) {
    record("gpsChanged %lld %.4f %.4f %.1f %.1f %.1f %.1f %lld", (long long) ctx, lat, lon, alt, speed, bearing,
           accuracy, (long long) time);
}

JNIEXPORT void JNICALL Java_com_galtenor_vmlib_driver_DriverBridge_dnsChanged(JNIEnv *env, jclass cls, jlong ctx,
        jobjectArray dns) {
    char line[512] = "", b[128];
    jsize n = dns ? (*env)->GetArrayLength(env, dns) : 0;
    for (jsize i = 0; i < n; i++) {
        strncat(line, " ", sizeof line - strlen(line) - 1);
        strncat(line, str(env, (*env)->GetObjectArrayElement(env, dns, i), b, sizeof b), sizeof line - strlen(line) - 1);
    }
    record("dnsChanged %lld%s", (long long) ctx, line);
}

JNIEXPORT void JNICALL Java_com_galtenor_vmlib_driver_DriverBridge_cameraPreview(JNIEnv *env, jclass cls, jlong scene,
        jint type, jbyteArray data) {
    record("cameraPreview %lld %d %d", (long long) scene, type, data ? (*env)->GetArrayLength(env, data) : -1);
}

JNIEXPORT void JNICALL Java_com_galtenor_vmlib_driver_DriverBridge_cameraPicture(JNIEnv *env, jclass cls, jlong scene,
        jint type, jbyteArray data) {
    record("cameraPicture %lld %d %d", (long long) scene, type, data ? (*env)->GetArrayLength(env, data) : -1);
}

/* ---- com.galtenor.vmlib.space.VirtualSpace ---- */

JNIEXPORT void JNICALL Java_com_galtenor_vmlib_space_VirtualSpace_nativeResetupWindow(JNIEnv *env, jclass cls, jint id,
        jobject surface, jint width, jint height, jint density) {
    record("resetupWindow %d %s %dx%d %d", id, surface ? "surface" : "null", width, height, density);
}

JNIEXPORT void JNICALL Java_com_galtenor_vmlib_space_VirtualSpace_nativeRemoveWindow(JNIEnv *env, jclass cls, jint id) {
    record("removeWindow %d", id);
}

JNIEXPORT void JNICALL Java_com_galtenor_vmlib_space_VirtualSpace_nativeSendMotionEvent(JNIEnv *env, jclass cls, jint id,
        jint action, jint pointerId, jint x, jint y, jintArray xs, jintArray ys) {
    jint px[10] = {0}, py[10] = {0};
    (*env)->GetIntArrayRegion(env, xs, 0, 10, px);
    (*env)->GetIntArrayRegion(env, ys, 0, 10, py);
    record("motionEvent %d %d %d %d %d %d,%d", id, action, pointerId, x, y, px[pointerId % 10], py[pointerId % 10]);
}

JNIEXPORT void JNICALL Java_com_galtenor_vmlib_space_VirtualSpace_nativeSendKeyEvent(JNIEnv *env, jclass cls, jint id,
        jint keyCode) {
    record("keyEvent %d %d", id, keyCode);
}

/* ---- com.mibelor.vphone.stub.Vmdroid: the tests' view ---- */

JNIEXPORT jstring JNICALL Java_com_mibelor_vphone_stub_Vmdroid_received(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    jstring s = (*env)->NewStringUTF(env, log_buf ? log_buf : "");
    pthread_mutex_unlock(&lock);
    return s;
}

JNIEXPORT void JNICALL Java_com_mibelor_vphone_stub_Vmdroid_reset(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    log_len = 0;
    if (log_buf) log_buf[0] = 0;
    pthread_mutex_unlock(&lock);
}
