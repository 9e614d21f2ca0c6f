package com.telbero.android.lib.controller.utils;

import com.telbero.android.lib.listener.CloseViewListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

// Utility class for streams
public class StreamUtils implements CloseViewListener
{
  private static String tag = StreamUtils.class.getSimpleName();

  private StreamUtils()
  {
  }
  /**
   * reads the whole data from the given stream.
   *
   * @param in stream to read data from
   * @return the read data as string, or null if reading fails
   */
  public static String readStream(InputStream in)
  {
    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
    final byte[] buffer = new byte[1024];
    int len;
    try
    {
      // Reads in 1024-byte chunks until the end of the stream. A read error returns null.
      while ((len = in.read(buffer)) != -1)
      {
        baos.write(buffer, 0, len);
      }

      baos.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return null;
    }
    finally
    {
      try
      {
        // The input stream is closed on every path, whether reading succeeds or fails.
        in.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }

    // toString decodes the bytes with the platform default charset.
    return baos.toString();
  }
}
