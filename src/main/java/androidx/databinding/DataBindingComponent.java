package androidx.databinding;

/**
 * As the data-binding compiler writes it for an app without instance binding adapters: an empty component.
 */
public interface DataBindingComponent {
}
