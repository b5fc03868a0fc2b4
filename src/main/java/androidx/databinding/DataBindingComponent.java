package androidx.databinding;

/**
 * The app's binding component. The data-binding compiler generates this interface into every app;
 * this app declares no instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
