package app.wallet.callback;

/**
 * Listener of a typed recharge amount, kept by RechargeAmountAdapter; its custom-amount field is
 * never shown, so nothing is reported to it.
 */
public interface AmountInputListener {
}
