/*
 * Fetches a URL with a blocking HTTP GET and reads string or array fields from a parsed JSON
 * object; the returned response's body is already buffered, so callers can read it after the
 * client has shut down.
 */
package com.android.function;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 伺服器連線與 json 取值
 */
public class Api {
	
	/**
	 * Milliseconds, used for both the connect timeout and the socket read timeout, so a silent
	 * server raises an IOException after 10 seconds.
	 */
	private static final int TIME_OUT = 10000;
	
	//GET 取得回傳結果（內容已讀入記憶體，連線已關閉）
	public HttpResponse getResponse(String strUrl) throws ClientProtocolException, IOException {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIME_OUT);
		HttpConnectionParams.setSoTimeout(httpParams, TIME_OUT);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		try {
			HttpResponse response = httpClient.execute(new HttpGet(strUrl));
			// Buffering reads the whole body now; the shutdown in finally would otherwise close
			// the stream before a caller's EntityUtils.toString.
			if (response.getEntity() != null)
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
			return response;
		} finally {
			// Runs on success and on exceptions, so each call uses its own client and no
			// connection outlives the call.
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	//取字串，沒有此欄位時回傳 ""
	public String checkValue(JSONObject jsonObject, String strKey) {
		// isNull is true for a missing key and for a JSON null, so both give the empty string.
		if (jsonObject.isNull(strKey))
			return "";
		return jsonObject.optString(strKey, "");
	}
	
	//取陣列，沒有此欄位時回傳 null
	public JSONArray checkArrayValue(JSONObject jsonObject, String strKey) {
		return jsonObject.optJSONArray(strKey);
	}
}
