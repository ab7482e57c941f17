package com.garvavia.jincheng.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The GET requests of BaseActivity and BaseFragment. start runs first, on the calling (main)
 * thread; the body is read on a background thread and handed back on the main thread. A kept
 * request (RequestData) answers success then netFinish, stores each body under its cache key and,
 * when the network fails, hands the stored body to netFinish; the other (RequestNoDateCache)
 * answers noCache and keeps nothing. An I/O failure calls failure with its message.
 */
class HttpRequest {

	/** The five callbacks of BaseActivity and BaseFragment. */
	abstract static class Callbacks {
		abstract void success(String result, int code, int biaoshi);

		abstract void start(String result, int code, int biaoshi);

		abstract void failure(String failure, int code, int biaoshi);

		abstract void netFinish(String result, int code, int biaoshi);

		abstract void noCache(String result, int code, int biaoshi);
	}

	private static final String CACHE = "data_cache";

	static void get(final Context context, final String url, final String cacheKey, final boolean keep,
			final int code, final int biaoshi, final Callbacks callbacks) {
		callbacks.start(url, code, biaoshi);
		final Handler main = new Handler(Looper.getMainLooper());
		final SharedPreferences cache = context.getApplicationContext()
				.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
		final boolean cached = keep && !TextUtils.isEmpty(cacheKey);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = read(url);
					if (cached) {
						cache.edit().putString(cacheKey, body).apply();
					}
					main.post(new Runnable() {
						@Override
						public void run() {
							if (keep) {
								callbacks.success(body, code, biaoshi);
								callbacks.netFinish(body, code, biaoshi);
							} else {
								callbacks.noCache(body, code, biaoshi);
							}
						}
					});
				} catch (final IOException e) {
					final String kept = cached ? cache.getString(cacheKey, null) : null;
					main.post(new Runnable() {
						@Override
						public void run() {
							callbacks.failure(String.valueOf(e.getMessage()), code, biaoshi);
							if (kept != null) {
								callbacks.netFinish(kept, code, biaoshi);
							}
						}
					});
				}
			}
		}).start();
	}

	private static String read(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(escape(url)).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(15000);
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/** Percent-encodes what may not stand in a URL as it is (spaces, quotes, braces, non-ASCII). */
	private static String escape(String url) {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			int c = b & 0xff;
			if (c > 0x20 && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0) {
				sb.append((char) c);
			} else {
				sb.append('%').append(String.format("%02X", c));
			}
		}
		return sb.toString();
	}
}
