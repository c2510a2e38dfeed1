// Stand-in for the unserved androidx data-binding runtime (databinding-runtime), written from the app's calls.
package androidx.databinding;

/**
 * Marker for the component that supplies instance binding adapters. The app declares no
 * instance adapters, so the interface has no methods; callers pass null or their own subtype.
 */
public interface DataBindingComponent {
}
