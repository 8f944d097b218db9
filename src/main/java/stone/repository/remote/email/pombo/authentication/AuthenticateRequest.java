package stone.repository.remote.email.pombo.authentication;

import com.google.gson.annotations.SerializedName;

/**
 * JSON body of the authenticate call: how long the token asked for lasts, in minutes.
 */
public final class AuthenticateRequest {
    @SerializedName("expiresIn")
    private final int expiresIn;

    public AuthenticateRequest(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public int getExpiresIn() {
        return expiresIn;
    }
}
