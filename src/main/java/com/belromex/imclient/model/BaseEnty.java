package com.belromex.imclient.model;

/** Base of the request bodies the app sends through {@link com.belromex.imclient.api.IMClient#sendMessage}. */
public abstract class BaseEnty {
}
