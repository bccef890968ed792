package lifecycle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;

// Stand-in for the Play services measurement client's tasks for activity creation and state
// saving. The first form sends the created activity, its saved state and the time as transaction
// 27; the second form completes the holder with no state to add.
public final class ErrorLog extends EventTask {
	public final ActivityLifecycleDispatcher dispatcher;
	public final Activity activity;
	public final Bundle state;
	public final ResultHolder results;

	public ErrorLog(ActivityLifecycleDispatcher dispatcher, Bundle state, Activity activity) {
		super(dispatcher.callbackHost, true);
		this.dispatcher = dispatcher;
		this.activity = activity;
		this.state = state;
		this.results = null;
	}

	public ErrorLog(ActivityLifecycleDispatcher dispatcher, Activity activity, ResultHolder results) {
		super(dispatcher.callbackHost, true);
		this.dispatcher = dispatcher;
		this.activity = activity;
		this.state = null;
		this.results = results;
	}

	@Override
	public void execute() throws RemoteException {
		if (results != null) {
			results.complete(null);
			return;
		}
		ValidRemoteProxy remoteService = (ValidRemoteProxy) host.service;
		Parcel data = remoteService.obtainParcel();
		ParcelUtils.writeBinder(data, ObjectWrapper.wrap(activity));
		data.writeBundle(state);
		data.writeLong(timestamp);
		remoteService.transact(data, 27);
	}
}
