/*
 * Checks the order of BaseActivity's request callbacks and the values each one receives. Recorder
 * overrides each callback to log its name, the code and biaoshi, and the first character of the
 * body. The tests send requests to the ad URL and to a local port with nothing listening, and
 * compare the logs.
 */
package com.garvavia.jincheng.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvavia.jincheng.AppCase;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** BaseActivity's requests: callback order, code and biaoshi, the kept body. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest extends AppCase {

	public static class Recorder extends BaseActivity {
		final List<String> calls = new ArrayList<String>();

		private void add(String name, String text, int code, int biaoshi) {
			// start and failure log nothing after the last colon, so their text is never trimmed
			// or indexed. Other calls log the body's first non-blank character, such as '[' for a
			// JSON list.
			calls.add(name + ":" + code + ":" + biaoshi + ":" + (name.equals("failure") || name.equals("start") ? "" : text.trim().charAt(0)));
		}

		protected void initDataOnSuccess(String r, int c, int b) { add("success", r, c, b); }
		protected void initDataOnStart(String r, int c, int b) { add("start", r, c, b); }
		protected void initDataOnFailure(String f, int c, int b) { add("failure", f, c, b); }
		protected void initDataNetOnFinish(String r, int c, int b) { add("finish", r, c, b); }
		protected void initDataNetOrNoCache(String r, int c, int b) { add("nocache", r, c, b); }
	}

	private static String closedPort() throws Exception {
		// Port 0 makes the system pick a free port, and the socket closes when the try ends, so
		// nothing is left listening at the returned URL.
		try (ServerSocket socket = new ServerSocket(0)) {
			return "http://127.0.0.1:" + socket.getLocalPort() + "/ad/list";
		}
	}

	@Test
	public void requestDataAnswersInOrderAndFallsBackToTheKeptBody() throws Exception {
		Recorder activity = Robolectric.buildActivity(Recorder.class).setup().get();
		activity.RequestData(Configs.adUrl, "ads", 7, 3);
		waitFor(() -> activity.calls.size() == 3);
		// On success, finish gets a body too.
		assertEquals("[start:7:3:, success:7:3:[, finish:7:3:[]", activity.calls.toString());

		activity.calls.clear();
		activity.RequestData(closedPort(), "ads", 8, 4);
		waitFor(() -> activity.calls.size() == 3);
		// After a failure, finish still gets a body starting with '['. The first request kept that
		// body under the key "ads".
		assertEquals("[start:8:4:, failure:8:4:, finish:8:4:[]", activity.calls.toString());

		activity.calls.clear();
		// With an empty key, nothing kept can be returned, so no finish call follows the failure;
		// settle() lets any late call show before the check.
		activity.RequestData(closedPort(), "", 9, 5);
		waitFor(() -> activity.calls.size() == 2);
		settle();
		assertEquals("[start:9:5:, failure:9:5:]", activity.calls.toString());
	}

	@Test
	public void requestNoDateCacheKeepsNothing() throws Exception {
		Recorder activity = Robolectric.buildActivity(Recorder.class).setup().get();
		activity.RequestNoDateCache(Configs.adUrl, "ads2", 1, -1);
		waitFor(() -> activity.calls.size() == 2);
		// RequestNoDateCache answers with start and then nocache, never finish.
		assertEquals("[start:1:-1:, nocache:1:-1:[]", activity.calls.toString());

		activity.calls.clear();
		activity.RequestNoDateCache(closedPort(), "ads2", 2, -1);
		waitFor(() -> activity.calls.size() == 2);
		settle();
		assertEquals("[start:2:-1:, failure:2:-1:]", activity.calls.toString());
		// Neither call keeps anything: the data_cache preferences stay empty.
		assertTrue(app().getSharedPreferences("data_cache", 0).getAll().isEmpty());
	}
}
