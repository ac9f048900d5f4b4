/*
 * Holds the executor, clock, uploader, event store and scheduler of the transport runtime, each
 * assigned once in the constructor and exposed as a final field; TransportTask.execute reads
 * uploader and eventStore from it to store an event and then request its upload.
 */
package app.tasks;

import runtime.TransportRuntime;

import time.Clock;

import app.dispatch.EventUploader;

import persistence.EventStore;

import scheduling.Scheduler;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class TransportRuntimeImpl implements TransportRuntimeComponent {

  public static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());

  public final Executor executor;

  public final Clock clock;

  public final EventUploader uploader;

  public final EventStore eventStore;

  public final Scheduler scheduler;

  public TransportRuntimeImpl(
      Executor executor,
      Clock clock,
      EventUploader uplodaer,
      EventStore eventStore,
      Scheduler scheduler) {
    this.executor = executor;
    this.clock = clock;
    this.uploader = uplodaer;
    this.eventStore = eventStore;
    this.scheduler = scheduler;
  }
}
