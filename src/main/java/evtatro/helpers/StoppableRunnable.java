/*
 * Calls the subclass's loop() repeatedly until requestToStop() sets a volatile flag, which is
 * checked only between iterations.
 */
package evtatro.helpers;

public abstract class StoppableRunnable implements Runnable {
    private volatile boolean needToStop;

    @Override
    public void run() {
        while (!needToStop) {
            loop();
        }
    }

    public synchronized boolean stopRequested() {
        return needToStop;
    }

    public synchronized void requestToStop() {
        needToStop = true;
    }

    protected abstract void loop();
}
