/*
 * Supplies one fixed File built from the given path string on every request.
 */
package com.vmware.horizon.common.providers;

import java.io.File;

public class FileProvider extends SimpleProvider<File> {
    public FileProvider(String filePath) {
        super(new File(filePath));
    }
}
