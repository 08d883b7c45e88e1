package com.github.jknack.handlebars.io;

import com.github.jknack.handlebars.internal.lang3.Validate;

import java.nio.charset.Charset;

/**
 * String base {@link TemplateSource}.
 *
 */
public class StringTemplateSource extends AbstractTemplateSource {

  /**
   * The content.
   */
  private final String content;

  /**
   * The filename/location.
   */
  private final String filename;

  /**
   * The last modified.
   */
  private final long lastModified;

  /**
   * Creates a new {@link StringTemplateSource}.
   *
   * @param filename The filename/location.
   * @param content The content.
   */
  public StringTemplateSource(final String filename, final String content) {
    this.content = Validate.notNull(content, "The content is required.");
    this.filename = Validate.notNull(filename, "The filename is required.");
    // Taken from the content hash rather than a clock, so sources with equal text report the same
    // value.
    this.lastModified = content.hashCode();
  }

  @Override
  public String content(final Charset charset) {
    // The charset is ignored because the text is already a String.
    return content;
  }

  @Override
  public String filename() {
    return filename;
  }

}
