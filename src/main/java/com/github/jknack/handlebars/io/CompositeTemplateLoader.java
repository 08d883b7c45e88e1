package com.github.jknack.handlebars.io;

import com.github.jknack.handlebars.internal.lang3.Validate;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This {@link TemplateLoader} can delegate the process to the next {@link TemplateLoader} in the
 * chain, if it can't find the resource on the {@link TemplateLoader} at hand.
 */
public class CompositeTemplateLoader implements TemplateLoader {

  /** The logging system. */
  private static final Logger logger =
      LoggerFactory.getLogger(CompositeTemplateLoader.class);

  /** The delegate loaders. */
  private final TemplateLoader[] delegates;

  /**
   * Creates a new {@link CompositeTemplateLoader}.
   * @param delegates The delegate {@link TemplateLoader}.
   */
  public CompositeTemplateLoader(final TemplateLoader... delegates) {
    // Fewer than two delegates is rejected. The given array is stored as is, not copied.
    Validate.isTrue(delegates.length > 1, "At least two loaders are required.");
    this.delegates = delegates;

  }

  @Override
  public TemplateSource sourceAt(final String location) throws IOException {
    // Delegates are tried in order and the first successful sourceAt wins. Only IOException moves
    // on to the next loader; any other exception escapes at once.
    for (TemplateLoader loader : delegates) {
      try {
        return loader.sourceAt(location);
      } catch (IOException ex) {
        logger.trace("Unable to resolve: {}, trying next loader in the chain.", location);
      }
    }
    throw new FileNotFoundException(location);
  }

  @Override
  public String resolve(final String location) {
    // sourceAt only checks that the template exists and its result is discarded. The name then
    // comes from the loader that found it.
    for (TemplateLoader loader : delegates) {
      try {
        loader.sourceAt(location);
        return loader.resolve(location);
      } catch (IOException ex) {
        logger.trace("Unable to resolve: {}, trying next loader in the chain.", location);
      }
    }
    // Reached only when every delegate failed to open the location.
    throw new IllegalStateException("Can't resolve: '" + location + "'");
  }

  @Override
  public String getSuffix() {
    // Always throws, since each delegate may use its own suffix.
    throw new UnsupportedOperationException();
  }

}
