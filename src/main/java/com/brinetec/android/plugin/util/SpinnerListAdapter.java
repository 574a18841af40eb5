package com.brinetec.android.plugin.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class SpinnerListAdapter extends BaseAdapter {
	final BrinetecPopupWindow popupWindow;
	private LayoutInflater inflater;
	private String[] items;
	private Context context;

	public SpinnerListAdapter(BrinetecPopupWindow paramMyPopupWindow,
			Context paramContext, String[] paramArrayOfString) {
		popupWindow = paramMyPopupWindow;
		context = paramContext;
		this.items = paramArrayOfString;
		inflater = LayoutInflater.from(paramContext);
	}

	public int getCount() {
		// A null item array counts as an empty list, so the list shows no rows instead of failing.
		if (null == items) {
			return 0;
		}
		return items.length;
	}

	public Object getItem(int paramInt) {
		return items[paramInt];
	}

	/**
	 * The row id is simply the position.
	 */
	public long getItemId(int paramInt) {
		return paramInt;
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		String str = items[paramInt];
		BrinetecPopupWindow.BrinetecSpinnerListAdapter.Item localItem;

		// Only new rows inflate the layout and look up the text view. Both are resolved by name in
		// popupWindow's package. Recycled rows reuse the Item holder kept in the view tag.
		if (paramView == null) {
			localItem = new BrinetecPopupWindow.BrinetecSpinnerListAdapter.Item(this);
			int sp = popupWindow.mResources.getIdentifier(
							"brinetec_plugin_list_item", "layout",
							popupWindow.mPackageName);
			paramView = inflater
					.inflate(sp, null);
			localItem.info = ((TextView) paramView.findViewById(popupWindow.mResources.getIdentifier("brinetec_spinner_list_item","id",popupWindow.mPackageName)));
			paramView.setTag(localItem);
		} else {
			localItem = (BrinetecPopupWindow.BrinetecSpinnerListAdapter.Item) paramView.getTag();
		}
		localItem.info.setText(str);
		return paramView;

	}
}
