package com.brivovia.payment.ui.config;

import android.graphics.Color;
import android.view.ViewGroup;

import com.brivovia.payment.sdk.utils.StreamUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * The layout settings of one widget, read from a page's JSON file in the classpath folder
 * resource/config/. Sizes and margins are in units of the 720-wide design unless the page uses
 * them as they are (-1 match parent, -2 wrap content). A widget is written as
 * {"params":{"width":-1,"height":-2,"marginLeft":30,...,"weight":1},"gravity":17,"orientation":1,
 * "textSize":17,"textColor":"#FF333333","rule":[15]}; keys left out keep the defaults below.
 */
public class BaseWidgetCtrl {

	private static final String CONFIG_DIR = "resource/config/";

	public static class Params {
		public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
		public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		public int marginLeft;
		public int marginTop;
		public int marginRight;
		public int marginBottom;
		public float weight;
	}

	public Params params = new Params();
	public int gravity;
	public int orientation;
	public float textSize = 14;
	public int textColor = Color.BLACK;
	/** RelativeLayout rules for the widget, or null. */
	public int[] rule;

	/**
	 * The text of resource/config/file, or null when there is no such file.
	 */
	public static String readConfigJson(String file) {
		// The path is relative to the classpath root, so "PayMainPage.json" reads
		// resource/config/PayMainPage.json.
		InputStream is = BaseWidgetCtrl.class.getClassLoader().getResourceAsStream(CONFIG_DIR + file);
		if (is == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = is.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// The bytes are decoded as UTF-8, not the platform default, so non-ASCII text reads
			// the same on every device.
			return out.toString("UTF-8");
		} catch (IOException e) {
			// A read failure is reported the same way as a missing file, as null.
			return null;
		} finally {
			StreamUtil.close(is);
		}
	}

	static JSONObject toJson(String text) {
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			// The files ship with the SDK, so a broken one is a build fault.
			throw new RuntimeException("Invalid page config: " + e.getMessage(), e);
		}
	}

	/**
	 * Sets each public BaseWidgetCtrl field of config from the JSON object of the same name.
	 */
	static <T> T fill(T config, JSONObject json) {
		try {
			// getFields returns only public fields, including inherited ones. Fields of any other
			// type, such as nested groups, are skipped.
			for (Field f : config.getClass().getFields()) {
				if (f.getType() == BaseWidgetCtrl.class) {
					// A key that is absent or not an object gives a widget with default settings,
					// never null.
					f.set(config, parse(json.optJSONObject(f.getName())));
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return config;
	}

	private static BaseWidgetCtrl parse(JSONObject json) {
		BaseWidgetCtrl ctrl = new BaseWidgetCtrl();
		if (json == null) {
			return ctrl;
		}
		JSONObject p = json.optJSONObject("params");
		// Without a params object the widget keeps WRAP_CONTENT for both sizes and zero margins
		// and weight.
		if (p != null) {
			ctrl.params.width = p.optInt("width", ctrl.params.width);
			ctrl.params.height = p.optInt("height", ctrl.params.height);
			ctrl.params.marginLeft = p.optInt("marginLeft");
			ctrl.params.marginTop = p.optInt("marginTop");
			ctrl.params.marginRight = p.optInt("marginRight");
			ctrl.params.marginBottom = p.optInt("marginBottom");
			ctrl.params.weight = (float) p.optDouble("weight", 0);
		}
		ctrl.gravity = json.optInt("gravity");
		ctrl.orientation = json.optInt("orientation");
		ctrl.textSize = (float) json.optDouble("textSize", ctrl.textSize);
		if (json.has("textColor")) {
			// Color.parseColor throws IllegalArgumentException for a string it does not recognise,
			// and parse does not catch it.
			ctrl.textColor = Color.parseColor(json.optString("textColor"));
		}
		JSONArray rules = json.optJSONArray("rule");
		if (rules != null) {
			ctrl.rule = new int[rules.length()];
			for (int i = 0; i < rules.length(); i++) {
				// Entries that are not numbers become 0.
				ctrl.rule[i] = rules.optInt(i);
			}
		}
		return ctrl;
	}
}
