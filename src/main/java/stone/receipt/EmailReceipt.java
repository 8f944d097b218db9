/*
 * Renders a transaction's receipt as a bitmap, uploads it as a base64 PNG through ImageApi, and
 * returns an HTML email template whose image placeholder points at the uploaded image. The logo
 * given to setCompanyLogo is passed to ReceiptBuilder only if it is set before buildEmailReceipt
 * is called; otherwise null is passed. Each instance keeps its own ImageApi, so its cached token
 * is reused across calls on that instance.
 */
package stone.receipt;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Base64;

import com.library.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import stone.application.enums.ReceiptType;
import stone.cache.ApplicationCache;
import stone.database.transaction.TransactionObject;
import stone.receipt.builder.ReceiptBuilder;
import stone.repository.remote.email.pombo.content.image.Image;
import stone.repository.remote.email.pombo.content.image.ImageApi;

public class EmailReceipt {

    private final Context context;
    private final TransactionObject transactionObject;
    private final ImageApi imageApi;
    /**
     * Null until setCompanyLogo is called.
     */
    private Bitmap companyLogo;

    public EmailReceipt(final Context context, final TransactionObject transactionObject) {
        this.context = context;
        this.transactionObject = transactionObject;
        this.imageApi = new ImageApi();
    }

    public String buildEmailReceipt(final ReceiptType receiptType) throws Exception {
        // Only the first rendered bitmap is used; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        Bitmap bitmap = new ReceiptBuilder(context, transactionObject, companyLogo).
                buildReceipt(receiptType).get(0);

        String html = getFileString(context, R.raw.receipt_email_template);
        String base64Image = getBase64Image(bitmap);
        Image img = new Image("image/png", base64Image);

        // The service's returned Image replaces the local one because only it carries the id used
        // in the link.
        img = imageApi.createImage(img);

        // String.replace swaps every occurrence, so the link becomes the image base URL, then the
        // id, then "/raw".
        return html.replace("{{IMG_LINK}}", imageApi.getPOMBO_URL_IMAGE()
                + img.getImageId() + "/raw");
    }

    private String getFileString(Context context, int templateId) {
        ApplicationCache cache = new ApplicationCache(context);
        Resources resources = context.getResources();
        InputStream inputStream = resources.openRawResource(templateId);
        return cache.readRawTextFile(inputStream);
    }

    private String getBase64Image(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        // NO_WRAP keeps the base64 text on one line with no newlines.
        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }

    public void setCompanyLogo(Bitmap companyLogo) {
        this.companyLogo = companyLogo;
    }

}
