/*
 * Fills in the HTTP headers a request needs, opens an unconnected HttpURLConnection for its URL
 * and hands both down the chain, then adjusts the response on the way back. The body length picks
 * either Content-Length or chunked transfer, and missing Host, Connection and Accept-Encoding
 * headers get defaults. When gzip was requested here, the response body is unzipped transparently.
 * Later interceptors read the connection created here from the chain.
 */
package com.zx.a.http;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

@NBSInstrumented
public class BridgeInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        RealChain realChain = (RealChain) chain;
        Request request = realChain.request;
        //更新请求头等
        Request.Builder builder = new Request.Builder(request);
        //打开链路，未连接
        HttpURLConnection connection = (HttpURLConnection) NBSInstrumentation.openConnection(request.url.openConnection());
        //设置请求头
        RequestBody body = request.body;
        if (body != null) {
            ByteRequestBody byteRequestBody = (ByteRequestBody) body;
            //content-type
            MediaType mediaType = byteRequestBody.mediaType;
            if (mediaType != null) {
                builder.headers.put("Content-Type", mediaType.value);
            }
            //content-length
            long contentLength = byteRequestBody.contentLength;
            // A length of -1 means unknown. For example, 12 gives Content-Length 12 and drops
            // Transfer-Encoding, while -1 gives chunked and drops Content-Length, so the two
            // headers never both remain.
            if (contentLength != -1L) {
                builder.headers.put("Content-Length", Long.toString(contentLength));
                builder.headers.remove("Transfer-Encoding");
            } else {
                builder.headers.put("Transfer-Encoding", "chunked");
                builder.headers.remove("Content-Length");
            }
        }
        //if not have host ,then create
        if (request.headers.get("Host") == null) {
            int port = request.url.getPort();
            builder.headers.put("Host", port != -1 && port != request.url.getDefaultPort()
                    ? request.url.getHost() + ":" + port : request.url.getHost());
        }
        //if no Connection header, keep the connection alive
        if (request.headers.get("Connection") == null) {
            builder.headers.put("Connection", "Keep-Alive");
        }

        // If we add an "Accept-Encoding: gzip" header field we're responsible for also decompressing
        // the transfer stream.
        boolean transparentGzip = false;
        if (request.headers.get("Accept-Encoding") == null && request.headers.get("Range") == null) {
            transparentGzip = true;
            builder.headers.put("Accept-Encoding", "gzip");
        }

        Response response = realChain.proceed(new Request(builder), connection);

        Response.Builder builder1 = new Response.Builder(response);
        builder1.request = request;
        // Unzipping happens only when this interceptor itself asked for gzip; a caller-supplied
        // Accept-Encoding leaves the compressed body untouched.
        if (transparentGzip && "gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
            ResponseBody responseBody = response.body;
            if (responseBody != null) {
                // Gzip
                builder1.body = ResponseBody.create(responseBody.contentType(), -1L,
                        new GZIPInputStream(response.body.byteStream()));
                builder1.headers.remove("Content-Encoding");
                builder1.headers.remove("Content-Length");
            }
        }
        return builder1.build();
    }
}
