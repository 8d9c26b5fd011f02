/* Stand-in for the data-binding runtime's ViewDataBinding: the base of the generated bindings. It
 * holds the root view; variables set on a binding reach its views when the pending bindings are
 * executed. */
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract void executeBindings();

    /**
     * There is no per-frame rebind, unlike the runtime.
     */
    public void executePendingBindings() {
        executeBindings();
    }
}
