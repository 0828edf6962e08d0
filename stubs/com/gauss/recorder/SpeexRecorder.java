// Stand-in for the speex voice recorder: no speex codec here, so it writes the microphone's plain
// 16-bit PCM (8 kHz mono) to the file.
package com.gauss.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

public class SpeexRecorder implements Runnable {
	static final int RATE = 8000;
	private final String fileName;
	private boolean started;
	private volatile boolean recording;

	public SpeexRecorder(String fileName) {
		this.fileName = fileName;
	}

	public synchronized void setRecording(boolean recording) {
		this.recording = recording;
		started |= recording;
		notifyAll();
	}

	/** Keeps to the pace of real sound: RATE 16-bit samples a second. */
	static void pace(long begin, long bytes) throws InterruptedException {
		long ahead = begin + bytes * 1000 / (RATE * 2) - System.currentTimeMillis();
		if (ahead > 0) {
			Thread.sleep(ahead);
		}
	}

	@Override
	public void run() {
		try {
			synchronized (this) {
				while (!started) {
					wait();
				}
			}
			int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			byte[] buf = new byte[Math.max(size, 320)];
			AudioRecord mic = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, buf.length);
			FileOutputStream out = new FileOutputStream(fileName);
			try {
				mic.startRecording();
				long begin = System.currentTimeMillis();
				long total = 0;
				int n;
				while (recording && (n = mic.read(buf, 0, buf.length)) >= 0) {
					out.write(buf, 0, n);
					total += n;
					pace(begin, total);
				}
			} finally {
				mic.release();
				out.close();
			}
		} catch (InterruptedException | IOException | RuntimeException e) {
			e.printStackTrace();
		}
	}
}
