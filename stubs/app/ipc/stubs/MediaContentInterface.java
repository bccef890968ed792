package app.ipc.stubs;

import android.os.IInterface;

// Stand-in for the Google Mobile Ads SDK's marker for the media content interface (IMediaContent); it declares no methods.
public interface MediaContentInterface extends IInterface {
}
