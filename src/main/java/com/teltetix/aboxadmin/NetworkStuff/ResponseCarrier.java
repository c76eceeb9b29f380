package com.teltetix.aboxadmin.NetworkStuff;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Result callbacks for requests that return a raw body. Both methods receive the request's
 * identifier alongside the result.
 */
public interface ResponseCarrier {
    void Success(Response<ResponseBody> response, int identifier);

    void Error(Throwable throwable, int identifier);
}
