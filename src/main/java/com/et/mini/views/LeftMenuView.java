/*
 * Binds one row of the side menu from a LeftMenuDetails item, in one of two layouts chosen by the
 * code given at construction. With code 1 the row shows a name with an icon or a placeholder, and
 * it highlights the entry whose name matches the one the LeftFragment records as clicked. A tap on
 * such a row records that name in the fragment before passing the view to the shared click
 * listener. Any other code uses a plain multi-line text row whose tap goes straight to the
 * listener.
 */
package com.et.mini.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmenix.library.interfaces.MultiListInterfaces;
import com.et.mini.fragments.LeftFragment;
import com.et.mini.models.LeftMenuModel;
import com.etauto.R;
import com.ixbevan.services.Util;

public class LeftMenuView extends BaseView implements MultiListInterfaces.OnMultiListGetViewCalledListner {

    /**
     * Holds the name of the last tapped entry, which decides which row is highlighted.
     */
    private final LeftFragment mLeftMenuFragment;
    /**
     * 1 selects the icon layout; any other value selects the plain text layout.
     */
    private final int code;
    /**
     * Entry names are matched case-insensitively against these to choose an icon.
     */
    private static final String BOOKMARKS = "bookmarks";
    private static final String SETTINGS = "settings";
    private static final String FEEDBACK = "feedback";
    private static final String MOREAPPS = "moreapps";
    private static final String SHARE_APP = "share app";
    /**
     * Receives every row tap after this view has done its own bookkeeping.
     */
    private final View.OnClickListener mClickListener;

    public LeftMenuView(Context mContext, LeftFragment mLeftMenuFragment, int code, View.OnClickListener clickListener) {
        super(mContext);
        this.code = code;
        this.mLeftMenuFragment = mLeftMenuFragment;
        mClickListener = clickListener;

    }


    @Override
    public View onGetViewCalled(View convertView, ViewGroup parent, Object object, Boolean isView) {
        if (code == 1) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = super.getNewView(R.layout.left_fragment_list_item, parent);
                viewHolder = new ViewHolder();
                viewHolder.mTextView = (TextView) convertView.findViewById(R.id.left_item_name);
                viewHolder.mTextViewTemp = (TextView) convertView.findViewById(R.id.tv_temp);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
                viewHolder.mTextView.setSingleLine(true);
                // The holder goes under the white colour value as key and the item under the black
                // one, so the two tags coexist on the row.
                convertView.setTag(getResources().getColor(R.color.white), viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag(getResources().getColor(R.color.white));
            }

            final LeftMenuModel.LeftMenuDetails details = (LeftMenuModel.LeftMenuDetails) object;
            // Nothing is bound for a null item or an empty name, though the font, tag and click
            // handler below are still applied.
            if (details != null && !TextUtils.isEmpty(details.getName())) {
                String detailsName = details.getName();
                viewHolder.mTextView.setText(detailsName);
                // Icon shown and placeholder hidden on each bind, so a recycled row that last
                // showed the placeholder starts again from the icon state.
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.mTextViewTemp.setVisibility(View.GONE);

                String leftMenuClickedTextName = mLeftMenuFragment.getClickedTextMenu();
                // Every row but the selected one is drawn unselected, so a reused view or a row
                // selected before does not keep the highlight.
                if (!detailsName.equalsIgnoreCase(leftMenuClickedTextName)) {
                    convertView.setBackgroundColor(mContext.getResources().getColor(R.color.headerBackgroundColor));
                    viewHolder.mTextView.setTextColor(mContext.getResources().getColor(R.color.leftmenu_no_selection_text_color));
                }

                // The match is case-insensitive: clicked text "Settings" highlights the row named
                // "settings".
                if (leftMenuClickedTextName.equalsIgnoreCase(detailsName)) {
                    viewHolder.mTextView.setTextColor(mContext.getResources().getColor(R.color.black));
                    convertView.setBackgroundColor(mContext.getResources().getColor(R.color.leftmenu_selection_color1));
                }

                if (detailsName.equalsIgnoreCase(SETTINGS)) {
                    viewHolder.icon.setImageResource(R.drawable.ic_settings_black_dp);
                } else if (detailsName.equalsIgnoreCase(BOOKMARKS)) {
                    viewHolder.icon.setImageResource(R.drawable.ic_bookmark_border_black_dp);
                } else if (detailsName.equalsIgnoreCase(FEEDBACK)) {
                    viewHolder.icon.setImageResource(R.drawable.ic_feedback_black_dp);
                } else if (detailsName.equalsIgnoreCase(MOREAPPS)) {
                    viewHolder.icon.setImageResource(R.drawable.ic_apps_black_dp);
                } else if (detailsName.equalsIgnoreCase(SHARE_APP)) {
                    viewHolder.icon.setImageResource(R.drawable.ic_share_black_dp);
                } else {
                    // A name outside the five known ones has no icon, so the placeholder text
                    // takes its place.
                    viewHolder.mTextViewTemp.setVisibility(View.VISIBLE);
                    viewHolder.icon.setVisibility(View.GONE);
                }
            }
            Util.setFonts(mContext, viewHolder.mTextView, Util.FontFamily.ROBOTO_MEDIUM);
            convertView.setTag(getResources().getColor(R.color.black), details);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The name is read from the row's text, which is the entry name set above, and
                    // is stored before the listener runs so the next bind highlights this row.
                    TextView textView = (TextView) view.findViewById(R.id.left_item_name);
                    mLeftMenuFragment.setClickedTextMenu(textView.getText().toString());
                    mClickListener.onClick(view);
                }
            });
        } else {
            // This layout keeps no holder, so the text view is looked up on every bind.
            if (convertView == null) {
                convertView = super.getNewView(R.layout.left_fragment_list_item2, parent);
            }
            LeftMenuModel.LeftMenuDetails details = (LeftMenuModel.LeftMenuDetails) object;
            TextView textView = (TextView) convertView.findViewById(R.id.left_item_name);
            // Size 16 is in scaled pixels, the default unit, and the text may wrap onto several
            // lines.
            textView.setTextSize(16);
            textView.setSingleLine(false);
            if (details != null && !TextUtils.isEmpty(details.getName())) {
                textView.setText(details.getName());
            }
            Util.setFonts(mContext, textView, Util.FontFamily.ROBOTO_REGULAR);
            // The item goes in the plain tag, since this layout has no holder competing for it.
            convertView.setTag(details);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mClickListener.onClick(view);
                }
            });
        }
        return convertView;
    }

    /**
     * Views of the code 1 layout, found once when the row is inflated.
     */
    private static class ViewHolder {
        TextView mTextView;
        ImageView icon;
        TextView mTextViewTemp;
    }
}
