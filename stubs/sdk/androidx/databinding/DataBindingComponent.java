/* Stand-in for the data-binding runtime (androidx.databinding, not served here): the component that
 * generated bindings may take their binding adapters from. */
package androidx.databinding;

public interface DataBindingComponent {
}
