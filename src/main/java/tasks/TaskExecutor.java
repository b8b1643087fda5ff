package tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Merged background executor, chosen by its case: 18 runs the favourites database work
 * (ItemaDB) one task at a time, in order, on its own background thread.
 */
public class TaskExecutor implements Executor {

    private final ExecutorService service;

    public TaskExecutor(int which) {
        switch (which) {
            case 18:
                service = Executors.newSingleThreadExecutor();
                break;
            default:
                throw new IllegalArgumentException("No executor " + which);
        }
    }

    @Override
    public void execute(Runnable task) {
        service.execute(task);
    }
}
