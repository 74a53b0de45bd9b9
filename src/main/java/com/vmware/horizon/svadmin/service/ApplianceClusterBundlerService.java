package com.vmware.horizon.svadmin.service;

import com.norrolio.tacsag.common.Const;
import com.vmware.horizon.common.utils.CommandUtils;
import com.vmware.horizon.svadmin.exception.AdminPortalException;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service for gathering the cluster bundle.
 */
@Service
public class ApplianceClusterBundlerService {
    private static final Logger log = LoggerFactory.getLogger(ApplianceClusterBundlerService.class);
    /**
     * Windows batch script that builds the cluster bundle; it is run through cmd /c in
     * prepareBundle.
     */
    private static final String CLUSTER_BUNDLE = Paths.get(Const.scriptDirectory, "generateClusterFiles.bat").toString();
    /**
     * Environment variable that carries the quoted bundle password to cmd, which expands it in one
     * pass into the script's argument, so the password is not on any process command line and
     * percent signs in it are not expanded.
     */
    private static final String PASSWORD_VARIABLE = "CLUSTER_BUNDLE_PASSWORD";

    @Autowired
    protected HttpServletRequest request;

    /**
     * Prepare bundle by running the scripts
     *
     * @throws AdminPortalException
     */
    public String prepareBundle(String Password) throws AdminPortalException {
        List<String> results;
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        // the server name comes from the request and ends up in a shell command line
        String bundleName = "cluster" + "-" + String.valueOf(request.getServerName()).replaceAll("[^A-Za-z0-9.-]", "_")
                + "-" + timestamp.getTime();
        if (Password != null && Password.contains("\"")) {
            log.error("Bundle password contains a double quote character.");
            throw new AdminPortalException("The bundle password must not contain double quote characters.");
        }

        // cmd /c removes the first and last quote of a command line that starts with a quote, so
        // the extra outer pair keeps the quotes around the script path and the cluster location.
        String[] clusterZipFile = new String[] { "cmd", "/c",
                "\""
                        + "\"" + CLUSTER_BUNDLE + "\"" + " " + bundleName
                        + " %" + PASSWORD_VARIABLE + "% \"" + getClusterLocation() + "\""
                        + "\"" };
        ProcessBuilder builder = new ProcessBuilder(clusterZipFile);
        builder.environment().put(PASSWORD_VARIABLE, quoteArg(Password));
        try {
            // The script output is split on any line break sequence (\R), so CRLF output does not
            // leave stray carriage returns.
            results = Arrays.asList(
                    CommandUtils.executeProcessBuilder(builder).split("\\R"));
        } catch (IOException e) {
            log.error("Error preparing cluster zip file: {}", e.getMessage());
            throw new AdminPortalException("Error preparing cluster zip file. " + e.getMessage());
        }

        // Success is judged by finding a matching bundle file in the cluster location, not by what
        // the script printed.
        File bundle = getClusterBundle();
        if (results.isEmpty() || bundle == null
                || !bundle.getName().toLowerCase().startsWith(bundleName.toLowerCase())) {
            log.error("No cluster zip gathered.");
            throw new AdminPortalException("No cluster zip gathered.");
        }
        // Returns the name of the newest matching file, which belongs to this run.
        return bundle.getName();
    }

    /**
     * Returns the newest file in the cluster location that passes ZipFileFilter. Returns null when
     * the directory is missing, cannot be listed (listFiles gives null), or holds no match.
     */
    public File getClusterBundle() {
        File clusterDirectory = new File(getClusterLocation());
        if (clusterDirectory.exists()) {
            File[] fileList = clusterDirectory.listFiles(new ZipFileFilter());
            if (ArrayUtils.isNotEmpty(fileList)) {
                Arrays.sort(fileList, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                return fileList[0];
            }
        }
        return null;
    }

    private static class ZipFileFilter implements FileFilter {

        @Override
        public boolean accept(File filepath) {
            // The name is lowercased before both tests, so "Cluster-host-1700.ENC" matches.
            // Generated bundle names start with "cluster-", so they are picked up.
            return filepath.getName().toLowerCase().endsWith(".enc")
                    && filepath.getName().toLowerCase().startsWith("cluster-");
        }
    }

    private String getClusterLocation() {
        return Paths.get(Const.idmInstanceDirectory, "temp").toString();
    }

    /**
     * Wraps the value in double quotes for the cmd command line (here through the environment
     * variable that cmd expands before it parses quotes and operators); double quotes cannot be escaped
     * inside a quoted cmd argument, so they are dropped from the value.
     */
    private static String quoteArg(String arg) {
        // A null value becomes the text "null". Example: ab"c becomes "abc".
        return "\"" + String.valueOf(arg).replace("\"", "") + "\"";
    }
}
