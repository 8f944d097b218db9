/*
 * Gson target for the authenticate response: a success flag and a content object that carries the
 * token.
 */
package stone.repository.remote.email.pombo.authentication;

import com.google.gson.annotations.SerializedName;

public final class AuthenticationResponse {
    /**
     * Stays false if the JSON lacks the field, which makes callAuthentication throw.
     */
    @SerializedName("success")
    private boolean success;

    @SerializedName("content")
    private Content content;

    public boolean isSuccess() {
        return success;
    }

    public Content getContent() {
        return content;
    }
}
