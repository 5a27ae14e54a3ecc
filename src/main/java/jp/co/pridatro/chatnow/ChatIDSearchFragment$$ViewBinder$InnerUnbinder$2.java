/*
 * Click handler for the OK button: DebouncingOnClickListener drops clicks that follow too closely,
 * and doClick forwards the view to the fragment's onSearch.
 */
package jp.co.pridatro.chatnow;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChatIDSearchFragment$$ViewBinder$InnerUnbinder$2 extends DebouncingOnClickListener {
   final ChatIDSearchFragment$$ViewBinder$InnerUnbinder unbinder;

   final ChatIDSearchFragment target;

   ChatIDSearchFragment$$ViewBinder$InnerUnbinder$2(ChatIDSearchFragment$$ViewBinder$InnerUnbinder unbinder, ChatIDSearchFragment target) {
      this.unbinder = unbinder;
      this.target = target;
   }

   @Override
   public void doClick(View view) {
      target.onSearch(view);
   }
}
