// Stand-in for Kalle 0.1.7's JsonBody (com.yanzhenjie:kalle is served by no registry): a request
// body of JSON text.
package com.yanzhenjie.kalle;

public class JsonBody extends StringBody {

    public JsonBody(String json) {
        super(json, "application/json; charset=utf-8");
    }
}
