/*
 * Lets one list and one Parcelable carry both kinds of post attachment. The constructor is
 * private, so outside code builds instances only through the two static factories and tells the
 * kind apart by which getter returns non-null. Parcelling writes the server side first and the
 * local side second, and CREATOR reads them back in that order.
 */
package com.ralvevex.app1178.model.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvevex.app1178.model.file.attachmentmodel.AttachmentModel;
import com.ralvevex.app1178.model.serverattachment.ServerAttachment;

/**
 * A post attachment: either a file already on the server (editing a post) or a local one; the
 * other field is null.
 */
public class FeedAttachment implements Parcelable {
    /**
     * The factories fill one of these and leave the other null; both fields are final, so an
     * instance's kind never changes.
     */
    private final ServerAttachment serverAttachment;
    private final AttachmentModel localAttachment;

    private FeedAttachment(ServerAttachment serverAttachment, AttachmentModel localAttachment) {
        this.serverAttachment = serverAttachment;
        this.localAttachment = localAttachment;
    }

    public static FeedAttachment newServerAttachmentInstance(ServerAttachment serverAttachment) {
        return new FeedAttachment(serverAttachment, null);
    }

    public static FeedAttachment newLocalAttachmentInstance(AttachmentModel localAttachment) {
        return new FeedAttachment(null, localAttachment);
    }

    public ServerAttachment getServerAttachment() {
        return serverAttachment;
    }

    public AttachmentModel getLocalAttachment() {
        return localAttachment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records a null, so the empty side is restored as null.
        dest.writeParcelable(serverAttachment, flags);
        dest.writeParcelable(localAttachment, flags);
    }

    public static final Creator<FeedAttachment> CREATOR = new Creator<FeedAttachment>() {
        @Override
        public FeedAttachment createFromParcel(Parcel in) {
            ClassLoader loader = FeedAttachment.class.getClassLoader();
            // Java evaluates arguments left to right, so the first read fills serverAttachment and
            // the second fills localAttachment, matching the write order.
            return new FeedAttachment(in.readParcelable(loader), in.readParcelable(loader));
        }

        @Override
        public FeedAttachment[] newArray(int size) {
            return new FeedAttachment[size];
        }
    };
}
