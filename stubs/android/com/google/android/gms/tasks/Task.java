// Stand-in for the unserved Google Play services Tasks API, written from the app's calls.
package com.google.android.gms.tasks;

/** Only already-finished tasks exist here (see {@link Tasks}); listeners run as they are added. */
public abstract class Task<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    /** The result, or the task's failure itself when it is of [exceptionType]. */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;

    public abstract Exception getException();

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);
}
