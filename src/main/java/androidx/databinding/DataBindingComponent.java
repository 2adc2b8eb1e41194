package androidx.databinding;

/**
 * The binding-component interface the data-binding compiler generates for the app module. It has one getter per
 * class holding instance binding adapters; the app uses only static adapters, so it is empty.
 */
public interface DataBindingComponent {
}
