/*
 * audio_stack: native side of com.mycompany.audio.AudioStack.
 * Encodes the recorder's raw PCM (little-endian, 8000 Hz) into an AMR-NB file
 * ("#!AMR\n" then 12.2 kbps frames) with Debian's libopencore-amrnb.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <opencore-amrnb/interf_enc.h>

#define FRAME_SAMPLES 160

/* Reads one frame of mono 16-bit samples; returns the samples read (the rest is zero). */
static int read_frame(FILE *in, short *frame, int channels, int bits)
{
    int bytes = bits == 8 ? 1 : 2;
    unsigned char buf[FRAME_SAMPLES * 2 * 2];
    size_t want = (size_t) FRAME_SAMPLES * channels * bytes;
    size_t got = fread(buf, 1, want, in);
    int n = (int) (got / (channels * bytes));
    int i, c;
    memset(frame, 0, FRAME_SAMPLES * sizeof(short));
    for (i = 0; i < n; i++) {
        int sum = 0;
        for (c = 0; c < channels; c++) {
            unsigned char *p = buf + (i * channels + c) * bytes;
            sum += bytes == 1 ? (p[0] - 128) * 256 : (short) (p[0] | (p[1] << 8));
        }
        frame[i] = (short) (sum / channels);
    }
    return n;
}

JNIEXPORT jint JNICALL Java_com_mycompany_audio_AudioStack_init(JNIEnv *env, jclass cls)
{
    return 0;
}

/* Returns 0 on success, -1 when the PCM file cannot be read, -2 when the AMR file cannot be
 * written, -3 when the encoder cannot start. */
JNIEXPORT jint JNICALL Java_com_mycompany_audio_AudioStack_encode(JNIEnv *env, jclass cls,
        jstring pcmPath, jstring amrPath, jint channelCount, jint bitDepth)
{
    const char *pcm, *amr;
    FILE *in, *out;
    void *enc;
    short frame[FRAME_SAMPLES];
    unsigned char packed[64];
    int channels = channelCount == 2 ? 2 : 1;
    int bits = bitDepth == 8 ? 8 : 16;
    int result = 0;

    if (pcmPath == NULL || amrPath == NULL) {
        return -1;
    }
    pcm = (*env)->GetStringUTFChars(env, pcmPath, NULL);
    amr = (*env)->GetStringUTFChars(env, amrPath, NULL);
    in = fopen(pcm, "rb");
    out = in ? fopen(amr, "wb") : NULL;
    if (in == NULL) {
        result = -1;
    } else if (out == NULL) {
        result = -2;
    } else if ((enc = Encoder_Interface_init(0)) == NULL) {
        result = -3;
    } else {
        fwrite("#!AMR\n", 1, 6, out);
        while (read_frame(in, frame, channels, bits) > 0) {
            int len = Encoder_Interface_Encode(enc, MR122, frame, packed, 0);
            if (len > 0) {
                fwrite(packed, 1, (size_t) len, out);
            }
        }
        Encoder_Interface_exit(enc);
    }
    if (out) {
        if (fclose(out) != 0 && result == 0) {
            result = -2;
        }
    }
    if (in) {
        fclose(in);
    }
    (*env)->ReleaseStringUTFChars(env, pcmPath, pcm);
    (*env)->ReleaseStringUTFChars(env, amrPath, amr);
    return result;
}
