package com.lorneza.httpprovider

/** Retrofit service of the quote value-added information server (FDZQ_QUOTE_INFO). */
interface QuoteInfoApi
