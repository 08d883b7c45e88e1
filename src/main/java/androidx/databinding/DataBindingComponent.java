package androidx.databinding;

/**
 * The app's binding component: it would give the binding classes the instances of binding
 * adapters declared as instance methods. No layout of the app uses such an adapter, so it has no
 * getters.
 */
public interface DataBindingComponent {
}
