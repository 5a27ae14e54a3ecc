/*
 * Provides a single shared HTTP client built on a Volley request queue for fetching JSON by GET,
 * posting multipart forms and downloading to a file, plus a retry-dialog helper for failed work.
 * Every request method first calls init_if_need, which lazily creates the queue and the User-Agent
 * that createHeaders adds to each request. Requests run at low priority with their own timeout and
 * retry policy. When the context is an Activity, they fire a NetStartEvent on enqueue and a
 * NetFinishEvent with the outcome on completion. JSON bodies are decoded by parse_json_response
 * into the caller's Class or JavaType.
 */
package org.ixvetec.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.ixvetec.common.event.NetFinishEvent;
import org.ixvetec.common.event.NetStartEvent;
import org.ixvetec.common.result.BoolResult;
import org.ixvetec.common.result.ErrorResult;
import org.ixvetec.common.result.GenericResult;

import timber.log.Timber;

public class Net {
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and every caller
	 * shares one queue and one User-Agent.
	 */
	private static final Net instance = new Net();
	private static final String DEFAULT_CACHE_DIR = "volley";

	/**
	 * Joins the items of a non-map List parameter in build_form_entry, so ["a","b"] is sent as
	 * "a\tb".
	 */
	private String http_param_separator = "\t";
	/**
	 * Stays null until init_if_need runs; createHeaders puts whatever value it holds into
	 * User-Agent.
	 */
	private String user_agent = null;

	/**
	 * Null until the first init_if_need, which is also what every request method uses to decide
	 * whether setup is still needed.
	 */
	public RequestQueue queue = null;

	/**
	 * Passed to a WithRetryListener; calling retry shows the failure dialog, and open_setting true
	 * forces the poor-signal message.
	 */
	public interface DoRetryListener {
		void retry(boolean open_setting);
	}

	public interface OnCancelListener {
		void canceled();
	}

	/**
	 * Holds the work to attempt; it gets a DoRetryListener to call when that work fails.
	 */
	public interface WithRetryListener {
		void run(DoRetryListener callback);
	}

	public static Net getInstance() {
		return instance;
	}

	// initialize
	public void init_if_need(Context context) {
		// Setup runs only once because the queue doubles as the initialised flag.
		if (queue == null) {
			File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);

			// build user agent
			user_agent = DEFAULT_CACHE_DIR + "/0";
			try {
				String packageName = context.getPackageName();
				PackageInfo info =
					context.getPackageManager().getPackageInfo(packageName, 0);
				user_agent = packageName + '/' + info.versionCode;

				String agentBuilder = user_agent + " (Linux; U; Android "
					+ Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
				user_agent = agentBuilder;
			} catch (PackageManager.NameNotFoundException ex) {
			}

			// construct queue
			HttpStack stack = new HurlStack();
			Network network = new BasicNetwork(stack);
			// The cache is capped at 16 * 1024 * 1024 = 16,777,216 bytes, and 8 sets the number of
			// network dispatcher threads; start must run before queued requests are processed.
			queue = new RequestQueue(new DiskBasedCache(cacheDir, 16 * 1024 * 1024), network, 8);
			queue.start();
		}
	}

	// do retry on unexpected offline state
	public void with_retry(final Context context, final Net.WithRetryListener callback, final boolean can_cancel, final Net.OnCancelListener cancel_callback) {
		// Each call builds a fresh listener around the same arguments, so a retry from the dialog
		// re-enters with_retry and runs callback again from the start.
		final Net.DoRetryListener retry_callback = (boolean open_setting) -> {
			// A dialog needs a live Activity; any other context, or a finishing Activity, is
			// handled as a cancel in the else branch.
			if (Activity.class.isInstance(context) && !((Activity)context).isFinishing()) {
				// show dialog
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(Shared._T("通信に失敗しました"));

				// building message
				ConnectivityManager conn_manager = (ConnectivityManager)
					context.getSystemService(context.CONNECTIVITY_SERVICE);
				NetworkInfo network_info = conn_manager.getActiveNetworkInfo();

				// Without open_setting, the message depends on connectivity: no active network, or
				// one not connected or connecting, gets the first text, while a connected network
				// gets the second.
				if (open_setting || network_info == null || !network_info.isConnectedOrConnecting()) {
					builder.setMessage(Shared._T("電波の良いところで再度お試し下さい"));
				} else {
					builder.setMessage(Shared._T("サービスが混雑しています"));
				}

				// add retry and cancel button
				builder.setPositiveButton(Shared._T("リトライ"),
						(DialogInterface arg, int pos) -> {
							with_retry(context, callback, can_cancel, cancel_callback);
						});
				// Without can_cancel the only way out is retrying, since setCancelable(false) also
				// blocks dismissal by back press or outside touch.
				if (can_cancel) {
					builder.setNegativeButton(Shared._T("キャンセル"),
							(DialogInterface arg, int pos) -> {
								if (cancel_callback != null) {
									cancel_callback.canceled();
								}
							});
				}
				builder.setCancelable(false);

				// now show it
				try {
					AlertDialog dialog = builder.create();
					dialog.show();
				} catch (Exception e) {
					Timber.w(e, "with_retry dialog show");
					if (cancel_callback != null) {
						cancel_callback.canceled();
					}
				}
			} else {
				// regarded as canceled when no dialog can be shown
				if (cancel_callback != null) {
					cancel_callback.canceled();
				}
			}
		};
		callback.run(retry_callback);
	}

	// GET request with a JSON response
	public <T> void get(final Context context, final String url, Class<T> fmt, final GenericResult<T> succeeded_callback, final ErrorResult failed_callback) {
		// Each get overload turns its Class into a JavaType where needed and delegates to the
		// four-argument-type form, with null headers when none are given.
		this.get(context, url, null, TypeFactory.defaultInstance().constructType(fmt), succeeded_callback, failed_callback);
	}
	public <T> void get(final Context context, final String url, Map<String, String> specific_headers, Class<T> fmt, final GenericResult<T> succeeded_callback, final ErrorResult failed_callback) {
		this.get(context, url, specific_headers, TypeFactory.defaultInstance().constructType(fmt), succeeded_callback, failed_callback);
	}
	public <T> void get(final Context context, final String url, JavaType fmt, final GenericResult<T> succeeded_callback, final ErrorResult failed_callback) {
		this.get(context, url, null, fmt, succeeded_callback, failed_callback);
	}
	public <T> void get(final Context context, final String url, final Map<String, String> specific_headers, JavaType fmt, final GenericResult<T> succeeded_callback, final ErrorResult failed_callback) {
		this.init_if_need(context);

		// determine full url; a timestamp parameter bypasses caches for no-cache requests
		String built_url = url;
		// Any case of "no-cache" matches because of toLowerCase; for example "/items" becomes
		// "/items?r=<current millis>", but a URL already containing '?' is left unchanged.
		if (specific_headers != null && specific_headers.containsKey("Cache-Control")) {
			if (specific_headers.get("Cache-Control").toLowerCase().equals("no-cache") && url.indexOf("?") == -1) {
				built_url += "?r=" + System.currentTimeMillis();
			}
		}
		final String full_url = built_url;

		// build request
		Request<T> request = new Request<T>(
				Request.Method.GET, full_url,
				(VolleyError error) -> {
					Timber.d("Network Error: %s", full_url);
					Timber.w(error.toString());

					// The finish event needs only an Activity context, without the isFinishing
					// check used when the start event is fired.
					if (context instanceof Activity) {
						Events.getInstance().fire(new NetFinishEvent(false));
					}
					failed_callback.callback();
				}) {
			@Override
			public Priority getPriority() {
				return Priority.LOW;
			}
			@Override
			public Map<String,String> getHeaders() {
				Map<String, String> headers;
				if (specific_headers != null) {
					// Base headers go in first so that putAll lets caller-supplied headers replace
					// User-Agent or Accept-Language.
					headers = createHeaders();
					headers.putAll(specific_headers);
				} else {
					headers = createHeaders();
				}
				return headers;
			}
			@Override
			protected void deliverResponse(T response) {
				if (context instanceof Activity) {
					Events.getInstance().fire(new NetFinishEvent(true));
				}
				// The first argument is false when parsing produced null, so callers receive both
				// a success flag and the object.
				succeeded_callback.callback(response != null, response);
			}
			@Override
			protected Response<T> parseNetworkResponse(NetworkResponse response) {
				// Runs on a Volley worker thread, while deliverResponse later runs on the delivery
				// thread.
				T obj = Net.parse_json_response(response, fmt);
				return Response.success(obj, HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		// The first attempt waits 15 s; with up to 2 retries and multiplier 1 Volley doubles the
		// timeout each time, so 15 s, 30 s and 60 s across at most three attempts.
		request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 2, 1f));

		// push request
		Timber.d("Get %s", full_url);
		this.queue.add(request);
		if (context instanceof Activity && !((Activity)context).isFinishing()) {
			Events.getInstance().fire(new NetStartEvent());
		}
	}

	// download to a file
	public void download(final Context context, final String url, final File out_file, final BoolResult succeeded_callback, final ErrorResult failed_callback) {
		this.init_if_need(context);

		// build request
		Request<Boolean> request = new Request<Boolean>(
				Request.Method.GET, url,
				(VolleyError error) -> {
					Timber.d("Network Error: %s", url);
					Timber.w(error.toString());

					if (context instanceof Activity) {
						Events.getInstance().fire(new NetFinishEvent(false));
					}
					failed_callback.callback();
				}) {
			@Override
			public Priority getPriority() {
				return Priority.LOW;
			}
			@Override
			public Map<String,String> getHeaders() {
				return createHeaders();
			}
			@Override
			protected void deliverResponse(Boolean dest_exists) {
				if (context instanceof Activity) {
					Events.getInstance().fire(new NetFinishEvent(true));
				}
				succeeded_callback.callback(dest_exists);
			}
			@Override
			protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
				// The whole body is already held in memory in response.data; it is only copied to
				// out_file here, on the worker thread.
				ByteArrayInputStream source = new ByteArrayInputStream(response.data);
				try {
					FileOutputStream dest = new FileOutputStream(out_file);
					IO.copy(source, dest, true);
				} catch (IOException ex) {
					Timber.w(ex, "download");
					return Response.error(new VolleyError(ex));
				}
				// Success means only that out_file exists afterwards; an IOException is logged
				// and delivered as an error.
				return Response.success(out_file.exists(), HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		// Downloads start at 30 s and keep 2 retries, so attempts wait 30 s, 60 s and 120 s at
		// most.
		request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 2, 1f));

		// push request
		Timber.d("Download %s", url);
		this.queue.add(request);
		if (context instanceof Activity && !((Activity)context).isFinishing()) {
			Events.getInstance().fire(new NetStartEvent());
		}
	}

	public <T> void post(final Context context, final String url, final Map<String, ?> input, Class<T> fmt, final GenericResult<T> succeeded_callback, final ErrorResult failed_callback) {
		post(context, url, input, TypeFactory.defaultInstance().constructType(fmt), succeeded_callback, failed_callback);
	}
	public <T> void post(final Context context, final String url, final Map<String, ?> input, JavaType fmt, final GenericResult<T> succeeded_callback, final ErrorResult failed_callback) {
		this.init_if_need(context);

		// construct post body
		final HttpEntity entry = build_form_entry(input);

		// build request
		Request<T> request = new Request<T>(
				Request.Method.POST, url,
				(VolleyError error) -> {
					Timber.w(error.toString());

					if (context instanceof Activity) {
						Events.getInstance().fire(new NetFinishEvent(false));
					}
					failed_callback.callback();
				}) {
			@Override
			public Priority getPriority() {
				return Priority.LOW;
			}
			@Override
			public String getBodyContentType() {
				// Carries the boundary generated by the multipart builder, which the server needs
				// to split the parts.
				return entry.getContentType().getValue();
			}
			@Override
			public byte[] getBody() {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				try {
					entry.writeTo(bos);
				} catch (IOException e) {
					// On failure the request is not sent and the error is delivered.
					VolleyLog.e("IOException writing to ByteArrayOutputStream");
					throw new RuntimeException(e);
				}
				return bos.toByteArray();
			}
			@Override
			public Map<String,String> getHeaders() {
				return createHeaders();
			}
			@Override
			protected void deliverResponse(T response) {
				if (context instanceof Activity) {
					Events.getInstance().fire(new NetFinishEvent(true));
				}
				succeeded_callback.callback(response != null, response);
			}
			@Override
			protected Response<T> parseNetworkResponse(NetworkResponse response) {
				T obj = Net.parse_json_response(response, fmt);
				return Response.success(obj, HttpHeaderParser.parseCacheHeaders(response));
			}
		};

		// requests carrying files get a longer timeout
		int large_content_size = 0;
		// Any File value marks the post as large; the flag is only ever 0 or 1.
		for (Map.Entry<String, ?> row : input.entrySet()) {
			if (row.getValue() instanceof File) {
				large_content_size = 1;
				break;
			}
		}
		if (large_content_size != 0) {
			Timber.d("Post Large %s", url);
			// POSTs allow a single retry: a file upload waits 30 s then 60 s, and a plain form
			// waits 15 s then 30 s.
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1f));
		} else {
			Timber.d("Post %s", url);
			request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1f));
		}

		// push request
		this.queue.add(request);
		if (context instanceof Activity && !((Activity)context).isFinishing()) {
			Events.getInstance().fire(new NetStartEvent());
		}
	}

	// construct multi-part POST body
	private static final ContentType name_to_content_type(String file_name) {
		// Matching is case-sensitive and exact, so "a.JPG" or "a.jpeg" are sent as
		// application/octet-stream.
		if (file_name.endsWith(".jpg")) return ContentType.create("image/jpeg");
		else if (file_name.endsWith(".png")) return ContentType.create("image/png");
		else if (file_name.endsWith(".webp")) return ContentType.create("image/webp");
		return ContentType.create("application/octet-stream");
	}

	/**
	 * Returns the text from the last dot on, so "a.tar.gz" gives ".gz" and "README" gives ".dat".
	 */
	private static String name_to_suffix(String file_name) {
		int index = file_name.lastIndexOf('.');
		if (index < 0) return ".dat";
		return file_name.substring(index);
	}

	private HttpEntity build_form_entry(Map<String, ?> input) {
		// build body
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		// Browser-compatible mode writes part headers the way HTML forms do.
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		ContentType op_content_type = ContentType.create("text/plain", "UTF-8");

		for (Map.Entry<String, ?> row : input.entrySet()) {
			// Null values are skipped, so the field is absent from the body rather than sent
			// empty.
			if (row.getValue() == null) continue;

			// string value
			if (row.getValue() instanceof String) {
				builder.addTextBody(row.getKey(), (String)row.getValue(), op_content_type);
			}

			// boolean and numeric values
			else if (row.getValue() instanceof Boolean) {
				// True is sent as "1" and false adds no part at all, so the server sees false as a
				// missing field.
				if ((Boolean)row.getValue()) {
					builder.addTextBody(row.getKey(), "1", op_content_type);
				}
			} else if (row.getValue() instanceof Number) {
				Number num = (Number)row.getValue();
				// Uses the number's own toString, so 3 sends "3" and 1.5 sends "1.5".
				builder.addTextBody(row.getKey(), num.toString(), op_content_type);
			}

			// file value
			else if (row.getValue() instanceof File) {
				// attach binary
				File file = (File)row.getValue();
				ContentType content_type = name_to_content_type(file.getName());
				String file_name = name_to_suffix(file.getName());
				// The upload filename is the field key plus the local file's suffix, e.g. key
				// "avatar" with "IMG_1.png" sends "avatar.png".
				builder.addBinaryBody(row.getKey(), file, content_type, row.getKey() + file_name);
			}

			// list value
			else if (row.getValue() instanceof List) {
				List<?> data = (List)row.getValue();
				// Empty lists add no part, and only the first element decides the encoding of the
				// whole list.
				if (data.size() == 0) continue;
				if (data.get(0) instanceof Map) {
					ObjectMapper mapper = new ObjectMapper();
					try {
						ContentType json_content_type = ContentType.create("application/json", "UTF-8");
						// A list of maps becomes one JSON array text part; if serialisation fails
						// the field is logged and left out.
						builder.addTextBody(row.getKey(), mapper.writeValueAsString(data), json_content_type);
					} catch (JsonProcessingException e) {
						Timber.w(e, "parse json parameter");
					}
				} else {
					// default is string
					builder.addTextBody(row.getKey(), StringUtils.join(data, http_param_separator), op_content_type);
				}
			}

			// fail
			else {
				// Values of any other type are logged and dropped, and the request is still sent
				// without them.
				Timber.w("invalid paramter type: " + row.getKey() + " : " + row.getValue().getClass().getName());
			}
		}

		return builder.build();
	}

	// parse response body as JSON
	private static <T> T parse_json_response(NetworkResponse response, Class<T> fmt) {
		// Decodes with the platform default charset, which is UTF-8 on Android.
		String json_string = new String(response.data);
		return IO.parse_json(json_string, fmt);
	}
	private static <T> T parse_json_response(NetworkResponse response, JavaType fmt) {
		String json_string = new String(response.data);
		return IO.parse_json(json_string, fmt);
	}

	/**
	 * Builds a new map on each call, so callers such as the GET override can add to it without
	 * touching shared state.
	 */
	final Map<String, String> createHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", user_agent);
		String lang_code = Shared.get_lang_code();

		// An empty code or "en" sends plain "en"; any other code such as "ja" sends "ja;q=1.0,
		// en;q=0.8" so English stays the fallback.
		if (Shared.is_empty(lang_code) || lang_code.equals("en")) {
			headers.put("Accept-Language", "en");
		} else {
			headers.put("Accept-Language", lang_code + ";q=1.0, en;q=0.8");
		}

		return headers;
	}
}
