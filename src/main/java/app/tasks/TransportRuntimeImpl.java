/*
 * Holds the executor, clock, uploader, event store and scheduler of the transport runtime, each
 * assigned once in the constructor and exposed as a final field; TransportTask.execute reads
 * uploader and eventStore from it to store an event and then request its upload.
 */
package app.tasks;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.Scheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class TransportRuntimeImpl implements Scheduler {

  public static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());

  public final Executor executor;

  public final BackendRegistry clock;

  public final WorkScheduler uploader;

  public final EventStore eventStore;

  public final SynchronizationGuard scheduler;

  public TransportRuntimeImpl(
      Executor executor,
      BackendRegistry clock,
      WorkScheduler uplodaer,
      EventStore eventStore,
      SynchronizationGuard scheduler) {
    this.executor = executor;
    this.clock = clock;
    this.uploader = uplodaer;
    this.eventStore = eventStore;
    this.scheduler = scheduler;
  }

  @Override
  public void schedule(TransportContext transportContext, EventInternal event, TransportScheduleCallback callback) {
    executor.execute(new TaskRunner(this, transportContext, callback, event, 0));
  }
}
