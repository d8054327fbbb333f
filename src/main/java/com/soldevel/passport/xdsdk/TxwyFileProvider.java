/*
 * Declares an app-specific subclass of the AndroidX FileProvider that adds nothing of its own.
 */
package com.soldevel.passport.xdsdk;

import androidx.core.content.FileProvider;

public class TxwyFileProvider extends FileProvider {
}
