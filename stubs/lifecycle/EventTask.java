package lifecycle;

import android.os.RemoteException;

// Stand-in for the Play services measurement client's event task: it keeps the time it was
// created at, and execute sends it.
public abstract class EventTask {
	public final CallbackHost host;
	public final long timestamp = System.currentTimeMillis();

	public EventTask(CallbackHost host, boolean flag) {
		this.host = host;
	}

	public abstract void execute() throws RemoteException;
}
