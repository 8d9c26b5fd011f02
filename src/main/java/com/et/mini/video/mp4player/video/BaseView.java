/*
 * A LinearLayout base that caches the context, the application object and a LayoutInflater for
 * subclasses such as VideoView. It also carries plain title and collection fields. It implements
 * OnRecycleViewHolderListner with defaults: getTypeId returns layoutId, onCreateHolder returns
 * null, and the recycle and bind callbacks do nothing. Subclasses override these to take part in a
 * recycler list.
 */
package com.et.mini.video.mp4player.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.et.mini.ETMiniApplication;
import com.melmenix.library.interfaces.MultiListInterfaces;

import java.util.ArrayList;

public class BaseView extends LinearLayout implements
        MultiListInterfaces.OnRecycleViewHolderListner {

    /**
     * Set in the constructor before any subclass code runs, so subclass init can inflate with it.
     */
    public LayoutInflater mInflater = null;
    public Context mContext;
    String screenTitle;
    protected int layoutId;
    /**
     * The cast throws ClassCastException if the application context is not an ETMiniApplication.
     */
    private ETMiniApplication mAppState;
    private String mDeepTitle;
    private ArrayList<?> mCollection;

    public ArrayList<?> getCollection() {
        return mCollection;
    }

    public String getDeepTitle() {
        return mDeepTitle;
    }

    /**
     * Without a parent, the layout is inflated against this view for its layout params only.
     * Because attachToRoot is false, the caller must add the returned view.
     */
    protected View getNewView(int id, ViewGroup parent) {
        if (parent != null) {
            return mInflater.inflate(id, parent, false);
        } else {
            return mInflater.inflate(id, this, false);
        }
    }

    public String getScreenTitle() {
        return screenTitle;
    }

    public void setScreenTitle(String screenTitle) {
        this.screenTitle = screenTitle;
    }

    /**
     * Both shorter constructors chain to the three-argument one, with null attributes and style 0.
     */
    public BaseView(Context context) {
        this(context, null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mAppState = ((ETMiniApplication) mContext.getApplicationContext());
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getTypeId() {
        // layoutId is 0 unless a subclass assigns it.
        return layoutId;
    }

    public void setCollection(ArrayList<?> collection) {
        mCollection = collection;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup
                                                            parent, int viewType) {
        // No holder is created here, so a list that uses this listener needs a subclass that
        // overrides this method.
        return null;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 Object obj, boolean isListScroll) {

    }

    public void setDeepTitle(String deepTitle) {
        mDeepTitle = deepTitle;
    }
}
