package android.databinding;

/**
 * The app's data binding component: the binding adapters that need an instance. The app's
 * bindings use only static adapters, so it has no getters.
 */
public interface DataBindingComponent {
}
