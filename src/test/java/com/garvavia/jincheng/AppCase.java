package com.garvavia.jincheng;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garvavia.jincheng.app.JCApplication;
import com.garvavia.jincheng.stub.StubServer;
import com.garvavia.jincheng.topnewgrid.bean.UserBean;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the tests share: the stub server, waiting for replies, the signed-in user. */
public abstract class AppCase {

	@BeforeClass
	public static void startServer() {
		StubServer.start(URI.create(System.getProperty("jincheng.server")).getPort());
	}

	/** Runs the main looper until cond holds (requests answer from other threads). */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	/** Lets replies that are not awaited arrive, then runs them. */
	public static void settle() {
		long end = System.currentTimeMillis() + 500;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static JCApplication app() {
		return (JCApplication) RuntimeEnvironment.getApplication();
	}

	/** The stub server's user with that id, as the login reply gives it. */
	public static JSONObject user(String userId) {
		for (Object o : StubServer.data().getJSONArray("users")) {
			if (userId.equals(((JSONObject) o).getString("userID"))) {
				return (JSONObject) o;
			}
		}
		throw new AssertionError(userId);
	}

	/** Signs the stub server's user in, as Loginactivity does. */
	public static UserBean signIn(String userId) {
		UserBean bean = user(userId).toJavaObject(UserBean.class);
		app().setUserBean(bean);
		return bean;
	}

	/** The text of the latest toast, plain or with a picture. */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		String text = ShadowToast.getTextOfLatestToast();
		return text != null ? text : texts(toast.getView());
	}

	/** The texts of a view and its children. */
	public static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i))).append(' ');
			}
		}
		return sb.toString().trim();
	}

	/** The texts of the view with that id. */
	public static String text(View root, int id) {
		return texts(root.findViewById(id));
	}

	/** A page fetched as a browser would, for what it shows. */
	public static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** A private field of an object (the player stand-ins keep what they are told). */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object target, String name) {
		try {
			Class<?> type = target.getClass();
			while (true) {
				try {
					Field f = type.getDeclaredField(name);
					f.setAccessible(true);
					return (T) f.get(target);
				} catch (NoSuchFieldException e) {
					type = type.getSuperclass();
					if (type == null) {
						throw e;
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
