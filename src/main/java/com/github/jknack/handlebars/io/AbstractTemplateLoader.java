package com.github.jknack.handlebars.io;

import com.github.jknack.handlebars.internal.lang3.StringUtils;
import com.github.jknack.handlebars.internal.lang3.Validate;

/**
 * Common behavior for {@link TemplateLoader}.
 *
 * The resolve method assumes that a resource path is a fixed string and a
 * declared prefix and suffix should be prepended/appended to it correspondingly., e.g:
 *
 * name.hbs -> /templates/name.hbs
 *
 */
public abstract class AbstractTemplateLoader implements TemplateLoader {

  private String prefix = "/";

  private String suffix = ".hbs";

  /**
   * Joins prefix, normalized location and suffix with no extra separator; e.g. the defaults "/"
   * and ".hbs" turn "/partials/nav" into "/partials/nav.hbs".
   */
  @Override
  public String resolve(final String location) {
    return prefix + normalize(location) + suffix;
  }

  /**
   * Strips only one leading slash, so it is not doubled with the slash setPrefix keeps at the end
   * of the prefix. A null location throws here.
   */
  protected String normalize(String location) {
    if (location.toString().startsWith("/")) {
      location = location.substring(1);
    }
    return location;
  }

  /**
   * Sets the prefix that gets prepended to view names when building a URL.
   * @param newPrefix the new prefix
   * @see #setSuffix
   */
  public void setPrefix(final String newPrefix) {
    prefix = Validate.notNull(newPrefix, "A view prefix is required.");
    // A trailing slash is forced, so an empty prefix becomes "/".
    if (!prefix.endsWith("/")) {
      prefix += "/";
    }
  }

  /**
   * Sets the suffix that gets appended to view names when building a URL.
   * @param newSuffix the new suffix
   * @see #setPrefix
   */
  public void setSuffix(final String newSuffix) {
    // Null becomes empty, so getSuffix never returns null.
    suffix = StringUtils.defaultString(newSuffix, "");
  }

  @Override
  public String getSuffix() {
    return suffix;
  }
}
