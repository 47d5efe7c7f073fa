/*
 * Turns raw PCM chunks into AAC-LC frames using an Android MediaCodec encoder that is set up once
 * for 16 kHz mono at 16 kbps, and wraps each frame in a 7-byte ADTS header. The constructor
 * configures and starts the codec and caches its buffer arrays. Each encode call feeds one chunk
 * in, drains whatever encoded frames are ready, prefixes each with a header from addAdtsHeader and
 * returns them joined. The profile, sample rate and channel count are repeated by hand in the
 * constructor, addAdtsHeader and toPresentationTime, so all three must change together.
 */
package pingan.speech.util;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

class AacEncoder {

    private final String TAG = AacEncoder.class.getSimpleName();

    private final MediaCodec.BufferInfo bufferInfo;

    private final ByteBuffer[] inputBuffers;

    private final ByteBuffer[] outputBuffers;

    /**
     * Stays null when creation fails, since the IOException below is only logged.
     */
    private MediaCodec codec;

    private long inputFrameCount = 0;//输入帧个数
    /**
     * Holds only the frames of the current encode call, because it is reset before encode returns.
     */
    private final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();// 存放目标文件的数据


    private String encoderName = "OMX.google.aac.encoder";

    @SuppressLint("NewApi")
    public AacEncoder() {
        try {
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        } catch (IOException e) {
            PALogUtil.e(TAG, Log.getStackTraceString(e));
        }
        final int SAMPLE_RATES[] = {8000, 11025, 22050, 44100, 48000, 16000};//音频的采样率
        final int BIT_RATES[] = {16000, 64000, 96000, 128000};//比特率设置值
        // Index 5 picks 16000 Hz and index 0 picks 16000 bps; addAdtsHeader and toPresentationTime
        // hard-code the same 16 kHz.
        int sampleRate = SAMPLE_RATES[5];
        int channelCount = 1;//音频的输入通道
        int bitRate = BIT_RATES[0];

        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, 2);//音频输出编码级别
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024 * 1024);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        codec.start();
        // The indices that dequeueInputBuffer and dequeueOutputBuffer return point into these
        // arrays, so they are fetched once, after start.
        inputBuffers = codec.getInputBuffers();
        outputBuffers = codec.getOutputBuffers();
        bufferInfo = new MediaCodec.BufferInfo();
    }

    @SuppressLint("NewApi")
    public void release() {
        try {
            codec.stop();
            codec.release();
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            PALogUtil.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Waits without limit for a free input buffer, and the input must fit in that buffer's
     * capacity or put throws. Output is polled with a zero timeout, so the frames for this chunk
     * may come back on a later call, and the returned array may be empty.
     */
    public byte[] encode(byte[] input) throws IOException {
        // 获得inputBuffers中可用的index，参数表示超时时间，-1表示永久等待
        int inputIndex = codec.dequeueInputBuffer(-1);
        if (inputIndex >= 0) {
            ByteBuffer buffer = inputBuffers[inputIndex];
            buffer.clear();
            buffer.put(input);
            buffer.limit(input.length);// 一帧音频的大小
            // Timestamps come from the running frame count, not from clock time.
            long presentationTimeUs = toPresentationTime(inputFrameCount);
            codec.queueInputBuffer(inputIndex, 0, input.length, presentationTimeUs, 0);

            inputFrameCount++;
        }

        // 获得outputBuffers中可用的index，如有可用的OutputBuffer，将相应的数据引用
        // copy到outputStream中，释放占用的OutputBuffer。
        int outputIndex = codec.dequeueOutputBuffer(bufferInfo, 0);

        // The loop stops at the first negative result, which covers both "nothing ready" and codec
        // status codes.
        while (outputIndex >= 0) {
            // 若没有ADTS头信息，要先添一个ADTS的头信息
            int outBitsSize = bufferInfo.size;
            // The ADTS length field counts the header too, so a 200-byte payload gives 207.
            int outPacketSize = outBitsSize + 7; // 7 is ADTS size

            ByteBuffer outBuf = outputBuffers[outputIndex];

            outBuf.position(bufferInfo.offset);
            outBuf.limit(bufferInfo.offset + outBitsSize);

            byte[] data = new byte[outPacketSize];

            addAdtsHeader(data, outPacketSize);

            // The payload is copied in after the 7 header bytes that addAdtsHeader filled.
            outBuf.get(data, 7, outBitsSize);
            outBuf.position(bufferInfo.offset);

            outputStream.write(data);

            // Handing the buffer back lets the codec reuse it for later output.
            codec.releaseOutputBuffer(outputIndex, false);

            outputIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
        }
        byte[] encoderByte = outputStream.toByteArray();
        outputStream.flush();
        // Emptying the stream here means the next call starts from nothing.
        outputStream.reset();
        return encoderByte;
    }

    /**
     * 添加ADTS头
     */
    private void addAdtsHeader(byte[] data, int length) {
        int profile = 2; // AAC LC
        int freqIdx = 8; // 16KHz
        int chanCfg = 1; // mono

        // fill in ADTS data
        data[0] = (byte) 0xFF;
        data[1] = (byte) 0xF9;
        data[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
        data[3] = (byte) (((chanCfg & 3) << 6) + (length >> 11));
        data[4] = (byte) ((length & 0x7FF) >> 3);
        data[5] = (byte) (((length & 7) << 5) + 0x1F);
        data[6] = (byte) 0xFC;
    }


    /**
     * Multiplying before dividing keeps precision, since 1024/16000 alone would be 0 in integer
     * math. Frame 3 maps to 3*1000000*1024/16000 = 192000 µs, which is 64 ms per frame.
     */
    private long toPresentationTime(long frameCount) {
        // 以微秒换算，每帧1024个采样点，采样率16000Hz
        return frameCount * 1000000L * 1024L / 16000L;
    }

}
