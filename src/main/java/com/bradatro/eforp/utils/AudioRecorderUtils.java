/*
 * Wraps one MediaRecorder that records microphone audio to an AMR narrowband file and forwards
 * recorder info events to an optional listener. The call order is setVoicePath, then start, then
 * stop. Both stop and a failed start release the recorder, so each instance records at most once.
 */
package com.bradatro.eforp.utils;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class AudioRecorderUtils implements MediaRecorder.OnInfoListener {

	private static final String TAG = "AudioRecorderUtils";
	
	/**
	 * 期望的采样率
	 */
	private static int SAMPLE_RATE_IN_HZ = 8000;

	private String mVoicePath;

	private MediaRecorder mMediaRecorder;

	private OnMediaRecordInfo onMediaRecordInfo;

	public interface OnMediaRecordInfo {
		public void onMediaRecordInfo(MediaRecorder mr, int what, int extra);
	};

	public AudioRecorderUtils() {
		if (mMediaRecorder == null) {
			mMediaRecorder = new MediaRecorder();
		}
	}

	public MediaRecorder getMediaRecord() {
		return mMediaRecorder;
	}

	public void setOnMeidaRecordInfo(OnMediaRecordInfo onMediaRecordInfo) {
		this.onMediaRecordInfo = onMediaRecordInfo;
	}

	public void setVoicePath(String voicePath,String voiceName) {
		// Example: ("/sdcard/v", "a1") gives "/sdcard/v/a1.amr". This must be called before start,
		// which reads mVoicePath.
		mVoicePath = voicePath + File.separator + voiceName + ".amr";
	}

	public String getVoicePath() {
		return mVoicePath;
	}

	/**
	 * 开始录音
	 * 
	 * @throws IOException
	 */
	public void start() throws IOException {
		// 检查文件夹是否存在
		File mRecAudioFile = new File(mVoicePath);
		// Creates any missing parent directories first, because MediaRecorder cannot create them
		// itself. A failed mkdirs is reported as an IOException.
		File recAudioPath = mRecAudioFile.getParentFile();
		if (!recAudioPath.exists() && !recAudioPath.mkdirs()) {
			throw new IOException("Path to file could not be created");
		}
		// 开始录音
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mMediaRecorder.setAudioSamplingRate(SAMPLE_RATE_IN_HZ);
		// 设置最大录音时长为61秒
		mMediaRecorder.setMaxDuration(61000);
		// When the 61-second limit is reached, the recorder stops and reports it through onInfo,
		// which forwards the event to the listener.
		mMediaRecorder.setOutputFile(mVoicePath);
		// 准备或开始失败时释放录音机
		try {
			mMediaRecorder.prepare();
			mMediaRecorder.setOnInfoListener(this);
			mMediaRecorder.start();
		} catch (IOException | RuntimeException e) {
			// The recorder is released and the same exception is rethrown. Since a released
			// recorder cannot be reused, a new instance is needed after a failure.
			mMediaRecorder.release();
			throw e;
		}
	}

	public void stop() throws IOException {
		mMediaRecorder.stop();
		// Releases right after stopping, so getAmplitude or start must not be called on this
		// instance afterwards.
		mMediaRecorder.release();
	}

	public double getAmplitude() {
		if (mMediaRecorder != null) {
			// MediaRecorder returns the peak absolute amplitude since the previous call, so
			// polling at regular intervals gives a level meter.
			return (mMediaRecorder.getMaxAmplitude());
		} else {
			return 0;
		}
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		if (onMediaRecordInfo != null) {
			onMediaRecordInfo.onMediaRecordInfo(mr, what, extra);
		}
	}
}
