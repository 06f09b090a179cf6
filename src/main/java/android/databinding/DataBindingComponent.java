package android.databinding;

/**
 * Holder of instance binding adapters; this program's binding adapters are all static, so it
 * declares none.
 */
public interface DataBindingComponent {
}
