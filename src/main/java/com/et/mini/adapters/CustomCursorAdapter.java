/*
 * Supplies the row views for a cursor-backed search suggestion list. newView inflates one
 * suggestion layout per row, and bindView fills that layout's single title TextView from the
 * current cursor row, applying the Roboto regular font, black text and size 18.
 */
package com.et.mini.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.etauto.R;
import com.ixbevan.services.Util;

/**
 * This class extends CursorAdapter and defines the design of Displayed Suggestion.
 * Customize the Design of the Suggestions
 *
 */

public class CustomCursorAdapter extends CursorAdapter {


	/**
	 * Context given at construction; used for inflation, fonts and color lookups instead of the
	 * context passed into each callback.
	 */
	private Context mContext;
	private String TAG_DISPLAY_NAME = "displayName";
	private String TAG_DATA = "DATA";


	/**
	 * The two-argument CursorAdapter constructor is deprecated in the library, hence the
	 * suppression.
	 */
	@SuppressWarnings("deprecation")

	public CustomCursorAdapter(Context context, Cursor c) {		
		super(context, c);
		mContext = context;		
	}

	@Override
	public void bindView(View view, Context context, Cursor c) {
		TextView title = (TextView) view.findViewById(R.id.suggestion_display_name);
		Util.setFonts(mContext, title, Util.FontFamily.ROBOTO_REGULAR);
		// Reads the current row by column name, so the cursor must expose both the DATA and
		// displayName columns.
		String data_text = c.getString(c.getColumnIndex(TAG_DATA));
		if(TextUtils.isEmpty(data_text)){
			
			// The title always shows the displayName column, whatever DATA holds.
			title.setText(c.getString(c.getColumnIndex(TAG_DISPLAY_NAME)));
			title.setTextColor(mContext.getResources().getColor(R.color.black));
			title.setTextSize(18);		
		}
		else
		{
			
			title.setText(c.getString(c.getColumnIndex(TAG_DISPLAY_NAME)));
			title.setTextColor(mContext.getResources().getColor(R.color.black));
			title.setTextSize(18);

		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final LayoutInflater inflater = LayoutInflater.from(mContext);
		// attachToRoot is false because the adapter's caller adds the returned row to the list
		// itself.
		final View view = inflater.inflate(R.layout.search_suggestion_view, parent, false);

		return view;
	}
}
