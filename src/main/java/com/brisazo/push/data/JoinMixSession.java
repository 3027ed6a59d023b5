/*
 * Response data from joining a mix session: streaming code, push URL and stream id.
 */
package com.brisazo.push.data;

public class JoinMixSession {
    public String pushStreamingCode;
    public String pushUrl;

    public String streamId;
}
