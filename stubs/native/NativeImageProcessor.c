/*
 * Working replacement for the photo filter library's native library, NativeImageProcessor: the
 * pixel operations behind com.zomato.photofilters.imageprocessors.NativeImageProcessor, on ARGB
 * pixels in place. Alpha is kept.
 */
#include <jni.h>

static int clamp(float v) {
    return v < 0 ? 0 : v > 255 ? 255 : (int) (v + 0.5f);
}

#define R(p) (((p) >> 16) & 0xff)
#define G(p) (((p) >> 8) & 0xff)
#define B(p) ((p) & 0xff)
#define ARGB(p, r, g, b) (((p) & 0xff000000) | ((r) << 16) | ((g) << 8) | (b))

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_colorOverlay(
        JNIEnv *env, jclass cls, jintArray array, jint depth, jfloat red, jfloat green, jfloat blue) {
    jsize n = (*env)->GetArrayLength(env, array);
    jint *p = (*env)->GetIntArrayElements(env, array, NULL);
    for (jsize i = 0; i < n; i++) {
        p[i] = ARGB(p[i], clamp(R(p[i]) + depth * red), clamp(G(p[i]) + depth * green),
                    clamp(B(p[i]) + depth * blue));
    }
    (*env)->ReleaseIntArrayElements(env, array, p, 0);
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_contrast(
        JNIEnv *env, jclass cls, jintArray array, jfloat contrast) {
    jsize n = (*env)->GetArrayLength(env, array);
    jint *p = (*env)->GetIntArrayElements(env, array, NULL);
    for (jsize i = 0; i < n; i++) {
        p[i] = ARGB(p[i], clamp((R(p[i]) - 128) * contrast + 128), clamp((G(p[i]) - 128) * contrast + 128),
                    clamp((B(p[i]) - 128) * contrast + 128));
    }
    (*env)->ReleaseIntArrayElements(env, array, p, 0);
}

/* Each table has 256 entries: first rgb on all channels, then each channel's own. */
JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_toneCurve(
        JNIEnv *env, jclass cls, jintArray array, jintArray rgbArray, jintArray redArray,
        jintArray greenArray, jintArray blueArray) {
    jsize n = (*env)->GetArrayLength(env, array);
    jint *p = (*env)->GetIntArrayElements(env, array, NULL);
    jint *rgb = (*env)->GetIntArrayElements(env, rgbArray, NULL);
    jint *r = (*env)->GetIntArrayElements(env, redArray, NULL);
    jint *g = (*env)->GetIntArrayElements(env, greenArray, NULL);
    jint *b = (*env)->GetIntArrayElements(env, blueArray, NULL);
    for (jsize i = 0; i < n; i++) {
        p[i] = ARGB(p[i], r[rgb[R(p[i])]], g[rgb[G(p[i])]], b[rgb[B(p[i])]]);
    }
    (*env)->ReleaseIntArrayElements(env, blueArray, b, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, greenArray, g, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, redArray, r, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, rgbArray, rgb, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, array, p, 0);
}

/* Darkens by alpha/255 times the squared distance from the centre, 1 at the corners. */
JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_vignette(
        JNIEnv *env, jclass cls, jintArray array, jint width, jint height, jint alpha) {
    jint *p = (*env)->GetIntArrayElements(env, array, NULL);
    float cx = width / 2.0f, cy = height / 2.0f, max = cx * cx + cy * cy;
    for (jint y = 0; y < height; y++) {
        for (jint x = 0; x < width; x++) {
            float dx = x + 0.5f - cx, dy = y + 0.5f - cy;
            float keep = 1 - alpha / 255.0f * (dx * dx + dy * dy) / max;
            jint *q = &p[y * width + x];
            *q = ARGB(*q, clamp(R(*q) * keep), clamp(G(*q) * keep), clamp(B(*q) * keep));
        }
    }
    (*env)->ReleaseIntArrayElements(env, array, p, 0);
}
