package stone.application.enums;

/**
 * Steps a card transaction reports while it runs, from waiting for the card through sending and
 * card removal.
 */
public enum Action {
	TRANSACTION_WAITING_CARD, // aguardar a inserção do cartão no pinpad
	TRANSACTION_WAITING_SWIPE_CARD,
	TRANSACTION_WAITING_PASSWORD, // aguardar a digitação da senha no pinpad
	TRANSACTION_SENDING, // aguardando a confirmação do acquirer para computar a transação
	TRANSACTION_REMOVE_CARD,
	REVERSING_TRANSACTION_WITH_ERROR, // incials the reversal process of the transaction
	TRANSACTION_CARD_REMOVED, // the card has just removed from the pinpad (intensionally or not)
	TRANSACTION_TYPE_SELECTION,	//card application selection
	TRANSACTION_REQUIRES_CARDHOLDER_TO_CHECK_DEVICE,
	SWITCH_INTERFACE //during contactless fallback, switch interface to contact
}
