/*
 * Runs the real API services against an HttpServer on loopback, with the API layer's token source
 * and expiry handler swapped for an in-test token store. The server answers 401 to the token "old"
 * and a success to any other token. Each test starts with "old", so its first request always hits
 * the expiry path. What the handler then does with the store's fetch and refresh results decides
 * the retry and the token saved. The setup order matters: start the server, point the domains at
 * it, drop the cached services, then swap in the store. Teardown puts everything back for the
 * tests that follow.
 */
package com.brisazo.vision.httpprovider.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belromex.domain.DomainManager;
import com.belromex.domain.Environment2;
import com.belromex.retrofit2.ApiFactory;
import com.belromex.retrofit2.ApiObserver;
import com.belromex.retrofit2.SslConfig;
import com.belromex.retrofit2.error.ApiException;
import com.brisazo.data.Result;
import com.brisazo.data.user.TokenData;
import com.brisazo.vision.httpprovider.api.util.SslConfigFactory;
import com.brisazo.vision.httpprovider.domain.PageDomainProvider;
import com.brisazo.vision.httpprovider.domain.ServerDomainConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Response;

/**
 * The API layer as the screens call it (ApiManager), against a server on loopback that the
 * environment switch's local server setting points every base URL at: common headers, the token
 * refresh on a 401 (plain refresh, and the 99999 path that logs in as a guest), and a 401 that
 * cannot be mended reaching the observer as an ApiException.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpApiFactoryTest {

    /**
     * Static, and so shared by every test, but reset in setUp. It serves both as the parameter
     * getter and as the token API that the expiry handler calls.
     */
    private static final Tokens tokens = new Tokens();
    /**
     * These hold the app's own objects taken out by swap, so tearDown can put them back on the
     * singleton.
     */
    private Object appParameters;
    private Object appTokens;

    private HttpServer server;
    private final List<String> seenTokens = new ArrayList<>();
    private final List<String> seenHeaders = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which setUp then reads from the server's
        // address to build the base URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String token = exchange.getRequestHeaders().getFirst("token");
            // only the tests' own request: a request another test's app left running may reach this server too
            if (exchange.getRequestURI().getPath().endsWith("/checkPwdExist")) {
                seenTokens.add(token);
                seenHeaders.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("clienttype")
                        + " " + exchange.getRequestHeaders().getFirst("platform"));
            }
            // Only the literal token "old" counts as expired. A missing token header also gets the
            // 200 success body.
            boolean expired = "old".equals(token);
            byte[] body = (expired ? "{\"code\":401}" : "{\"code\":0,\"data\":{\"exist\":true}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(expired ? 401 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The domain manager is set up with the production environment and its domain providers
        // first. The local server setting then redirects every base URL to this test's port.
        DomainManager.init(RuntimeEnvironment.getApplication(), Environment2.PRODUCTION_ENV);
        DomainManager.initDomains(PageDomainProvider.instance, ServerDomainConfig.INSTANCE);
        DomainManager.setLocalServer("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Services already built still hold the earlier base URL, so they are dropped here and
        // rebuilt on first use.
        ApiFactory.getInstance().clearServices();
        // the app's start has configured the API layer: its interceptors get this test's token store
        appParameters = swap("parameterGetter", tokens);
        appTokens = swap("tokenExpiredHandler", tokens);
        // This puts the token back to "old" and empties the recorded calls, so a test sees neither
        // another test's saved token nor its calls.
        tokens.reset();
    }

    /**
     * Swaps a private field of the HttpApiFactory singleton by reflection and returns the value it
     * held, so the same call can later restore it.
     */
    private static Object swap(String name, Object value) throws ReflectiveOperationException {
        Field field = HttpApiFactory.class.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(HttpApiFactory.INSTANCE);
        field.set(HttpApiFactory.INSTANCE, value);
        return old;
    }

    @After
    public void tearDown() throws Exception {
        swap("parameterGetter", appParameters);
        swap("tokenExpiredHandler", appTokens);
        // Stopping with a delay of 0 closes the server at once rather than waiting for open
        // exchanges.
        server.stop(0);
        // Clearing the local server and the cached services again keeps later tests from building
        // services against this closed port.
        DomainManager.setLocalServer(null);
        ApiFactory.getInstance().clearServices();
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestRetried() {
        // The request with "old" gets a 401, and the handler fetches a token with code 0. Saving
        // it makes getToken return "new", which the retried request carries.
        tokens.fetched = TokenResult(0, "new");
        Result<HashMap<String, Object>> result = ApiManager.HttpApiFactory.relationApi().checkPwdExist().blockingGet();

        assertEquals(0, result.getCode());
        assertEquals(true, result.getData().get("exist"));
        assertEquals(List.of("old", "new"), seenTokens);
        // The handler saved the fetched token through saveToken; the store itself never changes
        // the token on its own.
        assertEquals("new", tokens.token);
        // the relation server's path, with the common parameters as headers
        assertEquals("/api/core-ultron-service/userPayment/checkPwdExist android VISION", seenHeaders.get(0));
    }

    @Test
    public void code99999LogsInAsGuestAndRetries() {
        // A fetch result with code 99999 and no data makes the handler go on to refreshToken. The
        // retry then carries the "guest" token that refreshToken returns.
        tokens.fetched = TokenResult(99999, null);
        tokens.refreshed = TokenResult(0, "guest");
        Result<HashMap<String, Object>> result = ApiManager.HttpApiFactory.getRelationApi().checkPwdExist().blockingGet();

        assertEquals(0, result.getCode());
        assertEquals(List.of("old", "guest"), seenTokens);
        // the guest token is saved, then the stored token is cleared
        assertEquals(List.of("save guest", "clear"), tokens.calls);
    }

    @Test
    public void failedRefreshReachesTheObserverAsApiException() throws Exception {
        // The fetch comes back as an HTTP 500 with no token, so nothing is saved and the request
        // is not retried.
        tokens.fetched = Response.error(500, ResponseBody.create("{}", MediaType.parse("application/json")));
        // A one-element array lets the anonymous observer hand the error back, since a local
        // captured by an inner class must be effectively final.
        ApiException[] error = new ApiException[1];
        ApiManager.HttpApiFactory.relationApi().checkPwdExist().toObservable()
                .blockingSubscribe(new ApiObserver<Result<HashMap<String, Object>>>() {
                    @Override
                    public void onNext(Result<HashMap<String, Object>> value) {
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        error[0] = e;
                    }
                });

        // no retry: the original 401 comes back, with its response
        assertEquals(List.of("old"), seenTokens);
        assertEquals(401, error[0].getCode());
        // A failed refresh neither saves a token nor clears the stored one.
        assertTrue(tokens.calls.isEmpty());

        // no server at all: an ApiException without a response
        int closedPort;
        // The socket only reserves a free loopback port. It is closed when the try block ends, so
        // nothing listens there afterwards.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // The cached services are dropped again so that the next request is built for the closed
        // port and its connection fails.
        DomainManager.setLocalServer("http://127.0.0.1:" + closedPort + "/");
        ApiFactory.getInstance().clearServices();
        ApiManager.HttpApiFactory.relationApi().checkPwdExist().toObservable()
                .blockingSubscribe(new ApiObserver<Result<HashMap<String, Object>>>() {
                    @Override
                    public void onNext(Result<HashMap<String, Object>> value) {
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        error[0] = e;
                    }
                });
        // With no HTTP response at all, the ApiException carries -1 instead of a status code.
        assertEquals(-1, error[0].getCode());
    }

    /** A trust certificate, when given, is the one the client trusts; none given (as the app's start), the system's are. */
    @Test
    public void aGivenTrustCertificateIsTheOneTrusted() {
        // An SslCertificate with all three parts null means no certificate is given. The trust
        // manager then falls back to the system store, which holds more than one issuer.
        assertTrue(SslConfigFactory.buildSslSettings(new SslCertificate(null, null, null)).trustManager.getAcceptedIssuers().length > 1);
        String pem = "-----BEGIN CERTIFICATE-----\n"
                + "MIIBljCCATugAwIBAgIULezzBBvc1ErTzG175OIbjDgs90EwCgYIKoZIzj0EAwIw\n"
                + "HzEdMBsGA1UEAwwUaDUuYXBwLXBhZ2VzLmV4YW1wbGUwIBcNMjYxMjIxMTg0OTU1\n"
                + "WhgPMjEyNjExMjcxODQ5NTVaMB8xHTAbBgNVBAMMFGg1LmFwcC1wYWdlcy5leGFt\n"
                + "cGxlMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEEgFm9TQ2n+HwwY4oH2bt1Bvp\n"
                + "uAJtRN7Z5GyGvIuZZstH1s+l+u2gD0cZatPFmN4tDkcPL9pz68qHilegNsA6y6NT\n"
                + "MFEwHQYDVR0OBBYEFByzl2DilmMKXj537czTAp9J/706MB8GA1UdIwQYMBaAFByz\n"
                + "l2DilmMKXj537czTAp9J/706MA8GA1UdEwEB/wQFMAMBAf8wCgYIKoZIzj0EAwID\n"
                + "SQAwRgIhAKMqg8RUOYx8e3AciBo9ps28jUwNr4urJ9FLPrOaY2BZAiEA8pN1W1Nn\n"
                + "xVfxIdHTlhno33krA5wGXovjUTwOo1NYFk4=\n"
                + "-----END CERTIFICATE-----\n";
        // The PEM text is given as a stream in the second argument, and the trust manager built
        // from it accepts that single certificate and no other.
        SslConfig pinned = SslConfigFactory.buildSslSettings(
                new SslCertificate(null, new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)), null));
        assertEquals(1, pinned.trustManager.getAcceptedIssuers().length);
        assertEquals("CN=h5.app-pages.example", pinned.trustManager.getAcceptedIssuers()[0].getSubjectX500Principal().getName());
    }

    /**
     * Wraps a Result with the given code in a successful HTTP response. A null token leaves the
     * data null, as the 99999 case needs; otherwise the refresh token is always "refresh".
     */
    private static Response<Result<TokenData>> TokenResult(int code, String token) {
        Result<TokenData> result = new Result<>();
        result.setCode(code);
        result.setData(token == null ? null : new TokenData(token, "refresh"));
        return Response.success(result);
    }

    /** The app's token store: what the getter hands out and what the handler saves. */
    private static class Tokens implements ParameterGetter, TokenApi {
        String token;
        /**
         * The response fetchToken returns, set by each test before its request.
         */
        Response<Result<TokenData>> fetched;
        /**
         * The response refreshToken returns, used only when the fetch result sends the handler on
         * to refresh.
         */
        Response<Result<TokenData>> refreshed;
        /**
         * Records saves and clears in the order the handler calls them, so the tests can check the
         * sequence as well as the final token.
         */
        final List<String> calls = new ArrayList<>();

        void reset() {
            token = "old";
            calls.clear();
        }

        @Override public String getToken() { return token; }
        @Override public boolean shouldAddToken(Request request) { return false; }
        @Override public boolean shouldRefreshToken(Request request) { return false; }
        @Override public String getAppVersion() { return "1.0"; }
        @Override public String getDeviceToken() { return "device"; }
        @Override public String getPackageName() { return "com.brisazo.vision.vsnapp"; }
        @Override public String getMarketType() { return "test"; }

        @Override public Response<Result<TokenData>> fetchToken() { return fetched; }
        @Override public Response<Result<TokenData>> refreshToken() { return refreshed; }

        @Override
        public void saveToken(TokenData tokenData) {
            // Besides recording the call, it updates the token, which getToken then hands out to
            // the retried request.
            calls.add("save " + tokenData.getToken());
            token = tokenData.getToken();
        }

        @Override
        public void clearToken() {
            // Only records the call and leaves the token as it is, so after the 99999 path the
            // store still holds "guest".
            calls.add("clear");
        }
    }
}
