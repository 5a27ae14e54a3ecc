package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;

/** The stand-in alone, called the way the app calls it (multipart POST with uniqueIdentifier). */
public class BackendTest {
    @BeforeClass
    public static void start() throws Exception {
        Backend.start();
    }

    @Test
    public void startup_asks_a_new_device_to_register_and_not_after_register() throws Exception {
        Device device = new Device("dev-" + UUID.randomUUID());
        Map<String, Object> first = device.chat("startup", "appVersion", "2.2.208", "languageCode", "ja");
        assertTrue(((String) first.get("openURL")).endsWith("/register"));

        Map<String, Object> registered = device.chat("register", "gender", "female", "more", "1");
        assertFalse(((String) registered.get("openURL")).isEmpty());
        assertTrue(Integer.parseInt((String) registered.get("id")) >= 1000);

        Map<String, Object> again = device.chat("startup");
        assertFalse(((String) again.get("openURL")).endsWith("/register"));
        assertEquals(false, again.get("approved"));
    }

}
