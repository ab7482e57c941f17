/*
 * Shares one SoundPool, made on the first play; a sound's first play starts an asynchronous load
 * whose completion callback plays it, and later plays reuse the sample id cached under the asset
 * name. play is synchronized, so two callers cannot both create the pool or both start loading the
 * same asset.
 */
package com.garvavia.jincheng.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Plays the shake sound and the result sound from the app's assets, each loaded once. */
public class PlayerAssetsUtil {

	private static SoundPool soundPool;
	private static final Map<String, Integer> sampleIds = new HashMap<String, Integer>();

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
					// Status 0 is a successful load; the callback fires once per load, so each
					// asset is played once this way.
					if (status == 0) {
						pool.play(sampleId, 1f, 1f, 1, 0, 1f);
					}
				}
			});
		}
		Integer sampleId = sampleIds.get(asset);
		if (sampleId != null) {
			soundPool.play(sampleId, 1f, 1f, 1, 0, 1f);
			return;
		}
		// If opening the asset fails, nothing is cached, and the next call tries again.
		try (AssetFileDescriptor afd = context.getAssets().openFd(asset)) {
			sampleIds.put(asset, soundPool.load(afd, 1));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
