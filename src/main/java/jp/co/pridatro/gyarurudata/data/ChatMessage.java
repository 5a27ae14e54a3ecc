/*
 * ActiveAndroid model of single chat messages, each tied to a thread by otherUserId, that also
 * serves as a Jackson target. Reads return a thread's messages oldest first. save merges a server
 * batch by message id inside one transaction. delete and updateConversations push the thread's
 * newest message into ChatConversation.update, which keeps the thread summary in step.
 */
package jp.co.pridatro.gyarurudata.data;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.ixvetec.common.LambdaUtil;
import org.ixvetec.common.Shared;

@Table(id = "_id", name = "ChatMessage")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatMessage extends Model {
    /**
     * Oldest first, the reverse of getLatest.
     */
    private static From createGetAllQuery(ChatConversation conversation) {
        return new Select()
                .from(ChatMessage.class)
                .where("otherUserId=?", conversation.otherUserId)
                .orderBy("created asc");
    }

    public static List<ChatMessage> getList(ChatConversation conversation) {
        return createGetAllQuery(conversation).execute();
    }

    /**
     * Newest message for the user, or null when none is stored.
     */
    public static ChatMessage getLatest(String userId) {
        return new Select()
                .from(ChatMessage.class)
                .where("otherUserId=?", userId)
                .orderBy("created desc")
                .executeSingle();
    }

    /**
     * toSql keeps the ? from the where clause, so the same otherUserId must be passed as the
     * argument.
     */
    public static Cursor getCursor(ChatConversation conversation) {
        From from = createGetAllQuery(conversation);
        String sql = from.toSql();
        String[] args = {conversation.otherUserId};
        return ActiveAndroid.getDatabase().rawQuery(sql, args);
    }

    /**
     * Merge keyed by message id. A local row with equal content and created is skipped. Otherwise
     * the old row is deleted and the remote one is saved. Returns true if anything was written.
     * Local messages missing from the batch stay.
     */
    public static boolean save(String otherUserId, List<ChatMessage> messages) {
        boolean r = false;
        List<ChatMessage> local_list = new Select().from(ChatMessage.class).where("otherUserId=?", otherUserId).execute();
        Map<String, ChatMessage> local_map = LambdaUtil.to_map(local_list, e->e.id);
        try {
            ActiveAndroid.beginTransaction();
            for (ChatMessage remote : messages) {
                ChatMessage local = local_map.get(remote.id);
                if(local != null) {
                    if(!local.content.equals(remote.content) || !local.created.equals(remote.created))
                        local.delete();
                    else
                        continue;
                }
                // Set before saving so every incoming message is filed under the thread being
                // merged, whatever the payload held.
                remote.otherUserId = otherUserId;
                remote.save();
                r = true;
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        return r;
    }

    /**
     * Keeps the row and its place in order but replaces its content with a fixed notice. It then
     * refreshes the thread summary, because the deleted message may be the latest one.
     */
    public static void delete(String id) {
        ChatMessage message = new Select()
                .from(ChatMessage.class)
                .where("id=?", id)
                .executeSingle()
                ;
        if(message != null) {
            message.content = Shared._T("※メッセージが削除されました");
            message.save();
            updateConversations(message.otherUserId);
        }
    }

    /**
     * Pushes the newest stored message into the thread. Note that ChatConversation.update also
     * zeroes unread and clears isSilent.
     */
    public static void updateConversations(String otherUserId) {
        ChatMessage message = new Select()
                .from(ChatMessage.class)
                .where("otherUserId=?", otherUserId)
                .orderBy("created desc")
                .executeSingle();
        if(message != null)
            ChatConversation.update(otherUserId, message);
    }

    @Column(unique = true) public String id;                // メッセージ毎のＩＤ
    /**
     * indexGroups "id_created" joins otherUserId and created into one composite index, matching
     * the per-thread ordering by created.
     */
    @Column(indexGroups="id_created") public String otherUserId;
    @Column public String fromUserId;
    @Column public String toUserId;
    @Column(index = true, indexGroups = "id_created") public Date created;
    @Column public String link;
    @Column public String content;
}
