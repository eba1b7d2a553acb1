// Stand-in for Kalle 0.1.7's CookieStore (com.yanzhenjie:kalle is served by no registry): keeps the
// cookies servers set and gives back those a request to an address carries.
package com.yanzhenjie.kalle.cookie;

import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

public interface CookieStore {

    List<HttpCookie> get(URI uri);

    void add(URI uri, HttpCookie cookie);
}
