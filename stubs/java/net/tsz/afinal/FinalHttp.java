// Stand-in for a small HTTP/bitmap helper library (not served by any registry):
// post() really sends the multipart form with Apache httpclient on a background thread and hands
// the UTF-8 reply to the callback on the main thread; a failure is logged and handed to onFailure.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

public class FinalHttp {
	private static final String TAG = "FinalHttp";

	@SuppressWarnings("unchecked")
	public void post(final String url, final AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
		new Thread(new Runnable() {
			@Override
			public void run() {
				DefaultHttpClient client = new DefaultHttpClient();
				try {
					HttpPost post = new HttpPost(url);
					if (params != null) {
						post.setEntity(params.getEntity());
					}
					HttpResponse response = client.execute(post);
					int status = response.getStatusLine().getStatusCode();
					HttpEntity entity = response.getEntity();
					final String reply = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
					if (status < 200 || status >= 300) {
						Log.w(TAG, "POST " + url + " answered " + status);
						fail(cb, new IOException("HTTP " + status), status, reply);
						return;
					}
					if (cb == null) {
						return;
					}
					final long total = reply.getBytes("UTF-8").length;
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							cb.onLoading(total, total);
							cb.onSuccess(reply);
						}
					});
				} catch (Exception e) {
					Log.w(TAG, "POST " + url + " failed", e);
					fail(cb, e, 0, String.valueOf(e.getMessage()));
				} finally {
					client.getConnectionManager().shutdown();
				}
			}
		}, TAG).start();
	}

	private static void fail(final AjaxCallBack<Object> cb, final Throwable t, final int errorNo, final String msg) {
		if (cb == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				cb.onFailure(t, errorNo, msg);
			}
		});
	}
}
