/*
 * A singleton continuation with the empty coroutine context that does nothing when it is resumed.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

final class EmptyContinuation implements Continuation {
   public static final EmptyContinuation INSTANCE;
   private static final CoroutineContext context;

   private EmptyContinuation() {
   }

   @Override
   public CoroutineContext getContext() {
      return context;
   }

   /**
    * Any result, whether a value or a failure, is dropped; nothing is stored or rethrown.
    */
   @Override
   public void resumeWith(Object result) {
   }

   static {
      INSTANCE = new EmptyContinuation();
      context = EmptyCoroutineContext.INSTANCE;
   }
}
