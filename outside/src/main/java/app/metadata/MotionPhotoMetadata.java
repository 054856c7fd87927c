/*
 * Immutable metadata entry describing a motion photo as five long values: the photo's start
 * position and size, its presentation timestamp in microseconds, and the video's start position
 * and size. Neither constructor checks the values. writeToParcel and the Parcel constructor both
 * handle the five longs in declaration order. Adding or reordering a field therefore means
 * changing writeToParcel, the Parcel constructor, equals, hashCode and toString together.
 */
package app.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.common.Metadata;

import com.google.common.primitives.Longs;

public final class MotionPhotoMetadata implements Metadata.Entry {
    public final long photoStartPosition;

    public final long photoSize;

    public final long photoPresentationTimestampUs;

    public final long videoStartPosition;

    public final long videoSize;

    public static final Parcelable.Creator<MotionPhotoMetadata> CREATOR = new app.parcel.ParcelableCreator(17);

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || (MotionPhotoMetadata.class != o.getClass())) {
            return false;
        }
        MotionPhotoMetadata motionPhotoMetadata = (MotionPhotoMetadata) o;
        return this.photoStartPosition == motionPhotoMetadata.photoStartPosition && this.photoSize == motionPhotoMetadata.photoSize && this.photoPresentationTimestampUs == motionPhotoMetadata.photoPresentationTimestampUs && this.videoStartPosition == motionPhotoMetadata.videoStartPosition && this.videoSize == motionPhotoMetadata.videoSize;
    }

    public final int hashCode() {
        // Same as starting with h = 17 and then doing h = h·31 + Longs.hashCode(field) for each
        // field in declaration order, with int overflow wrapping silently; when all five fields
        // are zero the result is 527·31⁴ = 486695567.
        return Longs.hashCode(this.videoSize) + ((Longs.hashCode(this.videoStartPosition) + ((Longs.hashCode(this.photoPresentationTimestampUs) + ((Longs.hashCode(this.photoSize) + ((Longs.hashCode(this.photoStartPosition) + 527) * 31)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Motion photo metadata: photoStartPosition=");
        sb.append(this.photoStartPosition);
        sb.append(", photoSize=");
        sb.append(this.photoSize);
        sb.append(", photoPresentationTimestampUs=");
        sb.append(this.photoPresentationTimestampUs);
        sb.append(", videoStartPosition=");
        sb.append(this.videoStartPosition);
        sb.append(", videoSize=");
        sb.append(this.videoSize);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.photoStartPosition);
        parcel.writeLong(this.photoSize);
        parcel.writeLong(this.photoPresentationTimestampUs);
        parcel.writeLong(this.videoStartPosition);
        parcel.writeLong(this.videoSize);
    }

    public MotionPhotoMetadata(long photoStartPosition, long photoSize, long photoPresentationTimestampUs, long videoStartPosition, long videoSize) {
        this.photoStartPosition = photoStartPosition;
        this.photoSize = photoSize;
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.videoStartPosition = videoStartPosition;
        this.videoSize = videoSize;
    }

    public final int describeContents() {
        return 0;
    }

    /**
     * Reads exactly five longs with no checks, so a Parcel not written by writeToParcel above is
     * misread without any error being raised here.
     */
    public MotionPhotoMetadata(Parcel parcel) {
        this.photoStartPosition = parcel.readLong();
        this.photoSize = parcel.readLong();
        this.photoPresentationTimestampUs = parcel.readLong();
        this.videoStartPosition = parcel.readLong();
        this.videoSize = parcel.readLong();
    }

}
