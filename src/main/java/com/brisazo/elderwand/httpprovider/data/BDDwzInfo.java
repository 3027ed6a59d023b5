/*
 * Response of a URL shortening call: a code, an error message, one long and short URL pair, and a
 * list of entries each with a result flag and both URLs.
 */
package com.brisazo.elderwand.httpprovider.data;

import java.util.List;

public class BDDwzInfo {
    public int Code;
    public String ErrMsg;
    public String LongUrl;
    public String ShortUrl;
    public List<SinaDwzModel> urls;

    public class SinaDwzModel {
        public Boolean result;
        public String url_long;
        public String url_short;
    }
}
