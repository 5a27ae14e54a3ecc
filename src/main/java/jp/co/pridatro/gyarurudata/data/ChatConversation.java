/*
 * ActiveAndroid model of one chat thread per other user, which also serves as a Jackson target for
 * server lists. The list, count and cursor all share one query that hides silent threads. save
 * merges a server list into the table inside one transaction. ChatMessage calls update to refresh
 * the latest-message summary. setSilent hides a thread and deletes its stored messages.
 */
package jp.co.pridatro.gyarurudata.data;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.ixvetec.common.LambdaUtil;

@Table(id = "_id", name = "ChatConversation")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatConversation extends Model {
    /**
     * Shared by getList, getCount and getCursor, so all three agree: silent threads are excluded
     * and the newest latest message comes first.
     */
    private static From createGetAllQuery() {
        return new Select()
                .from(ChatConversation.class)
                .where("isSilent=0")
                .orderBy("latestMessageCreated desc");
    }

    public static List<ChatConversation> getList() {
        return createGetAllQuery().execute();
    }

    public static int getCount() {
        return createGetAllQuery().count();
    }

    /**
     * The query has no ? placeholders, so the raw SQL runs with null arguments; the caller must
     * close the returned cursor.
     */
    public static Cursor getCursor() {
        From from = createGetAllQuery();
        String sql = from.toSql();
        return ActiveAndroid.getDatabase().rawQuery(sql, null);
    }

    /**
     * otherUserId is a unique column, so at most one row can match; returns null when none does.
     */
    public static ChatConversation get(String otherUserId) {
        return new Select()
                .from(ChatConversation.class)
                .where("otherUserId=?", otherUserId)
                .executeSingle()
                ;
    }

    /**
     * Unlike getList, this does not filter out silent threads.
     */
    public static ChatConversation getLatest() {
        return new Select()
                .from(ChatConversation.class)
                .orderBy("latestMessageCreated desc")
                .executeSingle()
                ;
    }

    /**
     * Copies the message's created, content and sender into the summary, zeroes the unread count
     * and clears isSilent. If no thread exists for userId, nothing happens.
     */
    public static void update(String userId, ChatMessage message) {
        ChatConversation conversation = new Select()
                .from(ChatConversation.class)
                .where("otherUserId=?", userId)
                .executeSingle()
                ;
        if(conversation != null) {
            conversation.latestMessageCreated = message.created;
            conversation.latestMessageContent = message.content;
            conversation.latestMessageFromUserId = message.fromUserId;
            conversation.numberOfUnreadMessages = 0;
            conversation.isSilent = false;
            conversation.save();
        }
    }

    /**
     * Counts threads rather than messages: a visible thread with 5 unread adds 1.
     */
    public static int getUnreadCount() {
        return new Select()
                .from(ChatConversation.class)
                .where("isSilent=0 and numberOfUnreadMessages>0")
                .count();
    }

    public static void markRead(String otherUserId) {
        new Update(ChatConversation.class)
                .set("numberOfUnreadMessages=0")
                .where("otherUserId=?", otherUserId)
                .execute();
    }

    /**
     * Applies to silent threads too, since there is no where clause.
     */
    public static void markAllRead() {
        new Update(ChatConversation.class)
                .set("numberOfUnreadMessages=0")
                .execute();
    }

    /**
     * Saves only when there is something to clear, which avoids a needless write.
     */
    public void markRead() {
        if(this.numberOfUnreadMessages > 0) {
            this.numberOfUnreadMessages = 0;
            this.save();
        }
    }

    /**
     * After the first call isSilent is true, so calling again neither saves nor deletes.
     */
    public void setSilent() {
        if(!this.isSilent) {
            this.isSilent = true;
            this.save();
            // Deletes all stored ChatMessage rows for this user, not only the ones already read.
            new Delete().from(ChatMessage.class).where("otherUserId=?", this.otherUserId).execute();
        }
    }

    @Column(unique = true) public String otherUserId;
    @Column public String otherNickname;
    @Column public String otherPhotoThumbnailUrl;
    @Column public int numberOfUnreadMessages;
    /**
     * Indexed because every list query orders by this column.
     */
    @Column(index = true) public Date latestMessageCreated;
    @Column public String latestMessageContent;
    @Column public String latestMessageFromUserId;
    @Column public String otherGender;
    @Column public boolean isSilent;

    /**
     * Merges a server list into the table. A local row with the same latestMessageCreated is kept
     * untouched. Otherwise the local row is deleted and the remote object is saved as a new row.
     * Returns true if at least one row was written. Local threads missing from the list are left
     * as they are.
     */
    public static boolean save(List<ChatConversation> conversations) {
        boolean r = false;
        List<ChatConversation> local_list = new Select().from(ChatConversation.class).orderBy("latestMessageCreated desc").execute();
        // Keyed by otherUserId, which is unique in the table, so each key maps to one row.
        Map<String, ChatConversation> local_map = LambdaUtil.to_map(local_list, e->e.otherUserId);
        try {
            // Every delete and save commits together. If an exception skips
            // setTransactionSuccessful, endTransaction in finally rolls them all back.
            ActiveAndroid.beginTransaction();
            for (ChatConversation remote : conversations) {
                ChatConversation local = local_map.get(remote.otherUserId);
                if(local != null) {
                    if(!local.latestMessageCreated.equals(remote.latestMessageCreated))
                        local.delete();
                    else
                        continue;
                }
                remote.save();
                r = true;
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        return r;
    }
}
