/*
 * Static helpers for an Android app, in four groups: localization, loosely typed access to
 * JSON-like maps, view and dialog utilities, and small string, date and device helpers. For
 * localization, init_env loads a strings table from assets into a shared map, and _T and
 * localize_view translate single strings or whole view trees from it. The map helpers turn parsed
 * JSON (Jackson maps and lists) into strings, numbers, dates and booleans, falling back to a
 * default such as "", 0, false or the epoch date instead of failing on missing keys. Process-wide
 * static state is shared by all callers: the translation map and display metrics are set by
 * init_env and read by _T, every dialog and dp; there is also a cached country code and a flag
 * that allows one message dialog at a time. init_env(Activity) therefore has to run before any of
 * these are used.
 */
package org.ixvetec.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.ixvetec.common.event.EventTrackEvent;

import timber.log.Timber;

/**
 * Final class whose members, nested types included, are all static.
 */
public final class Shared {


  /**
   * Country code cached by get_country_code on its first call; an empty result is cached too, so
   * the lookup never runs again.
   */
  private static String _country_code = null;
  /**
   * True while a show_message dialog is open; while it is set, further show_message calls show
   * nothing.
   */
  private static boolean is_message_show = false;

  /**
   * Captures the default display's metrics for dp, then loads the translation table using the
   * application context rather than the activity.
   */
  public static void init_env(Activity activity) {

    metrics = new DisplayMetrics();
    Display display = activity.getWindowManager().getDefaultDisplay();
    display.getMetrics(metrics);

    init_env(activity.getApplicationContext());
  }

  /**
   * Builds string_map only when it is still null, so later calls, even after a locale change, keep
   * the first table.
   */
  public static void init_env(Context context) {

    Data.getInstance().setContext(context);

    // localized
    if (string_map == null) {
      // Once the map exists, _T no longer throws NullPointerException on its lookup, which is why
      // init_env must come first.
      string_map = new HashMap<String, String>(512);

      // make strings map
      final String description = load_asset_str(context, "Localizable.strings");
      // A null description, meaning no strings asset could be opened in any fallback location,
      // leaves the map empty, so _T returns every string unchanged.
      if (description != null) {
        final Pattern pattern =
            Pattern.compile("\"(.+?)\"\\s*=\\s*\"(.+?)\"\\s*;");
        // Each line is matched on its own against the form "key" = "value"; and only its first
        // match is used. Lines with an empty key or value never match, because of .+? in both
        // groups.
        final String[] lines = description.split("\n");
        for (String line : lines) {
          Matcher matcher = pattern.matcher(line);
          if (matcher.find()) {
            String trans = matcher.group(2);
            String ori = matcher.group(1);
            // custom replace
            trans = trans.replaceAll("\\\\n", "\n");
            ori = ori.replaceAll("\\\\n", "\n");
            trans = trans.replaceAll("\\\\t", "\t");
            ori = ori.replaceAll("\\\\t", "\t");
            trans = trans.replaceAll("%@", "%s");
            ori = ori.replaceAll("%@", "%s");
            // Turns positional specifiers with @ into Java ones, so "%1$@" becomes "%1$s" and the
            // entry works with String.format.
            trans = trans.replaceAll("\\$@", "\\$s");
            ori = ori.replaceAll("\\$@", "\\$s");

            // A backslash-escaped quote inside a key or value becomes a plain quote.
            trans = StringUtils.replace(trans, "\\\"", "\"");
            ori = StringUtils.replace(ori, "\\\"", "\"");

            // A duplicate key overwrites the earlier entry, so the last matching line in the file
            // wins.
            string_map.put(ori, trans);
          }
        }
      }
    }
  }

  public interface GenericResultFunc<T> {

    void run(T result);
  }

  public static class ListCommand {

    public String title;
    public Runnable callback;

    public ListCommand() {
    }

    public ListCommand(String t, Runnable c) {
      title = t;
      callback = c;
    }
  }

  /**
   * Returns the table entry for the exact string, or the input itself when no entry exists;
   * string_map must already be built by init_env.
   */
  public static String _T(String str) {
    final String search = string_map.get(str);
    if (search != null) {
      return search;
    }
    return str;
  }

  /**
   * Only null or a zero-length String count as empty here, because is_empty tests for String and
   * not CharSequence; other text, even zero-length, goes through the lookup.
   */
  public static String _T(CharSequence sequence) {
    return is_empty(sequence) ? "" : _T(sequence.toString());
  }

  /**
   * Takes the part of the default locale before '_' and lowercases it, so "ja_JP" gives "ja"; for
   * "ja" the view tree is left unchanged.
   */
  static public void localize_view(View view) {
    String lang = Locale.getDefault().toString();
    final int pos = lang.indexOf('_');
    if (-1 != pos) {
      final String[] langs = lang.split("_");
      lang = langs[0];
    }
    lang = lang.toLowerCase(Locale.getDefault());

    // For every other language, each TextView's text is replaced by its translation. EditText is a
    // TextView, so its text is translated as well as its hint, and a null hint becomes "".
    if (!lang.equals("ja")) {
      enum_view(view, (result) -> {
        {
          if (result instanceof TextView) {
            ((TextView) result).setText(
                Shared._T(((TextView) result).getText()));
          }
          if (result instanceof EditText) {
            ((EditText) result).setHint(Shared._T(((EditText) result).getHint()));
          }
        }
      });
    }
  }

  /**
   * Walks the tree depth first, calling func on a parent before its children; a null view is
   * ignored.
   */
  static public void enum_view(View view, GenericResultFunc<View> func) {
    if (view == null) {
      return;
    }

    func.run(view);

    if (view instanceof ViewGroup) {
      final int count = ((ViewGroup) view).getChildCount();
      for (int i = 0; i < count; i++) {
        enum_view(((ViewGroup) view).getChildAt(i), func);
      }
    }
  }

  /**
   * Logs obj.toString() at debug level under an empty tag; null is skipped.
   */
  static public void trace(Object obj) {
    if (obj != null) {

      final String TAG = "";

      Log.d(TAG, obj.toString());
    }
  }

  /**
   * Reduces the default locale to its lowercased language part, for example "fr_FR" gives "fr",
   * then delegates.
   */
  @SuppressLint("DefaultLocale")
  static public String load_asset_str(Context context, String name) {
    String lang = Locale.getDefault().toString();
    int pos = lang.indexOf('_');
    if (-1 != pos) {
      String[] split = lang.split("_");
      lang = split[0];
    }
    lang = lang.toLowerCase(Locale.getDefault());

    return load_asset_str(context, name, lang);
  }

  /**
   * Tries the language folder first, then the "en" folder, then the bare name, and returns null if
   * none opens. A file found in the language folder is returned directly, even when to_str yields
   * null for it.
   */
  static public String load_asset_str(Context context, String name, String lang) {
    String rc = null;

    // find locale
    if (lang != null) {
      // The name is split on '-' and the folder goes before the last piece: "Localizable.strings"
      // with "fr" gives "fr.lproj/Localizable.strings", and "html-help.html" gives
      // "html/fr.lproj/help.html".
      List<String> paths = new ArrayList<String>(Arrays.asList(name.split("-")));
      int pos = paths.size() - 1;
      paths.add(pos, lang + ".lproj");
      String path = StringUtils.join(paths, '/');
      try {
        return to_str(context.getAssets().open(path));
      } catch (IOException e) {
        Timber.i(e, "load_asset_str");
      }
    }

    {
      // Same path building with "en" as the fallback language.
      List<String> paths = new ArrayList<String>(Arrays.asList(name.split("-")));
      int pos = paths.size() - 1;
      paths.add(pos, "en" + ".lproj");
      String path = StringUtils.join(paths, '/');

      try {
        rc = to_str(context.getAssets().open(path));
      } catch (IOException e) {
        Timber.i(e, "load_asset_str");

        // Last resort is the asset name exactly as given, without the '-' splitting.
        try {
          rc = to_str(context.getAssets().open(name));
        } catch (IOException e1) {
          e1.printStackTrace();
          rc = null;
        }
      }
    }

    return rc;
  }

  /**
   * Reads the whole stream one char at a time, decoding with the platform default charset; returns
   * null on a read error.
   */
  static public String to_str(InputStream inputStream) {
    BufferedReader reader = new BufferedReader(
        new InputStreamReader(inputStream));
    StringBuilder stringbuilder = new StringBuilder(1024);
    try {
      int ch;
      // read() returns -1 at end of stream, which ends the loop.
      while ((ch = reader.read()) != -1) {
        stringbuilder.append((char) ch);
      }
      reader.close();
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
    return stringbuilder.toString();
  }

  /**
   * Starts a plain-text share intent with str as its body. No chooser is built, so the system
   * picks or asks for the handler.
   */
  static public void send_text(Activity context, String str) {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, str);
    context.startActivity(intent);
  }

  /**
   * Rules: null is empty; Object[] arrays, Maps, Lists, Sets and Strings are empty when their size
   * or length is 0; other Collections use isEmpty(); a Date is empty when it equals
   * get_empty_date(). Any other non-null object, including primitive arrays, is not empty.
   */
  static public boolean is_empty(Object obj) {
    boolean rc = true;

    if (obj != null) {
      rc = false;

      // An int[] or other primitive array is not an Object[], so it reaches none of the checks and
      // counts as non-empty.
      if (obj instanceof Object[]) {

        Object[] temp = (Object[]) obj;
        if (temp.length != 0) {
          rc = false;
        } else {
          rc = true;
        }
      }

      if (obj instanceof Map) {
        Map<?, ?> temp = (Map<?, ?>) obj;
        if (temp.size() != 0) {
          rc = false;
        } else {
          rc = true;
        }

      } else if (obj instanceof List) {
        List<?> temp = (List<?>) obj;
        if (temp.size() != 0) {
          rc = false;
        } else {
          rc = true;
        }

      } else if (obj instanceof Set) {
        Set<?> temp = (Set<?>) obj;
        if (temp.size() != 0) {
          rc = false;
        } else {
          rc = true;
        }

      } else if (obj instanceof String) {
        String str = (String) obj;
        if (str.length() != 0) {
          rc = false;
        } else {
          rc = true;
        }
      } else if (obj instanceof Collection) {
        Collection<?> temp = (Collection<?>) obj;
        rc = temp.isEmpty();
      }

      // check empty time
      if (obj instanceof Date) {
        Date date = (Date) obj;
        rc = date.getTime() == get_empty_date().getTime();
      }
    }

    return rc;
  }

  static public boolean is_not_empty(Object obj) {
    return !is_empty(obj);
  }

  /**
   * Translation table, key to translated text; null until init_env builds it.
   */
  static private HashMap<String, String> string_map;

  /**
   * Treats empty as missing: or(null, "x") and or("", "x") both give "x", and or("", null) gives
   * "".
   */
  static public String or(String root, String def) {
    String rc = root;
    if (!is_not_empty(rc)) {
      rc = def;
      if (!is_not_empty(rc)) {
        rc = "";
      }
    }

    return rc;
  }

  /**
   * Needs the plain key to exist, then prefers key_<lang>, then key_en, then key. For example,
   * with language "fr" and {"title":"T","title_en":"E"}, the result is "E". When the locale has no
   * '_', get_lang_code gives "", so the first candidate becomes "title_".
   */
  static public String get_localized_item(Map<String, Object> obj, String key) {
    String rc = "";
    String loc_key = key + "_" + get_lang_code();
    if (obj != null && obj.containsKey(key)) {
      if (obj.containsKey(loc_key)) {
        rc = safe_get(obj, loc_key);
      } else {
        String def_key = key + "_en";
        if (obj.containsKey(def_key)) {
          rc = safe_get(obj, def_key);
        } else {
          rc = safe_get(obj, key);
        }
      }
    }

    return rc;
  }

  /**
   * A String value is parsed as a JSON array. Any other value is cast, so a non-List value throws
   * ClassCastException, and element types are not checked. A missing key gives an empty list.
   */
  static public List<Map<String, Object>> safe_get_array(Map<String, Object> obj, String key) {
    List<Map<String, Object>> rc = new ArrayList<>();
    if (obj != null && obj.containsKey(key)) {
      if (obj.get(key) instanceof String) {
        rc = to_array((String) obj.get(key));
      } else {
        rc = (List<Map<String, Object>>) obj.get(key);
      }
    }
    return rc;
  }

  /**
   * Makes a new ObjectMapper per call; any exception, including null input, gives an empty
   * HashMap.
   */
  static public Map<String, Object> to_object(String str) {
    Map<String, Object> rc = new HashMap<>();
    ObjectMapper mapper = new ObjectMapper();
    try {
      rc = mapper.readValue(str, Map.class);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return rc;
  }

  /**
   * Parses a JSON array, giving an empty list on any exception.
   */
  static public List<Map<String, Object>> to_array(String str) {
    List<Map<String, Object>> rc = new ArrayList<>();

    ObjectMapper mapper = new ObjectMapper();
    try {
      rc = (List<Map<String, Object>>) mapper.readValue(str, List.class);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return rc;
  }

  /**
   * On a write failure, whatever text had already reached the writer is returned, which may be
   * partial or empty. The writer starts with a 0x100000-char buffer.
   */
  static public String to_string(List<Map<String, Object>> obj) {

    ObjectMapper mapper = new ObjectMapper();
    // The initial capacity is 1,048,576 chars, reserved up front on every call.
    StringWriter writer = new StringWriter(0x100000);
    try {
      mapper.writeValue(writer, obj);
    } catch (Exception e) {
      Timber.w(e, "to_string");
    }

    return writer.toString();
  }

  static public String to_string(Map<String, Object> obj) {

    ObjectMapper mapper = new ObjectMapper();
    StringWriter writer = new StringWriter(0x100000);
    try {
      mapper.writeValue(writer, obj);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return writer.toString();
  }

  /**
   * If parsing fails or yields null, it falls back to a fresh instance from the no-arg
   * constructor; if that also fails, the result is null.
   */
  public static <T> T to_json(final String str, final Class<T> valueType) {
    ObjectMapper mapper = new ObjectMapper();

    T rc = null;

    try {
      rc = mapper.readValue(str, valueType);
    } catch (Exception e) {
      Timber.w(e, "to_json");
    }

    // This is reached both after a parse exception and when the JSON text is the literal null.
    if (rc == null) {
      try {
        rc = valueType.newInstance();
      } catch (Exception e) {
        Timber.w(e, "to_json");
      }
    }

    return rc;
  }

  /**
   * Map.class is an interface, so newInstance throws and bad input returns null here, whereas
   * to_object returns an empty map.
   */
  static public Map<String, Object> to_json(String str) {
    return to_json(str, Map.class);
  }

  /**
   * Gives one entry per map, "" where the key is missing; obj itself must be non-null because its
   * size is read first.
   */
  public static String[] to_string_array(List<Map<String, Object>> obj,
      String key) {
    final List<String> array = new ArrayList<>(obj.size());
    for (Map<String, Object> omap : obj) {
      array.add(safe_get(omap, key));
    }

    return array.toArray(new String[0]);
  }

  /**
   * Converts non-String values with toString(), so Integer 3 gives "3"; a missing key or null
   * value gives "".
   */
  static public String safe_get(Map<String, Object> obj, String key) {
    String rc = "";
    if (obj != null && obj.containsKey(key)) {
      Object temp = obj.get(key);
      if (temp instanceof String) {
        rc = (String) temp;
      } else if (temp != null) {
        // TODO: is safe?
        rc = temp.toString();
      }
    }

    return rc;
  }

  static public Date get_empty_date() {
    return new Date(0);
  }

  /**
   * An empty string gives the epoch date. A '-' in the text selects "yyyy-MM-dd HH:mm:ss",
   * otherwise "yyyy/MM/dd HH:mm:ss" is used. Both patterns need the time part, so "2020-01-02"
   * alone fails to parse and also gives the epoch date.
   */
  static public Date safe_get_date(Map<String, Object> obj, String key) {
    Date rc;
    String date_str = safe_get(obj, key);
    if (date_str.length() == 0) {
      rc = get_empty_date();
    } else {
      // find '-'
      SimpleDateFormat format;
      if (0 <= date_str.indexOf('-')) {
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
      } else {
        format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
      }
      // Parsing uses the device's default time zone.
      try {
        rc = format.parse(date_str);
      } catch (ParseException e) {
        Timber.w(e, "date parse error");
        rc = get_empty_date();
      }
    }
    return rc;
  }

  static public Object safe_get_any(Map<String, Object> obj, String key) {
    Object rc = null;
    if (obj != null && obj.containsKey(key)) {
      rc = obj.get(key);
    }

    return rc;
  }

  /**
   * A null list gives a new empty map. Otherwise the element is cast, so an out-of-range index or
   * a non-Map element throws.
   */
  static public Map<String, Object> safe_get_object(List<Object> obj,
      int index) {
    Map<String, Object> rc;
    if (obj == null) {
      rc = new HashMap<>();
    } else {
      rc = (Map<String, Object>) obj.get(index);
    }

    return rc;
  }

  /**
   * Returns null when the map or key is missing, unlike the list overload.
   */
  static public Map<String, Object> safe_get_object(Map<String, Object> obj,
      String key) {
    Map<String, Object> rc = null;
    if (obj != null && obj.containsKey(key)) {
      rc = (Map<String, Object>) obj.get(key);
    }

    return rc;
  }

  static public int safe_get_int(Map<String, Object> obj, String key) {
    int rc = 0;
    if (obj != null && obj.containsKey(key)) {
      rc = to_int(obj.get(key));
    }

    return rc;
  }

  /**
   * Tries an Integer, then a base-10 parse, then a double truncated toward zero: "3.9" gives 3 and
   * "-3.9" gives -3. Text such as "true" gives 0. A value beyond int range, such as 5000000000,
   * parses as a double and narrows to Integer.MAX_VALUE.
   */
  public static int to_int(Object obj) {
    int rc = 0;

    if (obj != null) {
      if (obj instanceof Integer) {
        rc = (Integer) obj;
      } else {
        try {
          rc = Integer.parseInt(obj.toString(), 10);
        } catch (NumberFormatException e) {

          // try double
          try {
            double temp = Double.parseDouble(obj.toString());
            rc = (int) temp;
          } catch (NumberFormatException e2) {

          }
        }
      }
    }
    return rc;
  }

  /**
   * Non-Double values are parsed from toString(), so Integer 3 gives 3.0. A null value throws
   * NullPointerException and unparseable text throws NumberFormatException; neither is caught
   * here.
   */
  static public double safe_get_double(Map<String, Object> obj, String key) {
    double rc = 0;
    if (obj != null && obj.containsKey(key)) {
      Object temp = obj.get(key);
      if (temp instanceof Double) {
        rc = (Double) temp;
      } else {
        rc = Double.parseDouble(temp.toString());
      }
    }

    return rc;
  }

  /**
   * A stored Double is not a Float, so 1.5 goes through the string parse; null and bad text throw
   * as in safe_get_double.
   */
  static public float safe_get_float(Map<String, Object> obj, String key) {
    float rc = 0;
    if (obj != null && obj.containsKey(key)) {
      Object temp = obj.get(key);
      if (temp instanceof Float) {
        rc = (Float) temp;
      } else {
        rc = Float.parseFloat(temp.toString());
      }
    }

    return rc;
  }

  static public boolean safe_get_bool(Map<String, Object> obj, String key) {
    boolean rc = false;
    if (obj != null && obj.containsKey(key)) {
      rc = is_true(obj.get(key));
    }

    return rc;
  }

  /**
   * Boolean is used as is, and empty values are false. Integer text is true when non-zero ("2"
   * true, "0" false); anything else is true only for "true" in any case. A Double 1.0 gives "1.0",
   * which fails both checks, so it is false.
   */
  static public boolean is_true(Object temp) {
    boolean rc = false;
    if (temp instanceof Boolean) {
      rc = (Boolean) temp;
    } else if (is_empty(temp)) {
    } else {
      try {
        rc = Integer.parseInt(temp.toString()) != 0;
      } catch (NumberFormatException e) {

        // try string
        rc = temp.toString().toLowerCase().equals("true");
      }
    }

    return rc;
  }

  static public void safe_put(Map<String, Object> obj, String key, String val) {
    obj.put(key, val);
  }

  static public void safe_put(Map<String, Object> obj, String key,
      boolean val) {
    obj.put(key, val);
  }

  static public void safe_put(Map<String, Object> obj, String key, int val) {
    obj.put(key, val);
  }

  /**
   * The float is widened and stored as Double, so safe_get_double later reads it without parsing.
   */
  static public void safe_put(Map<String, Object> obj, String key, float val) {
    obj.put(key, (double) val);
  }

  static public void safe_put(Map<String, Object> obj, String key, double val) {
    obj.put(key, val);
  }

  static public void safe_put(Map<String, Object> obj, String key,
      Map<String, Object> val) {
    obj.put(key, val);
  }

  static public void safe_put(Map<String, Object> obj, String key,
      List<Object> val) {
    obj.put(key, val);
  }

  /**
   * Dispatches on the runtime type to the typed overloads. Any other type, such as Long, is stored
   * as its string, so 5L becomes "5". A null pval throws at toString().
   */
  static public void safe_put(Map<String, Object> obj, String key,
      Object pval) {
    if (pval instanceof Float) {
      safe_put(obj, key, (float) pval);
    } else if (pval instanceof Double) {
      safe_put(obj, key, (double) pval);
    } else if (pval instanceof Integer) {
      safe_put(obj, key, (int) pval);
    } else if (pval instanceof Boolean) {
      safe_put(obj, key, (boolean) pval);
    } else if (pval instanceof String) {
      safe_put(obj, key, (String) pval);
    } else if (pval instanceof List) {
      safe_put(obj, key, (List) pval);
    } else if (pval instanceof Map) {
      safe_put(obj, key, (Map) pval);
    } else {
      safe_put(obj, key, pval.toString());
    }
  }

  /**
   * Each argument's toString() is URI-encoded before being formatted into base, so
   * build_url("/q?k=%s", "a b") gives "/q?k=a%20b".
   */
  static public String build_url(String base, Object... args) {
    String urlformat = base;

    List<String> encodes = LambdaUtil.map(args, (item) -> Uri.encode(item.toString()));

    String urlParams[] = encodes.toArray(new String[0]);
    urlformat = String.format(urlformat, (Object[]) urlParams);
    return urlformat;
  }

  /**
   * Keys are sorted so the output order is stable. Null values are skipped, and only values are
   * encoded, so {b:1, a:"x y", c:null} gives "a=x%20y&b=1".
   */
  static public String to_query(Map<String, Object> obj) {
    StringBuilder builder = new StringBuilder(256);

    List<String> array = new ArrayList<String>(obj.keySet());
    Collections.sort(array);
    for (String key : array) {
      if (obj.get(key) == null) {
        continue;
      }

      if (builder.length() != 0) {
        builder.append('&');
      }

      builder.append(key);
      builder.append('=');
      builder.append(Uri.encode(obj.get(key).toString()));
    }

    return builder.toString();
  }

  /**
   * Computes the code once and reuses it for all later calls, whatever context they pass.
   */
  public static String get_country_code(Context context) {
    if (_country_code == null) {
      _country_code = _get_country_code(context);
    }
    return _country_code;
  }

  /**
   * Tries the SIM country, then the network country, then the part of the default locale after '_'
   * ("en_US" gives "US"); any Throwable from the telephony calls also leads to the locale. A
   * locale without '_' gives "".
   */
  public static String _get_country_code(Context context) {
    try {
      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      if (tm != null) {
        if (is_not_empty(tm.getSimCountryIso())) {
          return tm.getSimCountryIso();
        }
        else if (is_not_empty(tm.getNetworkCountryIso())) {
          return tm.getNetworkCountryIso();
        }

      }
      String lang = Locale.getDefault().toString();
      int pos = lang.indexOf('_');
      if (-1 != pos) {
        String[] langs = lang.split("_");
        return langs[1];
      }
    } catch (Throwable t) {
      String lang = Locale.getDefault().toString();
      int pos = lang.indexOf('_');
      if (-1 != pos) {
        String[] langs = lang.split("_");
        return langs[1];
      }
    }

    return "";
  }

  /**
   * Returns the lowercased part before '_', so "en_US" gives "en"; a bare "en" has no '_' and
   * gives "".
   */
  public static String get_lang_code() {
    String lang = Locale.getDefault().toString();
    int pos = lang.indexOf('_');
    if (-1 != pos) {
      String[] langs = lang.split("_");
      return langs[0].toLowerCase();
    }

    return "";
  }

  /**
   * Filled only by init_env(Activity); dp throws NullPointerException until then.
   */
  private static DisplayMetrics metrics;

  /**
   * Multiplies by scaledDensity, which includes the user's font scale, and truncates: with 2.0,
   * dp(10) is 20 and dp(1.5f) is 3.
   */
  static public int dp(int value) {
    return (int) (value * metrics.scaledDensity);
  }

  static public int dp(float value) {
    return (int) (metrics.scaledDensity * value);
  }

  /**
   * Children are unbound before the parent removes them. AdapterView subtrees are left alone
   * because AdapterView's removeAllViews throws UnsupportedOperationException.
   */
  static public void unbind_drawables(View view) {
    if (view.getBackground() != null) {
      view.getBackground().setCallback(null);
    }

    if (view instanceof ViewGroup) {
      if (!(view instanceof AdapterView)) {
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
          unbind_drawables(((ViewGroup) view).getChildAt(i));
        }
        try {
          ((ViewGroup) view).removeAllViews();
        } catch (NullPointerException e) {
        }
      }
    }
  }

  /**
   * Same dialog with the default OK label.
   */
  static public void show_conform(Activity activity, String title, String msg, Runnable onok,
      boolean is_cancel) {
    show_conform(activity, title, msg, onok, is_cancel, null);
  }

  static public void show_conform(Activity activity, String title, String msg, Runnable onok,
      boolean is_cancel, String ok_msg) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

    if (title != null) {
      builder.setTitle(_T(title));
    }
    builder.setMessage(_T(msg));
    // OR checks only for null, so an empty ok_msg gives an empty button label rather than the
    // translated "OK".
    String msg1 = OR(ok_msg, _T("OK"));
    builder.setPositiveButton(msg1, (DialogInterface dialogInterface, int i) -> {
      if (onok != null) {
        onok.run();
      }
    });

    // The negative button only dismisses the dialog; onok is not called.
    if (is_cancel) {
      builder.setNegativeButton(_T("キャンセル"), (s, which) -> {
      });
    }

    builder.create()
        .show();
  }

  /**
   * Uses the content view's window token; a missing view or service causes a NullPointerException
   * that is swallowed.
   */
  static public void hide_keyboard(Activity activity) {
    try {
      InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(
          Context.INPUT_METHOD_SERVICE);
      inputMgr.hideSoftInputFromWindow(
          activity.findViewById(android.R.id.content).getWindowToken(), 0);
    } catch (NullPointerException e) {
    }
  }

  /**
   * Gives every non-EditText view in the tree a touch listener that hides the keyboard. Any
   * OnTouchListener already set on those views is replaced.
   */
  static public void setup_hide_keyboard_area(final Activity activity, View view) {
    // set up keypad area
    if (!(view instanceof EditText)) {
      view.setOnTouchListener((v, event) -> {
        hide_keyboard(activity);
        // Returning false leaves the touch unconsumed, so the view's normal handling still runs.
        return false;
      });
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View innerView = ((ViewGroup) view).getChildAt(i);
        setup_hide_keyboard_area(activity, innerView);
      }
    }
  }

  /**
   * Buttons and EditTexts are TextViews, so they get the typeface too; recursion stops at a
   * TextView.
   */
  static public void setup_font(View view, Typeface font) {
    if (view instanceof TextView) {
      final TextView textView = (TextView) view;
      textView.setTypeface(font);
    } else if (view instanceof ViewGroup) {
      final int count = ((ViewGroup) view).getChildCount();
      for (int i = 0; i < count; i++) {
        setup_font(((ViewGroup) view).getChildAt(i), font);
      }
    }
  }

  /**
   * Loads the typeface from assets on every call.
   */
  static public void setup_font(View view, String font_file) {
    final Typeface tf = Typeface.createFromAsset(view.getContext().getAssets(),
        font_file);
    setup_font(view, tf);
  }

  /**
   * Touch-to-hide setup runs before the font is applied; a null font_file skips the font step.
   */
  static public void init_ui(Activity activity, View view, String font_file,
      boolean is_hide_keyboard_touch) {
    if (is_hide_keyboard_touch) {
      setup_hide_keyboard_area(activity, view);
    }

    if (font_file != null) {
      setup_font(view, font_file);
    }
  }

  /**
   * Done or the Enter key hides the keyboard and consumes the event. The EditText's context must
   * be an Activity, or the cast throws ClassCastException.
   */
  static public void single_line_text(EditText text) {
    text.setSingleLine(true);
    text.setMaxLines(1);
    text.setOnEditorActionListener(new EditText.OnEditorActionListener() {

      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE ||
            (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
          hide_keyboard((Activity) text.getContext());
          handled = true;
        }

        return handled;
      }
    });
  }

  public static <T> void show_list_selector(Activity activity, List<T> items,
      LambdaUtil.ObjToGenericFunc<T, String> getstring, GenericResultFunc<T> onselected) {
    show_list_selector(activity, null, items, getstring, onselected);
  }

  /**
   * Labels come from getstring, and the tapped position is looked up in items, so the labels are
   * expected to line up with items by position.
   */
  public static <T> void show_list_selector(Activity activity, String title, List<T> items,
      LambdaUtil.ObjToGenericFunc<T, String> getstring, GenericResultFunc<T> onselected) {
    hide_keyboard(activity);
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

    // Hiding the keyboard first keeps it from covering the list.
    final String[] item_strs = LambdaUtil.map(items, getstring)
        .toArray(new String[0]);

    if (is_not_empty(title)) {
      builder.setTitle(title);
    }

    builder.setPositiveButton(_T("キャンセル"), (dialogInterface, which) -> {
    }).setItems(item_strs, (dialogInterface, index) -> {
      // onselected receives the item itself, not its index.
      T result = items.get(index);
      onselected.run(result);
    }).setOnCancelListener(arg0 -> {

    }).create().show();
  }

  public static void show_list_selector(Activity activity, String[] items,
      GenericResultFunc<Integer> onselected) {
    show_list_selector(activity, null, items, onselected);
  }

  /**
   * Same as the generic version, but onselected receives the tapped index.
   */
  public static void show_list_selector(Activity activity, String title, String[] items,
      GenericResultFunc<Integer> onselected) {
    hide_keyboard(activity);
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

    if (is_not_empty(title)) {
      builder.setTitle(title);
    }

    builder.setPositiveButton(_T("キャンセル"), (dialogInterface, which) -> {
    }).setItems(items, (dialogInterface, index) -> {
      onselected.run(index);
    }).setOnCancelListener(arg0 -> {
    }).create().show();
  }

  public static void show_list_selector(Activity activity, ListCommand[] commands) {
    show_list_selector(activity, null, commands);
  }

  public static void show_list_selector(Activity activity, String title, ListCommand[] commands) {
    show_list_selector(activity, title, Arrays.asList(commands));
  }

  public static void show_list_selector(Activity activity, List<ListCommand> commands) {
    show_list_selector(activity, null, commands);
  }

  /**
   * Shows each command's title and runs its callback on selection; a null callback throws
   * NullPointerException.
   */
  public static void show_list_selector(Activity activity, String title,
      List<ListCommand> commands) {
    show_list_selector(activity, title, commands, (result) -> {
      return result.title;
    }, (result) -> {
      result.callback.run();
    });
  }

  static public String find_value(List<Map<String, Object>> source, Map<String, Object> obj,
      String key) {
    return find_value(source, obj, key, null, null);
  }

  /**
   * Compares as strings, so an Integer 3 in obj matches an entry whose "id" is "3". With format
   * "%s area" and name "A", the result is "A area". No match gives def, or "" when def is empty.
   */
  static public String find_value(List<Map<String, Object>> source, Map<String, Object> obj,
      String key, String def, String format) {
    String id = safe_get(obj, key);
    for (Map<String, Object> result : source) {
      // A missing key in obj gives "", which matches the first entry whose "id" is missing or
      // empty.
      if (id.equals(safe_get(result, "id"))) {
        String name;
        if (format != null) {
          name = String.format(format, safe_get(result, "name"));
        } else {
          name = safe_get(result, "name");
        }

        return name;
      }
    }

    // The first matching entry returns inside the loop; reaching here means none matched.
    return or(def, "");
  }

  static public void show_message(Activity activity, String msg) {
    show_message(activity, msg, null);
  }

  static public void show_message(Activity activity, String msg, String ok_msg) {
    show_message(activity, msg, ok_msg, null);
  }

  /**
   * A null cancel_msg becomes the translated "OK". The flag is static, so an open message in one
   * activity suppresses messages from all others.
   */
  static public void show_message(Activity activity, String msg, String cancel_msg,
      Runnable onok) {
    if (cancel_msg == null) {
      cancel_msg = _T("OK");
    }
    if (!is_message_show) { // avoid double showing
      is_message_show = true;
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setMessage(_T(msg));
      builder.setPositiveButton(cancel_msg, (dialogInterface, i) -> {
        // The flag is cleared by this button or by cancelling. Until then, later calls show nothing.
        is_message_show = false;
        if (onok != null) {
          onok.run();
        }
      });
      builder.setOnCancelListener(dialogInterface -> is_message_show = false);

      builder.create()
          .show();
    }
  }

  static public String trim(String str) {
    int len = str.length();
    int st = 0;
    int off = 0;
    char[] val = str.toCharArray();

    while ((st < len) && ((val[off + st] <= ' ')
        || (val[off + st] == 12288))) // 12288 is a white space
    {
      st++;
    }
    while ((st < len) && ((val[off + len - 1] <= ' ')
        || (val[off + len - 1] == 12288))) // 12288 is a white space
    {
      len--;
    }

    // check white space uc
    if (st > 0 || len < str.length()) {
      str = str.substring(st, len);
    }

    return str.trim();
  }

  /**
   * Returns the first installed app whose lowercased package name starts with pack_name, so
   * pack_name must be lowercase to match. Any exception gives null.
   */
  static public ApplicationInfo find_app(Context context, String pack_name) {
    try {
      Intent intent = new Intent();
      PackageManager packageManager = context.getPackageManager();
      List<ApplicationInfo> app_list = packageManager.getInstalledApplications(0);
      for (ApplicationInfo info : app_list) {
        String pack = info.packageName.toLowerCase();
        // A prefix match: "org.sample" also matches "org.sample.extra".
        if (pack.startsWith(pack_name)) {
          return info;
        }
      }

    } catch (Exception e) {
    }

    return null;
  }

  /**
   * Today's date in the default time zone as "yyyy-MM-dd".
   */
  public static String get_today() {
    final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
        Locale.US);
    final Date date = new Date();
    return format.format(date);
  }

  /**
   * Empty input, "0000-00-00" and unparseable text give 0. Otherwise the result is full years
   * elapsed, raised to at least 18.
   */
  public static int to_age(final String base) {

    int rc = 0;

    if (is_empty(base)) {
      return 0;
    }

    final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
        Locale.US);
    Date date = null;

    try {
      if (!"0000-00-00".equals(base)) {
        date = format.parse(base);
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }

    if (date == null) {
      return 0;
    }

    final Calendar base_cal = Calendar.getInstance();
    base_cal.setTime(date);

    final Calendar cal = Calendar.getInstance();
    cal.setTime(new Date());

    // The raw year difference, reduced below when this year's anniversary hasn't passed yet.
    rc = cal.get(Calendar.YEAR) - base_cal.get(Calendar.YEAR);

    // Clearing YEAR on both calendars leaves month, day and time of day to compare, so a birthday
    // one month from now makes the base later and takes one year off.
    base_cal.clear(Calendar.YEAR);
    cal.clear(Calendar.YEAR);

    if (base_cal.after(cal)) {
      rc--;
    }

    // A value 10 years back gives 10, which is raised to 18 here.
    if (rc < 18) {
      rc = 18;
    }

    return rc;
  }

  /**
   * Detaches view from its parent; no parent (NullPointerException) or a parent that isn't a
   * ViewGroup (ClassCastException) is silently ignored.
   */
  static public void remove_from_superview(View view) {
    try {
      ((ViewGroup) view.getParent()).removeView(view);
    } catch (Exception e) {

    }
  }

  /**
   * Counts an ASCII byte as 1, and any character whose UTF-8 lead byte starts a 2-, 3- or 4-byte
   * sequence as 2; bytes matching none of these add nothing. For example, "a" plus one three-byte
   * character gives 3.
   */
  static public int get_single_byte_width(String val) {
    int rc = 0;

    final byte[] data = val.getBytes();
    final int size = data.length;
    for (int i = 0; i < size; i++) {
      final int ch = ((int) data[i]) & 0xFF;
      // For a lead byte, the continuation bytes are skipped and one extra unit is added before the
      // shared rc++.
      if (ch < 0x00 || ch > 0x7F) {
        // multi-byte characters count as two single-byte widths
        if (0xc2 <= ch && ch <= 0xdf) {
          i++;
          rc++;
        } else if (0xe0 <= ch && ch <= 0xef) {
          i += 2;
          rc++;
        } else if (0xf0 <= ch && ch <= 0xf7) {
          i += 3;
          rc++;
        } else {
          continue;
        }
      }

      rc++;
    }

    return rc;
  }

  /**
   * Formats name with 0, 1, 2 and so on, collecting each asset that opens. Index 0 may be absent,
   * but the first missing index after 0 ends the search. With "p1.png" and "p2.png" and pattern
   * "p%d.png", the result is [p1.png, p2.png].
   */
  public static java.util.ArrayList<String> get_asset_list(
      final Context context, final String name) {
    final java.util.ArrayList<String> rc = new java.util.ArrayList<String>(
        64);

    AssetManager assetManager = context.getAssets();
    for (int i = 0;; ++i) {
      try {
        final String filename = String.format(name, i);
        final InputStream is = assetManager.open(filename);
        is.close();

        rc.add(filename);
      } catch (IOException e) {
        // If neither 0 nor 1 exists, the loop breaks at 1 with an empty list.
        if (i != 0) {
          break;
        } else {
          continue;
        }
      }
    }

    return rc;
  }

  public static String build_template_string(final String template,
      final Map<String, String> words) {
    String rc = template;

    // Keys are applied in the map's iteration order, so a value that itself contains "{{x}}" is
    // replaced only if key x comes later.
    for (final String key : words.keySet()) {
      // Keys are placed in a regex unquoted; values are quoted, so '$' and '\' in a value stay as
      // they are. "{{n}}" with n="5" becomes "5".
      final String pattern = "\\{\\{" + key + "\\}\\}";
      rc = rc.replaceAll(pattern, Matcher.quoteReplacement(words.get(key)));
    }

    return rc;
  }

  /**
   * Each char in 0x3041–0x3093 is shifted up by 0x60, so 0x3042 becomes 0x30a2; all other chars
   * are kept.
   */
  static public String to_kana(final String src) {
    final StringBuilder builder = new StringBuilder(src);
    for (int i = 0; i < builder.length(); i++) {
      char ch = builder.charAt(i);

      if (ch >= 0x3041 && ch <= 0x3093) {
        int result = ch - 0x3041;
        result += 0x30a1;
        builder.setCharAt(i, (char) result);
      }
    }
    return builder.toString();
  }

  /**
   * Makes the view visible at 20% opacity and half size, then animates it to full opacity and size
   * over 200 ms.
   */
  public static void popup_view(final View view) {
    view.setVisibility(View.VISIBLE);
    ViewHelper.setAlpha(view, 0.2f);
    ViewHelper.setScaleX(view, 0.5f);
    ViewHelper.setScaleY(view, 0.5f);

    ViewPropertyAnimator.animate(view).alpha(1.0f).scaleX(1.0f).scaleY(1.0f)
        .setDuration(200L);
  }

  /**
   * Returns "" when the app's own package info can't be found.
   */
  public static String get_version_name(final Context context) {
    String rc = "";

    final PackageManager manager = context.getPackageManager();
    try {
      final PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
      rc = info.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      Timber.e(e, "get_version_name");
    }

    return rc;
  }

  /**
   * Both null, or the same reference, gives true; one null gives false; otherwise a.equals(b)
   * decides.
   */
  public static <T> boolean safe_equals(T a, T b) {
    boolean rc = false;

    if (a == b) {
      rc = true;
    } else if (a == null || b == null) {
      rc = false;
    } else {
      rc = a.equals(b);
    }

    return rc;
  }

  /**
   * Substitutes def only for null, so OR("", "x") gives "", whereas or("", "x") gives "x". The
   * cast of def is unchecked, so a wrong type shows up as a ClassCastException where the result is
   * used.
   */
  public static <T> T OR(T root, Object def) {
    T rc = root;
    if (root == null) {
      rc = (T) def;
    }

    return rc;
  }

  //
  // event tracking: category, action, label, value
  static public void send_event(String name) {
    send_event(name, null, null, 1);
  }

  static public void send_event(String name, String action) {
    send_event(name, action, null, 1);
  }

  static public void send_event(String name, String action, String label) {
    send_event(name, action, label, 1);
  }

  /**
   * The shorter overloads pass null for missing parts and a value of 1. All four arrive here and
   * are posted as one EventTrackEvent through Events.getInstance().fire.
   */
  static public void send_event(String name, String action, String label, int value) {
    Events.getInstance().fire(new EventTrackEvent(name, action, label, value));
  }

}
