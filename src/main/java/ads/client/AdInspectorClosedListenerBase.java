/*
 * Base for listener objects built with a null binder, a null descriptor and zero flags.
 */
package ads.client;

import app.ipc.stubs.BaseProxy;

public abstract class AdInspectorClosedListenerBase extends BaseProxy {
    protected AdInspectorClosedListenerBase() {
        super(null, null, 0);
    }
}
