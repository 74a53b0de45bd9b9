/*
 * Measures how full disk partitions are and reports a single DISK_USAGE result. On Windows it
 * checks only the root of the base directory; otherwise it checks /, /db, /var and
 * /opt/vmware/horizon. The status starts at UNKNOWN, and each getDiskUsage call updates it and the
 * summary field, which becomes the result's summary key once every partition has been checked.
 */
package com.vmware.horizon.svadmin.diagnostic.systemmetrics;

import com.norrolio.tacsag.common.Const;
import com.vmware.idm.diagnostic.executor.DataPoint;
import com.vmware.idm.diagnostic.executor.Summary;
import com.vmware.idm.diagnostic.model.DiagnosticResult;
import com.vmware.idm.diagnostic.model.DiagnosticStatus;

import java.io.File;
import java.nio.file.Paths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class DiskUsageCheck extends IdmSystemDiagnostics {

	private static final Logger log = LoggerFactory.getLogger(DiskUsageCheck.class);
	private String summary;
	/**
	 * Percentage limit: only usage strictly above it marks the result CRITICAL, so exactly 80
	 * still counts as OK.
	 */
	private int diskUsageThreshold = 80;

	@Override
	protected int getSortOrder() {
		return 4;
	}

	@Override
	public DiagnosticResult getDiagnosticResult() {
		DiagnosticResult diagnosticResult = new DiagnosticResult();
		summary = "";
		diagnosticResult.setName(this.getClass().getSimpleName());
		diagnosticResult.setKey("DISK_USAGE");
		diagnosticResult.setStatus(DiagnosticStatus.UNKNOWN);
		// Reset on every call so that an above-threshold key from an earlier run does not carry
		// over.
		summary = "diagnostics.vm.diskusage";

		if (Const.isWindowsDeployment) {
			getDiskUsage(diagnosticResult, Paths.get(Const.idmBaseDirectory).getRoot().toString());
		} else {
			getDiskUsage(diagnosticResult, "/");
			getDiskUsage(diagnosticResult, "/db");
			getDiskUsage(diagnosticResult, "/var");
			getDiskUsage(diagnosticResult, "/opt/vmware/horizon");
		}

		diagnosticResult.addSummary(Summary.SummaryBuilder.aSummary().withKey(summary).build());
		return diagnosticResult;
	}

	private void getDiskUsage(DiagnosticResult diagnosticResult, String baseDirectory) {
		File partition = new File(baseDirectory);
		// Missing paths are skipped and leave the status untouched; if none of them exist, the
		// result stays UNKNOWN.
		if (partition.exists()) {
			// Computed in long arithmetic before widening to float, so the percentage is a whole
			// number: total 1000 and free 155 give 845*100/1000 = 84, stored as 84.0.
			float partitionUsed = (partition.getTotalSpace() - partition.getFreeSpace()) * 100 / partition.getTotalSpace();

			// A partition over the threshold gets no data point; only the summary key and the log
			// warning record it.
			if (partitionUsed > diskUsageThreshold) {
				diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
				summary = "diagnostics.vm.diskusage.abovethreshold";
				log.warn("File system usage is above the threshold level for partition " + baseDirectory);
			} else {
				// a partition already above the threshold keeps the overall status critical
				if (diagnosticResult.getStatus() != DiagnosticStatus.CRITICAL) {
					diagnosticResult.setStatus(DiagnosticStatus.OK);
				}
				diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint().withLabelKey("diagnostics.diskusage.partition").withLabelKeyParam(baseDirectory).withValueKey(String.valueOf(partitionUsed) + "%").build());
			}
		}
	}
}
