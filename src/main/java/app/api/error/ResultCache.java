/*
 * Holds one shared ResultStore: INSTANCE is built once when the class loads, from a store created
 * with 20 and the main looper.
 */
package app.api.error;

import android.os.Looper;

import util.ResultStore;

public final class ResultCache {
    public static final ResultCache INSTANCE;
    public final ResultStore cache;

    static {
        ResultStore cache = new ResultStore(20);
        Looper mainLooper = Looper.getMainLooper();
        INSTANCE = new ResultCache(cache, mainLooper);
    }

    public ResultCache(ResultStore cache, Looper mainLooper) {
        this.cache = cache;
    }
}
