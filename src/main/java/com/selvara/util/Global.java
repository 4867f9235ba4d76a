/*
 * Reads app settings from a JSON file bundled as a raw resource, compares app version numbers,
 * picks the UI language and checks GPS status. Each setting getter opens and parses the whole
 * resource again on every call. Any exception is printed and replaced by a fixed fallback value
 * that differs from getter to getter. The version helpers take the local version from GlobInfo and
 * the server version from the first entry of S2iClientManager's software version list;
 * checkVersion then compares the two. setLanguage keeps its choice in the GlobInfo config store
 * under "language1" and applies it to the application's Resources.
 */
package com.selvara.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.S2i.s2i.R;
import com.selvara.okhttp.nanogrid.model.SoftwareVersion;
import com.selvara.main.S2iClientManager;

import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class Global {
	private static boolean mFirst = true;

	/**
	 * Returns the "showResult" flag. It falls back to true when the resource can't be read, the
	 * text isn't valid JSON, or the key is missing or not a boolean.
	 */
	public static boolean showResult(Context context) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			// The buffer is sized from available() and filled by one read call, so the text that
			// gets parsed is whatever that single read returns.
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			// The bytes are decoded as UTF-8 before org.json parses them; every getter below
			// repeats these steps.
			String jsonResult = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonResult);
			return jsonObject.getBoolean("showResult");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Returns the "showSettings" flag, or true on any failure, the same as showResult.
	 */
	public static boolean showSettings(Context context) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			String jsonResult = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonResult);
			return jsonObject.getBoolean("showSettings");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Returns the raw JSON text, and null on failure.
	 */
	public static String getJson(Context context) {
		// The text is not parsed here, so malformed JSON is still returned. Only a failure to open
		// or read the resource gives null.
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			return new String(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the "showModule1" flag, or true on any failure.
	 */
	public static boolean showModule1(Context context) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			String jsonResult = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonResult);
			return jsonObject.getBoolean("showModule1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Returns the "historyIsNotDisplayed" key, so true means history is hidden. Failure also gives
	 * true, so a broken file hides history.
	 */
	public static boolean getHistoryStatus(Context context) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			String jsonResult = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonResult);
			return jsonObject.getBoolean("historyIsNotDisplayed");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Returns "firstShowHelp", or false on failure. A missing key therefore turns off the
	 * first-run help rather than showing it.
	 */
	public static boolean getFirstHelpStatus(Context context) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			String jsonResult = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonResult);
			return jsonObject.getBoolean("firstShowHelp");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns the "showModule2" flag, or true on any failure.
	 */
	public static boolean showModule2(Context context) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			String jsonResult = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonResult);
			return jsonObject.getBoolean("showModule2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Returns the "showModule3" flag, or true on any failure.
	 */
	public static boolean showModule3(Context context) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			String jsonResult = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonResult);
			return jsonObject.getBoolean("showModule3");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Returns "SelvaraModule_name" as text, or an empty string on failure. getString turns a
	 * non-string JSON value, such as a number, into its text form instead of failing.
	 */
	public static String getSelvaRaModeleName(Context context) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			String jsonResult = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonResult);
			return jsonObject.getString("SelvaraModule_name");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns "hideErrorResult", or false on failure, so errors are shown unless the file asks to
	 * hide them.
	 */
	public static boolean getHideErrorResult(Context context) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			String jsonResult = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonResult);
			return jsonObject.getBoolean("hideErrorResult");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns "useLeftMenu", or false on failure.
	 */
	public static boolean getUseLeftMenu(Context context) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			String jsonResult = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonResult);
			return jsonObject.getBoolean("useLeftMenu");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns the "dpi" integer. getInt also accepts a numeric string or a decimal number, and
	 * truncates the decimal. Any failure gives 2000.
	 */
	public static int getDpi(Context context) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			String jsonResult = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonResult);
			return jsonObject.getInt("dpi");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 2000;
	}

	/**
	 * Returns "showAboutAndProtocol", or false on failure.
	 */
	public static boolean getShowAboutAndProtocol(Context context) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			String jsonResult = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonResult);
			return jsonObject.getBoolean("showAboutAndProtocol");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns "showAvailableUpdateIcon", or false on failure.
	 */
	public static boolean getShowAvailableUpdateIcon(Context context) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			String jsonResult = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonResult);
			return jsonObject.getBoolean("showAvailableUpdateIcon");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns "changeLanguage", or false on failure.
	 */
	public static boolean getChangeLanguage(Context context) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			String jsonResult = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonResult);
			return jsonObject.getBoolean("changeLanguage");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns "themeColor" as a color string. The fallback is the same text that the green,
	 * title-text and title-color getters use.
	 */
	public static String getThemeColor(Context context) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			String jsonResult = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonResult);
			return jsonObject.getString("themeColor");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "#28AF63";
	}

	/**
	 * Returns "colorGreen", with the same fallback as getThemeColor.
	 */
	public static String getFrameLocalGreen(Context context) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			String jsonResult = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonResult);
			return jsonObject.getString("colorGreen");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "#28AF63";
	}

	/**
	 * Returns "titleTextColor", with the same fallback as getThemeColor.
	 */
	public static String getTitleTextColor(Context context) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			String jsonResult = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonResult);
			return jsonObject.getString("titleTextColor");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "#28AF63";
	}

	/**
	 * Returns "titleTextSize" as an int, or 18 on any failure.
	 */
	public static int getTitleTextSize(Context context) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			String jsonResult = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonResult);
			return jsonObject.getInt("titleTextSize");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 18;
	}

	/**
	 * Returns "titleColor", with the same fallback as getThemeColor.
	 */
	public static String getTitleColor(Context context) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			String jsonResult = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonResult);
			return jsonObject.getString("titleColor");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "#28AF63";
	}

	/**
	 * Returns "colorGray", falling back to a darker color string than the theme color.
	 */
	public static String getJsonGray(Context context) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			String jsonResult = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonResult);
			return jsonObject.getString("colorGray");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "#494949";
	}

	/**
	 * Returns "webServiceUrl". On failure callers get an empty string, not null, so they must test
	 * for emptiness.
	 */
	public static String getWebServiceUrl(Context context) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			String jsonResult = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonResult);
			return jsonObject.getString("webServiceUrl");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns "webServiceToken", or an empty string on failure, like getWebServiceUrl.
	 */
	public static String getWebServiceToken(Context context) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			String jsonResult = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonResult);
			return jsonObject.getString("webServiceToken");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns "showLevel", or true on any failure.
	 */
	public static boolean getShowLevel(Context context) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			String jsonResult = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonResult);
			return jsonObject.getBoolean("showLevel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	/**
	 * Returns "forcedFlash", or true on any failure.
	 */
	public static boolean getForcedFlash(Context context) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			String jsonResult = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonResult);
			return jsonObject.getBoolean("forcedFlash");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	

	/**
	 * 获取versionmajor.versionminor.serviceminor
	 */
	public static int[] getNativeVersionCode(Context context) {
		// Splits the dotted version name into ints, so "2.5.13" becomes {2, 5, 13}. The array has
		// one entry per part, so a two-part name gives two entries. A part that isn't a number
		// throws NumberFormatException, which is not caught here. A null name gives null.
		String nativeVersionName = GlobInfo.getNativeVersionName(context);
		if (nativeVersionName != null) {
			String[] nativevs = nativeVersionName.split("\\.");
			int code[] = new int[nativevs.length];
			for (int i = 0; i < nativevs.length; i++) {
				code[i] = Integer.valueOf(nativevs[i]);
			}
			return code;
		}
		return null;
	}

	/**
	 * 最新版本number
	 */
	public static int[] getServiceVersionCode(Context context) {
		// Each step of the client-init chain is checked for null. A null anywhere gives null
		// instead of an array.
		try {
			int code[] = new int[3];
			if (S2iClientManager.mClientInit != null) {
				if (S2iClientManager.mClientInit.getSoftware() != null) {
					if (S2iClientManager.mClientInit.getSoftware().getSoftwareVersions() != null) {
						List<SoftwareVersion> li = S2iClientManager.mClientInit.getSoftware().getSoftwareVersions();
						// Only the first entry of the version list is used. An empty list throws,
						// and the catch below turns that into null.
						SoftwareVersion softversions = li.get(0);
						// The server version is always packed as exactly three entries: major,
						// minor and revision. That is the shape checkVersion indexes.
						code[0] = softversions.getMajor();
						code[1] = softversions.getMinor();
						code[2] = softversions.getRevision();
						return code;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 比较版本号，决定是否是最新版本
	 */
	public static boolean checkVersion(int[] n, int[] s) {
		// The result starts as false, so null input, a too-short local version or equal versions
		// all report "no update".
		boolean b = false;
		if (n != null && s != null) {
			// true 如果n数字更小，需要更新。
			if (isDebug()) {
				// In debug mode with the update-test flag set, the server major is forced to one
				// above the local major. This writes into the caller's array, so an update is
				// always reported.
				if (GlobInfo.getConfigValue(GlobInfo.STR_REG_UPDATEVERSION, false)) {
					s[0] = n[0] + 1;
				}
			}
			if (n != null) {
				// A local version with fewer than three parts is never reported as outdated. s is
				// indexed up to s[2] without a length check, so it needs at least three entries,
				// as getServiceVersionCode gives.
				if (n.length >= 3) {
					if (n.length > 0) {
						// The parts are compared in order and the first one that differs decides.
						// With n={1,2,3} and s={1,3,0} the majors match and 2<3, so the result is
						// true. With n={2,0,0} and s={1,9,9} the result is false at the major.
						if (Integer.valueOf(n[0]) < s[0]) {
							b = true;
						} else if (Integer.valueOf(n[0]) == s[0]) {
							if (Integer.valueOf(n[1]) < s[1]) {
								b = true;
							} else if (Integer.valueOf(n[1]) == s[1]) {
								if (Integer.valueOf(n[2]) < s[2]) {
									b = true;
								}
							}
						}
					}
				}
			}
		}
		return b;
	}

	public static boolean isDebug() {
		// The debug switch is read from the GlobInfo config store and defaults to false when
		// unset.
		return GlobInfo.getConfigValue(GlobInfo.STR_REG_ISDEBUG, false);
	}

	/**
	 * 判断手机语言是否为中文
	 */
	private static boolean isZh() {
		// Reads the language from the application's current resource configuration. Once
		// setLanguage has applied a locale, this reflects that locale rather than the device
		// setting.
		Locale locale = S2iClientManager.ThisApplication.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		// Any language code ending in "zh" counts as Chinese. Country and script variants are not
		// checked.
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}

	public static void setLanguage() {
		// An empty stored value means no choice has been saved yet. Only this branch looks at the
		// device language, and it saves the result so later calls take the fixed branches.
		String lang = GlobInfo.getConfigValue("language1", "");
		RLog.i("language", "language1=" + lang);
		if ("".equals(lang)) {
			RLog.i("language", "isZh()=" + isZh());
			// isZh is evaluated again here after the log call. Both calls read the same
			// configuration, so they agree.
			if (isZh()) {
				Resources resources = S2iClientManager.ThisApplication.getResources();// 获得res资源对象
				Configuration config = resources.getConfiguration();// 获得设置对象
				DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
				// The locale is set on the live Configuration object. Nothing changes for the app
				// until updateConfiguration pushes it back with the current display metrics.
				config.locale = Locale.SIMPLIFIED_CHINESE;
				resources.updateConfiguration(config, dm);
				// Saving "Chinese" sends the next call straight to the Chinese branch.
				GlobInfo.setConfigValue("language1", "Chinese");
			} else {
				Resources resources = S2iClientManager.ThisApplication.getResources();// 获得res资源对象
				Configuration config = resources.getConfiguration();// 获得设置对象
				DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
				config.locale = Locale.ENGLISH;
				// Saving "English" sends later calls to the final else branch. That branch also
				// handles any unknown stored value.
				GlobInfo.setConfigValue("language1", "English");
				resources.updateConfiguration(config, dm);
			}
		} else if (lang.equals("Chinese")) {
			Resources resources = S2iClientManager.ThisApplication.getResources();// 获得res资源对象
			Configuration config = resources.getConfiguration();// 获得设置对象
			DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
			config.locale = Locale.SIMPLIFIED_CHINESE;
			resources.updateConfiguration(config, dm);
		} else {
			Resources resources = S2iClientManager.ThisApplication.getResources();// 获得res资源对象
			Configuration config = resources.getConfiguration();// 获得设置对象
			DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
			config.locale = Locale.ENGLISH;
			resources.updateConfiguration(config, dm);
		}
	}

	/**
	 * Returns "leftMenuBackgroundColor", or a black color string on failure.
	 */
	public static String getLeftMenuBackgroundColor(Context context) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			String jsonResult = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonResult);
			return jsonObject.getString("leftMenuBackgroundColor");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "#000000";
	}

	/**
	 * Returns "leftMenuTitleTextColor", or a white color string on failure.
	 */
	public static String getLeftMenuTitleTextColor(Context context) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			String jsonResult = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonResult);
			return jsonObject.getString("leftMenuTitleTextColor");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "#FFFFFF";
	}

	/**
	 * Returns "leftMenuTextColor", or the same white color string on failure.
	 */
	public static String getLeftMenuTextColor(Context context) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			String jsonResult = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonResult);
			return jsonObject.getString("leftMenuTextColor");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "#FFFFFF";
	}

	/**
	 * Returns the "aMapToken" string from the config file. On failure it returns the fixed literal
	 * below, not an empty string, so callers can't tell a failed read by emptiness.
	 */
	public static String getAMapToken(Context context) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			String jsonResult = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonResult);
			return jsonObject.getString("aMapToken");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "YOUR_AMAP_KEY";
	}
	
	
	/**
	 * GPS counts as valid if the native status is on or the forced status is on. The native status
	 * is checked first, and the forced status is only read when the native one is off.
	 */
	public static boolean isGPSValid() {
		if (Constants.getNativeGpsStatus()) {
			return true;
		} else if (Constants.getForceGPSStatus()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns "allowLogin", or false on failure, so a broken or incomplete config file turns login
	 * off.
	 */
	public static boolean getAllowLogin(Context context) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.raw.frameworklocal);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			String jsonResult = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonResult);
			return jsonObject.getBoolean("allowLogin");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
