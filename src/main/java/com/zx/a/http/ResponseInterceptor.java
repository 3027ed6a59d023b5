/*
 * Sends the request body over the already connected HttpURLConnection, then reads the status,
 * headers, message and body stream into a Response tied to the request.
 */
package com.zx.a.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResponseInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        RealChain realChain = (RealChain) chain;
        Request request = realChain.request;
        //根据userRequest编写到连接
        HttpURLConnection connection = realChain.connection;
        // Writes contentLength bytes of content starting at offset, and the finally block closes
        // the stream even if the write fails.
        if (connection.getDoOutput() && request.body != null) {
            OutputStream os = connection.getOutputStream();
            ByteRequestBody requestBody = (ByteRequestBody) request.body;
            try {
                os.write(requestBody.content, requestBody.offset, requestBody.contentLength);
            } finally {
                Util.close(os);
            }
        }
        //get responseCode
        int responseCode = connection.getResponseCode();
        Map<String, List<String>> headers = connection.getHeaderFields();
        //解析响应头content-type获取MediaType
        MediaType contentType = MediaType.parse("text/json; charset=utf-8");
        if (connection.getContentType() != null)
            contentType = MediaType.parse(connection.getContentType());
        //读取message
        String responseMessage = connection.getResponseMessage();

        //给response赋值
        Response.Builder builder = new Response.Builder();
        builder.code = responseCode;
        // The headers are copied into a mutable HashMap so later steps, such as gzip handling, can
        // remove entries.
        builder.headers = new HashMap<>(headers);
        builder.message = responseMessage;
        // getContentLength gives -1 when the length is unknown. Only status 200 reads
        // getInputStream; every other code reads getErrorStream.
        builder.body = ResponseBody.create(contentType, connection.getContentLength(),
                responseCode == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream());
        builder.request = request;
        //返回response
        return builder.build();

    }
}
