/*
 * Immutable, Parcelable time range in milliseconds with a speed divisor; SlowMotionData holds
 * these as its list elements. The constructor demands a strictly positive length, but speedDivisor
 * is not checked. In the Parcel it is written as long, long, int.
 */
package app.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

import com.google.common.base.Objects;

public final class SlowMotionSegment implements Parcelable {
    public final long startTimeMs;

    public final long endTimeMs;

    public final int speedDivisor;

    public static final Parcelable.Creator<SlowMotionSegment> CREATOR = new app.parcel.ParcelableCreator(19);

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || (SlowMotionSegment.class != o.getClass())) {
            return false;
        }
        SlowMotionSegment slowMotionSegment = (SlowMotionSegment) o;
        return this.startTimeMs == slowMotionSegment.startTimeMs && this.endTimeMs == slowMotionSegment.endTimeMs && this.speedDivisor == slowMotionSegment.speedDivisor;
    }

    public final int hashCode() {
        // Hashes the three boxed values as one array, so segments that are equal under equals
        // share a hash.
        return Objects.hashCode(Long.valueOf(this.startTimeMs), Long.valueOf(this.endTimeMs), Integer.valueOf(this.speedDivisor));
    }

    public final String toString() {
        // formatInvariant formats with a fixed locale, so the numbers in the text do not depend on
        // the device language.
        return Util.formatInvariant("Segment: startTimeMs=%d, endTimeMs=%d, speedDivisor=%d", Long.valueOf(this.startTimeMs), Long.valueOf(this.endTimeMs), Integer.valueOf(this.speedDivisor));
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.startTimeMs);
        parcel.writeLong(this.endTimeMs);
        parcel.writeInt(this.speedDivisor);
    }

    public final int describeContents() {
        return 0;
    }

    /**
     * The parameter order is divisor, start, end, unlike the field and Parcel order; a zero-length
     * segment such as 500 to 500 throws IllegalArgumentException.
     */
    public SlowMotionSegment(int speedDivisor, long startTimeMs, long endTimeMs) {
        Assertions.checkArgument(startTimeMs < endTimeMs);
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.speedDivisor = speedDivisor;
    }

}
