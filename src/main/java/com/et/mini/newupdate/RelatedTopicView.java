/*
 * Binds one read-more topic's text into related_topic_view and makes the row open a
 * ReadMoreDetailFragment for that topic. The topic is the BusinessObject passed in, or the one
 * given at construction when none is passed.
 */
package com.et.mini.newupdate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.et.mini.ETMiniApplication;
import com.et.mini.activities.BaseActivity;
import com.et.mini.fragments.ReadMoreDetailFragment;
import com.et.mini.models.MetaDataItems;
import com.et.mini.views.BaseView;
import com.etauto.R;
import com.ixbevan.services.Util;
import com.library.basemodels.BusinessObject;

/**
 * A "read more" topic under a story page; a tap opens the topic's stories.
 */
public class RelatedTopicView extends BaseView {

    private final MetaDataItems.ReadMoreObject mTopic;

    public RelatedTopicView(Context context, MetaDataItems.ReadMoreObject topic) {
        super(context);
        mTopic = topic;
    }

    @Override
    public View getPopulatedView(View convertView, ViewGroup parent, BusinessObject businessObject) {
        if (convertView == null) {
            convertView = super.getNewView(R.layout.related_topic_view, parent);
        }
        // The click listener captures this topic and is replaced on every bind, so a recycled row
        // always opens the topic it was last bound to.
        final MetaDataItems.ReadMoreObject topic = businessObject != null ? (MetaDataItems.ReadMoreObject) businessObject : mTopic;
        TextView name = (TextView) convertView.findViewById(R.id.topic_name);
        Util.setFonts(mContext, name, Util.FontFamily.ROBOTO_MEDIUM);
        name.setText(topic.getText());
        // The same topic text serves as the row label, the analytics label and the detail screen's
        // button name; mContext must be a BaseActivity.
        convertView.setOnClickListener(v -> {
            ReadMoreDetailFragment fragment = new ReadMoreDetailFragment();
            fragment.appendGAString(topic.getText());
            fragment.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
            fragment.setButtonName(topic.getText());
            ((BaseActivity) mContext).changeFragment(fragment);
        });
        return convertView;
    }
}
