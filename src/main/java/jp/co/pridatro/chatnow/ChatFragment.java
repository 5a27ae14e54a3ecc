/*
 * Shows one chat conversation with another user as a list of message bubbles, with a day-header
 * row inserted wherever the calendar day changes, and a bar for sending messages. onCreateView
 * finds or creates the conversation and builds the adapter over the shared items list. reload and
 * the new-message event fetch messages, and messagesResult rebuilds that list from the stored
 * conversation. send posts through the chat singleton, but it can first show a one-time warning
 * dialog. sendResult then rebuilds the list and may show an interstitial ad. The event-bus
 * subscription only lives between onResume and onPause.
 */
package jp.co.pridatro.chatnow;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.pridatro.chatnow.event.ChatLoadedEvent;
import jp.co.pridatro.chatnow.event.ModifyConversationsEvent;
import jp.co.pridatro.chatnow.event.NewMessageEvent;
import jp.co.pridatro.chatnow.ui.DataFragment;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.Chat;
import jp.co.pridatro.gyarurudata.data.ChatConversation;
import jp.co.pridatro.gyarurudata.data.ChatMessage;
import jp.co.pridatro.gyarurudata.data.ChatUser;

import org.ixvetec.common.Data;
import org.ixvetec.common.Events;
import org.ixvetec.common.LambdaUtil;
import org.ixvetec.common.Shared;

import timber.log.Timber;

public class ChatFragment extends DataFragment {
	@BindView(R.id.empty_view) TextView empty_view;
	@BindView(R.id.list) ListView list_view;
	@BindView(R.id.chat_bar) ChatBar chatBar;

	/**
	 * Wraps the items list itself, so every refresh clears and refills that same list instance and
	 * then calls notifyDataSetChanged.
	 */
	ArrayAdapter<ChatMessage> adapter;
	SimpleDateFormat fmt_to;
	List<ChatMessage> items;
	/**
	 * Set by a row tap and read by deleteMessage, which needs it to be non-null.
	 */
	ChatMessage selected_item;
	ChatConversation thread;
	ChatUser other_user;
	LayoutInflater inflater;

	int selected_stamp_tab_index = 0;
	List<Map<String, Object>> stamp_list = null;
	/**
	 * Starts from the has_new_message argument and is reset when a load finishes; reload uses it
	 * to choose which context to pass.
	 */
	private boolean has_new_message = false;

	@Override
	protected void dispose() {
		inflater = null;
		adapter = null;
		fmt_to = null;
		selected_item = null;
		empty_view = null;
		stamp_list = null;
		// Detaches the adapter before the list reference is dropped, so the list no longer keeps
		// the adapter.
		if (this.list_view != null) {
			this.list_view.setAdapter(null);
			this.list_view = null;
		}
		chatBar = null;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.stamp_list = Chat.getInstance().get_stamp_list(getActivity());
		this.has_new_message = getArguments().getBoolean("has_new_message", false);
	}

	/**
	 * Only runs while the fragment is registered on the event bus, which is from onResume until
	 * onPause.
	 */
	@Subscribe
	public void onNewMessage(final NewMessageEvent e) {
		// The flag is set even for messages from other users, so the next reload treats the data
		// as changed.
		this.has_new_message = true;
		if (getActivity() == null) {
			return;
		}
		// The user_id argument must parse as an int, or parseInt throws NumberFormatException;
		// messages from any other sender stop here.
		if (Integer.parseInt(getArguments().getString("user_id")) != e.from_user_id) {
			return;
		}
		this.reload();
		// Three seconds after the reload starts, every notification of the app is cancelled,
		// provided the fragment is still attached.
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			if (getActivity() != null) {
				final NotificationManager m = (NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
				m.cancelAll();
			}
		}, 3L * 1000L);
	}

	@Override
	public void onPause() {
		super.onPause();
		Events.getInstance().unregister(this);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Uses the stored conversation for this user if there is one. Otherwise it builds an empty
		// conversation and fills the other user's name, photo and gender from the optional "user"
		// parcelable.
		this.thread = ChatConversation.get(getArguments().getString("user_id"));
		if (this.thread == null) {
			this.thread = new ChatConversation();
			this.thread.otherUserId = getArguments().getString("user_id");
			final ChatUser user = getArguments().getParcelable("user");
			if (user != null) {
				this.thread.otherNickname = user.nickName;
				this.thread.otherPhotoThumbnailUrl = user.photoThumbnailUrl;
				this.thread.otherGender = user.gender;
			}
		}

		this.inflater = inflater;
		// These locals, and not the fmt_to field, are the formats the adapter uses: HH:mm for each
		// bubble in the US locale, and M/d(E) for day headers in the default locale.
		final SimpleDateFormat fmt_to = new SimpleDateFormat(Shared._T("HH:mm"), java.util.Locale.US);
		final SimpleDateFormat fmt_ymd = new SimpleDateFormat(Shared._T("M/d(E)"), java.util.Locale.getDefault());
		final View root = inflater.inflate(R.layout.activity_chat, container, false);
		this.unbinder = ButterKnife.bind(this, root);

		this.empty_view.setText("");
		this.list_view.setEmptyView(this.empty_view);

		// The chat bar hands each entered message to send.
		this.chatBar.listener = message -> send(message);

		final String my_thumbnail = Chat.getInstance().get_my_thumbnail_url();
		final String my_gender = Chat.getInstance().is_male() ? "male" : "female";
		final NinePatchDrawable bubble = (NinePatchDrawable)getResources().getDrawable(R.drawable.buble);
		final NinePatchDrawable bubble_self = (NinePatchDrawable)getResources().getDrawable(R.drawable.buble_self);
		final Drawable default_image_m = getResources().getDrawable(R.drawable.loading_m);
		final Drawable default_image_f = getResources().getDrawable(R.drawable.loading_f);
		final DisplayImageOptions options_m = new DisplayImageOptions.Builder()
			.showImageOnLoading(default_image_m)
			.showImageForEmptyUri(default_image_m)
			.showImageOnFail(default_image_m)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheOnDisk(true)
			.resetViewBeforeLoading(true)
			.build();

		final DisplayImageOptions options_f = new DisplayImageOptions.Builder()
			.showImageOnLoading(default_image_f)
			.showImageForEmptyUri(default_image_f)
			.showImageOnFail(default_image_f)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheOnDisk(true)
			.resetViewBeforeLoading(true)
			.build();

		final DisplayImageOptions options_stamp = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loading_stamp)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheOnDisk(true)
			.resetViewBeforeLoading(true)
			.build();

		this.items = createItemList();
		// Rows come in three kinds: a day header, where id is null, a message from the other user,
		// and the user's own message.
		this.adapter = new ArrayAdapter<ChatMessage>(getActivity(), 0, this.items) {
			@Override
			public View getView(final int position, View convert_view, final ViewGroup parent) {
				final ChatMessage item = getItem(position);
				if (convert_view == null) {
					convert_view = newView(ChatFragment.this.getActivity(), item, parent);
				}
				bindView(convert_view, ChatFragment.this.getActivity(), item);
				return convert_view;
			}

			// A day header is a bare centered TextView 20dp tall. Message rows inflate the layout
			// for their side and carry a ChatCellViewHelper as their tag.
			public View newView(final Context context, final ChatMessage item, final ViewGroup parent) {
				if (item.id == null) {
					final TextView v = new TextView(ChatFragment.this.getActivity());
					v.setGravity(Gravity.CENTER);
					v.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						Shared.dp(20)));
					v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.f);
					v.setTextColor(ChatFragment.this.getResources().getColor(R.color.style_color_0));
					return v;
				}
				View convert_view = null;
				if (item.fromUserId.equals(item.otherUserId)) {
					convert_view = inflater.inflate(R.layout.listitem_chat,
							null);
				} else {
					convert_view = inflater.inflate(R.layout.listitem_chat_self,
							null);
				}
				convert_view.setTag(new ChatCellViewHelper(convert_view));
				return convert_view;
			}

			protected void bindView(final View view, final Context context, final ChatMessage item) {
				// A day header shows only the date of its created time.
				if (item.id == null) {
					((TextView)view).setText(fmt_ymd.format(item.created));
					return;
				}
				final ChatCellViewHelper h = (ChatCellViewHelper)view.getTag();
				if (h == null) {
					Timber.w("cell is null");
					return;
				}
				String image_url = null;
				String image_gender = null;
				// The other user's avatar gets the opposite gender of mine. For example, with
				// my_gender "male" it becomes "f", which selects options_f and the female
				// placeholder image.
				if (item.fromUserId.equals(item.otherUserId)) {
					image_url = ChatFragment.this.thread.otherPhotoThumbnailUrl;
					image_gender = my_gender.charAt(0) == 'm' ? "f" : "m";
				} else {
					image_url = my_thumbnail;
					image_gender = my_gender;
				}
				h.bindData(ChatFragment.this.getActivity(), image_url,
					image_gender.charAt(0) == 'm' ? options_m : options_f,
					item.content, item.link, options_stamp, item.fromUserId.equals(item.otherUserId) ? bubble : bubble_self,
					fmt_to.format(item.created));
				h.txt_message.setClickable(true);
				// Only rows with a detected link react to a click; other rows clear the listener,
				// so a recycled view does not keep an old link.
				if (Shared.is_not_empty(item.link)) {
					h.txt_message.setOnClickListener(v -> {
						if (Shared.is_not_empty(item.link)) {
							// When the other user has special set, the click is logged first and
							// the link opens in the log callback; otherwise it opens at once.
							if (other_user != null && other_user.special != null) {
								Chat.getInstance().post_log_chat_url_click(getActivity(), item, () -> {
									final Uri uri = Uri.parse(item.link);
									final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
									startActivity(intent);
								});
							} else {
								final Uri uri = Uri.parse(item.link);
								final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(intent);
							}
						}
					});
				} else {
					h.txt_message.setOnClickListener(null);
				}
			}

			// Three view types let the list recycle views only within a kind, so a header TextView
			// is never bound as a message cell.
			@Override
			public int getViewTypeCount() {
				return 3;
			}

			@Override
			public int getItemViewType(final int position) {
				final ChatMessage item = getItem(position);
				if (item.id == null) {
					return 2;
				}
				if (item.fromUserId.equals(item.otherUserId)) {
					return 0;
				}
				return 1;
			}
		};
		this.list_view.setAdapter(this.adapter);

		// Rows missing fromUserId or otherUserId are ignored, and so are day headers.
		this.list_view.setOnItemClickListener((parent, v, position, id) -> {
			if (getActivity() == null) {
				return;
			}

			final ChatMessage item = ChatFragment.this.adapter.getItem(position);
			if (item == null) {
				return;
			}
			if (item.fromUserId == null || item.otherUserId == null) {
				return;
			}
			// 相手からのメッセージ
			if (item.fromUserId.equals(item.otherUserId)) {
				// When the no_push argument is true, tapping the other user's message does
				// nothing. Otherwise a one-option selector appears and the choice opens the
				// profile.
				if (!ChatFragment.this.getArguments().getBoolean("no_push", false)) {
					ChatFragment.this.selected_item = item;
					Shared.show_list_selector(getActivity(), new String[] {
						"プロフィールを表示",
					}, selected -> {
						onProfile(null);
					});
				}
			} else {
				ChatFragment.this.selected_item = item;
			}
		});

		// Keeps the list pinned to the newest message as rows are added. The delayed setSelection
		// scrolls to the last row once the first layout has run, and with an empty adapter it is
		// called with -1.
		this.list_view.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		this.list_view.setStackFromBottom(true);
		this.list_view.postDelayed(() -> {
			if (getActivity() == null) {
				return;
			}
			if (ChatFragment.this.list_view == null || ChatFragment.this.adapter == null) {
				return;
			}
			ChatFragment.this.list_view.setSelection(ChatFragment.this.adapter.getCount() - 1);
		}, 100L);

		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() == null) {
			return;
		}
		this.reload();
		// The window resizes for the keyboard so the chat bar stays visible.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		Events.getInstance().register(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onActive() {
		Events.getInstance().fire(new MultiAdView.InitSpecialAdEvent());
		setupSpecialAd();
	}

	/**
	 * When other_user has not loaded yet, setup is deferred to the data-ready listener. reload
	 * calls setDataReady only after it sets other_user, so the retry finds it.
	 */
	final void setupSpecialAd() {
		if (this.other_user != null) {
			if (this.other_user.special_ads != null) {
				AppHelper.setup_special_ad(
						getActivity(),
						this.other_user.special_ads.chat_message_url,
						this.other_user.special_ads.chat_message_image);
			} else {
				AppHelper.setup_special_ad(getActivity(), null, null);
			}
		} else {
			addDataReadyListener(() -> setupSpecialAd());
		}
	}

	void reload() {
		if (getActivity() == null) {
			return;
		}
		final String user_id = getArguments().getString("user_id");
		if (user_id == null) {
			return;
		}
		// The application context is passed only when the list already has rows and no new message
		// is pending; otherwise the activity is passed.
		final boolean has_events = this.adapter != null && this.adapter.getCount() > 0;
		Chat.getInstance().load_message_list(has_events && !this.has_new_message ? getActivity().getApplicationContext() : getActivity(), this.thread.otherUserId, (success, _result, user) -> {
			this.has_new_message = false;
			if (getActivity() == null) {
				return;
			}
			// A null user means nothing is applied, so the data stays not ready and the list is
			// not rebuilt.
			if (user != null) {
				this.other_user = user;
				setDataReady();
				messagesResult(_result);
			}
		});
	}

	public void messagesResult(final boolean loaded) {
		if (getActivity() == null) {
			return;
		}
		if (this.list_view == null) {
			return;
		}
		// 注意表示
		this.empty_view.setText(Shared._T("チャット履歴がありません"));
		// In the jp country code, for a male user viewing a female partner, the empty-view text is
		// cleared and a fixed alert background image is shown in its place.
		if ("jp".equals(Shared.get_country_code(getActivity()).toLowerCase()) && Chat.getInstance().is_male() && Shared.safe_equals(this.thread.otherGender, "female")) {
			String text = Shared._T("チャット履歴がありません");
			text = String.format("%s\n\n%s", text, "このアプリは出会い系サイトではないのでサクラは一切いません。すべてのユーザーは実在しているので、皆さんが楽しくアプリを使えるよう利用規約を厳守してお楽しみ下さい。\nもし事件があったり、他ユーザーからの被害届があった場合、当アプリでは端末情報など全ての情報を警察に提供しています。\n特に未成年者との連絡先交換、強姦や援助交際、卑猥な写真を送信させる等、青少年保護育成条例や児童買春・児童ポルノ法に違反する行為は厳重に処罰されていますので規約に違反する行為は絶対におやめ下さい。".replaceAll("。", "。\n").replaceAll("\n\n", "\n"));
			this.empty_view.setText("");
			this.empty_view.setBackgroundResource(R.drawable.chat_alert_message_fixed);
		}

		// The list is only touched on the main thread. Callers on other threads are re-posted, and
		// the post checks again that the adapter still exists, because the fragment may have been
		// disposed in the meantime.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			this.items.clear();
			this.items.addAll(createItemList());
			this.adapter.notifyDataSetChanged();
			// With no messages at all, the chat bar opens its stamp picker.
			if (this.adapter.getCount() == 0) {
				this.chatBar.showStamp();
			}
		} else {
			getActivity().runOnUiThread(() -> {
				if (getActivity() == null) {
					return;
				}
				if (this.adapter == null) {
					return;
				}
				this.items.clear();
				this.items.addAll(createItemList());
				this.adapter.notifyDataSetChanged();
				if (this.adapter.getCount() == 0) {
					this.chatBar.showStamp();
				}
			});
		}

		if (loaded) {
			Events.getInstance().fire(new ChatLoadedEvent(getArguments().getString("user_id")));
		}
	}

	/**
	 * Deletes the message last tapped and rebuilds the list. The event it fires lets other screens
	 * refresh their conversation lists.
	 */
	public void deleteMessage() {
		Chat.getInstance().delete_message(getActivity(), this.selected_item.toUserId, this.selected_item.id, ok -> {
			if (getActivity() == null) {
				return;
			}
			if (this.adapter == null) {
				return;
			}
			this.items.clear();
			this.items.addAll(ChatFragment.this.createItemList());
			this.adapter.notifyDataSetChanged();
			Events.getInstance().fire(new ModifyConversationsEvent());
		});
	}

	/**
	 * no_push true is passed on to the profile screen.
	 */
	public void onProfile(final View view) {
		final Bundle args = new Bundle();
		args.putString("id", this.thread.otherUserId);
		args.putBoolean("no_push", true);
		push_fragment(ProfileFragment.class, args);
	}

	final void send(final String message) {
		if (Shared.is_empty(message)) {
			return;
		}
		// キーボードを閉じる
		final InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

		final Map<String, Object> myprofile = Data.getInstance().loadJSONObject("myprofile");
		final Map<String, Object> user = Shared.safe_get_object(myprofile, "user");
		final String my_gender = Shared.safe_get(user, "gender");
		final String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

		// The warning check applies only in the jp country code, when the stored profile says male
		// and the partner is not male. It runs at most once a day, and once per partner through
		// show_warning_set.
		if ("jp".equals(Shared.get_country_code(getActivity()).toLowerCase()) && "male".equals(my_gender) && !"male".equals(this.thread.otherGender)) {
			if (!today.equals(Data.getInstance().loadString("last_show_warning"))) {
				int count_from_me = 0;
				int count_from_other = 0;
				for (final ChatMessage item : ChatMessage.getList(this.thread)) {
					if (item.fromUserId.equals(item.otherUserId)) { // 相手からのメッセージ
						count_from_other += 1;
					} else {
						count_from_me += 1;
					}
				}
				// Both sides need at least 8 messages each. For example, 8 sent and 8 received
				// shows the dialog, while 8 and 7 do not.
				if (Shared.is_not_empty("警察への個人情報提供について") && count_from_me >= 8 && count_from_other >= 8) {
					Map<String, Object> show_warning_set = Data.getInstance().loadJSONObject("show_warning_set");
					if (!show_warning_set.containsKey(getArguments().getString("user_id"))) {
						Shared.safe_put(show_warning_set, getArguments().getString("user_id"), true);
						Data.getInstance().save("show_warning_set", show_warning_set);
						Data.getInstance().save("last_show_warning", today);
						final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle("警察への個人情報提供について");
						builder.setMessage("このアプリは出会い系サイトではないのでサクラは一切いません。すべてのユーザーは実在しているので、皆さんが楽しくアプリを使えるよう利用規約を厳守してお楽しみ下さい。\nもし事件があったり、他ユーザーからの被害届があった場合、当アプリでは端末情報など全ての情報を警察に提供しています。\n特に未成年者との連絡先交換、強姦や援助交際、卑猥な写真を送信させる等、青少年保護育成条例や児童買春・児童ポルノ法に違反する行為は厳重に処罰されていますので規約に違反する行為は絶対におやめ下さい。");
						builder.setPositiveButton(Shared._T("OK"), new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface arg0, final int arg1) {
							}
						});
						builder.setCancelable(false);
						builder.create().show();
						// When the warning is shown, the message is not sent and stays in the bar
						// for the user to send again.
						return;
					}
				}
			}
		}

		// メッセージ送信する
		this.chatBar.setEnabled(false);
		final Map<String, Object> message_extra = new HashMap<String, Object>();
		message_extra.put("userId", getArguments().getString("user_id"));
		message_extra.put("content", message);
		message_extra.put("more", "1");
		// 送信処理
		Chat.getInstance().post_message(getActivity(), getArguments().getString("user_id"), message, (success, result) -> {
			if (getActivity() == null) {
				return;
			}
			ChatFragment.this.sendResult(result);
		});
	}

	/**
	 * A null model means the post returned no message, so the bar keeps its text and nothing is
	 * refreshed.
	 */
	public void sendResult(final ChatMessage model) {
		if (model == null) {
			return;
		}
		if (getActivity() == null) {
			return;
		}
		Shared.send_event("メッセージ送信");
		this.chatBar.clear();
		if (model != null) {
			// is_message_connectedの処理
			boolean sent_exists = false;
			// The first time the conversation holds any message from the other user,
			// is_message_connected is saved. The conversion event is sent only if is_reinstall is
			// false.
			if (!Data.getInstance().loadBoolean("is_message_connected")) {
				for (final ChatMessage item : ChatMessage.getList(this.thread)) {
					if (item.fromUserId.equals(item.otherUserId)) {
						sent_exists = true;
						break;
					}
				}
				if (sent_exists) {
					Data.getInstance().save("is_message_connected", true);
					if (!Data.getInstance().loadBoolean("is_reinstall")) {
						Shared.send_event("Conversion", "Chat成立");
					}
				}
			}

			this.items.clear();
			this.items.addAll(createItemList());
			this.adapter.notifyDataSetChanged();
			Events.getInstance().fire(new ModifyConversationsEvent());
			// The interstitial waits 750 ms after the list refresh and is skipped if the fragment
			// has been detached.
			this.list_view.postDelayed(() -> {
				if (getActivity() == null) {
					return;
				}
				MultiAdView.show_interstitial(getActivity(), "ad_interstitial_action_gchat_message_after");
			}, 750L);
		}
	}

	/**
	 * The source list is copied and day headers are dropped before new ones are inserted, so
	 * rebuilding never doubles the headers. For example, two messages on one day and one on the
	 * next give five rows: header, message, message, header, message.
	 */
	private List<ChatMessage> createItemList() {
		// メッセージのみ
		List<ChatMessage> _items = LambdaUtil.select(new ArrayList<ChatMessage>(ChatMessage.getList(thread)), item -> item.id != null);
		// 日付の挿入
		final SimpleDateFormat fmt_ymd_hi = new SimpleDateFormat(Shared._T("yyyyMMdd"), java.util.Locale.US);
		// The capacity of 1.5 times the message count leaves room for the headers; for example, 10
		// messages reserve 15 slots.
		final List<ChatMessage> items = new ArrayList<ChatMessage>((int)((double)_items.size() * 1.5));
		String last_date = null;
		final Pattern pattern = Pattern.compile("(https?://[\\w:/\\?\\.&=%_,\\-#*@\\|\\+$]+)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
		for (final ChatMessage item : _items) {
			final Matcher matcher = pattern.matcher(item.content);
			// Only the first http or https URL in the content is stored as the message's link.
			if (matcher.find()) {
				item.link = matcher.group(0);
			}
			final String date = fmt_ymd_hi.format(item.created);
			// last_date starts as null, so the first message always gets a header in front of it.
			if (! Shared.safe_equals(date, last_date)) {
				final ChatMessage item_ymd = new ChatMessage();
				item_ymd.id = null;
				item_ymd.created = item.created;
				last_date = date;
				items.add(item_ymd);
			}
			items.add(item);
		}
		return items;
	}
}
