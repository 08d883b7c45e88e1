package com.github.jknack.handlebars.io;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Base interface for a source of template content.
 *
 */
public interface TemplateSource {

  /**
   * The template content.
   *
   * @param charset The charset.
   * @return The template content.
   * @throws IOException If an I/O exception occurs.
   */
  String content(Charset charset) throws IOException;

  /**
   * The filename or unique identifier for this source. This method must never return <code>null</code>.
   *
   * @return The filename. For strings templates, an unique identify could be enough.
   */
  String filename();

}
