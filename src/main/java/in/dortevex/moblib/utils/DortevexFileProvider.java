/*
 * Subclasses FileProvider unchanged, giving the library its own provider class.
 */
package in.dortevex.moblib.utils;

import androidx.core.content.FileProvider;

public class DortevexFileProvider extends FileProvider {

}
