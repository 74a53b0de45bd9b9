/*
 * Opens plain file streams on a keystore file, one for reading and one for writing. The caller
 * owns each returned stream and must close it.
 */
package com.vmware.horizon.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the streams KeystoreUtilities reads and writes keystore files through.
 */
public class KeystoreStream {

    public InputStream loadKeystoreInputStream(File keystoreFile) throws IOException {
        return new FileInputStream(keystoreFile);
    }

    /**
     * Opening truncates an existing file at once, before anything is written.
     */
    public OutputStream loadKeystoreOutputStream(File keystoreFile) throws IOException {
        return new FileOutputStream(keystoreFile);
    }
}
