/*
 * Sends one POST request on whichever thread runs it, built from a URL, an optional query string
 * and a text body; the outcome is only logged, nothing is returned.
 */
package com.telbero.android.lib.controller.utils;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.controller.logging.LocalLogger;

import java.io.IOException;

final class HttpPostTask implements Runnable
{
  final String         url;
  final String         query;
  final String         body;

  HttpPostTask(String url , String query , String body)
  {
    this.url = url;
    this.query = query;
    this.body = body;
  }

  @Override
  public final void run()
  {
    Response response = null;
    String requestUrl = url;
    // A null or whitespace-only query is skipped, so no bare question mark is added; for example
    // url "/p" with query "a=1" becomes "/p?a=1".
    if (query != null && query.trim().length() > 0)
    {
      requestUrl = requestUrl + "?" + query;
    }
    LocalLogger.debug("SGHttpUtils" , requestUrl);
    // The body must be non-null; its bytes come from the platform default charset.
    RequestBody requestBody = RequestBody.create(HttpUtils.octetStreamType, body.getBytes());
    final Request request = new Request.Builder().url(requestUrl).addHeader("Content-Type" , "application/octet-stream").addHeader("Charset" ,
                                                                                                "UTF-8").method("POST" , requestBody).build();
    try
    {
      response = ControllerRegistry.httpClient.httpClient.newCall(request).execute();

      if (response.isSuccessful())
      {
        LocalLogger.debug("SGHttpUtils" , "Request to " + url + " is successful.");
      }
      else
      {
        LocalLogger.error("SGHttpUtils" , "Request to " + url + " failed.");
      }

    }
    catch (IOException e1)
    {
      LocalLogger.error("SGHttpUtils" , "error while performing httpPostRequest: " + e1.getMessage());
      e1.printStackTrace();
    } finally {
      // Closing the body releases the response; after an IOException the response stays null and
      // nothing needs closing.
      if (response != null) {
        response.body().close();
      }
    }
  }
}
