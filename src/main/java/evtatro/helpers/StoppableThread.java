/*
 * Stops its StoppableRunnable by setting the stop flag and then interrupting, which wakes a loop
 * blocked in an interruptible call.
 */
package evtatro.helpers;

public class StoppableThread extends Thread {
    private final StoppableRunnable runnable;

    public StoppableThread(String threadName, StoppableRunnable runnable) {
        super(runnable, threadName);
        this.runnable = runnable;
    }

    public void requestToStop() {
        runnable.requestToStop();
        interrupt();
    }
}
