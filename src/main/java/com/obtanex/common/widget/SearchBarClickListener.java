/*
 * Handles the search bar's button: it runs a contact search through the shared ContactLoader
 * instance, then hides the bar with a slide-down animation and empties its text.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.obtanex.quameeting.R;
import com.obtanex.ui.ContactLoader;
import com.obtanex.util.CommonUtils;

/**
 * 按钮点击事件
 */
final class SearchBarClickListener implements View.OnClickListener {
	final SearchBar searchBar;
	final Context context;
	
	SearchBarClickListener(SearchBar searchBar, Context context) {
		this.searchBar = searchBar;
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		// The keyword is read before the text is cleared at the end.
		String keyword = this.searchBar.editText.getText().toString();
		// An empty keyword triggers a search with null, which searches everything, only when the
		// loader still holds a keyword from an earlier search; otherwise no search runs.
		if (CommonUtils.isEmpty(keyword)) {
			if (CommonUtils.isNotEmpty(ContactLoader.getInstance(this.context).getKeyword())) {//如果上次执行过搜索
				ContactLoader.getInstance(this.context).search((String) null);//全部搜索
			}
		} else {
			ContactLoader.getInstance(this.context).search(keyword);
		}
		this.searchBar.setAnimation(AnimationUtils.loadAnimation(this.context, R.anim.push_down_out));
		// The bar is hidden on every click, whether or not a search ran.
		this.searchBar.setVisibility(View.GONE);
		this.searchBar.editText.setText("");
	}
}
