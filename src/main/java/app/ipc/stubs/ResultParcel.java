/*
 * Parcelable result record of a code, flags, count and message, written in the safe-parcel format.
 */
package app.ipc.stubs;

import android.os.Parcel;
import android.os.Parcelable;
import creator.ParcelCreatorFactory;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ResultParcel extends AbstractSafeParcelable {
  public static final Parcelable.Creator<ResultParcel> CREATOR = new ParcelCreatorFactory(13);
  
  public final int code;
  
  public final int flags;
  
  public final String message;
  
  public final int count;

  /**
   * Constructor argument order (code, flags, count, message) differs from the parcel field ids, so
   * match fields by name when changing either.
   */
  public ResultParcel(int code, int flags, int count, String message) {
    this.code = code;
    this.flags = flags;
    this.message = message;
    this.count = count;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int writeFlags) {
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, this.flags);
    SafeParcelWriter.writeString(parcel, 2, this.message, false);
    SafeParcelWriter.writeInt(parcel, 3, this.count);
    // code is written under field id 1000, apart from the ids 1 to 3 used by the other fields;
    // safe-parcel readers find fields by id, so the ids must stay stable.
    SafeParcelWriter.writeInt(parcel, 1000, this.code);
    SafeParcelWriter.finishObjectHeader(parcel, header);
  }
}
