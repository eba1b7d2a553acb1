// Stand-in for Kalle 0.1.7's Url (com.yanzhenjie:kalle is served by no registry): the address of a
// request.
package com.yanzhenjie.kalle;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class Url {

    private final String url;

    public Url(String url) {
        this.url = url;
    }

    /**
     * The path part of the address ("/api/user/info" of "http://host:8080/api/user/info?a=1").
     */
    public String getPath() {
        try {
            return new URL(url).getPath();
        } catch (MalformedURLException e) {
            return url;
        }
    }

    public URI toURI() throws URISyntaxException {
        return new URI(url);
    }

    @Override
    public String toString() {
        return url;
    }
}
