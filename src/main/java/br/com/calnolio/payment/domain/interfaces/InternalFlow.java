/*
 * Declares callback interfaces that a payment flow calls into, nested under one holder type.
 * RemoveCardListener and InternalCommonPaymentFlow carry notifications that return nothing.
 * InternalPaymentFlowListener joins both with the QR code listener and adds callbacks whose return
 * values feed back into the flow: an online processing result, a PIN entry layout, an int
 * answering the candidate application list, an installment and a CVV string.
 */
package br.com.calnolio.payment.domain.interfaces;

import br.com.calnolio.payment.domain.datamodel.CandidateAppInfo;
import br.com.calnolio.payment.domain.datamodel.Installment;
import br.com.calnolio.payment.domain.datamodel.PaymentInfo;
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult;
import br.com.calnolio.payment.domain.datamodel.PinLayoutConfig;
import br.com.calnolio.payment.domain.datamodel.Result;
import br.com.calnolio.payment.domain.datamodel.TransAppSelectedInfo;
import br.com.calnolio.payment.domain.paymentflow.qrcode.listener.InternalPaymentQRCodeFlowListener;

import java.util.List;

public interface InternalFlow {

    interface RemoveCardListener {

        void onCardRemoved();

        void onRemoveCard();
    }


    interface InternalCommonPaymentFlow {

        void onCardDetection();

        void onCardReTap();

        void onCardDetected(boolean fromCache);

        void onResult(Result result);

        void onTransAppSelected(TransAppSelectedInfo transAppSelectedInfo);
    }

    interface InternalPaymentFlowListener extends RemoveCardListener, InternalCommonPaymentFlow,
            InternalPaymentQRCodeFlowListener {
        PaymentOnlineResult onOnlineProcessing(PaymentInfo paymentInfo);

        PinLayoutConfig onInsertPassword(boolean finalStep, int tryNumber, boolean bypassable);

        int onTransAppSelection(List<CandidateAppInfo> appList);

        Installment onInstallmentSelection();

        String onCvvInsertion();
    }

}
