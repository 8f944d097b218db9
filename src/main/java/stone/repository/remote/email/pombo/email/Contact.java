/*
 * A name and address pair that Gson writes under the JSON keys name and email.
 */
package stone.repository.remote.email.pombo.email;

import com.google.gson.annotations.SerializedName;

/**
 * A sender or recipient of a mail.
 */
public final class Contact {
    /**
     * Renaming a field leaves its JSON key unchanged, because SerializedName fixes the key.
     */
    @SerializedName("name")
    private final String name;

    @SerializedName("email")
    private final String email;

    public Contact(String name, String email) {
        this.name = name;
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
