package app.util;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;

/**
 * Executor wrapper that hands at most a fixed number of tasks to the delegate
 * at a time; any further task, or one the delegate rejects, runs on the calling thread.
 */
class BoundedExecutor implements Executor {
  private final Executor delegate;
  private final Semaphore semaphore;

  BoundedExecutor(int submitPermits, Executor delegate) {
    this.semaphore = new Semaphore(submitPermits);
    this.delegate = delegate;
  }

  @SuppressWarnings("FutureReturnValueIgnored")
  @Override
  public void execute(final Runnable runnable) {
    // tryAcquire never blocks. With no permit free, the task runs on the calling thread instead of
    // waiting.
    if (semaphore.tryAcquire()) {
      try {
        delegate.execute(() -> runAndRelease(runnable));
      } catch (RejectedExecutionException ignored) {
        semaphore.release();
        runnable.run();
      }
    } else {
      runnable.run();
    }
  }

  private void runAndRelease(Runnable runnable) {
    // The permit is returned only after the task finishes, so permits bound tasks queued or
    // running in the delegate.
    try {
      runnable.run();
    } finally {
      semaphore.release();
    }
  }
}
