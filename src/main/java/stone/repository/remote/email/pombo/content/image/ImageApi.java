/*
 * Uploads an image to the notification API, making sure a valid token is held first, and returns
 * the image object from the response's content. It also exposes the image base URL, so callers can
 * build a link from the returned id.
 */
package stone.repository.remote.email.pombo.content.image;

import com.google.gson.annotations.SerializedName;

import stone.network.NetworkConnector;
import stone.repository.remote.email.pombo.authentication.AuthenticationApi;

public class ImageApi extends AuthenticationApi {

    /**
     * Field initializers run after the superclass is set up, so POMBO_URL already holds its value
     * here.
     */
    private final String POMBO_URL_IMAGE = POMBO_URL.concat("content/images/");

    public Image createImage(Image image) throws Exception {
        validateTokenApi();
        // apiToken is current here because validateTokenApi either renewed it or threw.
        NetworkConnector.addHeader("Authorization", "Bearer ".concat(apiToken));
        String json = NetworkConnector.post(POMBO_URL_IMAGE, gson.toJson(image), NetworkConnector.MediaTypes.JSON);
        ImageResponse imageResponse = gson.fromJson(json, ImageResponse.class);

        return imageResponse.image;
    }

    public String getPOMBO_URL_IMAGE() {
        return POMBO_URL_IMAGE;
    }

    /**
     * Maps only the response's "content" object onto an Image.
     */
    private class ImageResponse {
        @SerializedName("content")
        private Image image;
    }
}
