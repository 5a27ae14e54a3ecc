/*
 * Client for the chat server, kept as one shared object. Every request goes through fill_params,
 * which adds device, app and Env fields. Net sends it and repeats it until the response is
 * non-empty or the user cancels. preprocess_result then stores the approval flags, updates the
 * unread badge and can show the server's prompt before the caller's callback runs. init runs a
 * chain in this order: startup, init_after_startup, a myprofile fetch, init_after_profile, then
 * InitCallback with an InitResult. Lasting state lives in the Data store (myprofile, approval and
 * first-event flags) and in the local copies kept by ChatConversation and ChatMessage.
 */
package jp.co.pridatro.gyarurudata;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import jp.co.pridatro.gyarurudata.data.ChatConversation;
import jp.co.pridatro.gyarurudata.data.ChatConversationsResultData;
import jp.co.pridatro.gyarurudata.data.ChatMessage;
import jp.co.pridatro.gyarurudata.data.ChatMessageListResultData;
import jp.co.pridatro.gyarurudata.data.ChatMessageResutData;
import jp.co.pridatro.gyarurudata.data.ChatResultData;
import jp.co.pridatro.gyarurudata.data.ChatUser;
import jp.co.pridatro.gyarurudata.data.ChatUserListResultData;
import jp.co.pridatro.gyarurudata.data.ChatUserLocation;
import jp.co.pridatro.gyarurudata.data.ChatUserResultData;

import org.ixvetec.common.BadgeUtil;
import org.ixvetec.common.Data;
import org.ixvetec.common.IO;
import org.ixvetec.common.LambdaUtil;
import org.ixvetec.common.Net;
import org.ixvetec.common.Shared;
import org.ixvetec.common.result.BoolResult;
import org.ixvetec.common.result.ErrorResult;
import org.ixvetec.common.result.GenericResult;
import org.ixvetec.common.result.GenericResult2;
import org.ixvetec.common.result.MapResult;

import timber.log.Timber;

/**
 * The object itself holds almost nothing. Everything that must outlive a call is written to Data,
 * Env, ChatConversation or ChatMessage, so methods can be called from any screen through
 * getInstance.
 */
public final class Chat {
	private static final Chat instance = new Chat();
	public static final String TEMP_PHOTO_FILE = "temporary_holder.jpg";
	/**
	 * Base for remote stamp images. get_stamp_list appends a type folder and a two-digit file
	 * name, for example type "x" and index 5 give ".../stamp/x/05.png". The field is not final, so
	 * it can be reassigned at run time.
	 */
	public static String STAMP_URL_PREFIX = "http://s3-ap-northeast-1.amazonaws.com/snsapp/stamp/";
	
	public static Chat getInstance() {
		return instance;
	}

	private Handler handler = new Handler(Looper.getMainLooper());
		
	////////////////////////////////////////////////////////////////////////////////////////////////
	//	 
	//	Public Methods
	//
	////////////////////////////////////////////////////////////////////////////////////////////////
	// {{{

	public void init(final Context context, final InitCallback callback) {
		// The startup request is built from fill_params(null), so it carries only the device and
		// app fields. An empty response asks Net to retry with false and a network error with
		// true. Unlike the generic post helpers, this call passes false and no cancel listener to
		// with_retry.
		Net.getInstance().with_retry(
			context,
			new Net.WithRetryListener() {
				public void run(final Net.DoRetryListener listener) {
					Net.getInstance().post(
						context,
						Env.getInstance().getChatApiUrl() + "v3/startup",
						fill_params(null, context),
						Map.class,
						new GenericResult<Map>() {
							@Override
							public void callback(boolean status, Map data) {
								final Map<String, Object> result = (Map<String, Object>)data;
								if( Shared.is_empty(result) ) {
									listener.retry(false);
								} else {
									// show_prompt is false because this method shows the startup
									// prompt itself, with an OK button that continues the init
									// chain.
									preprocess_result(context, result, false);
									final String prompt = Shared.safe_get(result, "prompt");
									if( Shared.is_not_empty(prompt) ) {
										// The dialog is shown only for a live Activity. Any other
										// context skips the prompt and goes straight on, so a
										// non-empty response still reaches init_after_startup.
										if( Activity.class.isInstance(context) &&
											!((Activity)context).isFinishing()
										) {
											final AlertDialog.Builder builder = new AlertDialog.Builder(context);
											builder.setMessage( Shared._T(prompt) );
											builder.setPositiveButton(
												Shared._T("OK"), 
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														// With a prompt shown, the chain resumes only from
														// this OK button.
														init_after_startup(context, callback, result);
													}
												});
											final AlertDialog dialog = builder.create();
											dialog.show();	
										} else {
											init_after_startup(context, callback, result);
										}
									} else {
										init_after_startup(context, callback, result);
									}
								}
							}
						},
						new ErrorResult() {
							@Override
							public void callback() {
								listener.retry(true);
							}
						});
				}
			},
			false,
			null
		);
	}
	
	// }}}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	//	 
	//	Meta Accessor
	//
	////////////////////////////////////////////////////////////////////////////////////////////////
	// {{{

	public boolean is_profile_exists() {
		// A profile counts as existing when the stored myprofile user has a non-empty gender.
		// init_after_startup checks this before and after refetching the profile to detect a
		// reinstall.
		return Shared.is_not_empty(Shared.safe_get(get_my_profile(), "gender"));
	}
	
	public Map<String, Object> get_my_profile() {
		// Reads the "myprofile" object saved by register_after, init_after_startup and
		// post_profile, and returns its "user" sub-map.
		return Shared.safe_get_object(Data.getInstance().loadJSONObject("myprofile"), "user");
	}
	
	public String get_my_thumbnail_url() {
		Map<String, Object> profile = get_my_profile();
		return Shared.safe_get(profile, "photoThumbnailUrl");
	}
	
	public String get_my_id() {
		Map<String, Object> profile = get_my_profile();
		return Shared.safe_get(profile, "id");
	}
	
	public boolean is_male() {
		Map<String, Object> profile = get_my_profile();
		// register sends "male" or "female", so the first letter is enough to tell them apart.
		// This relies on the stored profile having a gender.
		return Shared.safe_get(profile, "gender").startsWith("m");
	}
	
	// }}}

	// {{{ post

	private void post(final Context context, String url, Map<String, Object> params, final MapResult result) {
		// Shows any server prompt by default.
		post(context, url, params, true, result);
	}
	
	private void post(final Context context, final String url, 
					final Map<String, Object> params, final boolean show_prompt, final MapResult result) {
		// The parameters are built once, outside the retry loop, so every retry sends the same
		// map.
		final HashMap<String, Object> fixed_params = fill_params(params, context);
		// Passing true with a cancel listener lets the user give up on retrying. The caller then
		// gets (false, null) instead of waiting forever.
		Net.getInstance().with_retry(
			context,
			new Net.WithRetryListener() {
				public void run(final Net.DoRetryListener listener) {
					Net.getInstance().post(
						context,
						url,
						fixed_params,
						Map.class,
						new GenericResult<Map>() {
							@Override
							public void callback(boolean status, Map data) {
								Map<String, Object> result_data = (Map<String, Object>)data;
								if( Shared.is_empty(result_data) ) {
									// An empty or unparsable response is retried, not handed to
									// the caller. Callers therefore see only non-empty maps on the
									// success path.
									listener.retry(false);
								} else {
									// Preprocessing runs before the caller's callback, so stored
									// flags such as chat.approved are already updated when the
									// caller reads them.
									preprocess_result(context, result_data, show_prompt);
									// result may be null for fire-and-forget calls. On this path
									// success is always reported as true.
									if( result != null )
										result.callback(true, result_data);
								}
							}
						},
						new ErrorResult() {
							@Override
							public void callback() {
								listener.retry(true);
							}
						});
				}	
			},
			true,
			new Net.OnCancelListener() {
				public void canceled() {
					if( result != null ) {
						// Cancelling is the only way a caller receives false from this helper.
						result.callback(false, null);
					}
				}
			});
	}
	
	/**
	 * Same flow as the map variant, but Net deserializes the response into a ChatResultData
	 * subclass, and the typed preprocess_result overload reads its fields.
	 */
	private <T extends ChatResultData>void post(final Context context, final String url, final Map<String, Object> params,
						final Class<T> data_class, final boolean show_prompt, final GenericResult<T> result) {
		final HashMap<String, Object> fixed_params = fill_params(params, context);
		Net.getInstance().with_retry(
			context,
			new Net.WithRetryListener() {
				public void run(final Net.DoRetryListener listener) {
					Net.getInstance().post(
						context,
						url,
						fixed_params,
						data_class,
						new GenericResult<T>() {
							@Override
							public void callback(boolean status, T data) {
								T result_data = data;
								if( Shared.is_empty(result_data) ) {
									listener.retry(false);
								} else {
									preprocess_result(context, result_data, show_prompt);
									if( result != null )
										result.callback(true, result_data);
								}
							}
						},
						new ErrorResult() {
							@Override
							public void callback() {
								listener.retry(true);
							}
						});
				}	
			},
			true,
			new Net.OnCancelListener() {
				public void canceled() {
					if( result != null ) {
						result.callback(false, null);
					}
				}
			});
	}
	
	// }}}

	// {{{ post with result

	private void post(final Context context, String url, Map<String, Object> params, final BoolResult result) {
		post(context, url, params, true, result);
	}
	
	private void post(final Context context, String url, Map<String, Object> params,
	 				final boolean show_prompt, final BoolResult result) {
		// Adapts a map request to a yes/no answer. Success is judged only by whether the response
		// map is non-empty, not by the server's approved or other fields.
		post(context, url, params, show_prompt, new MapResult() {
			@Override
			public void callback(boolean success, Map data) {
				if( result != null )
					result.callback(Shared.is_not_empty(data));
			}	
		});
	}
	
	// }}}

	// {{{ registration & profile

	public void register(final Context context, final boolean male, final BoolResult result) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// gender must be "male" or "female", because is_male later tests the stored gender's first
		// letter.
		params.put("gender", male ? "male" : "female");
		params.put("more", "1");

		// show_prompt is false because the prompt is shown below, and its OK button decides when
		// register_after runs.
		post(context, Env.getInstance().getChatApiUrl() + "v3/register", params, false /* show_prompt */, new MapResult() {
			@Override
			public void callback(boolean success, Map data) {
				// Registration counts as accepted only when the response carries openURL.
				// Otherwise the caller gets false and no profile is fetched.
				if( Shared.is_empty(Shared.safe_get(data, "openURL")) ) {
					result.callback(false);
				} else {
					Shared.send_event("Conversion", "利用規約同意");
					
					final String prompt = Shared.safe_get(data, "prompt");
					if( Shared.is_not_empty(prompt) ) {
						// Unlike init, there is no Activity or finishing check here, so the
						// caller's context must be able to host a dialog.
						final AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setMessage(Shared._T(prompt));
						builder.setPositiveButton(
							Shared._T("OK"),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// register_after fetches and stores the new profile, then
									// reports true to the caller.
									register_after(context, result);
								}
							});
						final AlertDialog dialog = builder.create();
						dialog.show();
					} else {
						register_after(context, result);
					}
				}
			}
		});
	}

	/**
	 * Pages nearby users. excludes holds users already shown; when it is non-null, more=1 and
	 * from=excludes.size() ask the server for the next page. For example, with 20 shown users and
	 * a reply of 25 that repeats 3 of them, from=20, the 22 new users are sorted by distance, and
	 * the caller receives 42 entries: the old 20 in their order, then the new 22.
	 */
	public void load_user_list(final Context context, final double latitude, final double longitude,
		final List<ChatUserLocation> excludes, final GenericResult<List<ChatUserLocation>> result) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		params.put("v", "2");
		
		if( excludes != null ) {
			params.put("more", "1");
			params.put("from", excludes.size());
		}
		
		post(
			context,
			Env.getInstance().getChatApiUrl() + "v3/peoplenearby",
			params,
			ChatUserListResultData.class,
			true,
			new GenericResult<ChatUserListResultData>() {
				@Override
				public void callback(boolean success, ChatUserListResultData data) {
					// On an empty reply the caller gets (false, null) rather than the old list, so
					// it should keep its current entries.
					if( Shared.is_empty(data) || Shared.is_empty(data.users) ) {
						result.callback(false, null);
						return;
					}
							
					final Set<String> exclude_set;
					if( excludes != null ) {
						// Already-shown users are matched by id, so duplicates returned by the
						// server are dropped.
						exclude_set = LambdaUtil.to_set(excludes, (v)->{return v.id;});
					} else {
						exclude_set = null;
					}
					
					final ArrayList<ChatUserLocation> users = new ArrayList<ChatUserLocation>(data.users.size());
					// The Location is only a coordinate holder for distanceTo; its provider name
					// does not matter.
					final Location cur = new Location("");
					cur.setLatitude(latitude);
					cur.setLongitude(longitude);
					final String my_id = data.selfUser.id;
					final HashMap<String, Float> distances = new HashMap<String, Float>(data.users.size());
					for( ChatUserLocation user : data.users.values() ) {
						if( exclude_set != null && exclude_set.contains(user.id) )
							continue;
						
						if( user.id.equals(my_id) ) {
							// The requesting user is always given distance 0 and is always sorted
							// first.
							distances.put(user.id, 0.0f);
						} else {
							final Location loc = new Location(cur);
							loc.setLatitude(user.latitude);
							loc.setLongitude(user.longitude);
							// distanceTo returns the distance in metres between the user and the
							// query position.
							distances.put(user.id, loc.distanceTo(cur));
						}
						users.add(user);
					}
					
					// Sort order: the own user first, then others by ascending distance. Every
					// user in the list has a distances entry, so the lookups find a value.
					Collections.sort(users, new Comparator<ChatUserLocation>() {
						@Override
						public int compare(ChatUserLocation a, ChatUserLocation b) {
							if( a.id.equals(my_id) )
								return -1;
							if( b.id.equals(my_id) )
								return 1;
							double da = distances.get(a.id);
							double db = distances.get(b.id);
							return da < db ? -1 : da > db ? 1 : 0;
						}
					});
					
					// The old users keep their order at the front, so an existing list adapter can
					// append the new ones.
					final ArrayList<ChatUserLocation> result_list =
						new ArrayList<ChatUserLocation>( (excludes != null ? excludes.size() : 0) + users.size() );
					if( excludes != null ) {
						result_list.addAll(excludes);
					}
					result_list.addAll(users);
					
					result.callback(true, result_list);
				}
			});
	}
	
	public void load_conversations(final Context context, final GenericResult<Boolean> result) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Incremental fetch. When a local conversation exists, only changes since its latest
		// message are requested, with the other user's id as a tie-breaker.
		ChatConversation conv = ChatConversation.getLatest();
		if( conv != null ) {
			// The pattern is passed through Shared._T and formatted in Tokyo time with Locale.US
			// digits. Month and day have no leading zero.
			SimpleDateFormat sdf = new SimpleDateFormat(Shared._T("yyyy-M-d HH:mm:ss"), Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
			params.put("since_created", sdf.format(conv.latestMessageCreated));
			params.put("since_other_user_id", conv.otherUserId);
		}
		post(
			context,
			Env.getInstance().getChatApiUrl() + "v3/conversations",
			params,
			ChatConversationsResultData.class,
			true,
			new GenericResult<ChatConversationsResultData>() {
				@Override
				public void callback(boolean success, ChatConversationsResultData data) {
					if( Shared.is_empty(data) || Shared.is_empty(data.conversations) ) {
						// An empty reply reports both failure and no update.
						result.callback(false, false);
					} else {
						// save reports whether local data changed, and the badge is recomputed
						// from the local unread count only then.
						final boolean update_status = ChatConversation.save(data.conversations);
						
						if( update_status ) {
							NotifyManager.getInstance().setBadge(
								context, 
								"gchat", 
								ChatConversation.getUnreadCount());
						}
				
						// Looks for the first received message: a conversation whose latest
						// message came from the other user. The event is skipped after a
						// reinstall, but the flag is saved either way, so the scan stops once a
						// received message is seen.
						if( !Data.getInstance().loadBoolean("is_first_message_received") ) {
							boolean has_received_only = false;
							for( ChatConversation conv : data.conversations ) {
								if( conv.latestMessageFromUserId.equals(conv.otherUserId) ) {
									has_received_only = true;
									break;
								}
							}
							if( has_received_only ) {
								// 初メッセージタグ送信
								if( !Data.getInstance().loadBoolean("is_reinstall") ) {
									Shared.send_event("Conversion", "Chat初受信");
								}
								Data.getInstance().save("is_first_message_received", true);
							}
						}

						// The second value tells the caller whether its conversation list needs
						// refreshing.
						result.callback(true, update_status);
					}
				}
			});
	}
	
	public void load_message_list(final Context context, final String other_user_id, 
								final GenericResult2<Boolean, ChatUser> result) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", other_user_id);
		
		// Asks only for messages newer than the latest local one for this user, by time and
		// message id.
		ChatMessage msg = ChatMessage.getLatest(other_user_id);
		if( msg != null ) {
			SimpleDateFormat sdf = new SimpleDateFormat(Shared._T("yyyy-M-d HH:mm:ss"), Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
			params.put("since_created", sdf.format(msg.created));
			params.put("since_id", msg.id);
		}
		
		post(
			context,
			Env.getInstance().getChatApiUrl() + "v3/messages",
			params,
			ChatMessageListResultData.class,
			true,
			new GenericResult<ChatMessageListResultData>() {
				@Override
				public void callback(boolean success, ChatMessageListResultData data1) {
					if( Shared.is_empty(data1) ) {
						// Even on failure, the other user's data is passed on if the reply object
						// exists.
						result.callback(false, false, data1 != null ? data1.otherUser : null);
						return; 
					}
					// has_new_message
					result.callback(true, Shared.is_not_empty(data1.messages) ? 
										ChatMessage.save(other_user_id, data1.messages) : false,
									data1.otherUser);
				}
			});
	}
	
	public void post_message(Context context, final String other_user_id, String text, final GenericResult<ChatMessage> result) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", other_user_id.toString());
		params.put("content", text);
		params.put("more", "1");
		
		post(
			context,
			Env.getInstance().getChatApiUrl() + "v3/message",
			params,
			ChatMessageResutData.class,
			true,
			new GenericResult<ChatMessageResutData>() {
				@Override
				public void callback(boolean success, ChatMessageResutData data) {
					// A reply without a message counts as a failed send.
					if( data == null || data.message == null ) {
						result.callback(false, null);
						return;
					}
					
					// PROMPT表示するときで味はキャンセルになる
					if( !Data.getInstance().loadBoolean("is_first_message_send") &&
						data != null &&
						Shared.is_empty(data.prompt) 
					) {
						// 初メッセージタグ送信
						if( !Data.getInstance().loadBoolean("is_reinstall") ) {
							Shared.send_event("Conversion", "Chat初送信");
						}
						// The flag is set only on a prompt-free send, so a send that triggers a
						// prompt leaves the first-send event for a later send.
						Data.getInstance().save("is_first_message_send", true);
					}
	
					if( data.message != null ) {
						// The reply does not give the conversation partner, so otherUserId is
						// filled in before saving. Then the local conversation summary is
						// refreshed from it.
						data.message.otherUserId = other_user_id;
						data.message.save();
						
						ChatMessage.updateConversations(data.message.otherUserId);
					}

					result.callback(success, data.message);
				}
			});
	}
	
	public void post_log_chat_url_click(Context context, final ChatMessage message, final Runnable callback) {
		// Clicks on the user's own messages, or on messages without an id or link, are not logged.
		// The callback still runs at once, so callers can open the link in every case.
		if( message.fromUserId.equals(get_my_id()) || 
			Shared.is_empty(message.id) ||
			Shared.is_empty(message.link) 
		) {
			callback.run();
			return;
		}
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("messageId", message.id);
		params.put("url", message.link);
		post(
			context,
			Env.getInstance().getChatApiUrl() + "v3/log-chat-url-click",
			params,
			ChatResultData.class,
			true,
			new GenericResult<ChatResultData>() {
				@Override
				public void callback(boolean success, ChatResultData data) {
					// Runs whatever the reply is, including on cancel, because post reports
					// cancellation through this same callback.
					callback.run();
				}
			});
	}
	
	/**
	 * With null parameters, fill_params sends only the base fields. Local conversations are marked
	 * read only after the server confirms.
	 */
	public void mark_read_all(Context context, final BoolResult result) {
		post(
			context,
			Env.getInstance().getChatApiUrl() + "v3/mark-read-all",
			null,
			new BoolResult() {
				@Override
				public void callback(boolean success) {
					if( success ) {
						ChatConversation.markAllRead();
					}
					result.callback(success);
				}
			});
	}
	
	public void delete_message(Context context, final String other_user_id, final String message_id,
								final BoolResult result) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", other_user_id.toString());
		params.put("messageId", message_id.toString());
		post(
			context,
			Env.getInstance().getChatApiUrl() + "v3/message-delete",
			params,
			new BoolResult() {
				@Override
				public void callback(boolean success) {
					if( success ) {
						// The local copy is deleted only after the server accepts, so a failed
						// request leaves the message visible.
						ChatMessage.delete(message_id);
					}
					result.callback(success);
				}
			});
	}
	
	public void load_profile(Context context, Object user_id, final GenericResult<ChatUser> result) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Any id type is accepted and sent as its toString value.
		params.put("userId", user_id.toString());
		post(
			context,
			Env.getInstance().getChatApiUrl() + "v3/profile",
			params,
			ChatUserResultData.class,
			true,
			new GenericResult<ChatUserResultData>() {
				@Override
				public void callback(boolean success, ChatUserResultData data) {
					// A reply without a user gives (true, null); a cancelled request gives (false,
					// null).
					if( data == null || data.user == null ) {
						result.callback(data == null ? false : true, null);
						return;
					}
					result.callback(true, data.user);
				}
			});
	}
	
	public void post_profile(Context context, final Map<String, Object> params, final BoolResult result) {
		// The approval state is captured before the request so the callback can tell a new
		// approval from an existing one.
		final boolean was_approved = is_approved();
		post(
			context,
			Env.getInstance().getChatApiUrl() + "v3/myprofile",
			params,
			new MapResult() {
				@Override
				public void callback(boolean success, Map data) {
					if( Shared.is_empty(data) ) {
						// Returns false when the profile is not approved. The stored myprofile is
						// then left unchanged.
						result.callback(false);
					} else if( !Shared.safe_get_bool(data, "approved") ) {
						// 条件が満たされていないので保留
						result.callback(false);
					} else {
						// By now preprocess_result has saved the reply's approved value to
						// chat.approved, so is_approved below reflects this response.
						Data.getInstance().save("myprofile", data);
						
						if( was_approved ) {
							Shared.send_event("プロフィール更新");
						} else if ( is_approved() ) {
							// 新規プロフィール作成タグ送信
							Shared.send_event("Conversion", "Chatプロフィール作成");
						}
						result.callback(true);
					}
				}
			});
	}

	/**
	 * block_user and report_user are thin wrappers. Success means only that the server returned a
	 * non-empty map.
	 */
	public void block_user(Context context, Object user_id, final BoolResult result) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", user_id.toString());
		post(
			context,
			Env.getInstance().getChatApiUrl() + "v3/block",
			params,
			result);
	}
	
	public void report_user(Context context, Object user_id, final BoolResult result) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", user_id.toString());
		post(
			context,
			Env.getInstance().getChatApiUrl() + "v3/report",
			params,
			result);
	}
	
	public void resign(Context context, final BoolResult result) {
		// Sends only the base fields. Nothing stored locally is cleared here.
		post(
			context,
			Env.getInstance().getChatApiUrl() + "v3/resign",
			null,
			result);
	}

	// }}}

	// {{{ load stamp

	public List<Map<String, Object>> get_stamp_list(Context context) {
		// File-name prefixes of the stamp sets bundled in assets, one tab each.
		final String[] tab_chars = new String[] {
			"s", "r", "p", "o"
		};
		
		// Remote stamp tabs come first in the list, then the bundled ones.
		final ArrayList<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		// Remote stamp sets come from the stored "ad" configuration. Each entry is a map with a
		// type folder and an inclusive from/to index range.
		final List<Map> all_result = (List<Map>)Data.get_personalize_item(
			context, 
			Data.getInstance().loadJSONObject("ad"),
			"stamp");
		if( all_result != null ) {
			for( Map item : all_result ) {
				final String type = Shared.safe_get(item, "type");
				final int from = Shared.safe_get_int(item, "from");
				final int to = Shared.safe_get_int(item, "to");
				
				HashMap<String, Object> res_item = new HashMap<String, Object>();
				result.add(res_item);
				
				res_item.put("tab", Uri.parse(Chat.STAMP_URL_PREFIX + type + "/tab.png"));
				
				ArrayList<Uri> uri_list = new ArrayList<Uri>(100);
				res_item.put("items", uri_list);
				// The range is inclusive and zero-padded: from=1, to=3 gives 01.png, 02.png,
				// 03.png.
				for( int index = from; index <= to; index++ ) {
					final String file = String.format("%02d.png", index);
					uri_list.add(Uri.parse(Chat.STAMP_URL_PREFIX + type + "/" + file));
				}
			}
		
		
		}
		
		final HashSet<String> local_stamp_set;
		try {
			// The asset folder is listed once into a set, so each file check below is a lookup and
			// not another asset call.
			local_stamp_set = new HashSet<String>(Arrays.asList(context.getAssets().list("stamp")));
		} catch( IOException e ) {
			Timber.w(e, "load local stamp");
			// A failed asset listing returns null for the whole list, including any remote tabs
			// already built.
			return null;
		}
		
		for( String tc : tab_chars ) {
			HashMap<String, Object> res_item = new HashMap<String, Object>();
			result.add(res_item);
			
			// Bundled tabs have separate off and on icons; remote tabs have only "tab".
			res_item.put("tab", Uri.parse("file:///android_asset/stamp/bar/" + tc + "00_off.png"));
			res_item.put("tab_on", Uri.parse("file:///android_asset/stamp/bar/" + tc + "00_on.png"));
			
			ArrayList<Uri> uri_list = new ArrayList<Uri>(100);
			res_item.put("items", uri_list);
			
			// Bundled stamps must be numbered without gaps from 01. The first missing number ends
			// the tab, and 99 is the most. For example, files s01 to s12 give 12 items, even if
			// s14 exists.
			for( int index = 1; index < 100 ; index++ ) {
				final String file = String.format("%s%02d.png", tc, index);
				if( !local_stamp_set.contains(file) ) {
					break;
				}
				uri_list.add(Uri.parse("file:///android_asset/stamp/" + file));
			}
		}
			
		return result;
	}
	
	// }}}

	// {{{ approval

	public boolean is_approved() {
		// Either the server-synced flag written by preprocess_result or the separate "approved"
		// key is enough.
		return Data.getInstance().loadBoolean("chat.approved") ||
			Data.getInstance().loadBoolean("approved");
	}
	
	// }}}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//	 
	//	Private Methods
	//
	////////////////////////////////////////////////////////////////////////////////////////////////
	// {{{

	private void register_after(final Context context, final BoolResult result) {
		// After registration, fetches the profile, stores it and reports true. Unlike the generic
		// post, this path does not call preprocess_result. with_retry gets false and no cancel
		// listener.
		Net.getInstance().with_retry(
			context,
			new Net.WithRetryListener() {
				public void run(final Net.DoRetryListener listener) {
					Net.getInstance().post(
						context,
						Env.getInstance().getChatApiUrl() + "v3/myprofile",
						fill_params(null, context),
						Map.class,
						new GenericResult<Map>() {
							@Override
							public void callback(boolean status, Map data) {
								Map<String, Object> result_data = (Map<String, Object>)data;
								if( Shared.is_empty(result_data) ) {
									listener.retry(false);
								} else {
									Data.getInstance().save("myprofile", result_data);
					
									// Gender and chat id are saved as Env props, and fill_params
									// copies Env props into every request with an x-env- prefix.
									Env.getInstance().setProp("GENDER", Shared.safe_get(result_data, "gender"));
									Env.getInstance().setProp("CID", Shared.safe_get(result_data, "id"));
									
									final String prompt = Shared.safe_get(result_data, "prompt");
									if( Shared.is_not_empty(prompt) ) {
										final AlertDialog.Builder builder = new AlertDialog.Builder(context);
										builder.setMessage(Shared._T(prompt));
										builder.setPositiveButton(
											Shared._T("OK"),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													// When a prompt exists, success is reported only
													// after the user taps OK.
													result.callback(true);
												}
											});
										final AlertDialog dialog = builder.create();
										dialog.show();	
									} else {
										result.callback(true);
									}
								}
							}
						},
						new ErrorResult() {
							@Override
							public void callback() {
								listener.retry(true);
							}
						});
				}	
			},
			false,
			null);
	}
	
	private void init_after_startup(final Context context, final InitCallback callback, 
					final Map<String, Object> startup_result) {
		// The whole startup reply is stored before branching.
		Data.getInstance().save("startup", startup_result);

		final String next_url = Shared.safe_get(startup_result, "openURL");
		// An openURL ending in "/register" means the device has no account yet. The install event
		// is sent only once, guarded by is_not_first_run.
		if( next_url.endsWith("/register") ) {
			if( !Data.getInstance().loadBoolean("is_not_first_run") ) {
				Shared.send_event("Conversion", "インストール");
				Data.getInstance().save("is_not_first_run", true);
			}
			callback.run(InitResult.REQUIRE_REGISTER);
		} else {
			final Date install_date = Shared.safe_get_date(startup_result, "install_date");
			final Date now = Shared.safe_get_date(startup_result, "now");
			if( Shared.is_not_empty(install_date) && Shared.is_not_empty(now) ) {
				// Whole days between the server's install_date and now, with the fraction dropped:
				// 3.5 days gives 3.
				int since_date = (int)((now.getTime() - install_date.getTime()) / 1000 / 60 / 60 / 24);
				if( since_date > 0 ) {
					// Each new day count is reported once and stored. Days 1, 3, 7, 14 and 30 also
					// send a conversion event, and every new count sends the continued-use event.
					if( since_date != Data.getInstance().loadInt("since_date") ) {
						if( since_date == 1 || since_date == 3 || since_date == 7 || 
							since_date == 14 || since_date == 30 
						) {
							Shared.send_event("Conversion", 
								String.format("%d日後起動", since_date));
						}
						
						// 継続利用起動
						Shared.send_event("継続利用(起動)", 
							String.format("%d日後起動", since_date));
						Data.getInstance().save("since_date", since_date);
					}
				}
			}
			
			// Read before the refetch. Having no local profile before but a non-empty gender after
			// the save counts as a reinstall.
			final boolean is_first_profile = is_profile_exists();
			Net.getInstance().with_retry(
				context,
				new Net.WithRetryListener() {
					public void run(final Net.DoRetryListener listener) {
						// プロフィール情報を取得して画像をダウンロードする。
						Net.getInstance().post(
							context,
							Env.getInstance().getChatApiUrl() + "v3/myprofile",
							fill_params(null, context),
							Map.class,
							new GenericResult<Map>() {
								@Override
								public void callback(boolean status, Map data) {
									final Map<String, Object> result = (Map<String, Object>)data;
									
									// preprocess_result returns early on null, so it can run
									// before the empty check.
									preprocess_result(context, result, false);
									
									if( Shared.is_empty(result) ) {
										listener.retry(false);
									} else {
										Data.getInstance().save("myprofile", result);
										
										// 再インストールか判定
										final boolean reinstall;
										if( !is_first_profile &&
											is_profile_exists()
										) {
											reinstall = true;
											
											// 再インストールとみなした
											Shared.send_event("再インストール");
											Data.getInstance().save("is_reinstall", true);
											// On a reinstall, the current licence version from the
											// stored configuration is recorded as the accepted
											// one.
											Data.getInstance().save("licence_version", 
												get_server_licence_version(context));
										} else {
											reinstall = false;
										}
			
										final String prompt = Shared.safe_get(result, "prompt");
										if( Shared.is_not_empty(prompt) &&
											context instanceof Activity &&
											!((Activity)context).isFinishing()
										) {
											final AlertDialog.Builder builder = new AlertDialog.Builder(context);
											builder.setMessage(Shared._T(prompt));
											builder.setPositiveButton(
												Shared._T("OK"),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														init_after_profile(context, callback, result, reinstall);
													}
												});
											final AlertDialog dialog = builder.create();
											dialog.show();											
										} else {
											init_after_profile(context, callback, result, reinstall);
										}
									}
								}
							},
							new ErrorResult() {
								@Override
								public void callback() {
									listener.retry(true);
								}
							});
					}
				},
				false,
				null);
		}
	}
	
	// }}}

	// {{{ profile image

	public File get_image_file(Context context) {
		// Fixed temporary location of the user's photo, under the external data directory's tmp
		// folder.
		return new File(IO.getExternalDataDir(context, "tmp"), TEMP_PHOTO_FILE);
	}
	
	private void init_after_profile(final Context context, final InitCallback callback,
									final Map<String, Object> profile_result, final boolean reinstall) {
		final String my_photo_path = Data.getInstance().loadString("my_photo_path");
		final String photo_large_url = Shared.safe_get(Shared.safe_get_object(profile_result, "user"),
													"photoLargeUrl");
		// The photo is downloaded only when there is no stored path or the file is gone, and the
		// server URL is non-empty and does not contain "no-photo".
		if( (Shared.is_empty(my_photo_path) || !new File(my_photo_path).exists()) &&
			Shared.is_not_empty(photo_large_url) &&
			-1 == photo_large_url.indexOf("no-photo")
		) {
			// プレースホルダー画像ではないか
			final File image_file = get_image_file(context);
			Net.getInstance().download(
				context,
				photo_large_url,
				image_file,
				new BoolResult() {
					@Override
					public void callback(boolean status) {
						// The path is saved only when the download succeeds; the status flag is
						// not checked.
						Data.getInstance().save("my_photo_path", image_file.getAbsolutePath());

						callback.run(reinstall ? InitResult.REINSTALL : InitResult.NEUTRAL);
					}
				},
				new ErrorResult() {
					@Override
					public void callback() {
						// A failed download still completes init, so InitCallback runs on every
						// branch with REINSTALL or NEUTRAL.
						callback.run(reinstall ? InitResult.REINSTALL : InitResult.NEUTRAL);
					}
				});
		} else {
			callback.run(reinstall ? InitResult.REINSTALL : InitResult.NEUTRAL);
		}
	}
	
	// }}}

	// {{{ refactoring

	public int get_server_licence_version(Context context) {
		// Reads licence_version from the stored configuration. Missing values and values that are
		// not decimal integers give 0: "3" gives 3, "3a" gives 0.
		final Object version = Data.get_personalize_item(
			context, 
			Data.getInstance().loadJSONObject("ad"),
			"licence_version");
		int licence_version = 0;
		if( !Shared.is_empty(version) ) {
			try {
				licence_version = Integer.parseInt(version.toString(), 10);
			} catch( NumberFormatException e ) {
			}
		}
		return licence_version;
	}
	
	private void preprocess_result(final Context context, final ChatResultData result, 
											final boolean show_prompt) {
		// Typed overload: a null field means the server left that value out, and only present
		// fields overwrite stored state.
		if( result == null )
			return;
		
		if( result.approved != null ) {
			Data.getInstance().save("chat.approved", result.approved.booleanValue());
		}
		
		if( result.is_trusted != null ) {
			Data.getInstance().save("is_trusted_user", result.is_trusted.booleanValue());
		}
		
		if( result.numberOfUnreadMessages != null ) {
			// This overload sets the "gchat" badge through NotifyManager, while the map overload
			// uses BadgeUtil.
			NotifyManager.getInstance().setBadge(context, "gchat", result.numberOfUnreadMessages);
		}
		
		final String prompt = result.prompt;
		if( show_prompt && Shared.is_not_empty(prompt) &&
			Activity.class.isInstance(context) && !((Activity)context).isFinishing() ) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(Shared._T(prompt));
			builder.setPositiveButton(
				Shared._T("OK"), 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
	
					}
				});
			// A failure to show the dialog is logged and swallowed, so the caller's callback still
			// runs.
			try {
				final AlertDialog dialog = builder.create();
				dialog.show();
			} catch( Exception e ) {
				Timber.w(e, "dialog show");
			}
		}		
	}
		
	private void preprocess_result(final Context context, final Map<String, Object> result, 
									   final boolean show_prompt) {
		if( result == null )
			return;
		
		// Map overload: a key's presence, not its value, decides whether the stored flag is
		// overwritten.
		if( result.containsKey("approved") ) {
			Data.getInstance().save("chat.approved", Shared.safe_get_bool(result, "approved"));
		}
		
		if( result.containsKey("is_trusted") ) {
			Data.getInstance().save("is_trusted_user", Shared.safe_get_bool(result, "is_trusted"));
		}
		
		if( result.containsKey("numberOfUnreadMessages") ) {
			final int unread = Shared.safe_get_int(result, "numberOfUnreadMessages");
			// A count of zero or below clears the badge; a positive count sets it.
			if( unread > 0 ) {
				BadgeUtil.setBadge(context, unread);
			} else {
				BadgeUtil.clearBadge(context);
			}
		}
		
		final String prompt = Shared.safe_get(result, "prompt");
		if( show_prompt && Shared.is_not_empty(prompt) &&
			Activity.class.isInstance(context) && !((Activity)context).isFinishing() ) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(Shared._T(prompt));
			builder.setPositiveButton(
				Shared._T("OK"), 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
	
					}
				});
			try {
				final AlertDialog dialog = builder.create();
				dialog.show();
			} catch( Exception e ) {
				Timber.w(e, "dialog show");
			}
		}		
	}
		
	// }}}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//	 
	//	Static Members and Methods
	//
	////////////////////////////////////////////////////////////////////////////////////////////////
	// {{{

	public static String get_uuid(Context context) {
		return Env.getInstance().getUID(context);
	}

	public static HashMap<String, Object> fill_params(final Map<String, Object> data, Context context) {
		// Copies the caller's map without changing it. Null values are dropped, File values stay
		// as objects, and every other value becomes its toString. The base fields are put after
		// the copy, so they replace caller keys with the same name.
		final Map<String, Object> params = data != null ? data : new HashMap<String, Object>();
		
		final HashMap<String, Object> result = new HashMap<String, Object>(params.size() + 5);
		for( String key : params.keySet() ) {
			Object val = params.get(key);
			if( val != null ) {
				if( val instanceof java.io.File ) {
					result.put(key, val);
				} else {
					result.put(key, val.toString());
				}
			}
		}

		try {
			// The same versionName is sent under two keys. If the package lookup fails, both keys
			// are left out and the request is still sent.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_ACTIVITIES);

			result.put("bundleVersion", packageInfo.versionName);
			result.put("appVersion", packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String uuid = get_uuid(context);
		String gcm_reg_id = Data.getInstance().loadString("gcm_reg_id");
		// The push registration id is sent only after one has been stored.
		if (Shared.is_not_empty(gcm_reg_id)) {
			result.put("gcm_reg_id", gcm_reg_id);
		}
		result.put("uniqueIdentifier", uuid);
		result.put("bundleIdentifier", Env.getInstance().getChatBundleId());
		result.put("realBundleIdentifier", context.getApplicationContext().getPackageName());
		result.put("appId", Env.getInstance().getChatAppID());
		result.put("coreVersion", "2.0.0");
		result.put("extVersion", "7");
		result.put("name", Build.MODEL);
		result.put("model", Build.FINGERPRINT);
		result.put("systemName", Build.VERSION.RELEASE);
        result.put("systemVersion", Build.VERSION.SDK_INT);
        result.put("languageCode", Shared.get_lang_code());
		// Lower-case language plus upper-case country: "en" and "us" give "en_US".
		result.put("localeIdentifier", Shared.get_lang_code().toLowerCase(Locale.getDefault()) + 
			"_" + Shared.get_country_code(context).toUpperCase(Locale.getDefault()));
		result.put("preferredLanguages", Shared.get_lang_code());
		
		// adId is sent only after setAdId has given it a value.
		if( adId != null ) {
			result.put("adId", adId);
		}
			
		// Env props go last with an x-env- prefix, so they cannot overwrite the fields above.
		final HashMap<String, String> props = Env.getInstance().getProps(); 
		for( String k : props.keySet() ) {						
			result.put("x-env-" + k, props.get(k));
		}

		return result;
	}
	
	/**
	 * Static, so one value is shared by all requests.
	 */
	private static String adId;
	public static void setAdId(String value) {
		adId = value;
	}
	
	/**
	 * Receives the outcome once, at the end of the init chain.
	 */
	public interface InitCallback {
		void run(InitResult r);
	}

	/**
	 * init_after_startup chooses REQUIRE_REGISTER from the startup openURL. init_after_profile
	 * chooses REINSTALL or NEUTRAL from the profile check.
	 */
	public enum InitResult {
		REQUIRE_REGISTER, // 利用規約への同意を求める状態
		REINSTALL, // 再インストールの状態
		NEUTRAL
	}
	
	// }}}
}
