package compat;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;

/**
 * The pending file-index job (job id 2), looked up directly (API 24).
 */
public final class ApiHelper {

	public static JobInfo getPendingFileJob(JobScheduler scheduler) {
		return scheduler.getPendingJob(2);
	}
}
