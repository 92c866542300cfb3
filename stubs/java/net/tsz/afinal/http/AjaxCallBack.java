// Stand-in for a small HTTP/bitmap helper library (not served by any registry):
// the callback of FinalHttp.post; its methods run on the main thread and do nothing by default.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** Progress of the reply: current of count bytes read. */
	public void onLoading(long count, long current) {
	}

	/** The reply body, after a 2xx answer. */
	public void onSuccess(T t) {
	}

	/** The post failed: no answer (errorNo 0) or a non-2xx answer (errorNo is its status). */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
