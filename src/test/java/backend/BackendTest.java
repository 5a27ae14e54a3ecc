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

    @Test
    public void blocked_and_resigned_users_leave_the_nearby_list() throws Exception {
        Device a = new Device("a-" + UUID.randomUUID());
        Device b = new Device("b-" + UUID.randomUUID());
        a.chat("register", "gender", "female");
        String b_id = (String) b.chat("register", "gender", "male").get("id");
        b.chat("myprofile", "more", "1", "nickName", "びー", "birthdate", "1990-01-01", "photo", Device.photo());
        assertTrue(people(a).containsKey(b_id));

        a.chat("block", "userId", b_id);
        assertFalse(people(a).containsKey(b_id));
        assertTrue(b.chat("message", "userId", a.chat("myprofile").get("id"), "content", "やあ").containsKey("prompt"));

        Device c = new Device("c-" + UUID.randomUUID());
        c.chat("register", "gender", "male");
        assertTrue(people(c).containsKey(b_id));
        b.chat("resign");
        assertFalse(people(c).containsKey(b_id));
        b.chat("startup");
        assertTrue(people(c).containsKey(b_id));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> people(Device d) throws Exception {
        return (Map<String, Object>) d.chat("peoplenearby", "latitude", "35.0", "longitude", "135.0", "v", "2").get("users");
    }
}
