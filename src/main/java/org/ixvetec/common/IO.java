/*
 * Static helpers for app file storage, JSON mapping and bitmap decoding. Name-based file calls
 * resolve through the data directory from getExternalDataDir: the external app path when storage
 * is mounted, otherwise the internal files dir. Text is stored as Java-serialized String objects,
 * written by the Serializable save and read by loadString, while load accepts only JDK lang and
 * util classes. JSON goes through Jackson, with createObjectMapper adding two date layouts, and
 * most failures are logged and turned into null. Bitmaps are decoded with power-of-two subsampling
 * and rotated upright from their EXIF orientation.
 */
package org.ixvetec.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

@SuppressWarnings("unchecked")
public final class IO {

	public static File getExternalDataDir(Context context) {
		return getExternalDataDir(context, null);
	}

	/**
	 * A null subdir counts as "", so the directory is the base directory itself.
	 */
	public static File getExternalDataDir(Context context, String subdir) {
		final File dirEx;
		final File dirIn;

		if (subdir == null)
			subdir = "";

		dirEx = new File(
				Environment.getExternalStorageDirectory(),
				"/Android/data/" + context.getPackageName() + "/files/" + subdir);

		dirIn = subdir.isEmpty() ? context.getFilesDir() :
			new File(context.getFilesDir(), subdir);

		// If creating the external directory fails, the code falls back to the internal one. If
		// the internal one also fails, that is only logged and the directory is still returned.
		File dir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? dirEx : dirIn;
		if (!dir.exists()) {
			if (dir.mkdirs())
				;
			else {
				Timber.w("failed mkdir: " + dir.toString());
				if (dir == dirEx) {
					dir = dirIn;
					Timber.w("try files dir: " + dir.toString());
					if (!dir.exists()) {
						if (dir.mkdirs())
							;
						else
							Timber.w("failed mkdir: " + dir.toString());
					}
				}
			}
		}

		// A .nomedia file makes Android media scanners skip the directory. It is checked on every
		// call, and a failure to create it is only logged.
		File f = new File(dir, ".nomedia");
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				Timber.w(e, ".nomedia");
			}
		}
		return dir;
	}

	/**
	 * Goes through getExternalDataDir on each call, so directory creation and the .nomedia check
	 * run here as well.
	 */
	public static File getExternalDataFile(Context context, String fname) {
		final File dir = getExternalDataDir(context);
		return new File(dir, fname);
	}

	/**
	 * Deletes children before their parent, because File.delete fails on a directory that is not
	 * empty.
	 */
	public static void delete(File f) {
		if (!f.exists())
			return;
		if (f.isDirectory()) {
			final File files[] = f.listFiles();
			for (final File f2 : files) {
				delete(f2);
			}
		}
		f.delete();
	}

	/**
	 * Truncates the target, and copy closes the output. The input stream stays open for the caller
	 * to close.
	 */
	public static File save(Context context, String fname, InputStream is) throws IOException {
		final File file = getExternalDataFile(context, fname);
		OutputStream os = new FileOutputStream(file, false);
		IO.copy(is, os, true);
		return file;
	}

	/**
	 * Does nothing for a missing file, and the result of delete is ignored.
	 */
	public static void remove(Context context, String fname) {
		File file = getExternalDataFile(context, fname);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Writes one object over any old content. The object stream is closed first so its buffered
	 * bytes reach the file before fos is closed.
	 */
	public static File save(Context context, String fname, Serializable obj) throws IOException {
		File file = getExternalDataFile(context, fname);
		OutputStream fos = new FileOutputStream(file, false);
		try {
			ObjectOutputStream os = new ObjectOutputStream(fos);
			os.writeObject(obj);
			os.close();
		} finally {
			fos.close();
		}
		return file;
	}

	/**
	 * Closes both streams: copy closes the output, and the finally block closes the input even
	 * when copying fails.
	 */
	public static void save(File file, InputStream is, boolean append) throws IOException {
		OutputStream os = null;
		try {
			os = new FileOutputStream(file, false);
			IO.copy(is, os, true);
		} finally {
			is.close();
		}
	}

	public static void copy(InputStream is, OutputStream os, boolean autoClose) throws IOException {
		try {
			// Allocates 1024 * 1024 * 10 = 10,485,760 bytes on every call. The loop writes each
			// chunk until read returns -1.
			final byte[] buffer = new byte[1024 * 1024 * 10];
			int read = is.read(buffer);
			while (read != -1) {
				os.write(buffer, 0, read);
				read = is.read(buffer);
			}
		} finally {
			// Only the output is closed, and only when autoClose is set. The input is always left
			// open.
			if (autoClose)
				os.close();
		}
	}

	/**
	 * Returns null for a missing file or invalid JSON. It uses a plain mapper without the custom
	 * date formats.
	 */
	public static Map<String, Object> load_json_object(File file) {
		Map<String, Object> data;

		if (!file.exists())
			data = null;
		else {
			final ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(file, Map.class);
			} catch (Exception ex) {
				Timber.w(ex, "load_json_object");
				data = null;
			}
		}
		return data;
	}

	public static List<Map<String, Object>> load_json_list(File file) {
		List<Map<String, Object>> data;

		if (!file.exists())
			data = null;
		else {
			final ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(file, List.class);
			} catch (Exception ex) {
				Timber.w(ex, "load_json_list");
				data = null;
			}
		}
		return data;
	}

	/**
	 * Builds an ArrayList<itemType> type so Jackson creates real items instead of maps. It returns
	 * null if the file is missing or any item fails to map.
	 */
	public static <T> List<T> load_json_list(File file, Class<T> itemType) {
		List<T> data;

		if (!file.exists())
			data = null;
		else {
			final ObjectMapper objectMapper = createObjectMapper();
			try {
				final JavaType collectionType = objectMapper
						.getTypeFactory().constructCollectionType(ArrayList.class, itemType);

				data = objectMapper.readValue(file, collectionType);
			} catch (Exception ex) {
				Timber.w(ex, "load_json_list");
				data = null;
			}
		}
		return data;
	}

	/**
	 * The same as the typed file version, but takes a string. Empty text gives null.
	 */
	public static <T> List<T> parse_json_list(String json, Class<T> itemType) {
		List<T> data;

		if (Shared.is_empty(json))
			data = null;
		else {
			final ObjectMapper objectMapper = createObjectMapper();
			try {
				final JavaType collectionType = objectMapper
						.getTypeFactory().constructCollectionType(ArrayList.class, itemType);

				data = objectMapper.readValue(json, collectionType);
			} catch (Exception ex) {
				Timber.w(ex, "load_json_list");
				data = null;
			}
		}
		return data;
	}

	/**
	 * Both parse_json overloads return null for empty or failing input. A failure is not logged
	 * when the text contains "<html".
	 */
	public static <T> T parse_json(String json, JavaType type) {
		T value = null;
		if (!Shared.is_empty(json)) {
			final ObjectMapper objectMapper = createObjectMapper();
			try {
				value = (T)objectMapper.readValue(json, type);
			} catch (Exception ex) {
				if (json.indexOf("<html") == -1)
					Timber.w(ex, "parse error");
			}
		}
		return value;
	}

	public static <T> T parse_json(String json, Class<T> type) {
		T value = null;
		if (!Shared.is_empty(json)) {
			final ObjectMapper objectMapper = createObjectMapper();
			try {
				value = objectMapper.readValue(json, type);
			} catch (Exception ex) {
				if (json.indexOf("<html") == -1)
					Timber.w(ex, "parse error");
			}
		}
		return value;
	}

	/**
	 * Returns null instead of throwing when serialization fails.
	 */
	public static <T> String to_json(T obj) {
		String json;
		final ObjectMapper objectMapper = createObjectMapper();
		try {
			json = objectMapper.writeValueAsString(obj);
		} catch (Exception ex) {
			Timber.w(ex, "write error");
			json = null;
		}
		return json;
	}

	/**
	 * Converts a generic map to a typed object by writing it to JSON and parsing it as the type.
	 * Any field that cannot be mapped gives null.
	 */
	public static <T> T bind(Map<String, Object> values, Class<T> type) {
		return values == null ? null : parse_json(to_json(values), type);
	}

	public static <T> List<T> bind(List<Map<String, Object>> values, Class<T> itemType) {
		return parse_json_list(to_json(values), itemType);
	}

	public static ObjectMapper createObjectMapper() {
		final ObjectMapper objectMapper = new ObjectMapper();

		final SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
		// parses dates written with either '-' or '/' separators
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US) {
			@Override
			public Date parse(String string, ParsePosition pos) {
				if (string.contains("-"))
					return super.parse(string, pos);
				else
					return format.parse(string, pos);
			}
		};
		// Output uses the dash layout set here, so dates written by this mapper read back through
		// the super.parse branch.
		objectMapper.setDateFormat(format2);

		return objectMapper;
	}

	public static String loadRawString(Context context, String fname) throws IOException {
		File file = getExternalDataFile(context, fname);
		return loadRawString(file);
	}

	/**
	 * Reads UTF-8 text line by line and appends "\n" after each line, so CRLF becomes LF and a
	 * non-empty result always ends with a newline.
	 */
	public static String loadRawString(File file) throws IOException {
		final FileInputStream fis = new FileInputStream(file);
		try {
			final BufferedReader reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
			final StringBuffer sb = new StringBuffer();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
			return sb.toString();
		} finally {
			fis.close();
		}
	}

	/**
	 * Returns null for a missing file, and also for an empty file, because the stream constructor
	 * then hits EOF on the header. A stored object other than a String makes readObject throw
	 * InvalidClassException, which reaches the caller as an IOException.
	 */
	public static String loadString(Context context, String fname) throws IOException {
		Object value = null;
		File file = getExternalDataFile(context, fname);
		if (file.exists()) {
			ObjectInputStream is;
			try {
				is = openStringInputStream(file);
			} catch (EOFException ex) {
				Timber.w(ex, "IO.loadString");
				return null;
			}
			try {
				value = is.readObject();
			} catch (ClassNotFoundException e) {
				Timber.w(e, "IO.loadString");
			} finally {
				is.close();
			}
		}
		return (String)value;
	}

	// a serialized String is read without resolving any class
	private static ObjectInputStream openStringInputStream(File file) throws IOException {
		// A serialized String carries no class descriptor, so refusing every class still lets
		// String through.
		return new ObjectInputStream(new FileInputStream(file)) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				throw new InvalidClassException(desc.getName(), "unexpected class in string data");
			}

			@Override
			protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
				throw new InvalidClassException("proxy", "unexpected class in string data");
			}
		};
	}

	/**
	 * Returns null for a missing or empty file. Rejected classes throw InvalidClassException to
	 * the caller.
	 */
	public static Object load(Context context, String fname) throws IOException {
		Object value = null;
		File file = getExternalDataFile(context, fname);
		if (file.exists()) {
			ObjectInputStream is;
			try {
				// only the JDK's own value and collection classes are read
				is = new ObjectInputStream(new FileInputStream(file)) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						// Removes the leading "[L" of object arrays before the check:
						// "[Ljava.lang.String;" becomes "java.lang.String;" and passes,
						// "[Lcom.x.Y;" becomes "com.x.Y;" and is rejected, and primitive arrays
						// such as "[[I" keep their "[" and pass.
						String name = desc.getName().replaceFirst("^\\[+L", "");
						if (!name.startsWith("[") && !name.startsWith("java.lang.") && !name.startsWith("java.util."))
							throw new InvalidClassException(desc.getName(), "unexpected class in data");
						return super.resolveClass(desc);
					}
				};
			} catch (EOFException ex) {
				Timber.w(ex, "IO.load");
				return value;
			}
			try {
				value = is.readObject();
			} catch (ClassNotFoundException e) {
				Timber.w(e, "IO.load");
			} finally {
				is.close();
			}
		}
		return value;
	}

	/**
	 * Returns the largest power of two s such that repeated halving keeps outWidth at or above
	 * width. For width 620 and outWidth 3000: 1500 and 750 both reach 620 but 375 does not, so s
	 * is 4. A zero or negative value gives 1.
	 */
	private static int calc_sample_size(int width, int outWidth) {
		return outWidth / 2 >= width && outWidth > 0 && width > 0 ?
				calc_sample_size(width, outWidth / 2) * 2 :
				1;
	}

	/**
	 * Writes JPEG at quality 100 over any existing file. An IOException is logged and not thrown.
	 */
	public static void save_bitmap(Bitmap source, File file) {
		try {
			final OutputStream os = new FileOutputStream(file, false);
			source.compress(Bitmap.CompressFormat.JPEG, 100, os);
			os.close();
		} catch (IOException e) {
			Timber.w(e, "save_bitmap");
		}
	}

	/**
	 * Uses a default bound of 620 by 620.
	 */
	public static Bitmap load_bitmap(File file) {
		return load_bitmap(file, 620, 620);
	}

	/**
	 * The first decode reads only the size into outWidth and outHeight. The second decodes the
	 * pixels with the chosen sample size.
	 */
	public static Bitmap load_bitmap(byte[] data, int maxWidth, int maxHeight) {
		final Options options = new Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);

		options.inJustDecodeBounds = false;
		options.inDither = false;
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		// Taking the min with the real size makes a small image use sample 1. The larger of the
		// two samples wins, and each sampled side stays at or above its bound, so a 3000-wide
		// image with bound 620 decodes 750 wide.
		options.inSampleSize = Math.max(
				calc_sample_size(Math.min(maxWidth, options.outWidth), options.outWidth),
				calc_sample_size(Math.min(maxHeight, options.outHeight), options.outHeight));

		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	public static Bitmap load_bitmap(File file, int maxWidth, int maxHeight) {
		final Options options = new Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.toString(), options);

		options.inJustDecodeBounds = false;
		options.inDither = false;
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		options.inSampleSize = Math.max(
				calc_sample_size(Math.min(maxWidth, options.outWidth), options.outWidth),
				calc_sample_size(Math.min(maxHeight, options.outHeight), options.outHeight));

		// An EXIF read failure counts as normal orientation. Orientations other than the three
		// rotations, such as mirrored ones, leave the bitmap unrotated.
		Bitmap bitmap = BitmapFactory.decodeFile(file.toString(), options);
		ExifInterface ei = null;
		try {
			ei = new ExifInterface(file.toString());
		} catch (IOException e) {
			Timber.w(e, "ExifInterface");
		}
		int angle = 0;
		int orientation = ei == null ? ExifInterface.ORIENTATION_NORMAL : ei.getAttributeInt(
				ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			angle = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			angle = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			angle = 270;
			break;
		}
		if (angle != 0) {
			final Matrix matrix = new Matrix();
			matrix.postRotate(angle);
			// Replaces the bitmap with a rotated, filtered copy, which swaps width and height for
			// 90 and 270 degrees.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}
}
