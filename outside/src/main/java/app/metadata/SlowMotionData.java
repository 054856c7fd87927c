/*
 * Immutable metadata entry holding a list of slow-motion segments, with equality, hashing and
 * string form delegated to that list. The constructor rejects overlapping segments. writeToParcel
 * hands the list to Parcel.writeList.
 */
package app.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.common.Metadata;
import androidx.media3.common.util.Assertions;

import java.util.ArrayList;

public final class SlowMotionData implements Metadata.Entry {
    public final ArrayList segments;

    public static final Parcelable.Creator<SlowMotionData> CREATOR = new app.parcel.ParcelableCreator(18);

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || (SlowMotionData.class != o.getClass())) {
            return false;
        }
        return this.segments.equals(((SlowMotionData) o).segments);
    }

    public final int hashCode() {
        return this.segments.hashCode();
    }

    public final String toString() {
        return "SlowMotion: segments=" + this.segments;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeList(this.segments);
    }

    public final int describeContents() {
        return 0;
    }

    public SlowMotionData(ArrayList<SlowMotionSegment> list) {
        this.segments = list;
        // segments must not overlap
        boolean overlapping = false;
        if (!list.isEmpty()) {
            long previousEnd = list.get(0).endTimeMs;
            int i = 1;
            while (true) {
                if (i >= list.size()) {
                    break;
                }
                // Each start is compared only with the end of the segment just before it, so the
                // list is expected in start order. Touching segments pass: [0,1000) then
                // [1000,2000) is accepted, since 1000 < 1000 is false, while [0,1000) then
                // [500,1500) is an overlap.
                if (list.get(i).startTimeMs < previousEnd) {
                    overlapping = true;
                    break;
                }
                previousEnd = list.get(i).endTimeMs;
                i++;
            }
        }
        // Empty and single-element lists skip the loop and always pass; an overlap makes
        // checkArgument throw IllegalArgumentException.
        Assertions.checkArgument(!overlapping);
    }

}
