package zero.film.lite.notifications;

import storage.DatabaseBase;

import common.IndexedAction;

import dao.NotificationDao;

/**
 * Base de données des notifications
 */
public abstract class NotificationDatabase extends DatabaseBase {

  /**
   * volatile so an instance written on one thread is seen by readers on other threads.
   */
  public static volatile NotificationDatabase instance;
  public static final IndexedAction ioExecutor = new IndexedAction(11);

  // DAO
  public abstract NotificationDao notificationDao();

}
