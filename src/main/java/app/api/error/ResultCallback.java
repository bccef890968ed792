/*
 * Contract for a pending result: deliver or fail it, cancel it, and ask for its keys, completion
 * and code.
 */
package app.api.error;

import java.util.Set;

import com.google.android.gms.common.internal.IAccountAccessor;

public interface ResultCallback {
    void deliverResult(IAccountAccessor result, Set set);

    Set getKeys();

    void cancel();

    void fail(String errorMessage);

    boolean isDone();

    int getCode();
}
