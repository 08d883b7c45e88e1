package com.github.jknack.handlebars.io;

import java.io.IOException;

/**
 * Convert a <code>location</code> string into an {@link TemplateSource template source}.
 *
 * It's also responsible to normalize that <code>location</code> string by applying a prefix,
 * suffix or whatever the underlying implementation uses to resolve a template file.
 *
 */
public interface TemplateLoader {

  /**
   * Open up to a {@link TemplateSource template source}.
   *
   * @param location The resource name.
   * @return A new {@link TemplateSource template source}.
   * @throws IOException If the template can't be resolved.
   */
  TemplateSource sourceAt(String location) throws IOException;

  /**
   * Normalize the <code>location</code> with the prefix, suffix or whatever the underlying
   * implementation uses.
   *
   * If the resource can't be resolved, then the same <code>location</code> is returned.
   *
   * @param location The location.
   * @return The full resource name of the template to load or the original location.
   */
  String resolve(String location);

  /**
   * The suffix used to resolve resources.
   *
   * @return The suffix used to resolve resources. Maybe empty but not null.
   */
  String getSuffix();
}
