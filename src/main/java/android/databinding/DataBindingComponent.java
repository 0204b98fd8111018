package android.databinding;

/**
 * As the data-binding compiler generates it: this app's binding adapters are all static, so the
 * component has no getters.
 */
public interface DataBindingComponent {
}
