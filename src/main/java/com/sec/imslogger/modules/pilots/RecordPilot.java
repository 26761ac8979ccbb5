/*
 * Records the screen to an MP4 file. MediaProjection draws into an H.264 encoder's input Surface,
 * and a MediaMuxer writes the encoded output. The pilot registers only if a stored
 * projection-consent Intent exists. START builds the projection, encoder, muxer and virtual
 * display and begins draining. STOP tears everything down. Draining polls the encoder on the main
 * looper every 10 ms, and the muxer starts at the first output-format change. releaseVideoEncoders
 * marks the pilot INPROGRESS, frees every resource, returns it to IDLE and unregisters it.
 */
package com.sec.imslogger.modules.pilots;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;

import com.google.inject.Inject;
import com.sec.imslogger.modules.Constants;
import com.sec.imslogger.modules.interfaces.IPilot;
import com.sec.imslogger.modules.interfaces.IPilotExecutor;
import com.sec.imslogger.modules.interfaces.IPilotLife;
import com.sec.imslogger.modules.interfaces.IStageSpecific;
import com.sec.imslogger.util.ImsLog;

import java.io.IOException;
import java.nio.ByteBuffer;

public class RecordPilot extends PilotBase implements IPilotExecutor {
    private static final String TAG = RecordPilot.class.getSimpleName() + "$_rapis";

    private static final String VIDEO_MIME_TYPE = "video/avc";
    /**
     * The virtual display uses the same 1280x720 size, so the frames match the encoder format.
     */
    private static final int VIDEO_HEIGHT = 720;
    private static final int VIDEO_WIDTH = 1280;

    // media recorder instances
    private MediaProjectionManager mProjectionManager;
    private MediaProjection mMediaProjection;

    private MediaCodec.BufferInfo mVideoBufferInfo;
    private MediaMuxer mMuxer;
    private boolean mMuxerStarted = false;
    /**
     * -1 means no track has been added yet. drainEncoder treats a value of zero or more as "format
     * already received".
     */
    private int mTrackIndex = -1;

    private MediaCodec mVideoEncoder;

    private Intent mResult;
    /**
     * Total sample bytes written, reported in megabytes when recording is released.
     */
    private long mBytes = 0;

    /**
     * These shadow PilotBase's fields of the same names, and this class's methods use the injected
     * values.
     */
    private final Context mContext;
    private final IStageSpecific mStageSpec;

    private Surface mInputSurface;

    /**
     * Main-looper handler, so every scheduled drain runs on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mEncoderRunnable = new Runnable() {
        @Override
        public void run() {
            drainEncoder();
        }
    };

    @Inject
    public RecordPilot(Context context, IStageSpecific stageSpec) {
        ImsLog.logD(TAG, "RecordPilot()");

        mContext = context;
        mStageSpec = stageSpec;
        mProjectionManager = (MediaProjectionManager) mContext.getSystemService(
                Context.MEDIA_PROJECTION_SERVICE);

        // query permission
        mResult = mStageSpec.getRecordQueryResult();
        if (mResult == null) {
            ImsLog.logE(TAG, "didn't acquire persmission from user");
            return;
        }

        addPilot(this);
    }

    @Override
    IPilot.PilotType getPilotType() {
        return IPilot.PilotType.RECORD;
    }

    @Override
    IPilotLife.PilotLife getPilotLife() {
        return super.getPilotLife();
    }

    @Override
    public void execute(CommandState cmdState) {
        ImsLog.logD(TAG, "execute with " + cmdState);

        // Also true after a STOP, because release removes the pilot. A stopped instance cannot be
        // restarted.
        if (!isExistPilot(this)) {
            return;
        }

        switch (cmdState) {
            case START:
                // Rebuilds the projection from the stored consent result as if the user had just
                // approved it.
                mMediaProjection = mProjectionManager.getMediaProjection(Activity.RESULT_OK, mResult);
                startRecording();
                break;
            case STOP:
                releaseVideoEncoders();
                break;
            default:
                ImsLog.logE(TAG, "Unexpected handle: " + cmdState);
                break;
        }
    }

    private void startRecording() {
        DisplayManager dm = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
        Display defaultDisplay = dm.getDisplay(Display.DEFAULT_DISPLAY);
        if (defaultDisplay == null) {
            throw new RuntimeException("No display found.");
        }

        // Creates the encoder and mInputSurface, which the virtual display below needs.
        prepareVideoEncoder();
        // A failed encoder creation has already torn the pilot down, so nothing is started.
        if (mVideoEncoder == null) {
            return;
        }
        try {
            // The output path comes from getFilePathWithExtension, which gives ".mp4" for RECORD.
            mMuxer = new MediaMuxer(getFilePathWithExtension(this), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException ioe) {
            releaseVideoEncoders();
            throw new RuntimeException("MediaMuxer creation failed", ioe);
        }

        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int screenDensity = metrics.densityDpi;

        // The virtual display renders into the encoder's input surface; the returned display
        // object is not kept.
        mMediaProjection.createVirtualDisplay("Recording Display", VIDEO_WIDTH, VIDEO_HEIGHT,
                screenDensity, 0 /* flags */, mInputSurface, null /* callback */, null /* handler */);
        // The first drain also schedules the repeating 10 ms drain through its finally block.
        drainEncoder();

        changePilotLife(this, PilotLife.RUNNING);
    }

    private void prepareVideoEncoder() {
        mVideoBufferInfo = new MediaCodec.BufferInfo();
        MediaFormat format = MediaFormat.createVideoFormat(VIDEO_MIME_TYPE, VIDEO_WIDTH, VIDEO_HEIGHT);
        int frameRate = 30;

        // Set some required properties. The media codec may fail if these aren't defined.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // 4 Mbps. Repeat-previous-frame is 1000000 / 30 = 33333 microseconds, so a still screen
        // keeps producing frames. A key frame comes every 10 seconds.
        format.setInteger(MediaFormat.KEY_BIT_RATE, 4000000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_CAPTURE_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_REPEAT_PREVIOUS_FRAME_AFTER, 1000_000 / frameRate);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);

        try {
            mVideoEncoder = MediaCodec.createEncoderByType(VIDEO_MIME_TYPE);
            mVideoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mInputSurface = mVideoEncoder.createInputSurface();
            mVideoEncoder.start();
        } catch (IOException e) {
            releaseVideoEncoders();
        }
    }

    /**
     * Polls with a zero timeout, so it never blocks, and loops until the encoder has no more
     * output. Every exit returns true.
     */
    private boolean drainEncoder() {
        mHandler.removeCallbacks(mEncoderRunnable);

        try {
            while (true) {
                int index = mVideoEncoder.dequeueOutputBuffer(mVideoBufferInfo, 0);
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    return true;
                } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // A second format change after the track was added tears down the recording.
                    if (mTrackIndex >= 0) {
                        ImsLog.logE(TAG, "changed media format : " + mTrackIndex);
                        releaseVideoEncoders();
                        return true;
                    }

                    // The muxer can start only after the encoder reports its real output format,
                    // so samples that come earlier are not written.
                    mTrackIndex = mMuxer.addTrack(mVideoEncoder.getOutputFormat());
                    if (!mMuxerStarted && mTrackIndex >= 0) {
                        mMuxer.start();
                        mMuxerStarted = true;
                    }
                } else if (index >= 0) {
                    ByteBuffer buffer = mVideoEncoder.getOutputBuffer(index);
                    if (buffer == null) {
                        ImsLog.logE(TAG, "couldn't fetch buffer at index : " + index);
                        releaseVideoEncoders();
                        return true;
                    }

                    // Codec-config buffers are not written as samples; the muxer already has that
                    // data from the output format.
                    if ((mVideoBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        mVideoBufferInfo.size = 0;
                    }

                    // Empty buffers, and buffers that come before the muxer starts, are released
                    // without being written.
                    if (mVideoBufferInfo.size != 0 && mMuxerStarted) {
                        buffer.position(mVideoBufferInfo.offset);
                        buffer.limit(mVideoBufferInfo.offset + mVideoBufferInfo.size);
                        mMuxer.writeSampleData(mTrackIndex, buffer, mVideoBufferInfo);
                        mBytes += mVideoBufferInfo.size;
                    }

                    mVideoEncoder.releaseOutputBuffer(index, false);
                    
                    if ((mVideoBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        ImsLog.logD(TAG, "mVideoBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM "
                                + mVideoBufferInfo.flags);
                        return true;
                    }
                }
            }
        } catch (IllegalArgumentException iae) {
            ImsLog.logE(TAG, "IllegalArgumentException: " + iae.getMessage());
            return true;
        } catch (IllegalStateException ise) {
            ImsLog.logE(TAG, "IllegalStateException: " + ise.getMessage());
            return true;
        } finally {
            // Reschedules the drain every 10 ms, even after an early return. This is skipped while
            // the pilot is INPROGRESS, the state set before teardown, and once a teardown inside
            // this drain has released the encoder.
            if (mVideoEncoder != null && getPilotLife() != PilotLife.INPROGRESS) {
                mHandler.postDelayed(mEncoderRunnable, 10L); // run recursively
            }
        }
    }

    /**
     * Each resource is null-checked, so this works after a partial setup, such as an encoder
     * failure before the muxer exists. Setting INPROGRESS first stops an in-flight drain from
     * rescheduling itself, and checkList does not count this pilot as running during teardown.
     */
    private void releaseVideoEncoders() {
        long MB = 0;
        if (mBytes > 0) {
            // Integer division, so anything under one MEGABYTE logs as 0.
            MB = mBytes / Constants.MEGABYTE;
        }
        ImsLog.logD(TAG, "releaseVideoEncoders() recoded: " + MB);

        changePilotLife(this, PilotLife.INPROGRESS);
        mHandler.removeCallbacks(mEncoderRunnable);

        if (mMuxer != null) {
            if (mMuxerStarted) { mMuxer.stop(); }
            mMuxer.release();
            mMuxer = null;
            mMuxerStarted = false;
        }

        if (mVideoEncoder != null) {
            mVideoEncoder.stop();
            mVideoEncoder.release();
            mVideoEncoder = null;
        }

        if (mInputSurface != null) {
            mInputSurface.release();
            mInputSurface = null;
        }

        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }

        mVideoBufferInfo = null;
        mTrackIndex = -1;
        mBytes = 0;

        // IDLE is set while the pilot is still listed, and then removal runs checkList again. If
        // only an idle logcat pilot remains after that, the service goes to STOPPED.
        changePilotLife(this, PilotLife.IDLE);
        removePilot(this);
    }

    @Override
    public String toString() {
        // Used in this file's log lines and by PilotListManager's list dump.
        return "PilotType: " + getPilotType() + " PilotLife: " + getPilotLife();
    }
}
