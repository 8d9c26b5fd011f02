package com.et.mini.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.etauto.R;
import com.melmenix.library.interfaces.MultiListInterfaces;

/**
 * A list row asking the user for the e-mail address of the device's account; a tap hands over
 * to the listener, which asks for the permission.
 */
public class NativeListEmailView implements MultiListInterfaces.OnMultiListGetViewCalledListner {

    public interface OnEmailClickListener {
        void onEmailClick();
    }

    private final Context mContext;
    private final OnEmailClickListener mListener;

    public NativeListEmailView(Context context, OnEmailClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public View onGetViewCalled(View view, ViewGroup viewGroup, Object obj, Boolean isNeedHeaderView) {
        // A new row is built on every call, and the recycled view is ignored.
        TextView row = new TextView(mContext);
        row.setText(R.string.email_row_text);
        // 16dp in pixels, for example 32 px at density 2.0.
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        // The listener must not be null, or a tap throws.
        row.setOnClickListener(v -> mListener.onEmailClick());
        return row;
    }
}
