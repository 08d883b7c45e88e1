package com.github.jknack.handlebars.io;

import com.github.jknack.handlebars.internal.lang3.Validate;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * URL base {@link TemplateSource}.
 *
 */
public class URLTemplateSource extends AbstractTemplateSource {

  /**
   * The file name/location.
   */
  private String filename;

  /**
   * The URL base template source.
   */
  private URL resource;

  /**
   * Creates a new {@link URLTemplateSource}.
   *
   * @param filename The filename.
   * @param resource The resource.
   */
  public URLTemplateSource(final String filename, final URL resource) {
    // Rejects an empty filename as well as null.
    this.filename = Validate.notEmpty(filename, "The filename is required.");
    this.resource = Validate.notNull(resource, "A resource is required.");
  }

  @Override
  public String content(final Charset charset) throws IOException {
    // Starts as null so the finally block skips close when opening the stream fails.
    Reader reader = null;
    try {
      reader = reader(charset);
      // Reads 1024-char chunks until the reader returns -1; only the filled part of each chunk is
      // appended.
      char[] buffer = new char[1024];
      StringBuilder result = new StringBuilder(1024);
      int len;
      while ((len = reader.read(buffer, 0, buffer.length)) != -1) {
        result.append(buffer, 0, len);
      }
      return result.toString();
    } finally {
      if (reader != null) {
        reader.close();
      }
    }
  }

  @Override
  public String filename() {
    return filename;
  }

  /**
   * Creates an {@link InputStreamReader} with the right charset and open the resource via
   * {@link URL#openStream()} method.
   *
   * @param charset The charset.
   * @return An {@link InputStreamReader}.
   * @throws IOException If can't open the resource or when charset is not supported.
   */
  protected Reader reader(final Charset charset) throws IOException {
    // Opens a new stream on every call, so each content() call reads the URL again.
    return new InputStreamReader(resource.openStream(), charset);
  }
}
