/*
 * Binds two optional values to two TextViews by hand. setVariable stores a value under variable id
 * 1 or 2 and returns false for any other id. executeBindings then writes each stored value into
 * its view as text. The views are looked up once, in the constructor, and the 0 passed to the
 * super constructor means there are no observable local fields.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.etauto.R;

/**
 * Binding of layout textview_block_quote: variable 1 is the quote text shown in dec_1, variable 2
 * the cite shown in dec_2.
 */
public class TextviewBlockQuoteBinding extends ViewDataBinding {
    private static final int VARIABLE_QUOTE = 1;
    private static final int VARIABLE_CITE = 2;

    private final TextView mDec1;
    private final TextView mDec2;
    private Object mQuote;
    private Object mCite;

    public TextviewBlockQuoteBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        mDec1 = (TextView) root.findViewById(R.id.dec_1);
        mDec2 = (TextView) root.findViewById(R.id.dec_2);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == VARIABLE_QUOTE) {
            mQuote = value;
        } else if (variableId == VARIABLE_CITE) {
            mCite = value;
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        // Any object is shown through String.valueOf, so a number shows as its digits; null clears
        // the view's text instead of showing "null".
        mDec1.setText(mQuote == null ? null : String.valueOf(mQuote));
        mDec2.setText(mCite == null ? null : String.valueOf(mCite));
    }
}
