/*
 * Immutable media metadata entry carrying a capture frame rate and an SVC temporal layer count,
 * with value equality, an "smta:" string form and Parcel round-tripping. writeToParcel writes the
 * float and then the int, and the Parcel constructor reads them back in that same order, so the
 * two must change together or restored entries get garbled values.
 */
package app.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.common.Metadata;

import com.google.common.primitives.Floats;

public final class CaptureRateMetadata implements Metadata.Entry {
    public final float captureFrameRate;

    public final int svcTemporalLayerCount;

    public static final Parcelable.Creator<CaptureRateMetadata> CREATOR = new app.parcel.ParcelableCreator(20);

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || (CaptureRateMetadata.class != obj.getClass())) {
            return false;
        }
        CaptureRateMetadata captureRateMetadata = (CaptureRateMetadata) obj;
        return this.captureFrameRate == captureRateMetadata.captureFrameRate && this.svcTemporalLayerCount == captureRateMetadata.svcTemporalLayerCount;
    }

    public final int hashCode() {
        // Starts from 17·31 = 527 and folds in the layer count with 31; for example
        // captureFrameRate 0.0f (float hash 0) and svcTemporalLayerCount 2 give 527·31 + 2 =
        // 16339.
        return ((Floats.hashCode(this.captureFrameRate) + 527) * 31) + this.svcTemporalLayerCount;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("smta: captureFrameRate=");
        sb.append(this.captureFrameRate);
        sb.append(", svcTemporalLayerCount=");
        sb.append(this.svcTemporalLayerCount);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeFloat(this.captureFrameRate);
        parcel.writeInt(this.svcTemporalLayerCount);
    }

    public final int describeContents() {
        return 0;
    }

    public CaptureRateMetadata(Parcel parcel) {
        this.captureFrameRate = parcel.readFloat();
        this.svcTemporalLayerCount = parcel.readInt();
    }

    public CaptureRateMetadata(float captureFrameRate, int svcTemporalLayerCount) {
        this.captureFrameRate = captureFrameRate;
        this.svcTemporalLayerCount = svcTemporalLayerCount;
    }

}
