// Stand-in for androidx.databinding's ViewDataBinding: a layout's views and its variables; a
// changed variable is bound again (executeBindings) at once.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {

    private final View root;
    protected final DataBindingComponent mBindingComponent;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.mBindingComponent = (DataBindingComponent) bindingComponent;
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    /** Sets the layout variable with the BR id; false when the layout has none of that id. */
    public abstract boolean setVariable(int variableId, Object value);

    protected abstract void executeBindings();

    protected void requestRebind() {
        executeBindings();
    }

    public void executePendingBindings() {
        executeBindings();
    }
}
