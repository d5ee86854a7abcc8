/*
 * Sends form-encoded requests to a configurable game server and routes each reply back to a
 * NetworkListener on the application thread. The server base URL and the session cookie are static
 * state set by setServer and setCookie, and every request concatenates them into its URL and
 * Cookie header, so unset values appear as the text null. The doHTTP overloads fill in defaults
 * and funnel into one builder. sendRequest then either answers from TutorialHTTPFaker while a
 * tutorial is active or sends the request with Gdx.net. handleResponse parses the JSON, lets
 * checkForInterrupt divert server-wide signals, and otherwise calls the listener. validatePurchase
 * uses this path to check store transactions.
 */
package de.bralevik.feuerwehrspiel.net;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.helper.SimpleMessage;
import de.bralevik.feuerwehrspiel.listener.NetworkListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.offlinetutorial.TutorialHTTPFaker;
import de.bralevik.feuerwehrspiel.payment.PaymentHandler;
import de.bralevik.feuerwehrspiel.payment.PaymentHandler.PaymentState;
import de.bralevik.feuerwehrspiel.ui.dialog.MessageDialog;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

public final class HTTP {

	/**
	 * The class has only static members, and the private constructor stops it from being
	 * instantiated.
	 */
	private HTTP() {

	}

	/**
	 * The request path is appended to this value with no separator, so any slash between them must
	 * be part of one of the two strings.
	 */
	private static String url;
	private static String cookieName;
	private static String cookieValue;
    /**
     * One reader is shared by all responses, but it is only used inside runnables posted to the
     * application thread, so parses run one after another.
     */
    private static final JsonReader reader = new JsonReader();
    /**
     * The flag is read and cleared inside the posted response runnable, so only the next handled
     * response body is logged.
     */
    private static boolean logResponseOnce = false;

    public static void logResponseOnce() {
        logResponseOnce = true;
    }

    public static String getServer() {
		return url;
	}

	public static void setServer(String server) {
		url = server;
	}

	public static void setCookie(String newCookieName, String newCookieValue) {
		cookieName = newCookieName;
        cookieValue = newCookieValue;
	}

	/**
	 * Short form: POST, no return object, no exception handler and the timer flag off.
	 */
	@SafeVarargs
	public static void doHTTP(final RequestType type, final NetworkListener networkListener, final boolean parseResponse,
			Pair<String, ?>... pairs) {
		doHTTP(type, networkListener, parseResponse, false, pairs);
	}

	@SafeVarargs
	public static void doHTTP(final RequestType type, final NetworkListener networkListener, final boolean parseResponse, final boolean timer,
			Pair<String, ?>... pairs) {
        doHTTP(null, type, networkListener, parseResponse, timer, false, null, pairs);
    }

    /**
     * Like the short form, but paramToReturn is handed back as bagToReturn in
     * NetworkListener.response.
     */
    @SafeVarargs
    public static void doHTTP(final Object paramToReturn, final RequestType type, final NetworkListener networkListener,
                              final boolean parseResponse, Pair<String, ?>... pairs) {
        doHTTP(paramToReturn, type, networkListener, parseResponse, false, false, null, pairs);
	}

	/**
	 * This form always parses the response as JSON and passes runOnException on to the exception
	 * and confirm checks.
	 */
	@SafeVarargs
	public static void doHTTP(final Object paramToReturn, final RequestType type, final NetworkListener networkListener,
			Pair<Runnable, Boolean> runOnException, Pair<String, ?>... pairs) {
        doHTTP(paramToReturn, type, networkListener, true, false, false, runOnException, pairs);
	}

    /**
     * Builds the request: GET or POST depending on get, basic authentication, a form content type,
     * the session cookie, the server base plus the type's path as URL, the encoded pairs as body,
     * and a timeout of 10000 ms.
     */
    @SafeVarargs
    public static void doHTTP(final Object paramToReturn, final RequestType type, final NetworkListener networkListener, final boolean parseResponse, final boolean timer, final boolean get,
                              Pair<Runnable, Boolean> runOnException, Pair<String, ?>... pairs) {
		Net.HttpRequest request = new HttpRequestBuilder().newRequest().method(get ? Net.HttpMethods.GET : Net.HttpMethods.POST)
				.basicAuthentication("HTTP_AUTH_USER", "HTTP_AUTH_PASSWORD").header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", cookieName + "=" + cookieValue).url(url + type.getExpension()).content(getContent(pairs)).timeout(10000).build();

		// The timestamp is whole seconds since the epoch; for example, 12345678 ms logs as 12345.
		LogControl.log("HTTP - REQUEST at: " + System.currentTimeMillis() / 1000, "URL: " + request.getUrl() + "\nContent: " + request.getContent());

        // the overlay is skipped for background requests
        sendRequest(paramToReturn, request, networkListener, type, parseResponse, timer,
                !type.equals(RequestType.AJAX) && !type.equals(RequestType.POPUP) && !type.equals(RequestType.EASTER_HUNTING_SHOTS) && !type.equals(RequestType.HALLOWEEN_HUNTING_SHOTS) && !type.equals(RequestType.EM_GAME_SHOTS), runOnException, pairs);
	}

    /**
     * Posts to the server base plus a path given by the caller, with no body. type does not shape
     * the URL; it only reaches listener callbacks, the interrupt checks and the tutorial faker.
     */
    public static void confirm(final RequestType type, final NetworkListener networkListener, String url, Pair<Runnable, Boolean> runOnException) {
        Net.HttpRequest request = new HttpRequestBuilder().newRequest().method(Net.HttpMethods.POST)
                .basicAuthentication("HTTP_AUTH_USER", "HTTP_AUTH_PASSWORD").header("Content-Type", "application/x-www-form-urlencoded")
                .header("Cookie", cookieName + "=" + cookieValue).url(HTTP.url + url).timeout(10000).build();

        LogControl.log("HTTP - REQUEST at: " + System.currentTimeMillis() / 1000, "URL: " + request.getUrl() + "\nContent: " + request.getContent());

        // Parsing and the overlay are always on here, and no pairs are passed, so in tutorial mode
        // the faker receives an empty array.
        sendRequest(null, request, networkListener, type, true, false,true, runOnException);
    }

    /**
     * Sets the overlay for this request before sending. While a tutorial is active the reply comes
     * at once from TutorialHTTPFaker with no network access; otherwise Gdx.net sends the request.
     */
    private static void sendRequest(final Object paramToReturn, Net.HttpRequest request, final NetworkListener networkListener, final RequestType type,
                                    final boolean parseResponse, final boolean timer, final boolean overlay, final Pair<Runnable, Boolean> runOnException, final Pair<String, ?>... pairs) {
        Main.getGameInstance().setHTTPOverlayActive(overlay);
        if (Main.getGameInstance().tutorialActive()) {
            String result = TutorialHTTPFaker.fakeRequest(type, pairs);
            handleResponse(paramToReturn, result, networkListener, type, parseResponse, timer, overlay, runOnException);
        } else {
            Gdx.net.sendHttpRequest(request, new HttpResponseListener() {

                @Override
                public void handleHttpResponse(final HttpResponse httpResponse) {
                    // Any status code counts as a reply here, and only the body text is passed on
                    // to handleResponse.
                    String result = httpResponse.getResultAsString();
                    handleResponse(paramToReturn, result, networkListener, type, parseResponse, timer, overlay, runOnException);
                }

                @Override
                public void failed(Throwable t) {
                    // Failure and cancellation call the listener directly from the libGDX network
                    // callback, not through postRunnable as replies do, and then clear the
                    // overlay.
                    Gdx.app.error("HTTP - Failed", t.getMessage());
                    if (networkListener != null) {
                        networkListener.failed(type);
                    }
                    Main.getGameInstance().setHTTPOverlayActive(false);
                }

                @Override
                public void cancelled() {
                    LogControl.log("HTTP - Canceled", "Canceled!");
                    if (networkListener != null) {
                        networkListener.cancelled(type);
                    }
                    Main.getGameInstance().setHTTPOverlayActive(false);
                }
            });
        }
    }

    /**
     * Posts all listener work to the application thread. rawResponse always fires first when a
     * listener exists. With parseResponse the body is then either reported as failed, absorbed by
     * checkForInterrupt or delivered through response; without parsing only done fires.
     */
    private static void handleResponse(final Object paramToReturn, final String result, final NetworkListener networkListener, final RequestType type, final boolean parseResponse, boolean timer, boolean overlay, final Pair<Runnable, Boolean> runOnException) {
        try {
            Gdx.app.postRunnable(new Runnable() {

                @Override
                public void run() {
                    if (logResponseOnce) {
                        LogControl.log("HTTP - Handled", result);
                        logResponseOnce = false;
                    }
                    if (networkListener != null) {
                        networkListener.rawResponse(result, type);
                    }

                    if (parseResponse) {
                        try {
                            JsonValue response = reader.parse(result);

                            // A true result from checkForInterrupt means JsonParser has taken over
                            // the reply, and the listener then gets neither response nor failed.
                            if (response == null || !checkForInterrupt(response, networkListener, type, runOnException)) {
                                if (response == null) {
                                    if (networkListener != null) {
                                        networkListener.failed(type);
                                    }
                                } else {
                                    if (networkListener != null) {
                                        networkListener.response(response, type, paramToReturn);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Parse errors land here, and so does any exception thrown by the
                            // listener's own response code; both are reported as failed and create
                            // a SimpleMessage.
                            if (networkListener != null) {
                                networkListener.failed(type);
                            }
                            e.printStackTrace();
                            new SimpleMessage("Fehler beim Verwerten der Serverantwort", 3f);
                        }
                    } else {
                        if (networkListener != null) {
                            networkListener.done(type);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // This only catches errors raised while posting the runnable; errors inside the
            // runnable are handled within it.
            e.printStackTrace();
            if (networkListener != null) {
                networkListener.failed(type);
            }
        }
        // This runs right after posting, so the overlay is cleared before the posted runnable has
        // necessarily run.
        Main.getGameInstance().setHTTPOverlayActive(false);
    }

    /**
     * Runs the JsonParser checks in a fixed order: maintenance, version, session, terms, holiday,
     * exception, then confirm. The first check that returns true stops the chain. If none fires,
     * the refresh, info and global event hooks run for their side effects, and returning false
     * lets the caller deliver the response.
     */
    private static boolean checkForInterrupt(JsonValue response, final NetworkListener networkListener, final RequestType type, final Pair<Runnable, Boolean> runOnException) {
        if (JsonParser.checkForMaintenance(response)) {
            return true;
        }
        if (JsonParser.checkForVersion(response)) {
            return true;
        }
        if (JsonParser.checkForSession(response)) {
            return true;
        }
        if (JsonParser.checkForTermsAndPolicy(response)) {
            return true;
        }
        if (JsonParser.checkForHoliday(response)) {
            return true;
        }
        if (JsonParser.checkForException(response, runOnException)) {
            return true;
        }
        if (JsonParser.checkForConfirm(response, networkListener, type, runOnException)) {
            return true;
        }
        JsonParser.checkForRefreshData(response, type);
        JsonParser.chechForInfo(response);
        JsonParser.checkForGlobalEventData(response);
        return false;
    }

    @SafeVarargs
    private static String getContent(Pair<String, ?>... pairs) {
        // Builds a urlencoded body, skips null pairs and leaves a trailing ampersand. For example,
        // (name, "a b") and (id, 7) give name=a+b&id=7&. No pairs give an empty string, and a null
        // value is sent as the text null.
        StringBuilder sb = new StringBuilder();
        for (Pair<String, ?> pair : pairs) {
            if (pair != null) {
                sb.append(encodeFormValue(pair.first)).append("=").append(encodeFormValue(pair.second)).append("&");
            }
        }
        return sb.toString();
    }

    private static String encodeFormValue(Object value) {
        try {
            // UTF-8 support is guaranteed on every JVM, so the checked exception is only
            // rewrapped.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends a GET to a fixed portal address with the query from getQueryString and the session
     * cookie, but without basic authentication. The reply is only logged, and no listener is told
     * of it.
     */
    public static void noCaptchaPlease() {
        Net.HttpRequest request = new HttpRequestBuilder().newRequest().method(Net.HttpMethods.GET)
                .header("Content-Type", "application/x-www-form-urlencoded").header("Cookie", cookieName + "=" + cookieValue).url("http://www.game-portal.example/" + getQueryString()).timeout(10000).build();

        Gdx.app.error("HTTP - REQUEST", "URL: " + request.getUrl() + "\nContent: " + request.getContent());

        Gdx.net.sendHttpRequest(request, new HttpResponseListener() {

            @Override
            public void handleHttpResponse(final HttpResponse httpResponse) {
                try {
                    String result = httpResponse.getResultAsString();
                    LogControl.log("HTTP - Handled", result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Throwable t) {
                Gdx.app.error("HTTP - Failed", t.getMessage());
            }

            @Override
            public void cancelled() {
                LogControl.log("HTTP - Canceled", "Canceled!");
            }
        });
    }

	// ------------------- helper methods -------------------

    private static String getQueryString() {
        // clientapphash is the SHA-1 of a salt string followed by the day of month and the
        // zero-based Calendar month, joined with no separator. For example, day 5 of month index 2
        // hashes the salt plus "52". cache hashes the current second.
        Calendar calendar = Calendar.getInstance();
        String query = "?&loginapp=0&loginapphash=0&clientapp=android&clientapphash="
                + sha1("CLIENT_APP_SALT" + calendar.get(Calendar.DAY_OF_MONTH) + calendar.get(Calendar.MONTH));
        query = query + "&cache=" + sha1(String.valueOf(calendar.get(Calendar.SECOND)));
        Gdx.app.error("Query", query);
        return query;
    }

	/**
	 * Returns the digest as uppercase hex padded to 40 digits (20 bytes times 2), because
	 * BigInteger drops leading zeros. If SHA-1 is unavailable, the input is returned unhashed.
	 */
	public static String sha1(String input) {
		try {
			MessageDigest mDigest = MessageDigest.getInstance("SHA-1");
			mDigest.reset();
			byte[] result = mDigest.digest(input.getBytes());
			return String.format("%0" + (result.length * 2) + "X", new BigInteger(1, result));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return input;
		}
	}

	/**
	 * Sends the transaction data, its Base64 signature and a provider number to PAYMENT_VALIDATION
	 * with parsing on, and logs that reply once. The success field decides whether the payment
	 * ends as CHECKED_TRUE or CHECKED_FALSE. A missing or non-numeric success, a failure or a
	 * cancellation ends it UNCHECKED.
	 */
	public static void validatePurchase(final Transaction transaction) {
        logResponseOnce();
        doHTTP(RequestType.PAYMENT_VALIDATION, new NetworkListenerAdapter() {
			@Override
			public void response(JsonValue data, RequestType type, Object bagToReturn) {
				if (!data.has("success") || !data.get("success").isNumber()) {
					PaymentHandler.paymentFailure(transaction);
                    PaymentHandler.endPayment(transaction, PaymentState.UNCHECKED);
                } else {
					int result = data.getInt("success");
					// 200 credits the purchase. 304 only shows a dialog saying it was already paid
					// out and marks the payment CHECKED_TRUE without calling paymentSuccess. Any
					// other code is a checked rejection.
					switch (result) {
					case 200: {
						PaymentHandler.paymentSuccess(transaction);
						PaymentHandler.endPayment(transaction, PaymentState.CHECKED_TRUE);
						break;
					}
					case 304: {
						new MessageDialog("Florianstaler wurden bereits ausgezahlt.");
						PaymentHandler.endPayment(transaction, PaymentState.CHECKED_TRUE);
						break;
					}
					default: {
						PaymentHandler.paymentFailure(transaction);
                            PaymentHandler.endPayment(transaction, PaymentState.CHECKED_FALSE);
                            break;
                        }
                    }
                }
            }

			@Override
			public void done(RequestType type) {
                PaymentHandler.endPayment(transaction, PaymentState.UNCHECKED);
                LogControl.log("Payment", "Done");
			}

			// This is also reached when the reply is not valid JSON, because handleResponse
			// reports parse errors as failed.
			@Override
			public void failed(RequestType type) {
                LogControl.log("Payment", "failed!");
                PaymentHandler.paymentFailure(transaction);
                PaymentHandler.endPayment(transaction, PaymentState.UNCHECKED);
            }

			// Cancellation ends the payment without calling paymentFailure.
			@Override
			public void cancelled(RequestType type) {
                LogControl.log("Payment", "cancelled!");
                PaymentHandler.endPayment(transaction, PaymentState.UNCHECKED);
            }
		},
                true,
                new Pair<>("provider", Gdx.app.getType() == Application.ApplicationType.Android ? 24 : (Gdx.app.getType() == Application.ApplicationType.iOS ? 25 : 0)),
                new Pair<>("json", transaction.getTransactionData()),
                new Pair<>("signature", Base64Coder.encodeString(transaction.getTransactionDataSignature())));
	}
}
