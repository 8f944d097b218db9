/*
 * Gson target for the token inside the authenticate response's content.
 */
package stone.repository.remote.email.pombo.authentication;

import com.google.gson.annotations.SerializedName;

public final class Content {

    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }

}
