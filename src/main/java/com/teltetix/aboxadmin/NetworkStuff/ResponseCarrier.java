package com.teltetix.aboxadmin.NetworkStuff;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Result callbacks for requests that return a raw body. Both methods receive the int pos1
 * alongside the result.
 */
public interface ResponseCarrier {
    void Success(Response<ResponseBody> response, int pos1);

    void Error(Throwable throwable, int pos1);
}
