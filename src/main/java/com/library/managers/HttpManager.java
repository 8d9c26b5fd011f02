/*
 * Both public methods go through execute, which sends the stored cookies, makes the request, saves
 * the cookies from the reply and fills the FeedResponse. Any exception is printed and leaves the
 * response marked as failed.
 */
package com.library.managers;

import com.library.helpers.FeedResponse;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Blocking HTTP for FeedManager. Fills the response's status code, success (status 200) and, on
 * success, the body; the cookies the server sets are kept in HttpHelper's store.
 */
public class HttpManager {

	public void executeGetRequest(String url, List<NameValuePair> headers, FeedResponse feedResponse) {
		execute("GET", url, headers, feedResponse);
	}

	public void executePostRequest(String url, FeedResponse feedResponse) {
		execute("POST", url, null, feedResponse);
	}

	private void execute(String method, String url, List<NameValuePair> headers, FeedResponse feedResponse) {
		// This is set first, so an exception anywhere below leaves the response failed.
		feedResponse.setSucessStatus(Boolean.FALSE);
		HttpURLConnection connection = null;
		try {
			URI uri = new URI(url);
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			if (headers != null) {
				for (NameValuePair header : headers) {
					connection.setRequestProperty(header.getName(), header.getValue());
				}
			}
			// Gets from the shared store the cookie headers that match this URI and adds each
			// value to the request.
			Map<String, List<String>> cookies = HttpHelper.COOKIES.get(uri, Collections.<String, List<String>>emptyMap());
			for (Map.Entry<String, List<String>> cookie : cookies.entrySet()) {
				for (String value : cookie.getValue()) {
					connection.addRequestProperty(cookie.getKey(), value);
				}
			}
			// Sends the request and waits for the reply; the next line saves cookies for any
			// status, not only 200.
			int statusCode = connection.getResponseCode();
			HttpHelper.COOKIES.put(uri, connection.getHeaderFields());
			feedResponse.setStatusCode(statusCode);
			// Only a 200 reads the body: a 204 or 404 records its status but leaves the body unset
			// and success false.
			if (statusCode == HttpURLConnection.HTTP_OK) {
				feedResponse.setResonseString(readAll(connection.getInputStream()));
				feedResponse.setSucessStatus(Boolean.TRUE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// The body is decoded as UTF-8 whatever charset the server declares.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
