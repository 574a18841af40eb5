/*
 * Builds a centered list popup that works as a dropdown for a Button. popBrinetecSpinner inflates
 * the popup layout, which it looks up by name in the activity's package, then builds the window
 * and shows it. The constructor stores the prompt, texts and tags, and initViews fills or hides
 * the prompt and binds the list. setData copies the chosen item's text and tag onto the reference
 * button, then closes the window. Every layout and id is resolved by name through getIdentifier,
 * so each one must exist in the host package.
 */
package com.brinetec.android.plugin.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

public class BrinetecPopupWindow extends PopupWindow {

	/**
	 * Package-private, like mPackageName, so the nested adapter can resolve its row layout and
	 * ids.
	 */
	Resources mResources;
	
	String mPackageName;

	private Activity mContext;

	private View mContentView;
	
	private String mPrompt;
	
	private Button mReferenceView;
	
	/**
	 * Parallel to mItemTags by list position; setData reads both arrays at the same index, so the
	 * tags array must be at least as long as the texts array.
	 */
	private String[] mItemTexts;
	
	private Object[] mItemTags;
	
	/**
	 * 构造函数
	 * @param contentView
	 * @param width
	 * @param height
	 * @param focusable
	 */
	private BrinetecPopupWindow(Activity context, String prompt, Button referenceView,
			String[] itemTexts, Object[] itemTags, View contentView,
			int width, int height, boolean focusable){
		// The constructor is private, so instances come only from popBrinetecSpinner.
		super(contentView, width, height, focusable);
		this.mContext = context;
		this.mContentView = contentView;
		this.mPrompt = prompt;
		this.mReferenceView = referenceView;
		this.mItemTexts = itemTexts;
		this.mItemTags = itemTags;
		
		// These two are set before initViews because every id lookup there goes through them.
		this.mPackageName = mContext.getPackageName();
		this.mResources = mContext.getResources();
		
		initViews();
	}
	
	private void initViews(){
		
		ListAdapter adapter = new BrinetecSpinnerListAdapter(this, mContext, mItemTexts);
		
		// A null or empty prompt hides the whole prompt layout instead of showing blank text.
		if (!TextUtils.isEmpty(mPrompt)) {
			((TextView)mContentView.findViewById(mResources.getIdentifier(
	    			"brinetec_popupwindow_prompt", "id", mPackageName))).setText(mPrompt);
		} else {
			View promptLayout = mContentView.findViewById(mResources.getIdentifier(
					"brinetec_popupwindow_prompt_layout", "id", mPackageName));
			promptLayout.setVisibility(View.GONE);
		}
		
		ListView listView = ((ListView)mContentView.findViewById(
    			mResources.getIdentifier("brinetec_popupwindow_list", "id", mPackageName)));
		listView.setAdapter(adapter);
    	// The listener receives this window, so a row click can reach back to it.
    	listView.setOnItemClickListener(new SpinnerItemClickListener(this));
	}
	
	public static BrinetecPopupWindow popBrinetecSpinner(final Activity activity,
			String prompt, final Button referenceView,
			String[] itemTexts, Object[] itemTags)
	{
		LayoutInflater inflater = (LayoutInflater)activity.
    			getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final String packageName = activity.getPackageName();
		
		int id = activity.getResources().getIdentifier("brinetec_plugin_popupwindow", "layout", packageName);
		// The view is inflated with no parent, and the window size comes from the WRAP_CONTENT
		// values passed below.
		View contentView = inflater.inflate(id, null);
		
		BrinetecPopupWindow window = new BrinetecPopupWindow(activity, prompt, referenceView, itemTexts, itemTags,
				contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		// On older platform versions, PopupWindow dismisses on an outside touch or back press only
		// when a background is set.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(true);
		window.setAnimationStyle(android.R.style.Animation_Dialog);
		window.update();
	    window.setTouchable(true);
		window.setFocusable(true);
    	
	    // The reference view only supplies a window token; CENTER with zero offsets places the
	    // popup in the middle of the screen, not next to the button.
	    window.showAtLocation(referenceView, Gravity.CENTER, 0, 0);
		
		// The window is returned so callers can attach a dismiss listener, as
		// ProvinceClickListener does.
		return window;
	}
	
	//设置下拉框数据
    final void setData(int position) {
    	
    	// For example, position 2 sets text mItemTexts[2] and tag mItemTags[2]. Both are set
    	// before dismiss, so a dismiss listener already sees the new tag.
    	mReferenceView.setText(mItemTexts[position]);
    	mReferenceView.setTag(mItemTags[position]);
    	
    	this.dismiss();
   }
    

	/**
	 * Shows one row per text; getItemId returns the position itself.
	 */
	static class BrinetecSpinnerListAdapter extends BaseAdapter {
		final BrinetecPopupWindow popupWindow;
		private LayoutInflater inflater;
		private String[] items;
		private Context context;

		public BrinetecSpinnerListAdapter(BrinetecPopupWindow popupWindow,
				Context context, String[] items) {
			this.popupWindow = popupWindow;
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// A null array gives an empty list instead of an exception.
			if (null == items) {
				return 0;
			}
			return items.length;
		}

		public Object getItem(int position) {
			return items[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			String text = items[position];
			Item item;

			// Only new rows are inflated, and their TextView is cached in an Item held as the
			// view's tag. Recycled rows reuse that Item, so only the text is replaced.
			if (convertView == null) {
				item = new Item(this);
				int layoutId = popupWindow.mResources.getIdentifier(
								"brinetec_plugin_list_item", "layout",
								popupWindow.mPackageName);
				convertView = inflater
						.inflate(layoutId, null);
				item.info = ((TextView) convertView.findViewById(popupWindow.mResources.getIdentifier("brinetec_spinner_list_item","id",popupWindow.mPackageName)));
				convertView.setTag(item);
			} else {
				item = (Item) convertView.getTag();
			}
			item.info.setText(text);
			return convertView;

		}

		static final class Item {
	
			final BrinetecSpinnerListAdapter adapter;
	
			public Item(BrinetecSpinnerListAdapter adapter) {
				this.adapter = adapter;
			}
    
			public TextView info;
		}
	}
}
