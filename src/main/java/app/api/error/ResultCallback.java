package app.api.error;

import java.util.Set;

import support.ResultTarget;

/**
 * Contract for handing back a result with its key set, or failing with a message.
 */
public interface ResultCallback {
    void deliverResult(ResultTarget result, Set set);

    Set getKeys();

    void cancel();

    void fail(String errorMessage);

    boolean isDone();

    int getCode();
}
