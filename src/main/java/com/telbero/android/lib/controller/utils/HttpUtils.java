package com.telbero.android.lib.controller.utils;

import okhttp3.MediaType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

/**
 * utility to perform post operations on urls.
 */
public final class HttpUtils
{

  final static MediaType octetStreamType = MediaType.parse("application/octet-stream; charset=utf-8");

  /**
   * Builds a HTTP query string from a map containing key/value pairs
   *
   * @param parameters Map with keys and values
   * @return String with key=value pairs separated by & operator
   */
  public static String buildQueryString(Map<String, String> parameters)
  {
    final StringBuilder query = new StringBuilder();

    // An empty map gives "". Keys and values are each URL-encoded as UTF-8, so {"a b": "c&d"}
    // gives "a+b=c%26d".
    if (parameters.size() > 0)
    {
      final Set keyset = parameters.keySet();
      if (keyset != null)
      {
        int count = 0;
        try
        {
          for (Object key : keyset)
          {
            query.append(URLEncoder.encode((String) key, "utf-8") + "=" + URLEncoder.encode(parameters.get(key), "utf-8"));
            count++;
            // '&' goes between pairs only, never after the last one.
            if (count < keyset.size())
            {
              query.append("&");
            }
          }
          return query.toString();
        }
        catch (UnsupportedEncodingException e)
        {
          e.printStackTrace();
          return "";
        }
      }
    }

    return "";

  }

  /**
   * perform a post asynchronously, to a url, query and body string.
   *
   * @param url   the url
   * @param query the query string
   * @param body  the body
   */
  public static void postAsync(String url , String query , String body)
  {
    // A null or empty url is dropped silently. Each post gets its own thread, and the caller
    // learns no result.
    if (url != null && !url.isEmpty()) {
      Thread t = new Thread(new HttpPostTask(url, query, body));
      t.start();
    }
  }
}
