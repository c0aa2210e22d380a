// Stand-in for Google Play services' Task (com.google.android.gms.tasks.Task; play-services-tasks is not in the build
// now — if a served artifact that carries it is added, e.g. firebase-iid's closure, delete this file). A finished
// task: its result, or the exception it failed with, thrown as the type the caller names when it is that type.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;
}
