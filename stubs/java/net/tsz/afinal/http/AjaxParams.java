// Stand-in for a small HTTP/bitmap helper library (not served by any registry):
// the form fields and files of a FinalHttp post, sent as a multipart/form-data body (httpmime).
package net.tsz.afinal.http;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
	private final Map<String, String> strings = new LinkedHashMap<String, String>();
	private final Map<String, File> files = new LinkedHashMap<String, File>();

	/** A null value is sent as an empty field. */
	public void put(String key, String value) {
		if (key != null) {
			strings.put(key, value == null ? "" : value);
		}
	}

	public void put(String key, File file) throws FileNotFoundException {
		if (file == null || !file.isFile()) {
			throw new FileNotFoundException(file == null ? "null" : file.getPath());
		}
		if (key != null) {
			files.put(key, file);
		}
	}

	/** The multipart body: the string fields (UTF-8) first, then the files. */
	public HttpEntity getEntity() {
		MultipartEntity entity = new MultipartEntity();
		Charset utf8 = Charset.forName("UTF-8");
		try {
			for (Map.Entry<String, String> e : strings.entrySet()) {
				entity.addPart(e.getKey(), new StringBody(e.getValue(), utf8));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		for (Map.Entry<String, File> e : files.entrySet()) {
			entity.addPart(e.getKey(), new FileBody(e.getValue()));
		}
		return entity;
	}
}
