/*
 * Gives fragments the same request hooks as BaseActivity by forwarding HttpRequest's callbacks to
 * five abstract methods. Requests take their context from getActivity(), which is null while the
 * fragment is detached. A request therefore needs an attached fragment, because HttpRequest calls
 * getApplicationContext on that context.
 */
package com.garvavia.jincheng.app;

import android.app.Fragment;

/**
 * Every fragment's base (BaseActivity's twin): RequestData and RequestNoDateCache GET a URL (see HttpRequest) and answer
 * through the five callbacks on the main thread; code and biaoshi come back unchanged.
 */
public abstract class BaseFragment extends Fragment {

	private final HttpRequest.Callbacks callbacks = new HttpRequest.Callbacks() {
		void success(String result, int code, int biaoshi) { initDataOnSuccess(result, code, biaoshi); }
		void start(String result, int code, int biaoshi) { initDataOnStart(result, code, biaoshi); }
		void failure(String failure, int code, int biaoshi) { initDataOnFailure(failure, code, biaoshi); }
		void netFinish(String result, int code, int biaoshi) { initDataNetOnFinish(result, code, biaoshi); }
		void noCache(String result, int code, int biaoshi) { initDataNetOrNoCache(result, code, biaoshi); }
	};

	protected void RequestData(String url, String cacheKey, int code, int biaoshi) {
		// With keep true, the body is stored under cacheKey when the key is not empty, and
		// replayed to initDataNetOnFinish after a failure.
		HttpRequest.get(getActivity(), url, cacheKey, true, code, biaoshi, callbacks);
	}

	protected void RequestNoDateCache(String url, String cacheKey, int code, int biaoshi) {
		// With keep false, nothing is stored or replayed, and the reply goes to
		// initDataNetOrNoCache.
		HttpRequest.get(getActivity(), url, cacheKey, false, code, biaoshi, callbacks);
	}

	protected abstract void initDataOnSuccess(String result, int code, int biaoshi);

	protected abstract void initDataOnStart(String result, int code, int biaoshi);

	protected abstract void initDataOnFailure(String failure, int code, int biaoshi);

	protected abstract void initDataNetOnFinish(String result, int code, int biaoshi);

	protected abstract void initDataNetOrNoCache(String result, int code, int biaoshi);
}
