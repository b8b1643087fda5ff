/*
 * A coroutine context that carries a throwable next to another context and forwards every context
 * operation to that wrapped context unchanged.
 */
package app.flow;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ExceptionContext implements CoroutineContext {
   public final Throwable exception;
   private final CoroutineContext delegate;

   public ExceptionContext(Throwable exception, CoroutineContext delegate) {
      this.exception = exception;
      this.delegate = delegate;
   }

   @Override
   public Object fold(Object initial, Function2 operation) {
      return this.delegate.fold(initial, operation);
   }

   @Override
   public Element get(Key key) {
      return this.delegate.get(key);
   }

   /**
    * minusKey and plus return the delegate's own results, so the exception is not carried into any
    * context derived from this one.
    */
   @Override
   public CoroutineContext minusKey(Key key) {
      return this.delegate.minusKey(key);
   }

   @Override
   public CoroutineContext plus(CoroutineContext context) {
      return this.delegate.plus(context);
   }
}
