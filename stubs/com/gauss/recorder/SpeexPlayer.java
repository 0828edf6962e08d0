// Stand-in for the speex voice player: plays the plain PCM that SpeexRecorder writes.
package com.gauss.recorder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.FileInputStream;
import java.io.IOException;

public class SpeexPlayer {
	public interface SummerAudioInterface {
		void audioPlayed();
	}

	private final String fileName;
	private final SummerAudioInterface listener;
	private volatile boolean stopped;

	public SpeexPlayer(String fileName, SummerAudioInterface listener) {
		this.fileName = fileName;
		this.listener = listener;
	}

	/** Plays on its own thread and tells the listener when the file has played to its end. */
	public void startPlay() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int size = AudioTrack.getMinBufferSize(SpeexRecorder.RATE, AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT);
				byte[] buf = new byte[Math.max(size, 320)];
				AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SpeexRecorder.RATE,
						AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, buf.length,
						AudioTrack.MODE_STREAM);
				try (FileInputStream in = new FileInputStream(fileName)) {
					track.play();
					long begin = System.currentTimeMillis();
					long total = 0;
					int n;
					while (!stopped && (n = in.read(buf)) > 0) {
						track.write(buf, 0, n);
						total += n;
						SpeexRecorder.pace(begin, total);
					}
				} catch (IOException | InterruptedException e) {
					e.printStackTrace();
				} finally {
					track.release();
				}
				if (!stopped) {
					listener.audioPlayed();
				}
			}
		}).start();
	}

	public void stopPlay() {
		stopped = true;
	}
}
