/*
 * Adds nothing to FileProvider; all behaviour comes from the androidx base class.
 */
package com.quanetra.plugin.nativeutils;

import androidx.core.content.FileProvider;

public class ImageFileProvider extends FileProvider {
}
