/*
 * Immutable payload that Gson turns into the JSON body of an email request; the SerializedName
 * keys fix the field names on the wire.
 */
package stone.repository.remote.email.pombo.email;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class Mail {

    @SerializedName("recipients")
    private final List<Contact> recipients;

    @SerializedName("subject")
    private final String subject;

    @SerializedName("body")
    private final String body;

    @SerializedName("from")
    private final Contact from;

    /**
     * Stores the recipients list reference as given, so later changes to that list show up in this
     * Mail.
     */
    public Mail(List<Contact> recipients, String subject, String body, Contact from) {
        this.recipients = recipients;
        this.subject = subject;
        this.body = body;
        this.from = from;
    }

    public List<Contact> getRecipients() {
        return recipients;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public Contact getFrom() {
        return from;
    }
}
