/*
 * Builds cancellation advice requests from a stored transaction, posts them to the environment's
 * cancellation URL, and turns the authorizer's reply into a CancellationData summary.
 * cancelTransaction serializes the request that the shared XmlBuilder creates, posts it, and
 * deserializes the reply XML into an AcceptorCancellationAdviceResponse. getCancellationData then
 * reads the response code and reason from that reply to choose a status and messages.
 */
package stone.helper;

import java.util.List;

import stone.application.xml.classes.AcceptorCancellationAdvice;
import stone.application.xml.classes.AcceptorCancellationAdviceResponse;
import stone.application.xml.enums.ResponseCodeEnum;
import stone.database.transaction.TransactionObject;
import stone.environment.Environment;
import stone.environment.factory.AuthorizeFactory;
import stone.helper.utils.CancellationData;
import stone.network.NetworkConnector;
import stone.providers.XmlBuilder;
import stone.utils.ActionCodes;
import stone.utils.ActionCodesService;
import stone.utils.XmlUtils;

public class CancellationHelper {

    /**
     * Created once in the constructor and reused by buildCancellationRequest for every request
     * this helper builds.
     */
    private XmlBuilder builder;

    public CancellationHelper() {
        builder = new XmlBuilder();
    }

    /**
     * Reads the response code and reason from the reply and picks a status and Portuguese messages
     * from them. The reason is parsed with Integer.valueOf before any branch runs, so a null or
     * non-numeric reason throws NumberFormatException. Approved and Declined set a status.
     * PartialApproved and any other code set only the messages and leave the status unset.
     */
    public CancellationData getCancellationData(AcceptorCancellationAdviceResponse cancellationResponse) {

        CancellationData cancellationData = new CancellationData();

        ResponseCodeEnum responseCode = cancellationResponse.getData().getCancellationAdviceResponse()
                .getTransactionResponseData().getAuthorisationResult().getResponseToAuthorisation().getResponse();

        int responseReason = Integer.valueOf(cancellationResponse.getData().getCancellationAdviceResponse()
                .getTransactionResponseData().getAuthorisationResult().getResponseToAuthorisation().getResponseReason());

        if (responseCode == ResponseCodeEnum.Approved) {
            cancellationData.setAuthorizerMessage("Cancelamento realizado com sucesso.");
            cancellationData.setStatusAsString("Cancelamento " + "aprovado");
            cancellationData.setStatus(ResponseCodeEnum.Approved);
        } else if (responseCode == ResponseCodeEnum.Declined) {
            cancellationData.setStatus(ResponseCodeEnum.Declined);
            // The refusal text uses the message of the first action code that matches the reason.
            // If no action code matches, a generic refusal sentence is used instead.
            List<ActionCodes> list = ActionCodesService.filterActionCodeFromResponseReason(responseReason);
            if (!list.isEmpty()) {
                cancellationData.setAuthorizerMessage(String.format("Cancelamento negado - %s", list.get(0).getMessage()));
            } else {
                cancellationData.setAuthorizerMessage("O cancelamento não pode ser realizado.");
            }
            cancellationData.setStatusAsString("Cancelamento negado");
            // These two reason codes replace the Declined status with TechnicalError, while both
            // messages keep the refusal wording set above.
            if (responseReason == 9102 || responseReason == 9114) {
                cancellationData.setStatus(ResponseCodeEnum.TechnicalError);
            }
        } else if (responseCode == ResponseCodeEnum.PartialApproved) {
            cancellationData.setAuthorizerMessage("O cancelamento foi parcialmente aprovado");
            cancellationData.setStatusAsString("Cancelamento aprovado parcialmente");
        } else {
            cancellationData.setAuthorizerMessage("Desculpe, um erro ocorreu, tente novamente.");
            cancellationData.setStatusAsString("Erro");
        }

        return cancellationData;
    }


    /**
     * Gets the cancellation URL for the given environment, posts the serialized request there, and
     * casts the deserialized reply. Network and parsing failures reach the caller as exceptions.
     */
    public AcceptorCancellationAdviceResponse cancelTransaction(Environment environment, TransactionObject transactionObject) throws Exception {
        String url = new AuthorizeFactory().getEnvironment(environment).getCancellationUrl();
        String xml = NetworkConnector.post(url, buildCancellationRequestXml(transactionObject));
        return (AcceptorCancellationAdviceResponse) XmlUtils.deserializeXml(new Class[]{AcceptorCancellationAdviceResponse.class}, xml);
    }

    /**
     * The XML is serialized with AcceptorCancellationAdvice as the only bound class.
     */
    public String buildCancellationRequestXml(TransactionObject transactionObject) {
        return XmlUtils.serializeObject(new Class[]{AcceptorCancellationAdvice.class}, buildCancellationRequest(transactionObject));
    }

    public AcceptorCancellationAdvice buildCancellationRequest(TransactionObject transactionObject) {
        return builder.createCancellationRequest(transactionObject);
    }

    /**
     * Returns true only when the transaction carries no acquirer transaction key.
     */
    private boolean cancelWithInitiatorTransactionKey(TransactionObject transactionObject) {
        if (transactionObject.getAcquirerTransactionKey() == null) {
            return true;
        }
        return false;
    }

}
