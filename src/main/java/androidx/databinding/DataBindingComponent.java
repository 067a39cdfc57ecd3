package androidx.databinding;

/**
 * The component type that DataBindingUtil and the binding classes pass around. The data-binding
 * compiler would generate it; the app declares no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
