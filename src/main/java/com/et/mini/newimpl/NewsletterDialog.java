/*
 * Shows a bottom sheet that asks for an e-mail address to subscribe to a newsletter. onCreateView
 * builds the layout and logs an impression event labelled with the caller's source. It also wires
 * a text watcher that marks the action button selected and red only while the input matches an
 * e-mail pattern. Clicking a selected button notifies the caller, sends the trimmed address to the
 * application object, logs a click event and dismisses the sheet; skip dismisses and then notifies
 * the caller. The terms text is built from an HTML string resource, with its links redrawn without
 * underlines and in a bold face.
 */
package com.et.mini.newimpl;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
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

public class NewsletterDialog extends BottomSheetDialogFragment {
    /**
     * Set in onCreateView and read by the watcher, the click handler and validateUi, so none of
     * those may run before the view exists.
     */
    private TextView actionButton;
    /**
     * The analytics label for both events; it is null when the framework recreated the sheet
     * through the no-argument constructor.
     */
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
     * Loads the HTML into the terms view with links made clickable through the custom movement
     * method, then hands it to stripUnderlines, which replaces the text with a restyled copy.
     */
    private void getTextViewForString(View v, String html) {
        TextView textView = v.findViewById(R.id.tvTnc);
        Util.setFonts(getContext(), textView, Util.FontFamily.FAUSTINA_NORMAL);
        textView.setMovementMethod(CustomLinkMovementMethod.getInstance(getContext()));
        textView.setLinkTextColor(getResources().getColor(R.color.color_anchor));
        textView.setText(Html.fromHtml(html));
        stripUnderlines(textView);
        Util.setFonts(getContext(), textView, Util.FontFamily.ROBOTO_REGULAR);
    }

    private void stripUnderlines(TextView textView) {
        Spannable s = new SpannableString(textView.getText());
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            // Start and end are read before removeSpan, because a removed span no longer has a
            // position in the text.
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            // The replacement keeps the original URL and range, so link clicks behave as before
            // and only the drawing changes.
            s.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, 0);
            // Exclusive at both ends, so text inserted at the range edges is not bolded.
            s.setSpan(new CustomTypefaceSpan("", Util.getTypeface(getContext(), Util.FontFamily.FAUSTINA_BOLD)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(s);
    }

    /**
     * Draws a link as URLSpan does, but turns the underline off after the base styling has run, so
     * the link colour is kept.
     */
    static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String str) {
            super(str);
        }

        /**
         * Lets the span be rebuilt from a Parcel, as the base URLSpan can be.
         */
        public URLSpanNoUnderline(Parcel parcel) {
            super(parcel);
        }

        public void updateDrawState(TextPaint textPaint) {
            super.updateDrawState(textPaint);
            textPaint.setUnderlineText(false);
        }
    }

    private void updateGAEvents(String category, String action, String label) {
        // When the sheet was restored without a source, label is null and the log line ends in
        // "Label:- null".
        String event = "Event:- " + category + " Action:- " + action + " Label:- " + label;
        Log.d("ETApplication_GA", "GAEvent base act: " + event);
        GAM.getInstance().setGoogleAnalyticsEvent(category, action, label);
    }

    /**
     * Only swaps the background. The selected flag that gates the click is set separately by the
     * caller, so the two must always change together.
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
        View rootView = layoutInflater.inflate(R.layout.dialog_with_2_action_button, viewGroup, false);
        rootView.findViewById(R.id.tvSkip).setOnClickListener(view -> {
            dismiss();
            callBack.btnSkip();
        });
        // This runs each time the view is created, so a recreated sheet logs another impression.
        updateGAEvents(Constants.APP_NEWSLETTER_POPUP, Constants.IMPRESSION, source);
        TextView descriptionText = rootView.findViewById(R.id.tvDe);
        Util.setFonts(getContext(), descriptionText, Util.FontFamily.ROBOTO_REGULAR);
        TextView latestText = rootView.findViewById(R.id.get_latest_);
        Util.setFonts(getContext(), latestText, Util.FontFamily.ROBOTO_REGULAR);
        actionButton = rootView.findViewById(R.id.action);
        Util.setFonts(getContext(), actionButton, Util.FontFamily.ROBOTO_BOLD);
        final EditText editText = rootView.findViewById(R.id.editText);
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
        // Consuming the send action stops the keyboard action from doing anything further.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                return true;
            }
            return false;
        });
        actionButton.setOnClickListener(view -> {
            // The selected flag is set only by the text watcher, so until the input matches a
            // click only says that the address is invalid.
            if (actionButton.isSelected()) {
                callBack.btnSubscribe();
                String email = editText.getText().toString().trim();
                ETMiniApplication.getInstance().sendUserData(email, "");
                updateGAEvents(Constants.APP_NEWSLETTER_POPUP, Constants.CLICK_ACTION, source);
                dismiss();
            } else if (editText.length() != 0) {
                Toast.makeText(getContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
            }
        });
        // Back presses and outside taps do not close the sheet, which leaves skip and a successful
        // subscribe as the ways out this class offers.
        setCancelable(false);
        getTextViewForString(rootView, getString(R.string.tnc2));
        return rootView;
    }

    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Together with the full-screen layout this stretches the sheet over the whole window.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * btnSkip is called after the dismiss; btnSubscribe is called before the address is sent and
     * the sheet dismissed.
     */
    public interface CallBack {
        void btnSkip();

        void btnSubscribe();
    }
}
