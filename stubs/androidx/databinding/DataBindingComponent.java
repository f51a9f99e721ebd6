// Stand-in for androidx.databinding's DataBindingComponent (the data-binding runtime is not served):
// the holder of a build's binding adapters; this app's layouts use none.
package androidx.databinding;

public interface DataBindingComponent {
}
