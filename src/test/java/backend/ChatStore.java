package backend;

/** What the chat stand-in holds, for the chat section's tests to check what the app sent. */
public final class ChatStore {
    private ChatStore() {}

    private static ChatApi api() {
        return Backend.get().chat;
    }

    /** The push token the user's device last sent, or null. */
    public static String gcm(String user_id) {
        synchronized (Backend.LOCK) {
            return api().user(user_id).gcm;
        }
    }

    public static boolean blocked(String user_id, String other_id) {
        synchronized (Backend.LOCK) {
            return api().user(user_id).blocks.contains(Integer.parseInt(other_id));
        }
    }

    public static boolean reported(String user_id, String other_id) {
        synchronized (Backend.LOCK) {
            for (java.util.Map<String, Object> r : api().reports) {
                if (r.get("from").equals(Integer.parseInt(user_id)) && r.get("to").equals(Integer.parseInt(other_id))) return true;
            }
            return false;
        }
    }

    public static boolean resigned(String user_id) {
        synchronized (Backend.LOCK) {
            return api().user(user_id).resigned;
        }
    }

    public static boolean approved(String user_id) {
        synchronized (Backend.LOCK) {
            return ChatApi.approved(api().user(user_id));
        }
    }

    /** The contents of the messages between two users, oldest first. */
    public static java.util.List<String> messages(String a, String b) {
        synchronized (Backend.LOCK) {
            java.util.List<String> out = new java.util.ArrayList<>();
            int x = Integer.parseInt(a), y = Integer.parseInt(b);
            for (ChatApi.Message m : api().messages) {
                if ((m.from == x && m.to == y) || (m.from == y && m.to == x)) out.add(m.content);
            }
            return out;
        }
    }
}
