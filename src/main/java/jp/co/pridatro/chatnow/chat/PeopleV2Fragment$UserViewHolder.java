/*
 * Holds one user cell. setData stores the item and passes it to the PeopleV2Cell view for display.
 * A tap opens that user's profile when the current account is approved; otherwise it shows a
 * message and opens the user's own profile screen.
 */
package jp.co.pridatro.chatnow.chat;

import android.os.Bundle;
import android.view.View;

import jp.co.pridatro.chatnow.MyProfileFragment;
import jp.co.pridatro.chatnow.ProfileFragment;
import jp.co.pridatro.chatnow.ui.BaseFragment;
import jp.co.pridatro.chatnow.ui.grid.BaseViewHolder;
import jp.co.pridatro.chatnow.ui.grid.CellData;
import jp.co.pridatro.gyarurudata.Chat;
import jp.co.pridatro.gyarurudata.data.ChatUserLocation;

import org.ixvetec.common.Shared;

public class PeopleV2Fragment$UserViewHolder extends BaseViewHolder<ChatUserLocation> implements View.OnClickListener {
    ChatUserLocation item;
    BaseFragment fragment;


    public PeopleV2Fragment$UserViewHolder(BaseFragment fragment, View view) {
        super(view);
        this.fragment = fragment;

        view.setClickable(true);
        view.setOnClickListener(this);
    }

    @Override
    public void setData(CellData<ChatUserLocation> cellData) {
        item = cellData.item;
        ((PeopleV2Cell) itemView).load(item);
    }

    @Override
    public void onClick(View view) {
        // A tap that arrives before setData has stored an item does nothing.
        if (item != null) {
            if (Chat.getInstance().is_approved()) {
                Bundle arg = new Bundle();
                // ProfileFragment receives the tapped user's id under the key "id".
                arg.putString("id", item.id);
                fragment.push_fragment(ProfileFragment.class, arg);
            } else {
                Shared.show_message(fragment.getActivity(), Shared._T("他の方のプロフィールを見るには、自分の簡単なプロフィールを作成する必要があります。"));
                fragment.push_fragment(MyProfileFragment.class, null);
            }
        }
    }
}
