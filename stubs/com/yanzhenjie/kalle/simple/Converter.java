// Stand-in for Kalle 0.1.7's Converter (com.yanzhenjie:kalle is served by no registry): turns a
// response into the succeed or failed value a callback is given.
package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.Response;

import java.lang.reflect.Type;

public interface Converter {

    /**
     * @param succeed  the type of the succeed value the callback asks for (Callback.getSucceed())
     * @param failed   the type of the failed value (Callback.getFailed())
     * @param fromCache true when the response was read from the cache store, not the server
     */
    <S, F> SimpleResponse<S, F> convert(Type succeed, Type failed, Response response, boolean fromCache) throws Exception;
}
