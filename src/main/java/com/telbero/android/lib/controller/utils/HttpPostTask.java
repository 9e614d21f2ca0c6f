package com.telbero.android.lib.controller.utils;

import b.am;
import b.an;
import b.ao;
import b.aq;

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
    aq response = null;
    String requestUrl = url;
    if (query != null && query.trim().length() > 0)
    {
      requestUrl = requestUrl + "?" + query;
    }
    LocalLogger.debug("SGHttpUtils" , requestUrl);
    ao requestBody = ao.a(HttpUtils.octetStreamType, body.getBytes());
    final am request = new an().a(requestUrl).b("Content-Type" , "application/octet-stream").b("Charset" ,
                                                                                                "UTF-8").a("POST" , requestBody).a();
    try
    {
      response = ControllerRegistry.navigationController.httpClient.a(request).a();

      if (response.a())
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
      if (response != null) {
        response.e_3.close();
      }
    }
  }
}
