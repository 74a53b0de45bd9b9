package com.vmware.horizon.svadmin.service;

import com.vmware.horizon.components.logbundler.utils.LogBundlerUtils;
import com.vmware.horizon.components.logbundler.utils.exception.LogBundlerException;
import com.vmware.horizon.svadmin.exception.AdminPortalException;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service for the gathering supportability files.
 */
@Service
public class ApplianceLogsBundlerService {
    private static final Logger log = LoggerFactory.getLogger(ApplianceLogsBundlerService.class);

    @Autowired
    private LogBundlerUtils logBundlerUtils;

    /**
     * Prepare bundle by running the scripts
     *
     * @throws AdminPortalException
     */
    public String prepareBundle() throws AdminPortalException {
        log.info("Preparing log bundle");
        try {
            // A LogBundlerException is wrapped so that callers only handle AdminPortalException.
            return logBundlerUtils.prepareBundle();
        } catch (LogBundlerException e) {
            throw new AdminPortalException(e);
        }
    }

    /**
     * Get the most recent bundle that has been generated
     *
     * @return the fileName
     */
    public File getMostRecentLogBundle() {
        log.info("Getting most recent log bundle");
        // The result from logBundlerUtils is passed through as is, with no check here.
        return logBundlerUtils.getMostRecentLogBundle();
    }
}
