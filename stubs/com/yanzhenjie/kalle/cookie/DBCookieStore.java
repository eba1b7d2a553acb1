// Stand-in for Kalle 0.1.7's DBCookieStore (com.yanzhenjie:kalle is served by no registry): keeps
// cookies in a SQLite table of the app ("kalle_cookie.db"), so they outlive the process.
package com.yanzhenjie.kalle.cookie;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps cookies in a private SQLite table keyed by name, domain and path, where a new row replaces
 * one with the same key. get() first deletes rows whose expiry has passed, then returns those
 * whose domain equals or domain-matches the host and whose path prefixes the URI path; secure rows
 * go only to https. add() deletes on max-age 0 and stores expiry -1 for a negative max-age.
 */
public class DBCookieStore implements CookieStore {

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    private final SQLiteDatabase database;

    private DBCookieStore(Context context) {
        database = context.getApplicationContext().openOrCreateDatabase("kalle_cookie.db", Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS cookie (name TEXT, value TEXT, domain TEXT, path TEXT,"
                + " secure INTEGER, expiry INTEGER, PRIMARY KEY (name, domain, path))");
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase();
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        long now = System.currentTimeMillis();
        database.delete("cookie", "expiry >= 0 AND expiry <= ?", new String[]{String.valueOf(now)});
        List<HttpCookie> cookies = new ArrayList<>();
        try (Cursor cursor = database.query("cookie", new String[]{"name", "value", "domain", "path", "secure"},
                null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                String domain = cursor.getString(2);
                boolean secure = cursor.getInt(4) != 0;
                if ((host.equals(domain) || HttpCookie.domainMatches(domain, host))
                        && path.startsWith(cursor.getString(3))
                        && (!secure || "https".equalsIgnoreCase(uri.getScheme()))) {
                    HttpCookie cookie = new HttpCookie(cursor.getString(0), cursor.getString(1));
                    cookie.setDomain(domain);
                    cookie.setPath(cursor.getString(3));
                    cookies.add(cookie);
                }
            }
        }
        return cookies;
    }

    /**
     * A cookie whose max-age is 0 is removed; one without max-age is kept until replaced.
     */
    @Override
    public void add(URI uri, HttpCookie cookie) {
        String domain = cookie.getDomain() != null ? cookie.getDomain().toLowerCase()
                : uri.getHost() == null ? "" : uri.getHost().toLowerCase();
        String path = cookie.getPath() != null ? cookie.getPath() : "/";
        String[] key = {cookie.getName(), domain, path};
        if (cookie.getMaxAge() == 0) {
            database.delete("cookie", "name = ? AND domain = ? AND path = ?", key);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("name", cookie.getName());
        values.put("value", cookie.getValue());
        values.put("domain", domain);
        values.put("path", path);
        values.put("secure", cookie.getSecure() ? 1 : 0);
        values.put("expiry", cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000);
        database.insertWithOnConflict("cookie", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static class Builder {

        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public DBCookieStore build() {
            return new DBCookieStore(context);
        }
    }
}
