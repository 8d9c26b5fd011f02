/*
 * Renders one row of a list of other apps with the item's icon and name, and handles a tap on such
 * a row. getPopulatedView stores the bound item as the row's tag, and onClick reads it back from
 * the view it receives. A tap opens the app when it is installed and otherwise opens its store
 * listing.
 */
package com.et.mini.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.et.mini.ETMiniApplication;
import com.et.mini.activities.BaseActivity;
import com.et.mini.models.MoreAppModel;
import com.etauto.R;
import com.ixbevan.services.Util;
import com.library.basemodels.BusinessObject;
import com.library.controls.CrossFadeImageView;

public class MoreAppsListItemView extends BaseView {

    /**
     * Holds the item bound most recently; each row also keeps its own item as its tag, which
     * onClick reads.
     */
    private MoreAppModel.MoreAppItems moreAppItems;

    public MoreAppsListItemView(Context context) {
        super(context);
    }

    @Override
    public View getPopulatedView(View convertView,
            ViewGroup parentViewGroup, final BusinessObject data) {
        // A recycled row is reused as it is; only a missing row is inflated from the layout.
        if (convertView == null) {
            convertView = super.getNewView(R.layout.moreapps_item_view, parentViewGroup);
        }

        super.getPopulatedView(convertView, parentViewGroup, data);
        final CrossFadeImageView iconImg = (CrossFadeImageView) convertView.findViewById(R.id.moreapps_grid_image);
        final TextView name = (TextView) convertView.findViewById(R.id.moreapps_grid_heading);
        Util.setFonts(mContext, name, Util.FontFamily.ROBOTO_BOLD);


        moreAppItems = (MoreAppModel.MoreAppItems) data;
        // Set on every bind, recycled row or not, so the tag holds the item this row now shows and
        // not one from an earlier position.
        convertView.setTag(moreAppItems);

        if ((moreAppItems != null) && (!TextUtils.isEmpty(moreAppItems.getThumb2x()))) {

            iconImg.bindImage(moreAppItems.getThumb2x());
        }
        name.setText("" + ((moreAppItems != null) ? moreAppItems.getName() : null));

        return convertView;
    }

    @Override
    public void onClick(View v) {
        MoreAppModel.MoreAppItems moreAppItems = (MoreAppModel.MoreAppItems) v.getTag();
        ((BaseActivity) mContext).updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix() + "/" + moreAppItems.getName());
        String urlScheme = moreAppItems.getURLScheme();

        PackageManager manager = mContext.getPackageManager();
        // The item's URL scheme value is used as a package name here and in both store URLs; a
        // non-null launch intent means that package is installed.
        Intent intent = manager.getLaunchIntentForPackage(urlScheme);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {

            intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String url = moreAppItems.getURLScheme();

            try {
                intent.setData(Uri.parse("market://details?id=" + url));
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + url));
                mContext.startActivity(intent);
            }
        }
    }


}
