/*
 * Renders a comment thread as list rows of four kinds: a header when the list entry is null, a
 * date separator when the comment has no id, and a chat bubble on one of two sides otherwise.
 * getItemViewType and getView sort entries by the same rule, so a recycled convertView always has
 * the layout its row needs. The owning fragment builds and binds the header and handles profile
 * taps, and the constructor supplies the formatters, image options and bubble drawables that every
 * row shares.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.List;

import jp.co.pridatro.chatnow.ChatCellViewHelper;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.GStyle;
import jp.co.pridatro.gyarurudata.data.GStyleComment;

import org.ixvetec.common.Shared;

class GStyleCommentListFragment$2 extends ArrayAdapter<GStyleComment> {

			final DisplayImageOptions op;
			final DisplayImageOptions op_stamp;
			final LayoutInflater inflater;
			final SimpleDateFormat fmt_reg;
			final SimpleDateFormat fmt_to;
			final Typeface typeface;
			final Drawable bubble_self;
			final Drawable bubble;
			final GStyleCommentListFragment fragment;

			GStyleCommentListFragment$2(final GStyleCommentListFragment fragment, Context arg0, int arg1,
					List<GStyleComment> arg2,
					Typeface typeface,
					SimpleDateFormat fmt_reg,
					LayoutInflater inflater,
					DisplayImageOptions op,
					DisplayImageOptions op_stamp,
					Drawable bubble_self,
					Drawable bubble,
					SimpleDateFormat fmt_to) {
				super(arg0, arg1, arg2);
				this.fragment = fragment;
				this.typeface = typeface;
				this.fmt_reg = fmt_reg;
				this.inflater = inflater;
				this.op = op;
				this.op_stamp = op_stamp;
				this.bubble_self = bubble_self;
				this.bubble = bubble;
				this.fmt_to = fmt_to;
			}

			@Override
			public int getViewTypeCount() {
				// Must cover the values 0 to 3 that getItemViewType returns, because the ListView
				// keeps one pool of recycled views for each type.
				return 4;
			}

			// 0: header, 1: own-side bubble, 2: other-side bubble, 3: date separator
			@Override
			public int getItemViewType(int position) {
				if (fragment.item == null)
					return 0;
				GStyleComment c = fragment.listItems.get(position);
				if (c == null) {
					return 0;
				}
				else if (c.id == null) {
					return 3;
				}
				// If the current user owns the thread, the owner's comments take side 1; otherwise
				// any commenter other than the owner does. For example, with my id "a" and owner
				// "b", a comment by "b" gives type 2 and one by "c" gives type 1.
				boolean is_last_commented_me = Shared
						.safe_equals(GStyle.getInstance().get_my_id(fragment.getActivity()), fragment.item.user) ?
						fragment.item.user.equals(c.user) :
						!fragment.item.user.equals(c.user);
				if(is_last_commented_me)
				{
					return 1;
				}
				else
				{
					return 2;
				}
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				GStyleComment c = fragment.listItems.get(position);
				if (c == null) {
					// A non-null convertView here was recycled from the same view type, so it is
					// already a header and only needs rebinding.
					if (convertView == null)
						convertView = fragment.createHeaderView(parent);
					fragment.bindHeaderViewData(convertView);
				}
				else if (c.id == null) {
					TextView tv;
					if (convertView == null) {
						tv = new TextView(fragment.getActivity());
						tv.setGravity(Gravity.CENTER);

						// The row is a direct child of the ListView, so it needs AbsListView
						// layout params, here full width and 20dp tall.
						tv.setLayoutParams(new AbsListView.LayoutParams(
								AbsListView.LayoutParams.MATCH_PARENT,
								Shared.dp(20)));
						tv.setTypeface(typeface);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
						tv.setTextColor(fragment.getResources().getColor(R.color.style_color_0));
						convertView = tv;
					}
					else {
						tv = (TextView)convertView;
					}
					tv.setText(fmt_reg.format(c.created));
				}
				else {
					boolean is_last_commented_me = Shared
							.safe_equals(GStyle.getInstance().get_my_id(fragment.getActivity()), fragment.item.user) ?
									fragment.item.user.equals(c.user) :
									!fragment.item.user.equals(c.user);

					// The bubble side is fixed when the row is inflated, so reuse depends on the
					// view type matching is_last_commented_me.
					if (convertView == null) {
						View v;
						if (is_last_commented_me) {
							v = inflater.inflate(R.layout.listitem_chat_self, parent, false);
						}
						else {
							v = inflater.inflate(R.layout.listitem_chat, parent, false);
						}

						ChatCellViewHelper vh = new ChatCellViewHelper(v);
						vh.setTypeface(typeface);
						// Keeping the helper in the tag lets a recycled row rebind without looking
						// up its child views again.
						v.setTag(vh);
						vh.iv_icon.setClickable(true);
						convertView = v;
					}

					ChatCellViewHelper vh = (ChatCellViewHelper)convertView.getTag();

					vh.bindData(fragment.getActivity(), c.user_photo_url_small, op, c.message, null, op_stamp,
							is_last_commented_me ? bubble_self : bubble,
							fmt_to.format(c.created), c.nickname, "@" + c.user);

					// The listener is set on every bind, so a recycled icon opens the profile for
					// the comment it now shows.
					vh.iv_icon.setOnClickListener(v -> fragment.onProfile(c));
				}

				return convertView;
			}
		}
