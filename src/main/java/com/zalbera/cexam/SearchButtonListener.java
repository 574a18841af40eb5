/*
 * Stores the trimmed search text in searchKeyword, where loadSearchResults() reads it, and rejects
 * empty text with a toast.
 */
package com.zalbera.cexam;

import android.view.View;

class SearchButtonListener implements View.OnClickListener {
	final MainActivity activity;

	SearchButtonListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Trimmed, so input made only of spaces counts as empty.
		String keyword = activity.searchKeyEdit.getText().toString().trim();
		if (keyword.length() == 0) {
			activity.showToast("请输入搜索关键字!");
			return;
		}
		activity.searchKeyword = keyword;
		activity.loadSearchResults();
	}
}
