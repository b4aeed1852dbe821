/*
 * Subclasses the support library FileProvider without adding any behavior.
 */
package com.mivorio.dev623845.app692457;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {}
