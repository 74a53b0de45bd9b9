package com.vmware.horizon.svadmin;

import com.norrolio.tacsag.common.Const;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * The local install folder the tests point the appliance code at (vmware.idm.install.dir, set by
 * Surefire), with the stand-in scripts of stubs/scripts and stubs/bin copied into its scripts and bin folders
 * and stubs/base into the base folder (vmware.idm.base.dir, set by Surefire).
 */
public final class LocalInstallFolder {

    private LocalInstallFolder() {
    }

    public static Path prepare() throws IOException {
        Path install = Paths.get(Const.idmInstallDirectory);
        copy(Paths.get("stubs", "scripts"), Paths.get(Const.scriptDirectory));
        copy(Paths.get("stubs", "bin"), Paths.get(Const.binDirectory));
        copy(Paths.get("stubs", "base"), Paths.get(Const.idmBaseDirectory));
        Files.createDirectories(Paths.get(Const.confDirectory));
        return install;
    }

    private static void copy(Path source, Path into) throws IOException {
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = into.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                    target.toFile().setExecutable(true);
                }
            }
        }
    }

    public static File conf(String name) {
        return Paths.get(Const.confDirectory, name).toFile();
    }
}
