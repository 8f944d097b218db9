/*
 * Sends a transaction receipt by email. sendEmail validates the inherited token, then builds a
 * Mail from the recipients, a localized subject and a receipt body rendered by EmailReceipt. It
 * posts that Mail as JSON with a bearer token. The EmailReceipt is created once per instance, so a
 * logo set through setCompanyLogo applies to every later send.
 */
package stone.repository.remote.email.pombo.email;

import android.content.Context;
import android.graphics.Bitmap;

import com.library.R;

import java.util.List;

import stone.application.enums.ReceiptType;
import stone.database.transaction.TransactionObject;
import stone.network.NetworkConnector;
import stone.receipt.EmailReceipt;
import stone.repository.remote.RemoteProperties;
import stone.repository.remote.email.pombo.authentication.AuthenticationApi;

public class EmailApi extends AuthenticationApi {
    private final EmailReceipt emailReceiptBuilder;
    private final Context context;

    public EmailApi(Context context, TransactionObject transactionObject) {
        emailReceiptBuilder = new EmailReceipt(context, transactionObject);
        this.context = context;
    }

    public void sendEmail(ReceiptType receiptType, List<Contact> recipients, Contact from)
            throws Exception {
        // Runs before apiToken is read below; any exception it throws stops the send before
        // anything is posted.
        validateTokenApi();
        Mail mail = new Mail(
                recipients,
                context.getString(R.string.receipt_of_transaction),
                emailReceiptBuilder.buildEmailReceipt(receiptType),
                from
        );

        NetworkConnector.addHeader("Authorization", "Bearer ".concat(apiToken));
        NetworkConnector.post(RemoteProperties.INSTANCE.getProperty("mail.url", "https://mail-service.example/v2/send/email"), gson.toJson(mail),
                NetworkConnector.MediaTypes.JSON);
    }

    public void setCompanyLogo(Bitmap bitmap) {
        emailReceiptBuilder.setCompanyLogo(bitmap);
    }
}
