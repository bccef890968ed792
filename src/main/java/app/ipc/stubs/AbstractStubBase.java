/*
 * Abstract stub for the delegate-creator interface that hands BaseStub a null descriptor.
 */
package app.ipc.stubs;

public abstract class AbstractStubBase extends BaseStub implements NativeAdViewDelegateCreator {
    public static final int VERSION = 0;

    protected AbstractStubBase() {
        super(null);
    }
}
