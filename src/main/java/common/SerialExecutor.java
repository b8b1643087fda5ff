package common;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Executor chosen by its index. Case 11 is the notification database's I/O executor:
 * tasks run one after another on a background thread.
 */
public final class SerialExecutor implements Executor {

    private final int index;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public SerialExecutor(int index) {
        this.index = index;
    }

    @Override
    public void execute(Runnable command) {
        switch (index) {
            case 11:
                worker.execute(command);
                break;
            default:
                throw new IllegalStateException("Unknown executor " + index);
        }
    }
}
