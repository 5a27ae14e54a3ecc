/*
 * Acts as a second client that posts to the backend the way the app does. chat and style put the
 * device's own id field first, add the alternating key and value arguments, and build the URL.
 * post encodes the fields as multipart, sends them, and parses the JSON reply into a Map. photo
 * supplies a small temporary file to use as an upload.
 */
package backend;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Another device, for tests: posts the way the app does (multipart/form-data, BROWSER_COMPATIBLE,
 * UTF-8 text parts, file parts) through the JVM's proxy settings that {@link Backend#start()} set.
 */
public final class Device {
    public final String uid;

    public Device(String uid) {
        this.uid = uid;
    }

    /** A chat call ({@code v3/<name>}) with this device's uniqueIdentifier. */
    public Map<String, Object> chat(String name, Object... kv) throws IOException {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("uniqueIdentifier", uid);
        // The arguments alternate key, value. An odd count throws ArrayIndexOutOfBoundsException.
        // A repeated key, even uniqueIdentifier, replaces the earlier value but keeps its first
        // position.
        for (int i = 0; i < kv.length; i += 2) fields.put((String) kv[i], kv[i + 1]);
        return post("http://chatapi.example/app/api/v3/" + name, fields);
    }

    /** A style call ({@code <name>.json}) with this device as key. */
    public Map<String, Object> style(String name, Object... kv) throws IOException {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("key", uid);
        for (int i = 0; i < kv.length; i += 2) fields.put((String) kv[i], kv[i + 1]);
        return post("http://images.example/api/photo/v1/" + name + ".json", fields);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> post(String url, Map<String, Object> fields) throws IOException {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        ContentType text = ContentType.create("text/plain", "UTF-8");
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            // A File becomes an image/jpeg part named after its key plus ".jpg". Anything else is
            // sent as UTF-8 text, so a null value throws NullPointerException.
            if (e.getValue() instanceof File) {
                builder.addBinaryBody(e.getKey(), (File) e.getValue(), ContentType.create("image/jpeg"), e.getKey() + ".jpg");
            } else {
                builder.addTextBody(e.getKey(), e.getValue().toString(), text);
            }
        }
        HttpEntity entity = builder.build();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The entity's content type carries the multipart boundary, and the server needs it to
        // split the parts.
        c.setRequestProperty("Content-Type", entity.getContentType().getValue());
        try (OutputStream out = c.getOutputStream()) {
            entity.writeTo(out);
        }
        // Any status other than 200 becomes an IOException, so the body is read only on success.
        if (c.getResponseCode() != 200) throw new IOException("HTTP " + c.getResponseCode() + " for " + url);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            // The JSON is read into a raw Map, so callers cast each field to the type they expect.
            return new ObjectMapper().readValue(buf.toByteArray(), Map.class);
        }
    }

    /** A small JPEG-like upload; the stand-in keeps whatever bytes it is given. */
    public static File photo() throws IOException {
        File f = File.createTempFile("photo", ".jpg");
        // Each call makes a new temporary file, deleted when the JVM exits.
        f.deleteOnExit();
        java.nio.file.Files.write(f.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        return f;
    }
}
