/*
 * Sends one activity lifecycle event to a remote service as a task that the dispatcher posts on
 * its callback host. The dispatcher creates one task per callback and tags it with an event
 * number. When execute runs later, it reads the host's current service, wraps the activity and
 * sends it together with the task's timestamp. The event number chooses the binder transaction
 * code, and the receiving side tells the events apart by that code alone.
 */
package lifecycle;

import android.app.Activity;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class ActivityEventTask extends EventTask {

    /**
     * 0: onActivityStarted
     * 1: onActivityResumed
     * 2: onActivityPaused
     * 3: onActivityStopped
     * 4: onActivityDestroyed
     */
    public final int eventType;
    /**
     * Gives access to the callback host, whose service field is read when execute runs, not when
     * the task is built.
     */
    public final ActivityLifecycleDispatcher dispatcher;
    /**
     * Held until execute runs, then sent across as an IObjectWrapper.
     */
    public final Activity activity;

    public ActivityEventTask(ActivityLifecycleDispatcher dispatcher, Activity activity, int eventType){
        super(dispatcher.callbackHost, true);
        this.eventType = eventType;
        this.dispatcher = dispatcher;
        this.activity = activity;
    }

    // Sends the wrapped activity and the event time to the remote service; each event has its own transaction code.
    @Override
    public final void execute() throws RemoteException {
        // Event numbers map to codes as follows: 0 started to 25, 1 resumed to 30, 2 paused to 29,
        // 3 stopped to 26, and 4 destroyed or any other value to 28.
        switch(eventType) {
            case 0: {
                RemoteService service = dispatcher.callbackHost.service;
                // If the host's service is null when the task runs, this throws
                // NullPointerException and the event is not sent.
                Preconditions.checkNotNull(service);
                IObjectWrapper callbackStub = ObjectWrapper.wrap(activity);
                long timestamp = this.timestamp;
                // The cast throws ClassCastException if the service is any other RemoteService
                // implementation.
                ValidRemoteProxy remoteService = (ValidRemoteProxy) service;
                Parcel data = remoteService.obtainParcel();
                ParcelUtils.writeBinder(data, callbackStub);
                // The long is written after the binder, so the receiver must read them in the same
                // order; every branch uses this layout.
                data.writeLong(timestamp);
                remoteService.transact(data, 25);
                return;
            }
            case 1: {
                RemoteService service = dispatcher.callbackHost.service;
                Preconditions.checkNotNull(service);
                IObjectWrapper callbackStub = ObjectWrapper.wrap(activity);
                long timestamp = this.timestamp;
                ValidRemoteProxy remoteService = (ValidRemoteProxy) service;
                Parcel data = remoteService.obtainParcel();
                ParcelUtils.writeBinder(data, callbackStub);
                data.writeLong(timestamp);
                remoteService.transact(data,30);
                return;
            }
            case 2: {
                RemoteService service = dispatcher.callbackHost.service;
                Preconditions.checkNotNull(service);
                IObjectWrapper callbackStub = ObjectWrapper.wrap(activity);
                long timestamp = this.timestamp;
                ValidRemoteProxy remoteService = (ValidRemoteProxy) service;
                Parcel data = remoteService.obtainParcel();
                ParcelUtils.writeBinder(data, callbackStub);
                data.writeLong(timestamp);
                remoteService.transact( data,29);
                return;
            }
            case 3: {
                RemoteService service = dispatcher.callbackHost.service;
                Preconditions.checkNotNull(service);
                IObjectWrapper callbackStub = ObjectWrapper.wrap(activity);
                long timestamp = this.timestamp;
                ValidRemoteProxy remoteService = (ValidRemoteProxy) service;
                Parcel data = remoteService.obtainParcel();
                ParcelUtils.writeBinder(data, callbackStub);
                data.writeLong(timestamp);
                remoteService.transact( data,26);
                return;
            }
            // Destroyed events use this branch, and so does any number outside 0 to 3.
            default: {
                RemoteService service = dispatcher.callbackHost.service;
                Preconditions.checkNotNull(service);
                IObjectWrapper callbackStub = ObjectWrapper.wrap(activity);
                long timestamp = this.timestamp;
                ValidRemoteProxy remoteService = (ValidRemoteProxy) service;
                Parcel data = remoteService.obtainParcel();
                ParcelUtils.writeBinder(data, callbackStub);
                data.writeLong(timestamp);
                remoteService.transact( data,28);
                return;
            }
        }
    }

}
