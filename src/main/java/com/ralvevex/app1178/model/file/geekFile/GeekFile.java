/*
 * Gson fills the private fields from their @SerializedName keys. Other code reads them only
 * through getters, since the class has no setters. As a Parcelable it writes the type as its enum
 * name, then imageName, videoName and url, then mediaSize. CREATOR reads them back in exactly that
 * order, so the two methods must change together.
 */
package com.ralvevex.app1178.model.file.geekFile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ralvevex.app1178.model.file.ServerAttachmentType;
import com.ralvevex.app1178.model.file.mediasize.MediaSize;

/**
 * A media file to show: imageName is the picture (the preview for videos), videoName the video
 * file, url the link of a hosted video. A Java model because Kotlin callers use both
 * {@code imageName} and {@code getImageName()}.
 */
public class GeekFile implements Parcelable {
    @SerializedName("type")
    private ServerAttachmentType type;
    @SerializedName("imageName")
    private String imageName;
    @SerializedName("videoName")
    private String videoName;
    @SerializedName("url")
    private String url;
    @SerializedName("mediaSize")
    private MediaSize mediaSize;

    public GeekFile(ServerAttachmentType type, String imageName, String videoName, String url, MediaSize mediaSize) {
        this.type = type;
        this.imageName = imageName;
        this.videoName = videoName;
        this.url = url;
        this.mediaSize = mediaSize;
    }

    public ServerAttachmentType getType() {
        return type;
    }

    public String getImageName() {
        return imageName;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getUrl() {
        return url;
    }

    public MediaSize getMediaSize() {
        return mediaSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stored as the enum's name, or null when type is missing, so the enum needs no Parcelable
        // support of its own.
        dest.writeString(type == null ? null : type.name());
        dest.writeString(imageName);
        dest.writeString(videoName);
        dest.writeString(url);
        dest.writeParcelable(mediaSize, flags);
    }

    public static final Creator<GeekFile> CREATOR = new Creator<GeekFile>() {
        @Override
        public GeekFile createFromParcel(Parcel in) {
            String type = in.readString();
            // valueOf restores the constant from its name and throws if no constant has that name.
            // The other reads run left to right as arguments, matching the write order.
            return new GeekFile(type == null ? null : ServerAttachmentType.valueOf(type), in.readString(),
                    in.readString(), in.readString(), in.readParcelable(MediaSize.class.getClassLoader()));
        }

        @Override
        public GeekFile[] newArray(int size) {
            return new GeekFile[size];
        }
    };
}
