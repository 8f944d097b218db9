package stone.repository.remote.email.pombo.content.image;

import com.google.gson.annotations.SerializedName;

/**
 * An image uploaded to the mail service: its type and Base64 data; the reply adds its id.
 */
public final class Image {
    @SerializedName("id")
    private String imageId;

    @SerializedName("mimeType")
    private final String mimeType;

    @SerializedName("data")
    private final String base64;

    public Image(String mimeType, String base64) {
        this.mimeType = mimeType;
        this.base64 = base64;
    }

    public String getImageId() {
        return imageId;
    }
}
