package backend;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;

/** For tests: changes the ad/config JSON the running backend stand-in serves (its in-memory copy of config.json). */
public final class ConfigStore {
    private ConfigStore() {}

    /** Sets one top-level key to the given JSON text. */
    public static void put(String key, String json) throws IOException {
        synchronized (Backend.LOCK) {
            Backend.get().config.set(key, Backend.JSON.readTree(json));
        }
    }

    public static void remove(String... keys) {
        synchronized (Backend.LOCK) {
            for (String key : keys) Backend.get().config.remove(key);
        }
    }

    /** Back to config.json as it stands beside the backend. */
    public static void reset() throws IOException {
        synchronized (Backend.LOCK) {
            ObjectNode config = Backend.get().config;
            config.removeAll();
            config.setAll((ObjectNode) Backend.JSON.readTree(new File(Backend.get().dir, "config.json")));
        }
    }
}
