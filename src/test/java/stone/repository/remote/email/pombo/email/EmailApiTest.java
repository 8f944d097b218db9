/*
 * Sends a client receipt through EmailApi to a local StandInRemote server and checks the mail that
 * server captured. Before each test, notify.url and mail.url in RemoteProperties are pointed at
 * the server's port, and it is stopped after the test. The mail must carry the recipient, the
 * sender and the subject, and its body must link to an uploaded image that is a PNG.
 */
package stone.repository.remote.email.pombo.email;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import remote.StandInRemote;
import stone.application.enums.ReceiptType;
import stone.application.enums.TransactionStatusEnum;
import stone.receipt.builder.ReceiptBuilderTest;
import stone.repository.remote.RemoteProperties;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmailApiTest {
    private StandInRemote server;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes a free port, and the URLs below are built from the port actually bound.
        server = StandInRemote.start(0);
        RemoteProperties.INSTANCE.setProperty("notify.url", "http://127.0.0.1:" + server.port() + "/v2/");
        RemoteProperties.INSTANCE.setProperty("mail.url", "http://127.0.0.1:" + server.port() + "/v2/send/email");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theReceiptIsMailedWithALinkToItsUploadedImage() throws Exception {
        new EmailApi(RuntimeEnvironment.getApplication(), ReceiptBuilderTest.transaction(TransactionStatusEnum.APPROVED))
                .sendEmail(ReceiptType.CLIENT, Collections.singletonList(new Contact("Ana", "ana@example.com")),
                        new Contact("Loja", "loja@example.com"));

        // Sending to one contact must produce exactly one captured mail.
        assertEquals(1, server.mails().size());
        JsonObject mail = server.mails().get(0);
        assertEquals("ana@example.com", mail.getAsJsonArray("recipients").get(0).getAsJsonObject().get("email").getAsString());
        assertEquals("loja@example.com", mail.getAsJsonObject("from").get("email").getAsString());
        assertEquals("Comprovante da transação", mail.get("subject").getAsString());
        // The link must sit under notify.url at content/images/<id>/raw; group 1 captures the id,
        // which is then used to fetch the stored upload.
        Matcher link = Pattern.compile("http://127\\.0\\.0\\.1:" + server.port() + "/v2/content/images/([^/\"]+)/raw")
                .matcher(mail.get("body").getAsString());
        assertTrue(mail.get("body").getAsString(), link.find());
        // The first four bytes of the PNG file signature.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        assertArrayEquals(png, Arrays.copyOf(server.image(link.group(1)), 4));
    }
}
