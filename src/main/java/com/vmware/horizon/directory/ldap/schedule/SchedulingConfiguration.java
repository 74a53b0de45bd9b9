/*
 * Spring configuration that registers the two domain controller reorder tasks on cron schedules
 * and runs them on a shared two-thread scheduled pool. Spring calls configureTasks at startup,
 * which keeps the registrar and the executor so that destroy can stop both on shutdown.
 */
package com.vmware.horizon.directory.ldap.schedule;

import com.vmware.horizon.directory.ldap.dc.commons.DomainControllerConfigContainer;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.annotation.PreDestroy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.SchedulingConfigurer;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;

@Configuration
@EnableScheduling
public class SchedulingConfiguration implements SchedulingConfigurer {

    /**
     * Two threads, so the two registered tasks can run at the same time without waiting on each
     * other.
     */
    private final static int SCHEDULING_POOL_SIZE = 2;

    @Autowired
    private DCOptimizationSchedulingTaskFromDomainKrb domainKrbDCOptimizationSchedulingTask;

    @Autowired
    private DCOptimizationSchedulingTask dcOptimizationSchedulingTask;

    private ScheduledTaskRegistrar scheduledTaskRegistrar;

    private ScheduledExecutorService scheduledExecutorService;

    @Override
    public void configureTasks(ScheduledTaskRegistrar scheduledTaskRegistrar) {
        this.scheduledTaskRegistrar = scheduledTaskRegistrar;
        // In a @Configuration class this call goes through Spring's proxy, so it yields the
        // executor bean Spring manages rather than a second pool.
        scheduledExecutorService = taskExecutor();
        scheduledTaskRegistrar.setScheduler(scheduledExecutorService);
        // The DomainKrbConfigService-based task runs on the periodic cron and the SRV-based task
        // on the daily cron; both expressions are read from DomainControllerConfigContainer.
        scheduledTaskRegistrar.addCronTask(domainKrbDCOptimizationSchedulingTask, DomainControllerConfigContainer.INSTANCE.getPeriodicSchedulerCron());
        scheduledTaskRegistrar.addCronTask(dcOptimizationSchedulingTask, DomainControllerConfigContainer.INSTANCE.getDailySchedulerCron());
    }

    /**
     * Spring calls shutdown on this bean when the context closes, in addition to destroy below.
     */
    @Bean(destroyMethod = "shutdown")
    public ScheduledExecutorService taskExecutor() {
        return Executors.newScheduledThreadPool(SCHEDULING_POOL_SIZE);
    }

    @PreDestroy
    public void destroy() {
        // Cancels the registered cron tasks before the pool is stopped, so no new runs are queued;
        // shutdownNow then interrupts any runs still in progress.
        scheduledTaskRegistrar.destroy();
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
    }
}
