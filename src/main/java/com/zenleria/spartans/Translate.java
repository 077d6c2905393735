/*
 * Sends the text to the translation endpoint with a blocking GET, reads the whole JSON reply and
 * joins the first string of each segment. Any failure returns the input unchanged.
 */
package com.zenleria.spartans;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;

/**
 * Translates a text through the translation service; on any failure the text comes back unchanged.
 */
public class Translate {

	public String translate(String fromLang, String toLang, String text) {
		HttpURLConnection connection = null;
		try {
			// Only the text is URL-encoded; the language codes are appended as given.
			String url = "http://translate.googleapis.com/translate_a/single?client=gtx&sl=" + fromLang
					+ "&tl=" + toLang + "&dt=t&q=" + URLEncoder.encode(text, "UTF-8");
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0; ) {
				body.write(buffer, 0, n);
			}
			in.close();
			// Element 0 of the reply lists the segments: for [[["Hola ","Hello
			// "],["mundo","world"]]] the loop joins "Hola " and "mundo" into "Hola mundo".
			JSONArray segments = new JSONArray(body.toString("UTF-8")).getJSONArray(0);
			StringBuilder result = new StringBuilder();
			for (int i = 0; i < segments.length(); i++) {
				result.append(segments.getJSONArray(i).getString(0));
			}
			return result.toString();
		} catch (Exception e) {
			Log.d("TSdk", "translate failed: " + e);
			return text;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
