package com.garvavia.jincheng.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.io.IOException;

/** Plays the shake sound and the result sound from the app's assets. */
public class PlayerAssetsUtil {

	private static SoundPool soundPool;

	public static void playerYaoActivity(Context context, String type) {
		play(context, "shake.wav");
	}

	public static void playerYaoResultActivity(Context context, String type) {
		play(context, "shake_result.wav");
	}

	private static synchronized void play(Context context, String asset) {
		if (soundPool == null) {
			soundPool = new SoundPool.Builder().setMaxStreams(2)
					.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
					.build();
			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool pool, int sampleId, int status) {
					if (status == 0) {
						pool.play(sampleId, 1f, 1f, 1, 0, 1f);
					}
				}
			});
		}
		try (AssetFileDescriptor afd = context.getAssets().openFd(asset)) {
			soundPool.load(afd, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
