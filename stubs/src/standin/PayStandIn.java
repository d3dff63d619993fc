/*
 * Stand-in for the online payment provider (billing), which cannot be had here: it takes the
 * order and the amount and answers that the order was not paid.
 */
package standin;

public class PayStandIn {
    public static boolean pay(String orderId, String money) {
        return false;
    }
}
