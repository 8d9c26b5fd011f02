package com.et.mini.newimpl;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.et.mini.ETMiniApplication;
import com.et.mini.constants.Constants;
import com.et.mini.storyDetail.CustomTypefaceSpan;
import com.et.mini.storyDetail.internalLinking.CustomLinkMovementMethod;
import com.et.mini.util.GAM;
import com.etauto.R;
import com.ixbevan.services.Util;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom-sheet dialog that collects an e-mail for the newsletter and reports skip or subscribe
 * through CallBack.
 */
public class NewsletterDialog extends BottomSheetDialogFragment {
    private TextView actionButton;
    private String source;
    private final CallBack callBack;

    public NewsletterDialog(CallBack callBack, String source) {
        this.callBack = callBack;
        this.source = source;
    }

    /**
     * The form the framework calls when it restores the sheet (rotation, process restore); the
     * restored sheet has no caller to tell of skip or subscribe, and no source.
     */
    public NewsletterDialog() {
        this(new CallBack() {
            public void btnSkip() {
            }

            public void btnSubscribe() {
            }
        }, null);
    }

    public static NewsletterDialog getInstance(CallBack callBack, String source) {
        return new NewsletterDialog(callBack, source);
    }

    /**
     * The font is set before and after the text; the second call leaves ROBOTO_REGULAR as the base
     * face, while link ranges get FAUSTINA_BOLD from stripUnderlines.
     */
    private void getTextViewForString(View v, String str) {
        TextView textView = v.findViewById(R.id.tvTnc);
        Util.setFonts(getContext(), textView, Util.FontFamily.FAUSTINA_NORMAL);
        textView.setMovementMethod(CustomLinkMovementMethod.getInstance(getContext()));
        textView.setLinkTextColor(getResources().getColor(R.color.color_anchor));
        textView.setText(Html.fromHtml(str));
        stripUnderlines(textView);
        Util.setFonts(getContext(), textView, Util.FontFamily.ROBOTO_REGULAR);
    }

    /**
     * Rebuilds the text so each URLSpan becomes an underline-free span over the same range and
     * also gets a bold typeface span.
     */
    private void stripUnderlines(TextView textView) {
        Spannable s = new SpannableString(textView.getText());
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            URLSpanNoUnderline uRLSpanNoUnderline = new URLSpanNoUnderline(span.getURL());
            s.setSpan(uRLSpanNoUnderline, start, end, 0);
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at the range edges is not
            // bolded.
            s.setSpan(new CustomTypefaceSpan("", Util.getTypeface(getContext(), Util.FontFamily.FAUSTINA_BOLD)), start, end, 33);
        }
        textView.setText(s);
    }

    static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String str) {
            super(str);
        }

        public URLSpanNoUnderline(Parcel parcel) {
            super(parcel);
        }

        public void updateDrawState(TextPaint textPaint) {
            super.updateDrawState(textPaint);
            textPaint.setUnderlineText(false);
        }
    }

    /**
     * Logs the event locally before forwarding the same category, action and label to analytics.
     */
    private void updateGAEvents(String str, String str2, String str3) {
        String str4 = "Event:- " + str + " Action:- " + str2 + " Label:- " + str3;
        Log.d("ETApplication_GA", "GAEvent base act: " + str4);
        GAM.getInstance().setGoogleAnalyticsEvent(str, str2, str3);
    }

    /**
     * Swaps only the background; the click handler checks the selected state, not the colour.
     */
    private void validateUi(boolean enable) {
        if (enable) {
            actionButton.setBackground(getResources().getDrawable(R.drawable.selector_app_button_dark_red));
        } else {
            actionButton.setBackground(getResources().getDrawable(R.drawable.selector_app_button_dark_grey));
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_with_2_action_button, viewGroup, false);
        inflate.findViewById(R.id.tvSkip).setOnClickListener(view -> {
            dismiss();
            callBack.btnSkip();
        });
        // The impression is logged on every view creation, so recreating the view counts it again.
        updateGAEvents(Constants.APP_NEWSLETTER_POPUP, Constants.IMPRESSION, source);
        TextView textView = inflate.findViewById(R.id.tvDe);
        Util.setFonts(getContext(), textView, Util.FontFamily.ROBOTO_REGULAR);
        TextView textView2 = inflate.findViewById(R.id.get_latest_);
        Util.setFonts(getContext(), textView2, Util.FontFamily.ROBOTO_REGULAR);
        actionButton = (TextView) inflate.findViewById(R.id.action);
        Util.setFonts(getContext(), actionButton, Util.FontFamily.ROBOTO_BOLD);
        final EditText editText = inflate.findViewById(R.id.editText);
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void afterTextChanged(Editable editable) {
                // Enable the subscribe button only for a plausible e-mail address
                if (editable.toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+") && editable.length() > 0) {
                    actionButton.setSelected(true);
                    validateUi(true);
                    return;
                }
                actionButton.setSelected(false);
                validateUi(false);
            }
        });
        // 4 is EditorInfo.IME_ACTION_SEND; consuming it stops the keyboard action from doing
        // anything further.
        editText.setOnEditorActionListener((textView3, i, keyEvent) -> {
            if (i == 4) {
                return true;
            }
            return false;
        });
        actionButton.setOnClickListener(view -> {
            // The selected flag is set only by the text watcher, so until the input matches a
            // click only says that the address is invalid.
            if (actionButton.isSelected()) {
                callBack.btnSubscribe();
                String trim = editText.getText().toString().trim();
                ETMiniApplication.getInstance().sendUserData(trim, "");
                updateGAEvents(Constants.APP_NEWSLETTER_POPUP, Constants.CLICK_ACTION, source);
                dismiss();
            } else if (editText.length() != 0) {
                Toast.makeText(getContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
            }
        });
        // The user cannot cancel with back or by tapping outside; it closes only through Skip or a
        // valid subscribe.
        setCancelable(false);
        getTextViewForString(inflate, getString(R.string.tnc2));
        return inflate;
    }

    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // 80 is Gravity.BOTTOM; together with the full-screen layout this stretches the sheet
            // over the whole window.
            window.setGravity(80);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public interface CallBack {
        void btnSkip();

        void btnSubscribe();
    }
}
