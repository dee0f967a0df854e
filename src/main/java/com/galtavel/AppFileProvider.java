/*
 * Subclasses androidx FileProvider without changes, so it behaves exactly like FileProvider under
 * its own class name.
 */
package com.galtavel;

import androidx.core.content.FileProvider;

public class AppFileProvider extends FileProvider {

}
