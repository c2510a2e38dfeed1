// Stand-in for the unserved androidx data-binding runtime (databinding-runtime), written from the app's calls.
package androidx.databinding;

/**
 * Base of the single-value observables. A field built on dependencies calls notifyChange()
 * whenever any of them changes.
 */
abstract class BaseObservableField extends BaseObservable {

    public BaseObservableField() {
    }

    public BaseObservableField(Observable... dependencies) {
        if (dependencies != null && dependencies.length != 0) {
            DependencyCallback callback = new DependencyCallback();
            for (Observable dependency : dependencies) {
                dependency.addOnPropertyChangedCallback(callback);
            }
        }
    }

    private class DependencyCallback extends Observable.OnPropertyChangedCallback {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            notifyChange();
        }
    }
}
