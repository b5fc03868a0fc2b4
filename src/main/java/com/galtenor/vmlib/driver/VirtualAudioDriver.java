/*
 * Java side of an audio driver. startPlayback writes caller-supplied PCM into a 44.1 kHz stereo
 * AudioTrack. Recording reads 11025 Hz mono PCM from the microphone on an AsyncTask and pushes it
 * to native code. initAudioDriver prepares the file path, creates the singleton and starts native
 * initialization with that instance on a new thread. initAudioTrack must run before startPlayback,
 * since only it creates mAudioTrack, and the volatile mRecording flag starts and ends the record
 * loop.
 */
package com.galtenor.vmlib.driver;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.galtenor.vmlib.util.VirtualSpaceUtil;
import com.ralmemex.xmaster.util.Logger;

import java.io.File;

public class VirtualAudioDriver {

    public static final String TAG = "VirtualAudioDriver";
    /**
     * Defaults to false; being non-final, it can be set at runtime.
     */
    public static boolean DEBUG;


    public AudioTrack mAudioTrack;
    /**
     * Minimum buffer size reported for the playback format, set by createDefaultAudioTrack and
     * returned by initAudioTrack.
     */
    public int mMinBufferSize;

    /**
     * Volatile, so a change made on another thread is seen by the record loop on its next pass.
     */
    public volatile boolean mRecording = false;
    public RecordTask mSingleRecordTask = null;
    public static VirtualAudioDriver sInstance;
    public static final int SAMPLE_RATE_RECORD_DEFAULT = 11025;
    public static final int SAMPLE_RATE_PLAY_DEFAULT = 44100;
    /**
     * 1280 bytes is 640 16-bit mono samples, about 58 ms at 11025 Hz.
     */
    public static final int RECORD_BUFF_DEFAULT_SIZE = 1280;

    private AudioTrack createDefaultAudioTrack() {

        int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

        int sampleRateInHZ = SAMPLE_RATE_PLAY_DEFAULT;

        int bufferSizeInBytes = AudioTrack.getMinBufferSize(sampleRateInHZ, channelConfig, audioFormat);

        if (DEBUG) {
            Logger.debug(TAG, "createDefaultAudioTrack bufferSizeInBytes " + bufferSizeInBytes);
        }

        mMinBufferSize = bufferSizeInBytes;

        // The track buffer is five times the reported minimum; a minimum of 4096 bytes gives
        // 20480.
        return createAudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHZ, channelConfig,
                audioFormat, bufferSizeInBytes * 5, AudioTrack.MODE_STREAM);
    }

    private AudioTrack createAudioTrack(int streamType, int sampleRate, int channelMask, int format,
                                       int bufferSizeInBytes, int mode) {
        AudioTrack audioTrack;
        // API 23 and up use AudioTrack.Builder, with the legacy stream type in the attributes;
        // older releases use the deprecated constructor with the same values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioTrack.Builder builder = new AudioTrack.Builder();
            builder.setAudioAttributes(
                    new AudioAttributes.Builder()
                            .setLegacyStreamType(streamType)
                            .build())
                    .setAudioFormat(new AudioFormat.Builder().setChannelMask(channelMask)
                            .setEncoding(format).setSampleRate(sampleRate).build())
                    .setBufferSizeInBytes(bufferSizeInBytes)
                    .setTransferMode(mode);

            audioTrack = builder.build();
        } else {
            audioTrack = new AudioTrack(streamType, sampleRate,
                    channelMask, format, bufferSizeInBytes, mode);
        }
        return audioTrack;
    }

    public static void initAudioDriver(final String path) {

        File file = new File(path);

        // path must have a parent directory, since getParentFile returns null otherwise.
        File parentFile = file.getParentFile();
        // A missing parent is created; if the parent already exists, any old file at path is
        // deleted so none is left from an earlier run.
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        } else {
            if (file.exists()) {
                file.delete();
            }
        }

        // Not synchronized; the instance is created once and reused by later calls.
        if (sInstance == null) {
            sInstance = new VirtualAudioDriver();
        }

        // Native initialization runs off the calling thread, so it may still be in progress when
        // this method returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                VirtualSpaceUtil.nativeAudioDriverInit(path, sInstance);
            }
        }).start();
    }


    private void stopRecord() {
        // The flag is cleared before cancelling so the loop ends after its current read even if
        // the interrupt goes unnoticed.
        mRecording = false;
        if (mSingleRecordTask != null) {
            // cancel(true) interrupts the worker and makes onCancelled run instead of
            // onPostExecute.
            mSingleRecordTask.cancel(true);
            mSingleRecordTask = null;
        }
    }


    public int initAudioTrack() {
        // Only the first call creates and starts the track; later calls just return the stored
        // minimum size.
        if (mAudioTrack == null) {
            mAudioTrack = createDefaultAudioTrack();
            mAudioTrack.play();
        }
        return mMinBufferSize;
    }

    public int startPlayback(byte[] data, int offsetInBytes, int dataLen) {

        int writtenBytes = 0;

        // Loops because a streaming write can accept fewer bytes than asked; e.g. 4096 bytes
        // written as 3000 then 1096 returns 4096.
        while (writtenBytes < dataLen) {
            int bytesWritten = mAudioTrack.write(data, offsetInBytes + writtenBytes,
                    dataLen - writtenBytes);
            if (bytesWritten >= 0) {
                writtenBytes += bytesWritten;
            } else {
                // A negative result is an AudioTrack error code; the loop stops and returns only
                // the bytes written so far.
                Log.w(TAG, "failed to write AudioTrack:" + bytesWritten);
                break;
            }
        }
        return writtenBytes;
    }

    public void startRecord() {
        // The flag is set before execute so the background loop cannot see it false and exit at
        // once.
        mSingleRecordTask = new RecordTask();
        mRecording = true;
        mSingleRecordTask.execute();
    }

    class RecordTask extends AsyncTask<Void, Void, Void> {

        public AudioRecord audioRecord;

        public RecordTask() {
        }

        @Override
        public Void doInBackground(Void... voids) {

            if (DEBUG) {
                Logger.debug(TAG, "RecordTask begin");
            }

            try {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_RECORD_DEFAULT,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                        RECORD_BUFF_DEFAULT_SIZE);

                audioRecord.startRecording();

                byte recordBuff[] = new byte[RECORD_BUFF_DEFAULT_SIZE];

                // Runs until mRecording turns false or a read or send fails; a zero-byte read is
                // only logged and retried.
                while (mRecording) {
                    int bytesRead = audioRecord.read(recordBuff, 0, RECORD_BUFF_DEFAULT_SIZE);
                    if (bytesRead < 0) {
                        Logger.error(TAG, "AudioRecord read failed");
                        break;
                    } else if (bytesRead == 0) {
                        Logger.warn(TAG, "AudioRecord read 0 bytes !");
                    } else {
                        // Only the bytesRead valid bytes are passed on; a result of zero or less
                        // ends the recording.
                        int sendBytes = VirtualSpaceUtil.nativeRecordorSend(recordBuff, bytesRead);
                        if (sendBytes <= 0) {
                            Logger.error(TAG, "Send audio record data failed");
                            break;
                        }
                    }
                }

                // A normal exit frees the microphone and clears the flag so the driver reads as
                // not recording.
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;

                mRecording = false;

            } catch (Exception e) {
                e.printStackTrace();
                // A failed start or read still frees the microphone and ends the recording.
                if (audioRecord != null) {
                    audioRecord.release();
                    audioRecord = null;
                }
                mRecording = false;
            }
            return null;
        }

        @Override
        public void onCancelled() {
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                    audioRecord.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (DEBUG) {
                Logger.debug(TAG, "RecordTask cancelled");
            }
        }
    }

}
