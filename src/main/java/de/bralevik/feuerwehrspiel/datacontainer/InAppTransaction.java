/*
 * Wraps a gdx-pay Transaction with its payment state and the user ID and server it belongs to, and
 * converts it to and from JSON for storage. The first constructor takes the user and server from
 * OverlayDataHandler at creation time. The JSON constructor restores every value from stored keys.
 * asJson writes the signature Base64-encoded, and the JSON constructor reads it back through
 * StringHelper.decryptUntilCrash. wasMadeByUser matches a stored entry against a given user and
 * server.
 */
package de.bralevik.feuerwehrspiel.datacontainer;

import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.payment.PaymentHandler;
import de.bralevik.feuerwehrspiel.util.CustomJsonWriter;
import de.bralevik.feuerwehrspiel.util.StringHelper;

import java.util.Date;

public class InAppTransaction {

    private Transaction transaction;
    private PaymentHandler.PaymentState paymentState;

    private int userID;
    private String server;

    /**
     * The user and server are read here, so the transaction stays tied to whoever was active when
     * it was created.
     */
    public InAppTransaction(Transaction transaction, PaymentHandler.PaymentState paymentState) {
        setTransaction(transaction);
        setPaymentState(paymentState);
        setUserID(OverlayDataHandler.getInstance().getUser_id());
        setServer(OverlayDataHandler.getInstance().getServerName());
    }

    /**
     * Each key is optional. A missing one leaves that value unset: userID stays 0, and server and
     * state stay null.
     */
    public InAppTransaction(JsonValue transaction) {
        Transaction ta = new Transaction();

        if(transaction.has("orderId")) ta.setOrderId(transaction.getString("orderId"));
        if(transaction.has("json")) ta.setTransactionData(transaction.getString("json"));
        if(transaction.has("signature")) ta.setTransactionDataSignature(StringHelper.decryptUntilCrash(transaction.getString("signature")));
        // time holds epoch milliseconds, as asJson writes them from Date.getTime.
        if(transaction.has("time")) ta.setPurchaseTime(new Date(transaction.getLong("time")));
        if(transaction.has("price")) ta.setPurchaseCost(transaction.getInt("price"));
        if(transaction.has("currency")) ta.setPurchaseCostCurrency(transaction.getString("currency"));


        setTransaction(ta);

        // valueOf throws IllegalArgumentException for a name not in PaymentState, which aborts the
        // whole construction.
        if(transaction.has("state")) setPaymentState(PaymentHandler.PaymentState.valueOf(transaction.getString("state")));
        if(transaction.has("userID")) setUserID(transaction.getInt("userID"));
        if(transaction.has("server")) setServer(transaction.getString("server"));
    }

    /**
     * Builds a json string of this object
     * @return json string
     */
    public String asJson(){
        try{
            CustomJsonWriter json = CustomJsonWriter.newObject();
            json.set("orderId",getTransaction().getOrderId());
            json.set("json", getTransaction().getTransactionData());
            json.set("signature", Base64Coder.encodeString(getTransaction().getTransactionDataSignature()));
            // Needs a non-null purchase time; otherwise the NullPointerException is wrapped by the
            // catch below into a RuntimeException.
            json.set("time",getTransaction().getPurchaseTime().getTime());
            json.set("price", getTransaction().getPurchaseCost());
            json.set("currency", getTransaction().getPurchaseCostCurrency());
            json.set("state", getPaymentState());
            json.set("userID", getUserID());
            json.set("server", getServer());

            return json.getJsonString();
        } catch (Exception e) {
            throw new RuntimeException("JsonHandler buildTransactionJson failed!",e);
        }
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public PaymentHandler.PaymentState getPaymentState() {
        return paymentState;
    }

    public void setPaymentState(PaymentHandler.PaymentState paymentState) {
        this.paymentState = paymentState;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    /**
     * Both the user ID and the server must match. The server must be non-null here, or equals is
     * called on null and throws.
     */
    public boolean wasMadeByUser(int userID, String server) {
        return getUserID() == userID && getServer().equals(server);
    }
}
