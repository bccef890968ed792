package compat;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;

/**
 * The pending billing job (id 1), API 24+.
 */
public final class JobSchedulerCompat {
	public static JobInfo getPendingJob(JobScheduler scheduler) {
		return scheduler.getPendingJob(1);
	}
}
