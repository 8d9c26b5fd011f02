/*
 * Base for list-row views: it keeps the context, a layout inflater and the activity's task id, and
 * inflates row layouts for subclasses. Subclasses fill the inflated view in their own binding
 * methods and set their own click handling.
 */
package com.et.mini.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.et.mini.activities.BaseActivity;
import com.library.basemodels.BusinessObject;

public class BaseView extends LinearLayout implements View.OnClickListener {

    protected Context mContext;
    protected int taskId;
    protected View mViewReference;
    protected LayoutInflater mInflater = null;
    protected boolean isFontStyleEnable = true;

    public BaseView(Context context) {
        super(context);
        this.mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        taskId = ((BaseActivity) mContext).getTaskId();
    }

    /**
     * Inflates without attaching, so the list adds the row itself; when parent is null, this view
     * supplies the layout params instead. The inflated view is also kept in mViewReference.
     */
    protected View getNewView(int layoutResourceReference, ViewGroup parent) {
        if (parent != null) {
            mViewReference = mInflater.inflate(layoutResourceReference, parent, false);
        } else {
            mViewReference = mInflater.inflate(layoutResourceReference, this, false);
        }
        return mViewReference;
    }

    public View getPopulatedView(View convertView, ViewGroup parent, BusinessObject businessObject){
        convertView.setOnClickListener(this);
        return null;
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void onClick(View v) {

    }

}
