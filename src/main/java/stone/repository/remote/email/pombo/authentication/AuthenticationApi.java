/*
 * Caches a bearer token for the notification API on each instance. Subclasses call
 * validateTokenApi before a request; it authenticates again when there is no token or the cached
 * one is near expiry. On success it stores the token and the time it arrived.
 */
package stone.repository.remote.email.pombo.authentication;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Date;

import stone.network.NetworkConnector;
import stone.repository.remote.RemoteProperties;
import stone.utils.DateUtils;

public class AuthenticationApi {
    protected final String POMBO_URL = RemoteProperties.INSTANCE.getProperty("notify.url", "https://notify-api.example/v2/");
    protected String apiToken;
    protected Gson gson = new Gson();
    /**
     * Requested lifetime in minutes (1440 minutes is 24 hours), sent in the authenticate request.
     */
    private final int TOKEN_EXPIRE_MINUTES = 1440;
    private final AuthenticateRequest authenticateRequest = new AuthenticateRequest(TOKEN_EXPIRE_MINUTES);
    private DateUtils dateUtils = new DateUtils();
    private Date dateStart;

    protected void validateTokenApi() throws Exception {
        // The short-circuit runs isTokenExpired only once a token exists, because dateStart is set
        // in the same step as the token.
        if (apiToken == null || apiToken.trim().equals("") || isTokenExpired()){
            callAuthentication();
        }
    }

    private void callAuthentication() throws Exception {
        // The IOException from the network call propagates unchanged.
        AuthenticationResponse authenticationResponse = doAuthentication();

        if (authenticationResponse.isSuccess()) {
            apiToken = authenticationResponse.getContent().getToken();
            // Token age is counted from when a token arrives.
            this.dateStart = dateUtils.now();
        } else {
            // The previous token and its age are left unchanged.
            throw new Exception("Error on authentication email api.");
        }
    }

    private AuthenticationResponse doAuthentication() throws IOException {
        NetworkConnector.addHeader("Authorization", "Bearer ".concat("YOUR_API_KEY"));
        String json = NetworkConnector.post(POMBO_URL.concat("authenticate"), gson.toJson(authenticateRequest), NetworkConnector.MediaTypes.JSON);
        return gson.fromJson(json, AuthenticationResponse.class);
    }

    private boolean isTokenExpired() {
        long dateNow = dateUtils.now().getTime();
        long diffMinutes = (dateNow - dateStart.getTime()) / 60_000;
        // The token is renewed 10 minutes early: with 1440 minutes, an age of 1430 minutes counts
        // as expired. The division rounds down, so 1430.9 minutes also counts as 1430.
        return diffMinutes >= (authenticateRequest.getExpiresIn() - 10);
    }

}
