/*
 * Implements java.net.CookieStore over one SharedPreferences file: each cookie is a JSON string
 * under the key domain;path;name, written with commit so it is on disk when the call returns. add
 * and remove work out the same key, getCookies rebuilds HttpCookie objects and prunes expired
 * entries, and get and getURIs filter that result. Methods are synchronized on the instance, so
 * separate instances share the file but not the lock.
 */
package com.dorvivia.baseframe.net.http;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's cookies, kept in SharedPreferences so that the session outlives a restart. Every
 * instance reads and writes the same preferences. A cookie is kept per host (domain without a
 * leading dot) with its path and its expiry; expired cookies are dropped when read.
 */
public class SessionStore implements CookieStore {
    private static final String PREFS = "baseframe_cookies";

    private final SharedPreferences prefs;

    public SessionStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        // e.g. cookie sid with domain .server.example and no path is keyed server.example;/;sid,
        // so a later cookie with the same domain, path and name overwrites it.
        String domain = domainOf(uri, cookie);
        if (domain == null) {
            return;
        }
        String path = pathOf(cookie);
        String key = key(domain, cookie);
        // Max-Age 0 deletes the stored cookie instead of storing it.
        if (cookie.getMaxAge() == 0) {
            prefs.edit().remove(key).commit();
            return;
        }
        JSONObject o = new JSONObject();
        try {
            o.put("name", cookie.getName());
            o.put("value", cookie.getValue());
            o.put("domain", domain);
            o.put("path", path);
            // Max-Age is in seconds and becomes an absolute time in ms, e.g. 3600 gives now +
            // 3600000; a negative Max-Age is kept as -1, which getCookies treats as never
            // expiring, so such cookies also survive restarts.
            o.put("expiry", cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000);
            o.put("secure", cookie.getSecure());
            o.put("httpOnly", cookie.isHttpOnly());
        } catch (JSONException e) {
            return;
        }
        prefs.edit().putString(key, o.toString()).commit();
    }

    /**
     * The cookies for the URL's host (its own domain or a parent domain) and path.
     */
    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        List<HttpCookie> result = new ArrayList<HttpCookie>();
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase();
        // A URI without a path is treated as /, which a cookie path of / matches.
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        for (HttpCookie cookie : getCookies()) {
            String domain = cookie.getDomain();
            // e.g. host api.server.example matches domain server.example by the dot suffix while
            // myserver.example does not; path /api/device matches cookie paths / and /api.
            if ((host.equals(domain) || host.endsWith("." + domain)) && path.startsWith(cookie.getPath())) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<HttpCookie>();
        SharedPreferences.Editor expired = null;
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            try {
                JSONObject o = new JSONObject(String.valueOf(entry.getValue()));
                long expiry = o.getLong("expiry");
                // Expired entries are gathered in one editor and removed with a single commit
                // after the loop.
                if (expiry >= 0 && expiry <= now) {
                    expired = expired == null ? prefs.edit() : expired;
                    expired.remove(entry.getKey());
                    continue;
                }
                HttpCookie cookie = new HttpCookie(o.getString("name"), o.getString("value"));
                cookie.setDomain(o.getString("domain"));
                cookie.setPath(o.getString("path"));
                // Max-Age is recomputed from the time left, e.g. an expiry 90 s away gives 90.
                cookie.setMaxAge(expiry < 0 ? -1 : (expiry - now) / 1000);
                // optBoolean gives false for an entry lacking these fields.
                cookie.setSecure(o.optBoolean("secure"));
                cookie.setHttpOnly(o.optBoolean("httpOnly"));
                cookie.setVersion(0);
                result.add(cookie);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (expired != null) {
            expired.commit();
        }
        return result;
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> result = new ArrayList<URI>();
        for (HttpCookie cookie : getCookies()) {
            // One http URI per distinct stored domain; scheme and path are not stored, so they are
            // fixed here.
            URI uri = URI.create("http://" + cookie.getDomain() + "/");
            if (!result.contains(uri)) {
                result.add(uri);
            }
        }
        return result;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        String domain = domainOf(uri, cookie);
        if (domain == null) {
            return false;
        }
        String key = key(domain, cookie);
        // A cookie never stored gives false without touching the preferences.
        if (!prefs.contains(key)) {
            return false;
        }
        return prefs.edit().remove(key).commit();
    }

    /**
     * Drops every cookie at once (logging out ends the session).
     */
    @Override
    public synchronized boolean removeAll() {
        // The result counts expired entries too, since it looks at the raw preferences.
        boolean had = !prefs.getAll().isEmpty();
        prefs.edit().clear().commit();
        return had;
    }

    /**
     * The cookie's domain, else the URL's host, without leading dots and in lower case; null when
     * neither is known.
     */
    private static String domainOf(URI uri, HttpCookie cookie) {
        // The cookie's domain wins over the URI's host; stripping leading dots makes
        // .server.example and server.example give one key.
        String domain = cookie.getDomain() != null ? cookie.getDomain() : uri == null ? null : uri.getHost();
        if (domain == null) {
            return null;
        }
        while (domain.startsWith(".")) {
            domain = domain.substring(1);
        }
        return domain.toLowerCase();
    }

    private static String pathOf(HttpCookie cookie) {
        return cookie.getPath() == null ? "/" : cookie.getPath();
    }

    private static String key(String domain, HttpCookie cookie) {
        // The name is kept as sent, so names differing only in case are separate cookies.
        return domain + ";" + pathOf(cookie) + ";" + cookie.getName();
    }
}
