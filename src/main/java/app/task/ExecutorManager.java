/*
 * Hands each posted runnable to the shared ThreadPools executor, through the instance
 * Singleton.getInstance returns for this class.
 */
package app.task;

import app.helper.ThreadPools;
import app.singleton.Singleton;

public class ExecutorManager extends Singleton {

    public static ExecutorManager getInstance() {
        return (ExecutorManager) Singleton.getInstance(ExecutorManager.class);
    }

    public void post(Runnable runnable) {
        ThreadPools.executor.execute(runnable);
    }
}
