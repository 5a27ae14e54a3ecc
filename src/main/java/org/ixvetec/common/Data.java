/*
 * Stores app data in two places: named JSON documents in files, read and written through IO and
 * kept in a per-name soft-reference cache, and single values in the default SharedPreferences. The
 * shared instance needs setContext before these calls, because they use the stored application
 * context. get_personalize_item uses the saved profile or user document and the trusted flag to
 * pick the most specific variant of a key, and get_text applies it to the "ad" document.
 */
package org.ixvetec.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class Data {

	public static Data getInstance() {
		return instance;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Returns the first non-null hit in spec_all, trying variants from most to least specific, or
	 * null for an empty map or no match. With key "title", language "en", country "us", gender "m"
	 * and a trusted user, the order is title_en_m_trusted, title_us_m_trusted, title_en_trusted,
	 * title_us_trusted, title_m_trusted, title_trusted, then the same six without the suffix,
	 * ending at plain title.
	 */
	@SuppressWarnings("unchecked")
	public static Object get_personalize_item(Context context, Map<String, Object> spec_all, String key) {
		if (Shared.is_empty(spec_all))
			return null;

		// The user map is the "user" entry of the saved "myprofile" document when that document
		// has content, otherwise the separate "user" document.
		Map<String, Object> profile = getInstance().loadJSONObject("myprofile");
		Map<String, Object> user = Shared.is_not_empty(profile) ?
				Shared.safe_get_object(profile, "user") :
				getInstance().loadJSONObject("user");

		String lang = Shared.get_lang_code().toLowerCase();
		if (lang.length() > 2)
			lang = lang.substring(0, 2);

		String country = Shared.get_country_code(context).toLowerCase();
		if (country.length() > 2)
			country = country.substring(0, 2);

		String gender = Shared.safe_get(user, "gender");
		// Keys use only two gender values: anything starting with "m" in any case becomes "m",
		// everything else "f".
		gender = gender.toLowerCase().startsWith("m") ? "m" : "f";

		// The empty second suffix makes the loop repeat all six lookups without a trust suffix
		// when the first pass finds nothing.
		String[] trusts = getInstance().loadBoolean("is_trusted_user") ?
			new String[] { "_trusted", "" } :
			new String[] { "_untrusted", "" };

		// most specific key first, falling back to the plain key
		for (String trust : trusts) {
			Object item;

			item = Shared.safe_get_any(spec_all, String.format("%s_%s_%s" + trust, key, lang, gender));
			if (item != null)
				return item;

			item = Shared.safe_get_any(spec_all, String.format("%s_%s_%s" + trust, key, country, gender));
			if (item != null)
				return item;

			item = Shared.safe_get_any(spec_all, String.format("%s_%s" + trust, key, lang));
			if (item != null)
				return item;

			item = Shared.safe_get_any(spec_all, String.format("%s_%s" + trust, key, country));
			if (item != null)
				return item;

			item = Shared.safe_get_any(spec_all, String.format("%s_%s" + trust, key, gender));
			if (item != null)
				return item;

			item = Shared.safe_get_any(spec_all, key + trust);
			if (item != null)
				return item;
		}
		return null;
	}

	/**
	 * Falls back to dflt when the "ad" document has no variant of key or the variant is empty.
	 */
	public static String get_text(Context context, String key, String dflt) {
		Map<String, Object> spec_all = getInstance().loadJSONObject("ad");
		String text = (String)get_personalize_item(context, spec_all, key);
		if (!Shared.is_not_empty(text))
			text = dflt;

		return text;
	}

	public Map<String, Object> loadJSONObject(String fname) {
		return loadJSONObject(fname, false);
	}

	/**
	 * With useFirst false, a live cached object is returned as is, so callers share the cached map
	 * and can change it. With useFirst true, the file is read again and the parsed result replaces
	 * the cache entry. A missing, unreadable, empty or unparsable file gives a new empty map that
	 * is not cached.
	 */
	public Map<String, Object> loadJSONObject(String fname, boolean useFirst) {
		Map<String, Object> values;

		if (!useFirst) {
			SoftReference<Object> ref = cache.get(fname);
			if (ref != null && ref.get() != null)
				return (Map<String, Object>)ref.get();
		}

		String json = "";
		try {
			json = IO.loadString(context, fname);
		} catch (FileNotFoundException e) {
			Timber.w(e, "loadJSONObject");
		} catch (IOException e) {
			Timber.w(e, "loadJSONObject2");
		}

		if (Shared.is_empty(json))
			values = new HashMap<String, Object>();
		else {
			try {
				ObjectMapper objectMapper = new ObjectMapper();
				values = objectMapper.readValue(json, Map.class);

				cache.put(fname, new SoftReference<Object>(values));
			} catch (Exception e) {
				Timber.w(e, "parse json");
				values = new HashMap<String, Object>();
			}
		}
		return values;
	}

	/**
	 * Both load overloads read with the given context, not the stored one. They return null when
	 * the file cannot be read or is empty, and IO.parse_json also gives null on parse errors.
	 */
	public <T> T load(Context context, String fname, JavaType elemType) {
		T value = null;
		String json;

		try {
			json = IO.loadString(context, fname);
		} catch (Exception e) {
			Timber.w(e, "load");
			return value;
		}

		if (!Shared.is_empty(json)) {
			value = IO.parse_json(json, elemType);
		}

		return value;
	}

	public <T> T load(Context context, String fname, Class<T> elemTypeCls) {
		T value = null;
		String json;

		try {
			json = IO.loadString(context, fname);
		} catch (Exception e) {
			Timber.w(e, "load");
			return value;
		}

		if (!Shared.is_empty(json)) {
			value = IO.parse_json(json, elemTypeCls);
		}

		return value;
	}

	/**
	 * Empty values delete the file instead of writing it. This overload leaves the cache
	 * untouched.
	 */
	public <T> void save(Context context, String fname, T values) {
		String json = IO.to_json(values);

		if (Shared.is_empty(values))
			IO.remove(context, fname);
		else {
			try {
				IO.save(context, fname, json);
			} catch (IOException e) {
				Timber.w(e, "save");
			}
		}
	}

	/**
	 * The JSON text goes to IO.save as a Serializable String, which IO.loadString reads back. The
	 * cache is set after the write attempt, even a failed one, so later reads in this process see
	 * the new values.
	 */
	public void save(String fname, Map<String, Object> values) {
		if (Shared.is_empty(values)) {
			IO.remove(context, fname);
			if (cache.containsKey(fname))
				cache.remove(fname);
		} else {
			try {
				if (values == null)
					values = new HashMap<String, Object>();

				StringWriter writer = new StringWriter();
				ObjectMapper objectMapper = new ObjectMapper();
				objectMapper.writeValue(writer, values);

				IO.save(context, fname, writer.toString());

			} catch (IOException e) {
				Timber.w(e, "save");
			}
			cache.put(fname, new SoftReference<Object>(values));
		}
	}

	public <T> List<T> loadJSONArray(String fname, T[] elemType) {
		return loadJSONArray(fname, elemType, false);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> loadJSONArray(String fname, T[] elemType, boolean useFirst) {
		List<T> values;

		if (!useFirst) {
			SoftReference<Object> ref = cache.get(fname);
			if (ref != null && ref.get() != null)
				return (List<T>)ref.get();
		}

		String json;
		try {
			json = IO.loadString(context, fname);
		} catch (FileNotFoundException e) {
			Timber.w(e, "loadJSONArray");
			values = new ArrayList<T>();
			return values;
		} catch (IOException e) {
			Timber.w(e, "loadJSONArray2");
			values = new ArrayList<T>();
			return values;
		}

		if (Shared.is_empty(json))
			values = new ArrayList<T>();
		else {
			try {
				ObjectMapper objectMapper = new ObjectMapper();
				values = objectMapper.readValue(json, List.class);

				cache.put(fname, new SoftReference<Object>(values));
			} catch (IOException e) {
				Timber.w(e, "loadJSONArray3");
				values = new ArrayList<T>();
			}
		}
		return values;
	}

	public <T> void save(String fname, List<T> values) {
		if (Shared.is_empty(values)) {
			IO.remove(context, fname);
			if (cache.containsKey(fname))
				cache.remove(fname);
		} else {
			try {
				StringWriter writer = new StringWriter();
				ObjectMapper objectMapper = new ObjectMapper();
				objectMapper.writeValue(writer, values);

				IO.save(context, fname, writer.toString());

			} catch (IOException e) {
				Timber.w(e, "save");
			}
			cache.put(fname, new SoftReference<Object>(values));
		}
	}

	/**
	 * Each single-value save opens its own editor and calls commit, which writes synchronously on
	 * the calling thread.
	 */
	public void save(String key, String value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void save(String key, boolean value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void save(String key, int value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void save(String key, long value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public String loadString(String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}

	public boolean loadBoolean(String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
	}

	public int loadInt(String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
	}

	public long loadLong(String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0);
	}

	/**
	 * A date is kept as milliseconds since the epoch. loadDate gives the epoch for a missing key,
	 * because loadLong returns 0.
	 */
	public void save(String key, Date date) {
		save(key, date.getTime());
	}

	public Date loadDate(String key) {
		long ticks = loadLong(key);
		if (ticks == 0)
			return new Date(0);

		return new Date(ticks);
	}

	private Data() {
	}

	/**
	 * Keeps only the application context, so the shared instance does not hold on to a
	 * shorter-lived context.
	 */
	public void setContext(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Soft references let the garbage collector drop cached documents under memory pressure. A
	 * cleared entry just makes the next load read and parse the file again.
	 */
	HashMap<String, SoftReference<Object>> cache = new HashMap<String, SoftReference<Object>>();

	Context context;

	private final static Data instance = new Data();
}
