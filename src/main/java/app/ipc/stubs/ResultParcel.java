package app.ipc.stubs;

import android.os.Parcel;
import android.os.Parcelable;
import creator.ParcelCreatorFactory;
import parcelable.ParcelableBase;
import writer.ParcelWriter;

public final class ResultParcel extends ParcelableBase {
  public static final Parcelable.Creator<ResultParcel> CREATOR = new ParcelCreatorFactory(13);
  
  public final int code;
  
  public final int flags;
  
  public final String message;
  
  public final int count;

  /**
   * Argument order is code, flags, count, message, which differs from the field order used in
   * writeToParcel.
   */
  public ResultParcel(int paramInt1, int paramInt2, int paramInt3, String paramString) {
    this.code = paramInt1;
    this.flags = paramInt2;
    this.message = paramString;
    this.count = paramInt3;
  }

  @Override
  public final void writeToParcel(Parcel paramParcel, int paramInt) {
    // flags goes to field 1, message to 2, count to 3, and code to field 1000. Each int field gets
    // a 4-byte header just before its writeInt.
    int i = ParcelWriter.beginObjectHeader(paramParcel, 20293);
    ParcelWriter.writeHeader(paramParcel, 1, 4);
    paramParcel.writeInt(this.flags);
    ParcelWriter.writeString(paramParcel, 2, this.message);
    ParcelWriter.writeHeader(paramParcel, 3, 4);
    paramParcel.writeInt(this.count);
    ParcelWriter.writeHeader(paramParcel, 1000, 4);
    paramParcel.writeInt(this.code);
    ParcelWriter.finishObjectHeader(paramParcel, i);
  }
}
